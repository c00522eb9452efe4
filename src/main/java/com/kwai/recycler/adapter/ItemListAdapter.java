package com.kwai.recycler.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 基于 List 的 RecyclerView.Adapter，按位置缓存已绑定的 VH
 */
public abstract class ItemListAdapter<T, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> implements ItemTouchAdapter {

    /**
     * Tag derived from the simple class name, so it follows renames of this class.
     */
    public static final String TAG = ItemListAdapter.class.getSimpleName();

    // 按位置缓存已绑定的 VH
    HashMap<Integer, VH> viewHolders = new HashMap<>();

    // 数据列表
    public List<T> items;

    /**
     * Set once by registerDataObserver; this class never unregisters it.
     */
    private RecyclerView.AdapterDataObserver dataObserver;

    private DataChangeListener<VH> changeListener;
    /**
     * Package-private so ItemLongClickListener can read it directly.
     */
    LongPressInterceptor<VH> longPressInterceptor;

    /**
     * @param items 数据列表
     */
    private ItemListAdapter(@NonNull T[] items) {
        // Chains to the no-arg constructor, so items starts as an empty LinkedList before the
        // elements are copied in.
        this();
        if (items == null) throw new IllegalArgumentException("don't pass null in");
        this.items.addAll(Arrays.asList(items));
        setHasStableIds(true);
    }

    /**
     * Construct a new adapter from a collection of items
     *
     * @param items The items to start with
     */
    private ItemListAdapter(@NonNull Collection<T> items) {
        this();
        if (items == null) throw new IllegalArgumentException("don't pass null in");
        this.items.addAll(items);
        setHasStableIds(true);
    }

    /**
     * Construct a new adapter backed by the given list of items
     *
     * @param items The items to start with
     */
    private ItemListAdapter(@NonNull List<T> items) {
        this();
        if (items == null) throw new IllegalArgumentException("don't pass null in");
        // Keeps the caller's list itself, so later changes through either reference are seen by
        // both.
        this.items = items;
        setHasStableIds(true);
    }

    /**
     * Default list is a LinkedList, so get(position) walks the list from one end.
     */
    public ItemListAdapter() {
        super();
        items = new LinkedList<>();
        setHasStableIds(true);
    }

    private List<T> getItems() {
        return items;
    }

    @Nullable
    private VH getViewHolder(int position) {
        return viewHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from hashCode, so an item's hash code must not change while it is in the
        // list, and items with equal hash codes share an id.
        T object = (position >= 0 && position < items.size()) ? items.get(position) : null;
        return object.hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Nullable
    private T getItem(int position) {
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    @CallSuper
    public void onBindViewHolder(final VH holder, final int position) {
        // The observer is attached lazily on the first bind, only while no VH is cached and none
        // is registered yet.
        if (isObserverNeeded()) {
            registerDataObserver();
        }
        // Keyed by bind position; binding another holder at the same position replaces the entry.
        viewHolders.put(position, holder);
        if (holder.itemView != null) {
            // Both listeners capture the bind-time position and keep it until the holder is
            // rebound.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder));
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position, holder));
        }
    }

    private static void noOp() {
    }

    private boolean shouldInterceptLongPress() {
        return longPressInterceptor != null ? longPressInterceptor.shouldInterceptLongPress() : false;
    }

    private void registerDataObserver() {
        dataObserver = new ItemDataObserver(this);
        registerAdapterDataObserver(dataObserver);
    }

    private boolean isObserverNeeded() {
        return viewHolders.size() == 0 && dataObserver == null;
    }

    @Override
    @CallSuper
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        final int position = holder.getAdapterPosition();
        new StringBuilder("onViewRecycled unbindViewHolder:").append(position);
        removeViewHolder(holder);
    }

    public final void removeViewHolder(VH holder) {
        // Removes every entry that maps to this holder, whatever key was used in
        // onBindViewHolder.
        viewHolders.values().removeAll(Collections.singleton(holder));
    }

    @CallSuper
    private static void onPause() {
    }

    /**
     * Gets the position of a given item
     *
     * @param item The item to look for
     * @return The position of the item or -1 if it is not in the list
     */
    private int indexOf(T item) {
        return items.indexOf(item);
    }

    /**
     * Adds an item to the end of the items list
     *
     * @param item The item to be added
     * @return This adapter instance, for chaining
     */
    private ItemListAdapter<T, VH> addItem(@NonNull T item) {
        items.add(item);
        return this;
    }

    /**
     * Replaces an item at the specified position with the specified item
     *
     * @param position The position at which to replace the item
     * @param item     The item to be placed at the specified position
     * @return This adapter instance, for chaining
     */
    private ItemListAdapter<T, VH> setItem(int position, @NonNull T item) {
        items.set(position, item);
        return this;
    }

    /**
     * Adds the items to the end of the items list
     *
     * @param items The items to be added
     * @return This adapter instance, for chaining
     */
    private ItemListAdapter<T, VH> addItems(@NonNull T[] items) {
        if (this.items.size() > 0) {
            this.items.size();
        }
        this.items.addAll(Arrays.asList(items));
        return this;
    }

    /**
     * Adds the items to the end of the items list
     *
     * @param items The items to be added
     * @return This adapter instance, for chaining
     */
    public final ItemListAdapter<T, VH> addAll(@NonNull Collection<T> items) {
        // Appends without any notify call; callers must notify the adapter themselves, as with
        // clearItems.
        this.items.addAll(items);
        return this;
    }

    /**
     * Inserts an item into a specific position within the items list
     *
     * @param position The position at which the item should be inserted
     * @param item     The item to be inserted
     * @return This adapter instance, for chaining
     */
    private ItemListAdapter<T, VH> insertItem(int position, @NonNull T item) {
        items.add(position, item);
        return this;
    }

    /**
     * Removes an item at a particular position
     *
     * @param position The position of the item to be removed
     * @return This adapter instance, for chaining
     */
    private ItemListAdapter<T, VH> removeItemAt(int position) {
        this.items.remove(position);
        return this;
    }

    /**
     * Removes an item from the items list
     *
     * @param item The item to be removed
     * @return This adapter instance, for chaining
     */
    private ItemListAdapter<T, VH> removeItem(@NonNull T item) {
        items.remove(item);
        return this;
    }

    /**
     * Removes all the items from the items list
     *
     * @return This adapter instance, for chaining
     */
    public final ItemListAdapter<T, VH> clearItems() {
        items.clear();
        return this;
    }

    @Override
    public final void onItemDismiss(int position) {
        // Changes the data only; no notification is sent here.
        items.remove(position);
    }

    @Override
    public final boolean onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift everything in between by one. Moving 1 to 4 swaps (1,2), (2,3),
        // (3,4): the item at 1 ends at 4 and items 2..4 move to 1..3. Equal positions skip the
        // loop but still notify.
        final int step = fromPosition < toPosition ? +1 : -1;
        for (int i = fromPosition; i != toPosition; i += step) {
            Collections.swap(items, i, i + step);
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    private void internalClear() {
        items.clear();
    }

    private DataChangeListener getChangeListener() {
        return changeListener;
    }

    private ItemListAdapter<T, VH> setChangeListener(DataChangeListener<VH> changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    private LongPressInterceptor getLongPressInterceptor() {
        return longPressInterceptor;
    }

    private ItemListAdapter<T, VH> setLongPressInterceptor(LongPressInterceptor<VH> longPressInterceptor) {
        this.longPressInterceptor = longPressInterceptor;
        return this;
    }
}
