package com.kwai.middleware.artorias.relation.model;

/** The sub biz's relation list changed on the server (a push came): sync it. */
public final class SubBizOnly extends SubBizHolder {
  public SubBizOnly(String subBiz) {
    super(subBiz);
  }
}
