package com.velbeno.retrofit;

/** The signed-in account and device that the app hands to the services built here. */
public final class AppRuntime {
  private static final AppRuntime INSTANCE = new AppRuntime();

  /** The account values read on every request. */
  public interface AccountInfo {
    boolean isLogined();

    String getServiceToken();

    String getUserID();

    String getAppVersion();

    String getDeviceID();
  }

  private volatile AccountInfo mAccountInfo;

  public static AppRuntime getInstance() {
    return INSTANCE;
  }

  public void setAccountInfo(AccountInfo accountInfo) {
    mAccountInfo = accountInfo;
  }

  public AccountInfo getAccountInfo() {
    return mAccountInfo;
  }
}
