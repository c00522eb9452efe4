package com.kwai.widget.common;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * {@link RecyclerView} adapter that hosts one fragment per item inside a container
 * view that gets a unique id. Fragments are shown when their item is attached to the
 * window and hidden when it is detached or recycled.
 */
public abstract class FragmentRecyclerPagerAdapter extends RecyclerView.Adapter {
    private static final boolean DEBUG = false;
    private static final String TAG = "FragmentStatePagerAdapter";

    public interface UniqueIdGenerator {
        int generateId(Set<Integer> usedIds);
    }

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;

    public abstract Fragment getCurrentFragment();

    public abstract void notifyFragmentsChanged();

    private Set<Integer> usedIds = new HashSet<>();

    private UniqueIdGenerator idGenerator = new UniqueIdGenerator() {
        private Random random = new Random();

        @Override
        public final int generateId(Set<Integer> usedIds) {
            int id = Math.abs(random.nextInt());
            while (usedIds.contains(id)) {
                id = Math.abs(random.nextInt());
            }
            return id;
        }
    };

    /**
     * @param fm fragment manager
     */
    public FragmentRecyclerPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    private void setIdGenerator(@NonNull UniqueIdGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    /**
     * One view type per position, so a pooled container holder is reused only for its own
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    protected final int getContainerId(int position) {
        long id = getItemId(position);
        // Without stable ids, getItemId returns -1 and the tag falls back to position + 1, so
        // position 0 maps to 1. Long ids are truncated to int.
        return (int) ((id == -1) ? (position + 1) : id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvp_fragment_container, parent, false);
        // Each container gets a fresh random id so fragment transactions can target it.
        int id = idGenerator.generateId(usedIds);
        if (parent.getContext() instanceof Activity) {
            // Retries while another view in the window already has the id. This check is skipped
            // for non-Activity contexts.
            while (((Activity) parent.getContext()).getWindow().getDecorView().findViewById(id) != null) {
                id = idGenerator.generateId(usedIds);
            }
        }
        view.findViewById(R.id.rvp_fragment_container).setId(id);
        // Ids are only ever added, so no later holder receives the same one.
        usedIds.add(id);
        return new FragmentContainerViewHolder(view);
    }

    private FragmentContainerViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvp_fragment_container, parent, false);
        int id = idGenerator.generateId(usedIds);
        // Keep generating until the id is not used by any view of the window.
        if (parent.getContext() instanceof Activity) {
            while (((Activity) parent.getContext()).getWindow().getDecorView().findViewById(id) != null) {
                id = idGenerator.generateId(usedIds);
            }
        }
        view.findViewById(R.id.rvp_fragment_container).setId(id);
        usedIds.add(id);
        return new FragmentContainerViewHolder(view);
    }

    /**
     * Fragments are attached in onViewAttachedToWindow, not when binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        FragmentContainerViewHolder vh = (FragmentContainerViewHolder) holder;
        // The transaction is opened lazily and shared. Every commit sets it back to null, but it
        // stays open when no fragment is found.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final int containerId = getContainerId(vh.getAdapterPosition());

        // Hide the fragment if it's added.
        Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(containerId));
        if (fragment != null) {
            mCurTransaction.hide(fragment);
            // The hide is applied immediately, before the container's views are removed below.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
        if (vh.itemView instanceof ViewGroup) {
            // remove all views in fragment container
            ((ViewGroup) vh.itemView).removeAllViews();
        }
        super.onViewRecycled(vh);
    }

    /**
     * Hides the Fragment of the provided ViewHolder while it is being recycled.
     *
     * @param viewHolder the view holder being recycled
     */
    private void recycleViewHolder(FragmentContainerViewHolder viewHolder) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final int containerId = getContainerId(viewHolder.getAdapterPosition());

        // Hide the fragment if it's added.
        Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(containerId));
        if (fragment != null) {
            mCurTransaction.hide(fragment);
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
        if (viewHolder.itemView instanceof ViewGroup) {
            // remove all views in fragment container
            ((ViewGroup) viewHolder.itemView).removeAllViews();
        }
        super.onViewRecycled(viewHolder);
    }

    public final class FragmentContainerViewHolder extends RecyclerView.ViewHolder implements View.OnAttachStateChangeListener {

        public FragmentContainerViewHolder(View itemView) {
            super(itemView);
            // The holder watches its own item view so that attach shows the fragment and detach
            // hides it.
            itemView.addOnAttachStateChangeListener(this);
        }

        @Override
        public final void onViewAttachedToWindow(View v) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            // Uses the layout position, while the recycling path uses the adapter position.
            final int containerId = getContainerId(getLayoutPosition());
            // The subclass picks which fragment fills this container; it is not looked up by
            // position.
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                if (fragment.isAdded()) {
                    // Detach from parent view if present due to a previous hide.
                    ViewGroup parent = (ViewGroup) fragment.getView().getParent();
                    if (parent != null) parent.removeView(fragment.getView());

                    // Show the previously hidden fragment.
                    ((ViewGroup) itemView).addView(fragment.getView());
                    mCurTransaction.show(fragment);
                } else {
                    // Remove from any parent already present if not added.
                    if (fragment.getView() != null && fragment.getView().getParent() != null) {
                        ((ViewGroup) fragment.getView().getParent()).removeView(fragment.getView());
                    }

                    // Add the fragment to the dynamically created container.
                    mCurTransaction.replace(itemView.getId(), fragment, String.valueOf(containerId));
                }

                // Commit the pending Fragment changes and execute them immediately.
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        }

        @Override
        public final void onViewDetachedFromWindow(View v) {
            final int containerId = getContainerId(getLayoutPosition());

            // Hide the fragment if it's added, otherwise remove it.
            Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(containerId));
            if (fragment != null) {
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                if (fragment.isAdded()) {
                    mCurTransaction.hide(fragment);
                } else {
                    // A fragment found by tag but not added is removed instead of hidden.
                    mCurTransaction.remove(fragment);
                }
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();

                // Remove the fragment's view from its parent, if any.
                if (fragment.getView() != null && fragment.getView().getParent() != null) {
                    ((ViewGroup) fragment.getView().getParent()).removeView(fragment.getView());
                }
            }
        }
    }

    private static void doNothing() {
    }
}
