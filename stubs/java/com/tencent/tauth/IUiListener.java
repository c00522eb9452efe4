// A stand-in for the QQ connect SDK's IUiListener (the SDK is not on Maven Central); called members only.
package com.tencent.tauth;

public interface IUiListener {
  void onComplete(Object response);

  void onError(UiError error);

  void onCancel();
}
