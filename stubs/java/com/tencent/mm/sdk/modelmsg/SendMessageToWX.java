// A stand-in for the WeChat SDK's SendMessageToWX (the SDK is not on Maven Central); called members
// only: a share request (message and scene: 0 chat, 1 moments) and its response.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
  public static final int TYPE = 2;

  private SendMessageToWX() {
  }

  public static class Req extends BaseReq {
    public WXMediaMessage message;
    public int scene;

    @Override
    public int getType() {
      return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
      if (message != null) {
        message.toBundle(bundle);
      }
    }
  }

  public static class Resp extends BaseResp {
    @Override
    public int getType() {
      return TYPE;
    }
  }
}
