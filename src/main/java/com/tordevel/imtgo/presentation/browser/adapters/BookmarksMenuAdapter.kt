/*
 * Adapter for the bookmarks menu: it binds each BookmarksModel to a row showing its name, a round
 * Glide favicon and a delete icon. Row taps, row long presses and delete taps report the adapter
 * position to one OnBookmarkClickListeners. The listener is lateinit, so setOnItemClickListener
 * must run before the user touches a row. The list comes from the constructor and is never swapped
 * here.
 */
package com.tordevel.imtgo.presentation.browser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.databinding.BookmarkItemBinding
import com.tordevel.imtgo.domain.browser.tools.BrowserUtils

class BookmarksMenuAdapter(private var bookmarksList: List<BookmarksModel>,
                           private val context: Context

)
    : RecyclerView.Adapter<BookmarksMenuAdapter.BookmarksMenuViewHolder>() {

    /**
     * Each callback gets the row position at the moment of the touch, and the receiver maps it to
     * its own data.
     */
    interface OnBookmarkClickListeners {
        fun onBookmarkItemClick(position: Int)

        fun onBookmarkItemLongClick(position: Int)

        fun onDeleteBookmarkClick(position: Int)
    }

    private lateinit var mOnBookmarkClickListeners: OnBookmarkClickListeners

    fun setOnItemClickListener(listeners: OnBookmarkClickListeners) {
        mOnBookmarkClickListeners = listeners
    }

    inner class BookmarksMenuViewHolder(private val bookmarkItemBinding: BookmarkItemBinding) :
        RecyclerView.ViewHolder(bookmarkItemBinding.root) {
        init {
            bookmarkItemBinding.llBookmarkItem.setOnClickListener {
                mOnBookmarkClickListeners.onBookmarkItemClick(absoluteAdapterPosition)
            }

            // Returning true consumes the long press, so a normal click is not also delivered for
            // the same touch.
            bookmarkItemBinding.llBookmarkItem.setOnLongClickListener {
                mOnBookmarkClickListeners.onBookmarkItemLongClick(absoluteAdapterPosition)
                true
            }

            bookmarkItemBinding.ivDeleteFavorite.setOnClickListener {
                mOnBookmarkClickListeners.onDeleteBookmarkClick(absoluteAdapterPosition)
            }
        }

        fun bind(menuItem: BookmarksModel): Unit = with(bookmarkItemBinding) {
            if (menuItem.apiOrigin) {
                // GONE removes the delete icon and its space for bookmarks with apiOrigin set, so
                // the row closes up.
                bookmarkItemBinding.ivDeleteFavorite.setVisibility(View.GONE)
            } else {
                bookmarkItemBinding.ivDeleteFavorite.setVisibility(View.VISIBLE)
            }
            bookmarkItemBinding.tvFavoriteName.text = menuItem.name
            val faviconUrl = BrowserUtils.getFaviconUrl(menuItem.url)
            // Unlike BookmarksFragmentAdapter, the Glide call has no try/catch here, so an
            // exception while building the request reaches onBindViewHolder.
            if (faviconUrl.isNotEmpty()) {
                Glide.with(context)
                    .load(faviconUrl)
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .error(android.R.drawable.ic_menu_gallery)
                    .circleCrop()
                    .into(bookmarkItemBinding.ivFavoriteFavicon)
            } else {
                // With no favicon URL, the gallery icon is shown without making a request.
                bookmarkItemBinding.ivFavoriteFavicon.setImageResource(android.R.drawable.ic_menu_gallery)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarksMenuViewHolder {
        // The row is inflated against the parent for layout params but not attached, since
        // RecyclerView attaches it.
        val binding = BookmarkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BookmarksMenuViewHolder(binding)
    }


    override fun onBindViewHolder(holder: BookmarksMenuViewHolder, position: Int) {
        // position comes from RecyclerView and is within 0 until getItemCount, which is the list
        // size.
        holder.bind(bookmarksList[position])
    }

    override fun getItemCount(): Int = bookmarksList.size
}
