// A stand-in for TalkingData's TDAccount (vendor analytics jar, not on Maven Central); called
// members only.
package com.tendcloud.tenddata;

public final class TDAccount {
  public enum AccountType {
    ANONYMOUS, REGISTERED
  }

  private TDAccount() {
  }
}
