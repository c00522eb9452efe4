package com.kwai.imsdk;

/** Listener on the conversation list that ChatDispatcher keeps (IMManager.addConnectListener). */
public interface VisibilityListener {
}
