/*
 * Lists the open browser tabs as cards, each with the tab's name, a drawable snapshot of its
 * fragment's view and a favicon loaded by Glide. The rows come straight from
 * TabsComponent.activeTabsList. The adapter keeps a reference to that shared list, so the item
 * count and the bound data follow whatever the list holds when RecyclerView asks. Card and
 * close-button taps pass the adapter position to the listener, which must be set first.
 */
package com.tordevel.imtgo.presentation.browser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tordevel.imtgo.databinding.ExposeTabFragmentItemBinding
import com.tordevel.imtgo.domain.browser.tools.BrowserUtils
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModel

class ExposeTabsFragmentAdapter(
    private val context: Context
) :
    RecyclerView.Adapter<ExposeTabsFragmentAdapter.ExposeTabsFragmentViewHolder>() {

    /**
     * This is the same list object as TabsComponent.activeTabsList, not a copy, so changes made to
     * that list are seen here.
     */
    private var tabsList: MutableList<ActiveTabsModel> = TabsComponent.activeTabsList


    private lateinit var mOnExposeTabsClickListeners: OnExposeTabsClickListeners
    fun setOnItemClickListener(listeners: OnExposeTabsClickListeners) {
        mOnExposeTabsClickListeners = listeners
    }

    override fun getItemCount(): Int = tabsList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ExposeTabsFragmentViewHolder {
        val binding =
            ExposeTabFragmentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExposeTabsFragmentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ExposeTabsFragmentViewHolder, position: Int) {
        holder.bind(tabsList[position])


    }

    inner class ExposeTabsFragmentViewHolder(private val itemBinding: ExposeTabFragmentItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            itemBinding.root.setOnClickListener {
                // The position is read at tap time and may be NO_POSITION (-1) while the row is
                // being removed.
                mOnExposeTabsClickListeners.onExposeTabItemClick(absoluteAdapterPosition)
            }

            itemBinding.ibCloseTabExposeFragmentItem.setOnClickListener {
                mOnExposeTabsClickListeners.onExposeCloseTabItemClick(absoluteAdapterPosition)
            }
        }

        fun bind(menuItem: ActiveTabsModel) {
            itemBinding.tvNameTabExposeFragmentItem.text = menuItem.tabName

            // Snapshot of the tab's current view, if it has one
            val drawable = menuItem.fragment?.view?.let {
                BrowserUtils.convertViewToDrawable(it)
            }



            // A null drawable clears the image, so a recycled holder never shows the previous
            // tab's snapshot.
            itemBinding.ivTabExposeFragmentItem.setImageDrawable(drawable)

            // Glide ties the request to this context's lifecycle and replaces any earlier load
            // into the same ImageView, so a recycled row does not keep showing an old favicon.
            Glide.with(context)
                .load(BrowserUtils.getFaviconUrl(menuItem.tabUrl.toString()))
                .into(itemBinding.ivFavoriteFaviconTabExposeFragmentItem)
        }


    }


    /**
     * Positions are adapter positions, which index the same shared tab list.
     */
    interface OnExposeTabsClickListeners {
        fun onExposeCloseTabItemClick(position: Int)
        fun onExposeTabItemClick(position: Int)

    }
}
