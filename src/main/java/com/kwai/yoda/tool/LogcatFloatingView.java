/*
 * Floating log panel that inflates a layout with a RecyclerView list and a cancel button, then
 * attaches a LogInfoAdapter. Log lines go into a list that this view shares with the adapter by
 * reference. Each add or clear is posted to the UI thread and is followed by a full adapter
 * refresh. Touch handling consumes every event and calls performClick when the release comes
 * within the click threshold.
 */
package com.kwai.yoda.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.bridge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Log Catcher Floating View
 */
public class LogcatFloatingView extends FloatingView {

    LogInfoAdapter adapter;
    /**
     * Shared with the adapter by reference and changed only inside the UI-thread runnables below.
     */
    List<LogInfoItem> logItems = new ArrayList<>();
    private RecyclerView mRecyclerView;

    private View cancelButton;

    public LogcatFloatingView(@NonNull Context context) {
        super(context);
        // Must run before the adapter is set, because initLayout assigns mRecyclerView.
        initLayout(context, R.layout.layout_logcat_float_window);
        adapter = new LogInfoAdapter(context);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the whole gesture, so the UP event always reaches this handler.
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    long time = System.currentTimeMillis() - pressTime;
                    // Down at 1000 ms and up at 1120 ms gives 120 < 150, which counts as a click;
                    // up at 1200 ms gives 200 and does not.
                    if (time < CLICK_TIME_THRESHOLD) {
                        performClick();
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private void initLayout(Context context, @LayoutRes int contentLayoutId) {
        // Inflates the layout directly into this view, so the findViewById calls below search its
        // children.
        inflate(context, contentLayoutId, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.logcat_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL);
        final Drawable divider = ContextCompat.getDrawable(context, R.drawable.logcat_divider);
        // The divider decoration is added only when the drawable resolves; otherwise the rows have
        // no separators.
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider);
            mRecyclerView.addItemDecoration(dividerItemDecoration);
        }
        cancelButton = findViewById(R.id.cancel_btn);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public View getCancelButton() {
        return cancelButton;
    }


    /**
     * 在UI线程中添加log
     *
     * @param item 添加log
     */
    public void addLogItem(final LogInfoItem item) {
        // The list change and adapter refresh are posted together, so the RecyclerView only sees
        // its data change on the UI thread.
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logItems.add(item);
                adapter.setItems(logItems);
            }
        });
    }

    public final void clearLogs() {
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Emptying the shared list and then refreshing shows an empty panel.
                logItems.clear();
                adapter.setItems(logItems);
            }
        });
    }
}
