package com.velbeno.widget.refresh;

/**
 * Contract for a refresh indicator driven through progress, start, release, end, completion and
 * reset.
 */
public interface RefreshController {
    void setProgress(float progress);

    void onRefreshStart();

    void onRefreshEnd();

    void onRelease();

    void onComplete();

    int getRefreshState();

    void reset();
}
