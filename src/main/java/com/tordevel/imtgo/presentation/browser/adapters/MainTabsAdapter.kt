/*
 * Draws the tab strip. Each row is one tab whose width is the screen width divided by the number
 * of active tabs, so all tabs fit side by side. The item count and row data come from the tabs
 * list passed in, while width and visibility come from TabsComponent.activeTabsList; if the two
 * differ, the sizing follows the shared list. With one tab or none, every row is hidden. The
 * selected tab gets its own background, and the close button is hidden whenever forcedTabsMode is
 * anything other than ForceTabs.FALSE.
 */
package com.tordevel.imtgo.presentation.browser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.data.remote.models.ForceTabs
import com.tordevel.imtgo.databinding.TabMenuItemBinding
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModel

class MainTabsAdapter(
    private var tabs: List<ActiveTabsModel>,
    private val context: Context
) :
    RecyclerView.Adapter<MainTabsAdapter.MainTabsViewHolder>() {

    private lateinit var mOnTabClickListeners: OnTabClickListeners
    fun setOnItemClickListener(listeners: OnTabClickListeners) {
        mOnTabClickListeners = listeners
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainTabsViewHolder {
        val binding =
            TabMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MainTabsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MainTabsViewHolder, position: Int) {
        holder.bind(tabs[position])
    }

    override fun getItemCount(): Int = tabs.size

    /**
     * Shared by all holders and recomputed each time a holder is created or a row bound, from the
     * tab count at that time. Example: 1080 px / 3 tabs = 360 px; 1080 / 7 = 154, leaving 2 px
     * unused.
     */
    private var itemWidth: Int = 0

    inner class MainTabsViewHolder(private val itemBinding: TabMenuItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            // Tabs share the screen width equally
            val width = context.resources.displayMetrics.widthPixels
            // This check avoids dividing by zero when no tabs are active, in which case itemWidth
            // keeps its last value.
            if (TabsComponent.activeTabsList.isNotEmpty()) {
                itemWidth = width / TabsComponent.activeTabsList.size
            }

            itemBinding.ibCloseTab.setOnClickListener {
                mOnTabClickListeners.onCloseTabClick(absoluteAdapterPosition)
            }

            itemBinding.root.setOnClickListener {
                mOnTabClickListeners.onTabItemClick(absoluteAdapterPosition)
            }
        }

        fun bind(tab: ActiveTabsModel) {
            // A single tab needs no strip, and this guard also keeps the division below from using
            // zero.
            if (TabsComponent.activeTabsList.size > 1) {
                itemBinding.root.visibility = View.VISIBLE

                // Recomputed on every bind because the tab count may have changed since this
                // holder was created.
                itemWidth = context.resources.displayMetrics.widthPixels / TabsComponent.activeTabsList.size
                itemBinding.root.layoutParams.width = itemWidth


                itemBinding.tabMenuPageName.text = tab.tabName

                itemBinding.tabMenuPageName.visibility = View.VISIBLE
                // Drawable alpha runs from 0 to 255, so 100 is about 39% opaque.
                itemBinding.root.background.alpha = 100
                itemBinding.ibCloseTab.visibility = View.VISIBLE

                // Both branches set the background, so a recycled holder never keeps the previous
                // tab's selected look.
                if (tab.isSelect) {
                    itemBinding.llFullItem.background = AppCompatResources.getDrawable(
                        context,
                        R.drawable.rounded_corner_tab_selected
                    )
                } else {
                    itemBinding.llFullItem.background =
                        AppCompatResources.getDrawable(context, R.drawable.rounded_corner_tab)
                }

                // This overrides the VISIBLE set above, so in any forced mode no close button is
                // shown.
                if (TabsComponent.forcedTabsMode != ForceTabs.FALSE)
                    itemBinding.ibCloseTab.visibility = View.GONE
                else
                    itemBinding.ibCloseTab.visibility = View.VISIBLE

            } else {
                // A GONE row stays in the adapter but takes up no space.
                itemBinding.root.visibility = View.GONE
            }
        }


    }

    /**
     * Positions are adapter positions into the tabs list.
     */
    interface OnTabClickListeners {
        fun onCloseTabClick(position: Int)
        fun onTabItemClick(position: Int)
    }
}
