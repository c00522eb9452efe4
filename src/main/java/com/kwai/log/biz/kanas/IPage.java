package com.kwai.log.biz.kanas;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.kwai.kanas.interfaces.Page;

/**
 * A screen that reports its page show to Kanas: by default its page is its name with its params.
 */
public interface IPage {
  @Nullable
  default Bundle getPageParams() {
    return null;
  }

  @Nullable
  default Page getPage() {
    String name = getPageName();
    if (name == null) {
      return null;
    }
    Page.Builder builder = Page.builder().setElementName(name);
    Bundle params = getPageParams();
    if (params != null) {
      builder.setParamsFromBundle(params);
    }
    return builder.build();
  }

  @Nullable
  default String getIdentity() {
    return null;
  }

  @Nullable
  String getPageName();
}
