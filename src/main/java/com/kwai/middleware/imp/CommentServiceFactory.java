package com.kwai.middleware.imp;

import android.support.annotation.NonNull;

/**
 * CommentManager calls createService once per manager, on first use.
 */
public interface CommentServiceFactory {
    /**
     * Creates the comment service for the given key.
     * @param KEY key of the comment manager
     * @return object of CommentService
     */
    @NonNull
    CommentApi createService(String KEY);
}
