// A stand-in for the WeChat SDK's WXMusicObject (the SDK is not on Maven Central); called members only.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public final class WXMusicObject implements WXMediaMessage.IMediaObject {
  public String musicUrl;
  public String musicDataUrl;

  @Override
  public void serialize(Bundle bundle) {
    bundle.putString("_wxmusicobject_musicUrl", musicUrl);
    bundle.putString("_wxmusicobject_musicDataUrl", musicDataUrl);
  }
}
