// A stand-in for the WeChat SDK's WXImageObject (the SDK is not on Maven Central); called members only.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public final class WXImageObject implements WXMediaMessage.IMediaObject {
  public String imagePath;

  @Override
  public void serialize(Bundle bundle) {
    bundle.putString("_wximageobject_imagePath", imagePath);
  }
}
