/*
 * Pages through the stored contacts of one relation type for a sub biz, reading PAGE_SIZE rows
 * from the local contact store on each load.
 */
package com.kwai.middleware.artorias.paging;

import com.kwai.middleware.artorias.db.biz.KmaContactBiz;
import com.kwai.middleware.artorias.db.dao.KMAContactDao;
import com.kwai.middleware.artorias.db.entity.KMAContact;

import java.util.List;

/** The stored contacts of one relation type of the sub biz, newest first. */
public class RelationContactPager extends LoadablePager<KMAContact> {
  private final String mSubBiz;
  private final int mRelationType;

  public RelationContactPager(String subBiz, int relationType) {
    mSubBiz = subBiz;
    mRelationType = relationType;
  }

  @Override
  protected final List<KMAContact> loadPage() {
    // Reads up to PAGE_SIZE contacts starting at offset, ordered by CreateTime; a page shorter
    // than PAGE_SIZE makes LoadablePager stop loading.
    List<KMAContact> page = KmaContactBiz.getInstance(mSubBiz).queryContacts(mRelationType,
        (int) offset, PAGE_SIZE, true, KMAContactDao.Properties.CreateTime);
    // Advancing by the rows actually read puts the next query right after this page, e.g. offset
    // 20 after a full first page.
    offset += page.size();
    return page;
  }
}
