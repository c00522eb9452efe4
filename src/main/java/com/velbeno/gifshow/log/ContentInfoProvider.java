/*
 * Supplies the content packages and page details (title, url, index, page and element types) used
 * for log events, with refresh and reset hooks for implementations.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.content.packages.nano.ClientContent;

public interface ContentInfoProvider {
    ClientContent.ContentPackage getContentPackage();

    ClientContent.ContentPackage getExtraContentPackage();

    String getPageTitle();

    String getPageUrl();

    int getPageIndex();

    int getPageType();

    int getElementType();

    void refresh();

    void reset();
}
