/*
 * Turns a page log callback into a ShowEvent and sends it through the log manager, updating
 * page-tracking state shared on LogManager. Actions 1 and 3 bump the show counter, apply the
 * pending page name and source, set inPage and flush queued click events. Action 1 also assigns a
 * page sequence number. Action 2 records stay length and page type, clears inPage, and reads
 * pageStarting to choose its sub-action.
 */
package com.velbeno.gifshow.log;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.bg;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.log.listener.PageLogListener;
import com.velbeno.gifshow.log.util.EventLogFormatter;
import com.velbeno.utility.StringUtils4;

final class PageShowListener implements PageLogListener {
  private final LogManager logManager;

  PageShowListener(LogManager logManager) {
    this.logManager = logManager;
  }

  @Override
  public final void onPageLog(PageNode pageNode, int action) {
    ClientEvent.ShowEvent showEvent = new ClientEvent.ShowEvent();
    // Type is 1 for a node without sub-pages, 2 otherwise.
    boolean isActPage = StringUtils4.isEmpty(pageNode.getSubPages());
    showEvent.type = isActPage ? 1 : 2;
    showEvent.action = action;

    // Action 2 always reports status 1; other actions report the node's referSeq, or 1 when it is
    // null.
    if (action == 2) {
      showEvent.status = 1;
    } else {
      showEvent.status = (Integer) Optional.fromNullable(pageNode.referSeq).or(1);
    }

    // Actions 1 and 3 reuse their number as subAction and clear pageStarting. Action 2 gives 2 if
    // a finish set pageStarting since then, else 4, and any other action leaves 0.
    int subAction = 0;
    if (action == 1) {
      logManager.pageStarting = false;
      subAction = 1;
    } else if (action == 3) {
      logManager.pageStarting = false;
      subAction = 3;
    } else if (action == 2) {
      if (logManager.pageStarting) {
        subAction = 2;
      } else {
        subAction = 4;
      }
    }

    int pageSeq = -1;
    // The counter is pre-incremented, so the first page gets 1; the matching child of the current
    // activity node takes it only while it still holds -1.
    if (action == 1) {
      showEvent.timeCost = pageNode.getCreateCost();

      ActivityLifecycleCallbacks lifecycleCallbacks = logManager.lifecycleCallbacks;
      pageSeq = ++logManager.pageSeqCounter;
      if (lifecycleCallbacks.currentPageNode != null) {
        ActivityPageNode currentNode = lifecycleCallbacks.currentPageNode;
        if (currentNode.pageNodes
            .containsKey(ActivityPageNode.keyOfNode(pageNode))
            && currentNode.pageNodes.get(ActivityPageNode.keyOfNode(pageNode)).pageSeq == -1) {
          currentNode.pageNodes.get(ActivityPageNode.keyOfNode(pageNode)).pageSeq = pageSeq;
        }
      }
    }

    if (action == 1 || action == 3) {
      showEvent.showType = logManager.showType; // for other action, update in other operation

      // Incremented before use, so the first shown page reports 1.
      ++logManager.pageShowCount;
      showEvent.pageShowSeq = logManager.pageShowCount;

      // The pending name and source are resolved once. CURRENT_PAGE names this page, and
      // REFERER_PAGE names the second-to-last activity node of currentTaskStack, or of the result
      // of bg.J over taskStacks when that is null. Any other key is used as the source itself.
      if (logManager.pageUpdatePending) {
        LogManager logMan = logManager;
        logMan.currentPageName = pageNode.identity;
        logMan.pageUpdatePending = false;

        switch (logMan.pageSourceKey) {
          case "CURRENT_PAGE":
            if (pageNode != null) {
              logMan.pageSource = EventLogFormatter.getPageName(pageNode.page);
            }
            break;
          case "REFERER_PAGE":
            int referPageId = 0;
            ActivityLifecycleCallbacks lifecycleCallbacks = logMan.lifecycleCallbacks;
            ImmutableList<ActivityPageNode> pageNodes = ImmutableList.copyOf(
                    (lifecycleCallbacks.currentTaskStack == null ?
                      bg.J(lifecycleCallbacks.taskStacks.values()) :
                      lifecycleCallbacks.currentTaskStack)
                            .pagesByActivity.values());
            // With fewer than two activity nodes, referPageId stays 0 and the node's own referPage
            // is used instead; a previous node without URL packages also yields 0.
            if (pageNodes.size() >= 2) {
              ActivityPageNode previousPageNode = pageNodes.get(pageNodes.size() - 2);
              ClientEvent.UrlPackage urlPackage;
              if (previousPageNode.urlPackages.isEmpty()) {
                urlPackage = new ClientEvent.UrlPackage();
                urlPackage.page = 0;
              } else {
                urlPackage = bg.J(previousPageNode.urlPackages.values());
              }
              referPageId = urlPackage.page;
            }

            // 容错
            if (referPageId == 0 && pageNode.referPage != null) {
              referPageId = pageNode.referPage.page;
            }
            logMan.pageSource = EventLogFormatter.getPageName(referPageId);
            break;
          default:
            logMan.pageSource = logMan.pageSourceKey;
        }
      }
      logManager.pageSourceKey = null; // force using default page source;

      logManager.inPage = true;
      logManager.showType = 1;

      // Clicks queued earlier are dispatched in order once inPage is true, then cleared.
      if (!logManager.pendingClickEvents.isEmpty()) {
        for (ClientEvent.ClickEvent clickEvent : logManager.pendingClickEvents) {
          EventDispatch.dispatchClick(logManager, clickEvent);
        }
        logManager.pendingClickEvents.clear();
      }
    }

    // For every action, the current entry page name and source are copied onto the matching child
    // node.
    ActivityLifecycleCallbacks lifecycleCallbacks = logManager.lifecycleCallbacks;
    String currentPageName = logManager.currentPageName;
    String pageSource = logManager.pageSource;
    if (lifecycleCallbacks.currentPageNode != null) {
      ActivityPageNode currentNode = lifecycleCallbacks.currentPageNode;
      String key = ActivityPageNode.keyOfNode(pageNode);
      if (currentNode.pageNodes.containsKey(key)) {
        currentNode.pageNodes.get(key).entryPageId = currentPageName;
        currentNode.pageNodes.get(key).entryPageSource = pageSource;
      }
    }

    if (action == 2) {
      showEvent.stayLength = pageNode.getStayLength();
      showEvent.showType = pageNode.getPageType();
      // Stored so the next action 1 or 3 reports this page type as its showType.
      logManager.showType = pageNode.getPageType();

      if (pageNode.elementPackage != null) {
        showEvent.elementPackage = pageNode.elementPackage;
      }

      logManager.inPage = false;
    }

    showEvent.subAction = subAction;

    showEvent.urlPackage = LogManager.buildUrlPackage(pageNode);
    showEvent.referUrlPackage = LogManager.buildUrlPackage(pageNode.referPage);
    if (pageNode.referPage != null) {
      showEvent.referElementPackage = pageNode.referPage.elementPackage;
    }

    // Action 2 prefers extraContentPackage and falls back to contentPackage.
    if (action != 2) {
      showEvent.contentPackage = pageNode.contentPackage;
    } else {
      showEvent.contentPackage = pageNode.extraContentPackage;
      if (showEvent.contentPackage == null) {
        showEvent.contentPackage = pageNode.contentPackage;
      }
    }

    ClientEvent.EventPackage pack = new ClientEvent.EventPackage();
    pack.showEvent = showEvent;

    logManager.sendEventPackage(pack);
  }
}
