/*
 * Concrete immutable LogPage plus the builder that produces it. LogPageBuilderImpl gathers values
 * in mutable fields and rejects null for page and category as they are set. Its build checks that
 * both are present and passes all ten values to the private constructor, whose final fields back
 * the getters. equals, hashCode and toString cover the same ten properties in the same order, and
 * handle the optional ones null-safely.
 */
package com.velbeno.gifshow.log.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

final class LogPageValue extends LogPage {
  private final Integer page;
  private final Integer category;
  private final String subPages;
  private final String params;
  private final String extraName;
  private final Integer status;
  private final ClientEvent.ElementPackage elementPackage;
  private final ClientContent.ContentPackage contentPackage;
  private final ClientContent.ContentPackage contentPackageOnLeave;
  private final Long createDuration;

  /**
   * Called only from LogPageBuilderImpl.build, after page and category are checked. Values are
   * stored as given, so ContentPackage and ElementPackage objects stay shared with whoever built
   * them.
   */
  private LogPageValue(
          Integer page,
          Integer category,
          @Nullable String subPages,
          @Nullable String params,
          @Nullable String extraName,
          @Nullable Integer status,
          @Nullable ClientEvent.ElementPackage elementPackage,
          @Nullable ClientContent.ContentPackage contentPackage,
          @Nullable ClientContent.ContentPackage contentPackageOnLeave,
          @Nullable Long createDuration) {
    this.page = page;
    this.category = category;
    this.subPages = subPages;
    this.params = params;
    this.extraName = extraName;
    this.status = status;
    this.elementPackage = elementPackage;
    this.contentPackage = contentPackage;
    this.contentPackageOnLeave = contentPackageOnLeave;
    this.createDuration = createDuration;
  }

  @Override
  @NonNull
  public final Integer getPage() {
    return page;
  }

  @Override
  @NonNull
  public final Integer getCategory() {
    return category;
  }

  @Override
  @Nullable
  public final String getSubPages() {
    return subPages;
  }

  @Override
  @Nullable
  public final String getParams() {
    return params;
  }

  @Override
  @Nullable
  public final String getExtraName() {
    return extraName;
  }

  @Override
  @Nullable
  public final Integer getStatus() {
    return status;
  }

  @Override
  @Nullable
  public final ClientEvent.ElementPackage getElementPackage() {
    return elementPackage;
  }

  @Override
  @Nullable
  public final ClientContent.ContentPackage getContentPackage() {
    return contentPackage;
  }

  @Override
  @Nullable
  public final ClientContent.ContentPackage getContentPackageOnLeave() {
    return contentPackageOnLeave;
  }

  @Override
  @Nullable
  public final Long getCreateDuration() {
    return createDuration;
  }

  @Override
  public final String toString() {
    // Each property prints through its own toString, and null properties appear as the text null.
    return "LogPage{"
            + "page=" + page + ", "
            + "category=" + category + ", "
            + "subPages=" + subPages + ", "
            + "params=" + params + ", "
            + "extraName=" + extraName + ", "
            + "status=" + status + ", "
            + "elementPackage=" + elementPackage + ", "
            + "contentPackage=" + contentPackage + ", "
            + "contentPackageOnLeave=" + contentPackageOnLeave + ", "
            + "createDuration=" + createDuration
            + "}";
  }

  @Override
  public final boolean equals(Object o) {
    // The identity shortcut skips the field comparisons when an object is compared with itself.
    if (o == this) {
      return true;
    }
    // Accepts any LogPage, not only this class, and reads the other side through its getters, so
    // equality depends on property values alone.
    if (o instanceof LogPage) {
      LogPage that = (LogPage) o;
      // page and category are compared without null checks and rely on build having rejected
      // nulls. The other eight treat two nulls as equal and a null against a value as unequal.
      return (this.page.equals(that.getPage()))
              && (this.category.equals(that.getCategory()))
              && ((this.subPages == null) ? (that.getSubPages() == null) : this.subPages.equals(that.getSubPages()))
              && ((this.params == null) ? (that.getParams() == null) : this.params.equals(that.getParams()))
              && ((this.extraName == null) ? (that.getExtraName() == null) : this.extraName.equals(that.getExtraName()))
              && ((this.status == null) ? (that.getStatus() == null) : this.status.equals(that.getStatus()))
              && ((this.elementPackage == null) ? (that.getElementPackage() == null) : this.elementPackage.equals(that.getElementPackage()))
              && ((this.contentPackage == null) ? (that.getContentPackage() == null) : this.contentPackage.equals(that.getContentPackage()))
              && ((this.contentPackageOnLeave == null) ? (that.getContentPackageOnLeave() == null) : this.contentPackageOnLeave.equals(that.getContentPackageOnLeave()))
              && ((this.createDuration == null) ? (that.getCreateDuration() == null) : this.createDuration.equals(that.getCreateDuration()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Starts at 1, then for each property multiplies by 1000003 and XORs in its hash, using 0 for
    // null, in the order equals checks them; int overflow wraps. With page 0, h is 1000003 after
    // the first XOR, and the next multiply wraps it to -721379959 before category is mixed in.
    int h = 1;
    h *= 1000003;
    h ^= this.page.hashCode();
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    h ^= (subPages == null) ? 0 : this.subPages.hashCode();
    h *= 1000003;
    h ^= (params == null) ? 0 : this.params.hashCode();
    h *= 1000003;
    h ^= (extraName == null) ? 0 : this.extraName.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (elementPackage == null) ? 0 : this.elementPackage.hashCode();
    h *= 1000003;
    h ^= (contentPackage == null) ? 0 : this.contentPackage.hashCode();
    h *= 1000003;
    h ^= (contentPackageOnLeave == null) ? 0 : this.contentPackageOnLeave.hashCode();
    h *= 1000003;
    h ^= (createDuration == null) ? 0 : this.createDuration.hashCode();
    return h;
  }

  /**
   * Mutable and unsynchronised. Each build makes a new value from the current fields, so the
   * builder can be changed and built again without affecting pages already built.
   */
  static final class LogPageBuilderImpl extends LogPage.LogPageBuilder {
    private Integer page;
    private Integer category;
    private String subPages;
    private String params;
    private String extraName;
    /**
     * Package-visible, unlike the other fields, so LogPage.builder() can preset it to 1.
     */
    Integer status;
    private ClientEvent.ElementPackage elementPackage;
    private ClientContent.ContentPackage contentPackage;
    private ClientContent.ContentPackage contentPackageOnLeave;
    private Long createDuration;

    @Override
    public final LogPage.LogPageBuilder setPage(Integer page) {
      // Failing here reports a null page at the call site rather than at build.
      if (page == null) {
        throw new NullPointerException("Null page");
      }
      this.page = page;
      return this;
    }

    @Override
    public final LogPage.LogPageBuilder setCategory(Integer category) {
      if (category == null) {
        throw new NullPointerException("Null category");
      }
      this.category = category;
      return this;
    }

    /**
     * Optional properties accept null, which overwrites any value set earlier.
     */
    @Override
    public final LogPage.LogPageBuilder setSubPages(@Nullable String subPages) {
      this.subPages = subPages;
      return this;
    }

    @Override
    public final LogPage.LogPageBuilder setParams(@Nullable String params) {
      this.params = params;
      return this;
    }

    @Override
    public final LogPage.LogPageBuilder setExtraName(@Nullable String extraName) {
      this.extraName = extraName;
      return this;
    }

    /**
     * Passing null clears the 1 preset by LogPage.builder(), and the built page then reports a
     * null status.
     */
    @Override
    public final LogPage.LogPageBuilder setStatus(@Nullable Integer status) {
      this.status = status;
      return this;
    }

    @Override
    public final LogPage.LogPageBuilder setElementPackage(@Nullable ClientEvent.ElementPackage elementPackage) {
      this.elementPackage = elementPackage;
      return this;
    }

    @Override
    public final LogPage.LogPageBuilder setContentPackage(@Nullable ClientContent.ContentPackage contentPackage) {
      this.contentPackage = contentPackage;
      return this;
    }

    @Override
    public final LogPage.LogPageBuilder setContentPackageOnLeave(@Nullable ClientContent.ContentPackage contentPackageOnLeave) {
      this.contentPackageOnLeave = contentPackageOnLeave;
      return this;
    }

    @Override
    public final LogPage.LogPageBuilder setCreateDuration(@Nullable Long createDuration) {
      this.createDuration = createDuration;
      return this;
    }

    @Override
    public final LogPage build() {
      // Gathers every absent required property before throwing. A builder with neither set
      // therefore fails with the message Missing required properties: page category.
      String missing = "";
      if (page == null) {
        missing += " page";
      }
      if (category == null) {
        missing += " category";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments are positional, so their order must match the constructor's parameter list.
      // Swapping two String arguments such as subPages and params would still compile and would
      // mix the two values up.
      return new LogPageValue(
          page,
          category,
          subPages,
          params,
          extraName,
          status,
          elementPackage,
          contentPackage,
          contentPackageOnLeave,
          createDuration);
    }
  }
}
