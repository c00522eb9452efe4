// A stand-in for TalkingData's TCAgent (vendor analytics jar, not on Maven Central); called
// members only. Nothing is sent anywhere: it keeps the last reported account.
package com.tendcloud.tenddata;

public final class TCAgent {
  private static volatile String sAccountId;

  private static volatile String sChannel;

  private TCAgent() {
  }

  public static void init(android.content.Context context, String channel) {
    sChannel = channel;
  }

  public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
    sAccountId = accountId;
  }

  public static String getAccountId() {
    return sAccountId;
  }
}
