/*
 * Holds the state of one reported page: category, page, sub-pages, params and event packages
 * copied from an event-side LogPage, a random identity, timing fields and a link to the page it
 * was reached from. The constructor fills it once, and update later replaces only the fields the
 * new info actually carries, so null or empty values keep what was stored. setEnterTime and
 * setLeaveTime fill the timing fields that getCreateCost and getStayLength read. buildUrlPackage
 * turns the current fields into a UrlPackage for upload, or null when nothing identifies the page.
 */
package com.velbeno.gifshow.log;

import com.google.common.base.Optional;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.log.util.EventLogFormatter;
import com.velbeno.utility.StringUtils4;

import java.util.UUID;

/**
 * 记录上报的 页面信息
 */
public class LogPage {
  /**
   * Starts at 1, and setPageType keeps it there unless given a non-null, non-zero value.
   */
  private Integer pageType = 1;

  public final Integer category;
  public final Integer page;
  public final String identity;
  public final String pageUrl;
  /**
   * Filled from pageInfo's status; update replaces it only when a status is present.
   */
  public Integer referSeq = null;
  String subPages;
  boolean pending = false;
  /**
   * -1 means no sequence; buildUrlPackage copies pageSeq only when it is positive.
   */
  int pageSeq = -1;
  String entryPageId = null;
  String entryPageSource = null;
  String mParams;
  /**
   * -1 marks a time or cost not yet set; hasEntered tests enterTime > 0 and isStaying tests
   * leaveTime < 0.
   */
  long enterTime = -1;
  long createTime = -1; // 页面实例化时间
  long createCost = -1;
  long leaveTime = -1;

  // 记录日志事件
  ClientEvent.ElementPackage elementPackage;
  ClientContent.ContentPackage contentPackage;
  ClientContent.ContentPackage extraContentPackage;

  /**
   * toString prints this page too, so a chain of referring pages is printed all the way back.
   */
  public final LogPage referPage;


  // 对应的页面
  ActivityPageNode listener;

  /**
   * A fresh UUID identity is made only when pageInfo is given; createCost is taken from pageInfo
   * only when positive, otherwise it stays -1 so setEnterTime can derive it later.
   */
  LogPage(
      ActivityPageNode listener,
      com.velbeno.gifshow.log.event.LogPage pageInfo, LogPage referPage, Long createTime) {

    // The final fields must be assigned on both branches, hence the explicit nulls in the else
    // branch.
    if (pageInfo != null) {
      category = pageInfo.getCategory();
      page = pageInfo.getPage();
      subPages = pageInfo.getSubPages();

      identity = UUID.randomUUID().toString();
      pageUrl = pageInfo.getExtraName();
      mParams = pageInfo.getParams();

      referSeq = pageInfo.getStatus();

      if (pageInfo.getCreateDuration() != null && pageInfo.getCreateDuration() > 0) {
        this.createCost = pageInfo.getCreateDuration();
      }
      this.elementPackage = pageInfo.getElementPackage();
      this.contentPackage = pageInfo.getContentPackage();
      this.extraContentPackage = pageInfo.getContentPackageOnLeave();
    } else {
      category = null;
      page = null;
      pageUrl = null;
      identity = null;
    }

    this.referPage = referPage;

    this.pageSeq = -1;
    this.entryPageId = null;
    this.listener = listener;

    // The field initializer has already set -1, so this always runs and uses the current time only
    // when the createTime argument is null.
    if (this.createTime == -1) {
      this.createTime = Optional.fromNullable(createTime).or(System.currentTimeMillis());
    }
  }

  /**
   * Null or empty values never clear stored ones, so a field once set can only be replaced; params
   * "a=1" stay when the new info has empty params.
   */
  public final void update(com.velbeno.gifshow.log.event.LogPage pageInfo) {
    if (pageInfo.getStatus() != null) {
      referSeq = pageInfo.getStatus();
    }
    if (!StringUtils4.isEmpty(pageInfo.getSubPages())) {
      this.subPages = pageInfo.getSubPages();
    }
    if (!StringUtils4.isEmpty(pageInfo.getParams())) {
      this.mParams = pageInfo.getParams();
    }
    if (pageInfo.getElementPackage() != null) {
      this.elementPackage = pageInfo.getElementPackage();
    }
    if (pageInfo.getContentPackage() != null) {
      this.contentPackage = pageInfo.getContentPackage();
    }
    if (pageInfo.getContentPackageOnLeave() != null) {
      this.extraContentPackage = pageInfo.getContentPackageOnLeave();
    }
    // Same positive-only rule as the constructor, so a zero duration keeps the earlier cost.
    if (pageInfo.getCreateDuration() != null && pageInfo.getCreateDuration() > 0) {
      this.createCost = pageInfo.getCreateDuration();
    }
  }

  private void setParams(String params) {
    if (!StringUtils4.isEmpty(params)) {
      this.mParams = params;
    }
  }

  public final String getParams() {
    return mParams;
  }

  private void setSubPages(String subPages) {
    if (!StringUtils4.isEmpty(subPages)) {
      this.subPages = subPages;
    }
  }

  public final String getSubPages() {
    return subPages;
  }

  public final void setPageType(Integer pageType) {
    if (pageType != null && pageType != 0)
      this.pageType = pageType;
  }

  public final Integer getPageType() {
    return this.pageType;
  }

  /**
   * createCost is derived only when not already known: created at 1000 and entered at 1350 gives
   * 350. Clearing leaveTime makes a re-entered page count as staying again.
   */
  private void setEnterTime(long time) {
    this.enterTime = time;
    if (this.createCost < 0) {
      this.createCost = this.enterTime - this.createTime;
    }
    this.leaveTime = -1;
  }

  private void setLeaveTime(long time) {
    this.leaveTime = time;
  }

  public final boolean hasEntered() {
    return enterTime > 0;
  }

  private boolean isStaying() {
    return leaveTime < 0;
  }

  public final long getCreateCost() {
    return createCost;
  }



  /**
   * Entered at 5000 and left at 8000 gives 3000; while staying, leaveTime is -1, so the result is
   * negative.
   */
  public final long getStayLength() {
    return this.leaveTime - this.enterTime;
  }

  @Override
  public String toString() {
    return "LogPage(page: " + EventLogFormatter.getPageName(page) + "，category ：" + EventLogFormatter.getCategory(category)
        + ", identity : " + identity
        + ", subPages : " + subPages
        + ", params : " + mParams
        + ", create cost " + getCreateCost()
        + ", stay length : " + getStayLength()
        + "\n ReferPage --> " + referPage;
  }

  /**
   * Carries params, sub-pages, category, page and the three packages; identity, sequence and
   * timing are not copied.
   */
  private com.velbeno.gifshow.log.event.LogPage toBuilder() {
    return com.velbeno.gifshow.log.event.LogPage.builder()
        .setParams(mParams)
        .setSubPages(subPages)
        .setCategory(category)
        .setPage(page)
        .setElementPackage(elementPackage)
        .setContentPackage(contentPackage)
        .setContentPackageOnLeave(extraContentPackage)
        .build();
  }

  /**
   * Returns null when category and page are both 0 and sub-pages, params and identity are all
   * empty; otherwise it sets category and page and adds each optional field only when non-empty,
   * or for pageSeq only when positive.
   */
  public final ClientEvent.UrlPackage buildUrlPackage() {
    ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
    if (category == 0 && page == 0 && StringUtils4.isEmpty(getSubPages())
        && StringUtils4.isEmpty(getParams()) && StringUtils4.isEmpty(identity)) {
      urlPackage = null;
    } else {
      urlPackage.category = category;
      urlPackage.page = page;
      if (!StringUtils4.isEmpty(subPages)) {
        urlPackage.subPages = subPages;
      }
      if (!StringUtils4.isEmpty(mParams)) {
        urlPackage.params = mParams;
      }
      if (!StringUtils4.isEmpty(identity)) {
        urlPackage.identity = identity;
      }
      if (pageSeq > 0) {
        urlPackage.pageSeq = pageSeq;
      }
      if (!StringUtils4.isEmpty(entryPageId)) {
        urlPackage.entryPageId = entryPageId;
      }
      if (!StringUtils4.isEmpty(entryPageSource)) {
        urlPackage.entryPageSource = entryPageSource;
      }
    }
    return urlPackage;
  }
}
