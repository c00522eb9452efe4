package com.kwai.middleware.artorias.paging;

/** The sub biz's friends (relation type 2) as stored. */
public final class ContactPager extends RelationContactPager {
  public ContactPager(String subBiz) {
    super(subBiz, 2);
  }
}
