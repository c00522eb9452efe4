/*
 * LinearListView is a LinearLayoutCompat that keeps one child view per adapter item and follows
 * the adapter's append and remove notifications. BaseAdapter holds the item list, a map from each
 * item to its created view, and the observers. append and remove change the list first and then
 * notify the observers, which add or remove the matching child views. Setting a new adapter
 * detaches the observer, destroys the views of the old adapter's items, clears the children, and
 * builds views for the new items before attaching the observer again.
 */
package com.kuaishou.solar.video.detail.view

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.View
import com.kwai.app.rx.utils.cast

class LinearListView: LinearLayoutCompat {
    constructor(context: Context):this(context, null)
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    private val observer: AdapterObserver = object: AdapterObserver{
        override fun onAppend(item: Any?) {
            // With no adapter set, the notification is ignored; otherwise the new view goes at the
            // end, matching list.add in append.
            adapter?.let {
                addView(it.createView(this@LinearListView, item))
            }
        }

        override fun onRemove(item: Any?) {
            adapter?.let {
                // This runs after remove has already dropped the item from the list, so indexOfRaw
                // and getItemCount see the shortened list. For example, removing b from [a, b]
                // compares -1 with 0, which gives true.
                val maybeChanged = it.indexOfRaw(item) != it.getItemCount()-1
                // destroyView clears the map entry and returns the view that createView stored, so
                // the child removed is the one built for this item.
                val view = it.destroyView(item)
                removeView(view)
                if(maybeChanged) it.maybeChanged()
            }
        }
    }

    var adapter: Adapter? = null
    set(value){
        if(field != value) {
            field?.removeAdapterObserver(observer)

            // Duplicates are dropped because destroyView deletes the map entry, and a second
            // lookup for an equal item would fail on the `!!`.
            field?.let {
                (0 until it.getItemCount()).map { i -> it.getRawItem(i) }.distinct().forEach { item ->
                    it.destroyView(item)
                }
            }
            field = value
            removeAllViews()
            field?.let {
                for(i in 0 until it.getItemCount()) {
                    val view = it.createView(this, it.getRawItem(i))
                    addView(view)
                }
            }
            // The observer is attached only after the children match the list, so later
            // notifications act on a complete set of views.
            field?.addAdapterObserver(observer)
        }
    }

    private fun observerChanges() {
        adapter?.addAdapterObserver(observer)
    }

    private fun fillViews() {
        adapter?.let {
            for(i in 0 until it.getItemCount()) {
                val view = it.createView(this, it.getRawItem(i))
                addView(view)
            }
        }
    }

    private fun clearViews() {
        adapter?.let {
            for(i in 0 until childCount) {
                val view = getChildAt(i)
                it.destroyView(view)
            }
        }
        removeAllViews()
    }

    interface Adapter {
        fun getItemCount() : Int
        fun getRawItem(position: Int): Any?
        fun indexOfRaw(item: Any?): Int
        fun createView(linearListView: LinearListView, item: Any?): View
        fun destroyView(item: Any?): View
        fun addAdapterObserver(adapterObserver: AdapterObserver)
        fun removeAdapterObserver(adapterObserver: AdapterObserver)
        fun maybeChanged()
    }

    interface AdapterObserver {
        fun onAppend(item: Any?)
        fun onRemove(item: Any?)
    }

    abstract class BaseAdapter<ITEM>: Adapter {
        /**
         * Equal items share one key, so creating a view for an equal item replaces the earlier
         * mapping.
         */
        private val item2View = HashMap<ITEM, View>()
        val list = ArrayList<ITEM>()
        private val observers = ArrayList<AdapterObserver>()

        override fun getItemCount(): Int {
            return list.size
        }

        override fun addAdapterObserver(adapterObserver: AdapterObserver) {
            observers.add(adapterObserver)
        }

        override fun removeAdapterObserver(adapterObserver: AdapterObserver) {
            observers.remove(adapterObserver)
        }

        override fun getRawItem(position: Int): Any? {
            return list[position]
        }

        private fun getItem(position: Int): ITEM {
            return list[position]
        }

        override fun indexOfRaw(item: Any?): Int {
            // A null item throws here before the list is searched.
            return indexOf(item!!.cast<ITEM>())
        }

        fun indexOf(item: ITEM): Int {
            return list.indexOf(item)
        }

        override fun createView(linearListView: LinearListView, item: Any?): View {
            val view = onCreateView(linearListView, item!!.cast<ITEM>())
            item2View[item.cast<ITEM>()] = view
            return view
        }

        override fun destroyView(item: Any?): View {
            // This throws if no view was created for this item, or if it was already destroyed.
            val view = item2View[item as ITEM]!!
            // The entry is looked up by view, and its key is what gets removed and passed to
            // onDestroyView.
            val entry = item2View.entries.lastOrNull { it.value == view }!!
            item2View.remove(entry.key)
            onDestroyView(entry.key, entry.value)
            return view
        }

        /**
         * Every view still in the map is passed to onMaybeChanged, whatever its position.
         */
        override fun maybeChanged() {
            item2View.entries.forEach {
                onMaybeChanged(it.value)
            }
        }

        fun append(item: ITEM) {
            // The list is updated before the observers run, so they see the new contents.
            list.add(item)
            observers.forEach {
                it.onAppend(item)
            }
        }

        fun remove(item: ITEM) {
            list.remove(item)
            observers.forEach {
                it.onRemove(item)
            }
        }

        abstract fun onCreateView(linearListView: LinearListView, item: ITEM): View
        abstract fun onDestroyView(item: ITEM, view: View)
        abstract fun onMaybeChanged(view: View)
    }
}
