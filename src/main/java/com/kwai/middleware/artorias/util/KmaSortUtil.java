/*
 * Maps a sort-type string to the contact column used to order queries.
 */
package com.kwai.middleware.artorias.util;

import com.kwai.middleware.artorias.db.dao.KMAContactDao;

import org.greenrobot.greendao.Property;

/**
 * KmaSortUtil
 */
public final class KmaSortUtil {

  private static long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  private static Property getSortProperty(String kmaSortType) {
    // "createTime" selects CreateTime, while "updateTime" and any other value select UpdateTime; a
    // null string throws, since equals is called on it.
    if (kmaSortType.equals("createTime")) {
      return KMAContactDao.Properties.CreateTime;
    } else if (kmaSortType.equals("updateTime")) {
      return KMAContactDao.Properties.UpdateTime;
    } else {
      return KMAContactDao.Properties.UpdateTime;
    }
  }
}
