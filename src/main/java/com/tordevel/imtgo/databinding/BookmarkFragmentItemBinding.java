/*
 * Gives typed access to one bookmark item: a MaterialCardView holding a delete ImageView, a
 * favicon ImageView and a MaterialTextView title. inflate builds the card from the layout resource
 * and passes it to bind. bind finds the three children by id and builds the binding only when all
 * of them exist; otherwise it throws a NullPointerException carrying the missing id's name.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class BookmarkFragmentItemBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView because bind casts the root view to that class, and getRoot returns
   * it with that type so callers need no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivDeleteBookmarksFragmentItem;

  @NonNull
  public final ImageView ivFaviconBookmarksFragmentItem;

  @NonNull
  public final MaterialTextView tvTitleBookmarksFragmentItem;

  private BookmarkFragmentItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivDeleteBookmarksFragmentItem,
      @NonNull ImageView ivFaviconBookmarksFragmentItem,
      @NonNull MaterialTextView tvTitleBookmarksFragmentItem) {
    this.rootView = rootView;
    this.ivDeleteBookmarksFragmentItem = ivDeleteBookmarksFragmentItem;
    this.ivFaviconBookmarksFragmentItem = ivFaviconBookmarksFragmentItem;
    this.tvTitleBookmarksFragmentItem = tvTitleBookmarksFragmentItem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the card take layout params from that container. The
    // three-argument form with attachToParent false does this without adding the card.
    View root = inflater.inflate(R.layout.bookmark_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkFragmentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // findChildViewById returns the view cast to the declared local type. An id that points at a
    // view of another class therefore fails with a ClassCastException on assignment, not with the
    // missing-view error.
    missingId: {
      id = R.id.iv_delete_bookmarks_fragment_item;
      ImageView ivDeleteBookmarksFragmentItem = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteBookmarksFragmentItem == null) {
        break missingId;
      }

      id = R.id.iv_favicon_bookmarks_fragment_item;
      ImageView ivFaviconBookmarksFragmentItem = ViewBindings.findChildViewById(rootView, id);
      if (ivFaviconBookmarksFragmentItem == null) {
        break missingId;
      }

      id = R.id.tv_title_bookmarks_fragment_item;
      MaterialTextView tvTitleBookmarksFragmentItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBookmarksFragmentItem == null) {
        break missingId;
      }

      return new BookmarkFragmentItemBinding((MaterialCardView) rootView,
          ivDeleteBookmarksFragmentItem, ivFaviconBookmarksFragmentItem,
          tvTitleBookmarksFragmentItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
