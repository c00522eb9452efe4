/*
 * Models one activity as a LogPage that owns the child pages created inside it from page events,
 * each keyed by page number plus optional tag. onEvent either creates a child, linked to the
 * current node or to the activity's refer page, or revisits an existing one; it then closes the
 * previous current node and enters the new one. updateCurrentNodeState and closeCurrentNode report
 * entering and leaving through the PageLogListener with types 1, 3 and 2, and only for child nodes
 * while resumed. urlPackages keeps children in last-touched order, and eventPackages holds
 * packages that ActivityLifecycleCallbacks drains.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;
import android.content.ComponentName;
import android.text.TextUtils;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.log.event.PageEvent;
import com.velbeno.gifshow.log.listener.PageLogListener;
import com.velbeno.utility.StringUtils4;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ActivityPageNode extends LogPage {
    private final int activityHash;
    private final ComponentName mComponentName;

    /**
     * Starts as this node, so isActivityRoot stays true until the first page event swaps in a
     * child.
     */
    LogPage currentNode;
    /**
     * Holds one node per page/tag key for the activity's whole life; a repeated event reuses the
     * node rather than creating a new one.
     */
    Map<String, LogPage> pageNodes = new HashMap();
    LinkedHashMap<String, ClientEvent.UrlPackage> urlPackages = new LinkedHashMap();

    /**
     * Written by ActivityLifecycleCallbacks.putEventPackage and emptied by its reportPageEvents.
     */
    HashMap<String, ClientEvent.EventPackage> eventPackages = new HashMap();

    private PageLogListener eventLogger;
    /**
     * Passed as the creation time of every child linked to the refer page, instead of the current
     * time.
     */
    private Long startTime;
    boolean resumed;

    ActivityPageNode(Activity activity, LogPage parentNode, PageLogListener eventLogger) {
        // Page 0 and category 0 mark this root node; onEvent treats any current node with either
        // value 0 as unfit to be a parent.
        super(null, PageEvent.builder().setCategory(0).setPage(0).build(), parentNode, System.currentTimeMillis());
        this.eventLogger = eventLogger;
        this.activityHash = activity.hashCode();
        this.mComponentName = activity.getComponentName();
        this.listener = this;
        this.currentNode = this;
        this.startTime = System.currentTimeMillis();
    }

    // re-insert so the most recently touched page is last
    private void recordPage(LogPage pageNode) {
        String uniqueId = keyOfNode(pageNode);
        if (this.urlPackages.containsKey(uniqueId)) {
            this.urlPackages.remove(uniqueId);
        }

        this.urlPackages.put(uniqueId, pageNode.toUrlPackage());
    }

    private List<ClientEvent.UrlPackage> getPages() {
        return ImmutableList.copyOf(this.urlPackages.values());
    }

    private ClientEvent.UrlPackage getLastPage() {
        ClientEvent.UrlPackage urlPackage;
        if (this.urlPackages.isEmpty()) {
            urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page = 0;
        } else {
            urlPackage = Iterables.getLast(this.urlPackages.values());
        }
        return urlPackage;
    }

    public final int getActivityHash() {
        return this.activityHash;
    }

    private ComponentName getComponentName() {
        return this.mComponentName;
    }

    /**
     * Example: page 7 with tag "feed" gives "7/feed"; a null or empty tag gives just "7".
     */
    private static String buildKey(int page, String tag) {
        return !TextUtils.isEmpty(tag) ? String.valueOf(page) + '/' + tag : String.valueOf(page);
    }

    static String keyOf(PageEvent pageEvent) {
        return buildKey(pageEvent.getPage(), pageEvent.getExtraName());
    }

    /**
     * Setters look nodes up with this key and getters with keyOf, so the two must agree for a node
     * to be found.
     */
    static String keyOfNode(LogPage pageNode) {
        return buildKey(pageNode.page.intValue(), pageNode.pageUrl);
    }

    final void onEvent(PageEvent event) {
        // A null event, such as one replayed from an empty Optional, is ignored.
        if (event != null) {
            LogPage node;
            if (!this.pageNodes.containsKey(keyOf(event))) {
                LogPage logPage;
                boolean fromRefer = false;
                long time;
                // The refer page becomes the parent when the current node is the activity itself
                // or has category 0 or page 0; otherwise the current node is the parent.
                if (this.isActivityRoot() || this.currentNode.category.intValue() == 0 || this.currentNode.page.intValue() == 0) {
                    logPage = this.referPage;
                    time = this.startTime;
                    fromRefer = true;
                } else {
                    logPage = this.currentNode;
                    time = System.currentTimeMillis();
                }

                node = new LogPage(this, event, logPage, time);
                // Only children linked to the refer page inherit the activity's action type, and
                // its params and sub-pages when these are not empty.
                if (fromRefer) {
                    node.setActionType(this.getActionType());
                    String params = this.getParams();
                    if (!StringUtils4.isEmpty(params)) {
                        node.mParams = params;
                    }
                    String subPages = this.getSubPages();
                    if (!StringUtils4.isEmpty(subPages)) {
                        node.subPages = subPages;
                    }
                }

                this.pageNodes.put(keyOf(event), node);
                this.recordPage(node);
                // Closing before the switch makes the leave log refer to the old node.
                this.closeCurrentNode();
                this.currentNode = node;
                this.updateCurrentNodeState();
            } else {
                node = this.pageNodes.get(keyOf(event));
                // A pending current node, as left by a pause, is updated and re-entered here; the
                // update below still runs on every revisit.
                if (this.currentNode == node && this.currentNode.pending) {
                    this.currentNode.update(event);
                    this.updateCurrentNodeState();
                }

                node.update(event);
                this.recordPage(node);
                // Revisiting the node that is already current logs nothing more unless it was
                // pending.
                if (this.currentNode != node) {
                    this.closeCurrentNode();
                    this.currentNode = node;
                    this.updateCurrentNodeState();
                }
            }

        }
    }

    private void onResume() {
        this.resumed = true;
        this.updateCurrentNodeState();
    }

    private void onPause() {
        this.closeCurrentNode();
        this.resumed = false;
        this.currentNode.pending = true;
    }

    final LogPage getCurrentNode() {
        return this.currentNode;
    }

    final void updateCurrentNodeState() {
        int type = 1;
        // pending is recomputed from resumed on every call; type 1 means the node has not been
        // entered, and 3 means hasEntered is true.
        this.currentNode.pending = !this.resumed;
        if (!this.isActivityRoot() && !this.currentNode.pending) {
            if (this.currentNode.hasEntered()) {
                type = 3;
            }

            // an already entered node is only logged again after it was left
            if (type != 3 || this.currentNode.leaveTime >= 0L) {
                LogPage node = this.currentNode;
                node.enterTime = System.currentTimeMillis();
                // createCost is set only on the first enter, as enterTime minus createTime.
                if (node.createCost < 0L) {
                    node.createCost = node.enterTime - node.createTime;
                }

                // -1 marks the node as entered and not left; closeCurrentNode replaces it with the
                // leave time.
                node.leaveTime = -1L;
                this.eventLogger.onPageLog(this.currentNode, type);
            }

        }
    }

    final void closeCurrentNode() {
        // Needs resumed to be true, which is why onActivityPaused calls this before clearing the
        // flag.
        if (!this.isActivityRoot() && this.currentNode.hasEntered() && this.resumed) {
            this.currentNode.leaveTime = System.currentTimeMillis();
            this.eventLogger.onPageLog(this.currentNode, 2);
            this.currentNode.setActionType(1);
        }

    }

    /**
     * Repeats the create branch of onEvent step for step, and updateNodeForEvent below repeats its
     * revisit branch.
     */
    private void createNodeForEvent(PageEvent event) {
        LogPage logPage;
        long time;
        boolean fromRefer = false;
        // This condition is the negation of the one in onEvent, so the parent choice is the same.
        if (!this.isActivityRoot() && this.currentNode.category.intValue() != 0 && this.currentNode.page.intValue() != 0) {
            logPage = this.currentNode;
            time = System.currentTimeMillis();
        } else {
            logPage = this.referPage;
            time = this.startTime;
            fromRefer = true;
        }

        LogPage node = new LogPage(this, event, logPage, time);
        if (fromRefer) {
            node.setActionType(this.getActionType());
            String params = this.getParams();
            if (!StringUtils4.isEmpty(params)) {
                node.mParams = params;
            }

            String subPages = this.getSubPages();
            if (!StringUtils4.isEmpty(subPages)) {
                node.subPages = subPages;
            }
        }

        this.pageNodes.put(keyOf(event), node);
        this.recordPage(node);
        this.closeCurrentNode();
        this.currentNode = node;
        this.updateCurrentNodeState();
    }

    private void updateNodeForEvent(PageEvent event) {
        // Assumes a node exists for the key; node.update would throw on a null node.
        LogPage node = this.pageNodes.get(keyOf(event));
        if (this.currentNode == node && this.currentNode.pending) {
            this.currentNode.update(event);
            this.updateCurrentNodeState();
        }

        node.update(event);
        this.recordPage(node);
        if (this.currentNode != node) {
            this.closeCurrentNode();
            this.currentNode = node;
            this.updateCurrentNodeState();
        }

    }

    private void setNodeType(LogPage logPage, int pageType) {
        // Same set-once rule as setPageType: a pageType other than -1 is kept.
        if (this.pageNodes.containsKey(keyOfNode(logPage)) && this.pageNodes.get(keyOfNode(logPage)).pageType == -1) {
            this.pageNodes.get(keyOfNode(logPage)).pageType = pageType;
        }
    }

    private int getNodeType(PageEvent pageEvent) {
        return !this.pageNodes.containsKey(keyOf(pageEvent)) ? -1 : this.pageNodes.get(keyOf(pageEvent)).pageType;
    }

    private void setNodeLabels(LogPage logPage, String pageTitle, String pageSubtitle) {
        String uniqueId = keyOfNode(logPage);
        if (this.pageNodes.containsKey(uniqueId)) {
            this.pageNodes.get(uniqueId).pageTitle = pageTitle;
            this.pageNodes.get(uniqueId).pageSubtitle = pageSubtitle;
        }

    }

    private String getNodeTitle(PageEvent pageEvent) {
        return !this.pageNodes.containsKey(keyOf(pageEvent)) ? null : this.pageNodes.get(keyOf(pageEvent)).pageTitle;
    }

    private String getNodeSubtitle(PageEvent pageEvent) {
        return !this.pageNodes.containsKey(keyOf(pageEvent)) ? null : this.pageNodes.get(keyOf(pageEvent)).pageSubtitle;
    }

    private boolean isActivityRoot() {
        return this.currentNode instanceof ActivityPageNode;
    }

    private int resolveNodeType() {
        // The same 1-or-3 choice that updateCurrentNodeState makes.
        return this.currentNode.hasEntered() ? 3 : 1;
    }

    private void putEventPackage(String uniqueKey, ClientEvent.EventPackage eventPackage) {
        this.eventPackages.put(uniqueKey, eventPackage);
    }

    private Collection<ClientEvent.EventPackage> getEventPackages() {
        return this.eventPackages.values();
    }

    private void clearEventPackages() {
        this.eventPackages.clear();
    }
}
