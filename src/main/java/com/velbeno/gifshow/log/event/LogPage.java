/*
 * Immutable description of a logged page, built through a fluent builder. page and category are
 * required and never null on a built value, while every other property is optional and may be
 * null. builder() hands back a LogPageValue.LogPageBuilderImpl with status already set to 1, so a
 * page built without setStatus reports 1 rather than null.
 */
package com.velbeno.gifshow.log.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

@AutoValue
public abstract class LogPage {

    /**
     * Never null, because the builder rejects a null page and build refuses to finish without one;
     * the same holds for getCategory.
     */
    @NonNull
    public abstract Integer getPage();

    @NonNull
    public abstract Integer getCategory();

    @Nullable
    public abstract String getSubPages();

    @Nullable
    public abstract String getParams();

    @Nullable
    public abstract String getExtraName();

    @Nullable
    public abstract Integer getStatus();

    @Nullable
    public abstract ClientEvent.ElementPackage getElementPackage();

    @Nullable
    public abstract ClientContent.ContentPackage getContentPackage();

    @Nullable
    public abstract ClientContent.ContentPackage getContentPackageOnLeave();

    @Nullable
    public abstract Long getCreateDuration();

    /**
     * Setters return the builder for chaining. build throws IllegalStateException when page or
     * category is missing.
     */
    @AutoValue.Builder
    public abstract static class LogPageBuilder {
        public abstract LogPageBuilder setPage(Integer page);

        public abstract LogPageBuilder setCategory(Integer category);

        public abstract LogPageBuilder setSubPages(String subPages);

        public abstract LogPageBuilder setParams(String params);

        public abstract LogPageBuilder setExtraName(String extraName);

        public abstract LogPageBuilder setStatus(Integer status);

        public abstract LogPageBuilder setElementPackage(ClientEvent.ElementPackage elementPackage);

        public abstract LogPageBuilder setContentPackage(ClientContent.ContentPackage contentPackage);

        public abstract LogPageBuilder setContentPackageOnLeave(ClientContent.ContentPackage contentPackageOnLeave);

        public abstract LogPageBuilder setCreateDuration(Long createDuration);

        public abstract LogPage build();
    }

    public static LogPageBuilder builder() {
        LogPageValue.LogPageBuilderImpl builder = new LogPageValue.LogPageBuilderImpl();
        builder.status = 1;
        return builder;
    }
}
