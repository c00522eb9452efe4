/*
 * ApiParams for login calls. A logged-in user also sends "passToken" next to the session token and
 * user id. Visitors send the same fields as in the base class.
 */
package com.kuaishou.android.solar.api;

import com.kuaishou.solar.account.AccountManager;
import com.kuaishou.solar.account.VisitorManager;

import java.util.HashMap;

/**
 * 登陆接口参数
 *
 */
public final class LoginApiParams extends ApiParams {
  @Override
  protected final void addAccountParams(HashMap<String, String> params) {
    AccountManager manager = AccountManager.Companion.getInstance();
    if (manager.hasLogin()) {
      params.put("passToken", manager.getPassToken());
      params.put("solar.api_st", manager.getSidSt());
      params.put("userId", manager.getUserId());
    } else {
      params.put("userId", VisitorManager.INSTANCE.getUserId());
      params.put("solar.api.visitor_st", VisitorManager.INSTANCE.getVsidSt());
    }
  }
}
