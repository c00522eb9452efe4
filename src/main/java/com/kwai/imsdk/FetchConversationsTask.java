/*
 * Callable that loads stored conversations by target id within one category and wraps each one as
 * a TargetEntry. The ids are read from the set given at construction. The lookup goes through
 * ConversationBiz for the MessageClient of manager's sub-business.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.group.ConversationBiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Loads the stored conversations of the given ids in one category. Nothing found gives an empty
 * list that cannot be modified.
 */
final class FetchConversationsTask implements Callable<List<TargetEntry>> {
    private final IMManager manager;
    private final Set<String> keySet;
    private final int categoryId;

    FetchConversationsTask(IMManager manager, Set<String> keySet, int categoryId) {
        this.manager = manager;
        this.keySet = keySet;
        this.categoryId = categoryId;
    }

    @Override
    public List<TargetEntry> call() throws Exception {
        // The id set is copied into a new list for the query, so the caller's set is not passed
        // on.
        final Map<String, Conversation> found = ConversationBiz.getInstance(MessageClient.getInstance(manager.mSubBiz).mSubBiz)
                .getConversationMap(new ArrayList<>(keySet), categoryId);
        if (found.isEmpty()) {
            return Collections.emptyList();
        }
        final List<TargetEntry> results = new ArrayList<>();
        // The result order follows the map's key iteration, not the order of the requested ids.
        for (String targetId : found.keySet()) {
            results.add(new TargetEntry(found.get(targetId)));
        }
        return results;
    }
}
