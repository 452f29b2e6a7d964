/*
 * Shows a list of BookmarksModel as rows, each with a name, a round favicon loaded by Glide and a
 * delete icon. Clicks on a row or on its delete icon pass the row's adapter position to one
 * OnBookmarkClickListeners. setOnItemClickListener must be called before the first click, because
 * the field is lateinit and reading it unset throws. The list is fixed at construction, and
 * nothing here replaces it or notifies changes.
 */
package com.tordevel.imtgo.presentation.browser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.databinding.BookmarkFragmentItemBinding
import com.tordevel.imtgo.domain.browser.tools.BrowserUtils

class BookmarksFragmentAdapter(private var bookmarksList: List<BookmarksModel>,
                               private val context: Context)
    : RecyclerView.Adapter<BookmarksFragmentAdapter.BookmarksFragmentViewHolder>() {

    /**
     * Both callbacks receive an adapter position, not a model, so the receiver looks the item up
     * in its own copy of the list.
     */
    interface OnBookmarkClickListeners {
        fun onBookmarkItemClick(position: Int)
        fun onDeleteBookmarkClick(position: Int)
    }

    private lateinit var mOnBookmarkClickListeners: OnBookmarkClickListeners

    fun setOnItemClickListener(listeners: OnBookmarkClickListeners) {
        mOnBookmarkClickListeners = listeners
    }

    inner class BookmarksFragmentViewHolder(private val itemBinding: BookmarkFragmentItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.root.setOnClickListener {
                // The position is read when the click happens, so it reflects the row's current
                // place rather than its place when it was bound.
                mOnBookmarkClickListeners.onBookmarkItemClick(absoluteAdapterPosition)
            }

            itemBinding.ivDeleteBookmarksFragmentItem.setOnClickListener {
                mOnBookmarkClickListeners.onDeleteBookmarkClick(absoluteAdapterPosition)
            }
        }

        fun bind(menuItem: BookmarksModel): Unit = with(itemBinding) {
            // Bookmarks with apiOrigin set cannot be deleted from here. INVISIBLE hides the icon
            // but keeps its space, so titles stay aligned across rows.
            if (menuItem.apiOrigin) {
                itemBinding.ivDeleteBookmarksFragmentItem.setVisibility(View.INVISIBLE)
            } else {
                itemBinding.ivDeleteBookmarksFragmentItem.setVisibility(View.VISIBLE)
            }
            itemBinding.tvTitleBookmarksFragmentItem.text = menuItem.name
            val faviconUrl = BrowserUtils.getFaviconUrl(menuItem.url)
            // An empty favicon URL skips Glide and shows the gallery icon directly. Otherwise the
            // same icon is the placeholder and the fallback on error.
            if (faviconUrl.isNotEmpty()) {
                try {
                    Glide.with(context)
                        .load(faviconUrl)
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .error(android.R.drawable.ic_menu_gallery)
                        .circleCrop()
                        .into(itemBinding.ivFaviconBookmarksFragmentItem)
                } catch (e: Exception) {
                    // If building the Glide request throws, the gallery icon is shown instead of
                    // letting the exception break binding.
                    itemBinding.ivFaviconBookmarksFragmentItem.setImageResource(
                        android.R.drawable.ic_menu_gallery
                    )
                }
            } else {
                itemBinding.ivFaviconBookmarksFragmentItem.setImageResource(android.R.drawable.ic_menu_gallery)
            }
        }
    }

    override fun getItemCount(): Int = bookmarksList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarksFragmentAdapter.BookmarksFragmentViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val binding = BookmarkFragmentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BookmarksFragmentViewHolder(binding)
    }


    override fun onBindViewHolder(holder: BookmarksFragmentViewHolder, position: Int) {
        holder.bind(bookmarksList[position])
    }
}
