/*
 * The Builder collects string-resource items and a listener into a CommonAlert. show resolves each
 * item's text in the activity and opens a system list dialog that reports the tapped index.
 */
package com.velbeno.gifshow.widget.alert

import android.app.Activity
import android.app.AlertDialog
import android.support.annotation.StringRes

/** A list of options shown in a dialog; the listener gets the index of the chosen one. */
class CommonAlert private constructor(private val items: List<Item>, private val listener: Listener?) {

    class Item(@StringRes val textRes: Int)

    interface Listener {
        fun onItemSelected(position: Int)
    }

    class Builder {
        private val items = ArrayList<Item>()
        private var listener: Listener? = null

        fun addItem(item: Item): Builder = apply { items.add(item) }

        fun setListener(listener: Listener?): Builder = apply { this.listener = listener }

        /**
         * Copies the items, so the builder can be reused without changing an alert that is already
         * built.
         */
        fun build(): CommonAlert = CommonAlert(ArrayList(items), listener)
    }

    fun show(activity: Activity): AlertDialog {
        // Indexes follow addItem order: the first item added is 0.
        val texts = items.map { activity.getString(it.textRes) as CharSequence }.toTypedArray()
        return AlertDialog.Builder(activity)
            .setItems(texts) { _, which -> listener?.onItemSelected(which) }
            .show()
    }
}
