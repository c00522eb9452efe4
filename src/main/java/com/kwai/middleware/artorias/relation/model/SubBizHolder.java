package com.kwai.middleware.artorias.relation.model;

/** An event of one sub biz: only that sub biz's relation manager takes it. */
public class SubBizHolder {
  private final String mSubBiz;

  public SubBizHolder(String subBiz) {
    mSubBiz = subBiz;
  }

  public String getSubBiz() {
    return mSubBiz;
  }
}
