package com.kwai.log.biz.kanas;

import android.os.Bundle;

import com.kwai.kanas.interfaces.Page;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\n\u0010\u0002\u001a\u0004\u0018\u00010\u0003H\u0016J\n\u0010\u0004\u001a\u0004\u0018\u00010\u0005H\u0016J\n\u0010\u0006\u001a\u0004\u0018\u00010\u0003H&J\n\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016\u00a8\u0006\t", d2 = {"Lcom/kwai/log/biz/kanas/IPage;", "", "getIdentity", "", "getPage", "Lcom/kwai/kanas/interfaces/Page;", "getPageName", "getPageParams", "Landroid/os/Bundle;", "biz-log_release"}, k = 1)
public interface PageProvider {

    @Nullable
    Bundle getPageParams();

    @Nullable
    Page getPage();

    @Nullable
    String getIdentity();

    @Nullable
    String getPageName();

    @Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 3)
    final class PageConverter {

        @Nullable
        private static Bundle nullBundle() {
            return null;
        }

        @Nullable
        private static String nullString() {
            return null;
        }

        @Nullable
        public static Page toPage(PageProvider page) {
            String pageName = page.getPageName();
            Page result;
            if (pageName != null) {
                Page.Builder builder = Page.builder().setElementName(pageName);
                Bundle bundle = page.getPageParams();
                if (bundle != null) {
                    builder.setParamsFromBundle(bundle);
                }
                result = builder.build();
            } else {
                result = null;
            }
            return result;
        }
    }
}
