package com.kuaishou.solar.shareui.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.kuaishou.solar.shareui.R

/**
 * The share sheet: a grid of share targets at the bottom of the screen, sliding in and out. A tap
 * on a target closes the sheet and hands the target's id to the listener.
 */
class ShareFragment : ShareBottomSheetDialogFrameFragment() {

    /** One target of the sheet: its id (a share target), its icon and its name. */
    class MenuItem(val id: Int, val icon: Drawable?, val text: CharSequence?)

    interface OnMenuItemClickListener {
        fun onMenuItemClick(item: MenuItem)
    }

    var menuItems: List<MenuItem> = emptyList()
    var onMenuItemClickListener: OnMenuItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the items and listener live in this instance only: a recreated sheet has nothing to show
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialogContent(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.share_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val grid = view.findViewById<CustomGridView>(R.id.shareGridView)!!
        grid.adapter = ItemAdapter(menuItems)
        grid.setOnItemClickListener { _, _, position, _ ->
            val item = menuItems[position]
            dismissAllowingStateLoss()
            onMenuItemClickListener?.onMenuItemClick(item)
        }
        view.findViewById<View>(R.id.shareCancelView)!!.setOnClickListener { dismiss() }
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, TAG)
    }

    private class ItemAdapter(private val items: List<MenuItem>) : BaseAdapter() {
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): Any = items[position]

        override fun getItemId(position: Int): Long = items[position].id.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.share_menu_item, parent, false)
            val item = items[position]
            view.findViewById<ImageView>(R.id.shareItemIconView)!!.setImageDrawable(item.icon)
            view.findViewById<TextView>(R.id.shareItemTextView)!!.text = item.text
            return view
        }
    }

    companion object {
        const val TAG = "ShareFragment"
    }
}
