// A stand-in for the WeChat SDK's SendAuth (the SDK is not on Maven Central); called members only.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
  public static final int TYPE = 1;

  private SendAuth() {
  }

  /**
   * Unlike the WeChat SDK's SendAuth.Req, this stub has no checkArgs, so a missing or overlong
   * scope or state is never rejected.
   */
  public static class Req extends BaseReq {
    public String scope;
    public String state;

    @Override
    public int getType() {
      return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_wxapi_sendauth_req_scope", scope);
      bundle.putString("_wxapi_sendauth_req_state", state);
    }
  }

  public static class Resp extends BaseResp {
    public String code;
    public String state;

    @Override
    public int getType() {
      return TYPE;
    }

    @Override
    public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      code = bundle.getString("_wxapi_sendauth_resp_token");
      state = bundle.getString("_wxapi_sendauth_resp_state");
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_wxapi_sendauth_resp_token", code);
      bundle.putString("_wxapi_sendauth_resp_state", state);
    }
  }
}
