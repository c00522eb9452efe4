/*
 * Sends network requests for one SDK under a fixed base path, split by sub-business name.
 * getSubBiz hands out one cached SubBiz per name through a BizDispatcher, and SubBiz.request
 * builds an ApiRequest tagged with the SDK name and that sub-business, then sends it to the base
 * path joined with the given path. A static helper turns objects into JSON with a shared Gson
 * created on first use.
 */
package com.kwai.middleware.bizbase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.network.ApiRequest;
import com.kwai.middleware.azeroth.device.Callback;

import java.util.Map;

public final class BizClient {

  final String mSdkName;
  final String basePath;

  public BizClient(String sdkName, String basePath) {
    mSdkName = sdkName;
    // Cuts one trailing slash so basePath.concat(path) does not double it: "/" gives an empty path
    // and "/rest/zt/comment/" gives "/rest/zt/comment". Only the last slash is removed, so "a//"
    // gives "a/".
    if (basePath.equals("/")) {
      basePath = "";
    } else if (basePath.endsWith("/")) {
      basePath = basePath.substring(0, basePath.lastIndexOf("/"));
    }
    this.basePath = basePath;
  }

  private BizDispatcher<SubBiz> dispatcher = new BizDispatcher<SubBiz>() {
    @Override
    public SubBiz create(String biz) {
      return new SubBiz(biz);
    }
  };

  public final SubBiz getSubBiz(String biz) {
    return dispatcher.get(biz);
  }

  public final class SubBiz {
    private final String mSubBiz;

    SubBiz(String subBiz) {
      mSubBiz = subBiz;
    }

    public final <T> void request(String method, String path, Map<String, String> header,
                                  Map<String, String> form, Map<String, String> query, Class<T> typeOfSrc, Callback<T> callback) {
      Azeroth.get();
      ApiRequest.newBuilder(mSdkName)
          .setSubBiz(mSubBiz)
          .build()
          .getApiRequester()
          .request(basePath.concat(path), method, form, header, query, typeOfSrc, callback);
    }
  }

  @NonNull
  public static <T> String toJson(@Nullable T t) {
    // A null argument yields "{}" instead of reaching Gson.
    return (t == null) ? "{}" : GsonHolder.sGson.toJson(t);
  }

  private static final class GsonHolder {
    private static final Gson sGson = new GsonBuilder().create();
  }
}
