// A stand-in for the WeChat SDK's WXMediaMessage (the SDK is not on Maven Central); called members
// only. The message travels in the request's bundle, as the SDK sends it.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public final class WXMediaMessage {
  /** The shared thing: a web page, a music item or an image. */
  public interface IMediaObject {
    void serialize(Bundle bundle);
  }

  public String title;
  public String description;
  public byte[] thumbData;
  public IMediaObject mediaObject;

  public void setThumbImage(Bitmap bitmap) {
    if (bitmap == null) {
      thumbData = null;
      return;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
    thumbData = out.toByteArray();
  }

  void toBundle(Bundle bundle) {
    bundle.putString("_wxobject_title", title);
    bundle.putString("_wxobject_description", description);
    bundle.putByteArray("_wxobject_thumbdata", thumbData);
    if (mediaObject != null) {
      bundle.putString("_wxobject_identifier_", mediaObject.getClass().getName());
      mediaObject.serialize(bundle);
    }
  }
}
