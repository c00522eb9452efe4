/*
 * RecyclerView adapter that shows each LogInfoItem as one row. setItems keeps the caller's list
 * and triggers a full refresh. Each row is inflated from the log item layout and bound with the
 * item's text and text color.
 */
package com.kwai.yoda.tool;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.yoda.bridge.R;

import java.util.List;

/**
 * Log Info Adapter
 */
public final class LogInfoAdapter extends RecyclerView.Adapter {

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces LogViewHolder instances.
        bindItem((LogViewHolder) holder, position);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    private Context mContext;
    private List<LogInfoItem> items;

    public LogInfoAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    private LogViewHolder createViewHolder(@NonNull ViewGroup parent) {
        final View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_logcat_item, parent, false);
        return new LogViewHolder(view);
    }

    public final void setItems(List<LogInfoItem> logInfoItems) {
        // Stores the reference rather than a copy, so later changes to that list appear on the
        // next notify.
        items = logInfoItems;
        notifyDataSetChanged();
    }

    private void bindItem(@NonNull LogViewHolder holder, int position) {

        // An out-of-range position or null entry skips binding, and the recycled row keeps
        // whatever it showed before.
        if (items.size() > position && items.get(position) != null) {
            final LogInfoItem item = items.get(position);
            holder.infoView.setText(item.getInfo());
            holder.infoView.setTextColor(item.getTextColor());
        }
    }

    @Override
    public final int getItemCount() {
        // Reports zero rows until setItems has supplied a list.
        return items != null ? items.size() : 0;
    }

    final class LogViewHolder extends RecyclerView.ViewHolder {
        TextView infoView;
        public LogViewHolder(View itemView) {
            super(itemView);
            infoView = (TextView) itemView.findViewById(R.id.log_info);
        }
    }
}
