/*
 * Holds the ActivityPageNode objects of one Android task, keyed by activity hash code in insertion
 * order. ActivityLifecycleCallbacks adds and removes entries directly through pagesByActivity and
 * looks pages up with getPage and containsPage.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.LinkedHashMap;
import java.util.List;

public final class TaskStack {
    /**
     * Insertion order makes the last value the most recently added page, which getTopPage returns.
     */
    LinkedHashMap<Integer, ActivityPageNode> pagesByActivity = new LinkedHashMap();

    private final int taskId;

    TaskStack(int taskId) {
        this.taskId = taskId;
    }

    private void putPage(ActivityPageNode node) {
        this.pagesByActivity.put(node.getActivityHash(), node);
    }


    private void removeActivity(Activity activity) {
        if (this.pagesByActivity.containsKey(activity.hashCode())) {
            this.pagesByActivity.remove(Integer.valueOf(activity.hashCode()));
        }

    }


    private ActivityPageNode getTopPage() {
        // Gives null for an empty task instead of letting Iterables.getLast throw.
        return this.pagesByActivity.isEmpty() ? null : Iterables.getLast(this.pagesByActivity.values());
    }

    final ActivityPageNode getPage(int hashCode) {
        // Gives null for a hash not in this task.
        return this.pagesByActivity.get(hashCode);
    }

    final boolean containsPage(int hashCode) {
        return this.pagesByActivity.containsKey(hashCode);
    }


    private List<ActivityPageNode> getAllPages() {
        return ImmutableList.copyOf(this.pagesByActivity.values());
    }

    private int getTaskId() {
        return this.taskId;
    }

}
