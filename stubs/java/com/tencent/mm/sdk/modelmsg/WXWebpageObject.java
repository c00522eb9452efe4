// A stand-in for the WeChat SDK's WXWebpageObject (the SDK is not on Maven Central); called members only.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
  public String webpageUrl;

  @Override
  public void serialize(Bundle bundle) {
    bundle.putString("_wxwebpageobject_webpageUrl", webpageUrl);
  }
}
