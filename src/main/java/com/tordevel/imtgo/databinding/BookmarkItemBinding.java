/*
 * Gives typed access to a bookmark row: a ConstraintLayout root holding an AppCompatImageView for
 * deleting, a favicon ImageView, a LinearLayout and a MaterialTextView name. Both inflate
 * overloads end in bind, which resolves the four children by id in declaration order and only then
 * builds the binding, so every field is non-null. The first missing child stops bind with a
 * NullPointerException that names it.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class BookmarkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatImageView rather than ImageView, so the view behind iv_delete_favorite
   * must be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatImageView ivDeleteFavorite;

  @NonNull
  public final ImageView ivFavoriteFavicon;

  /**
   * A LinearLayout found below the root. It is a separate view from rootView, which is what
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llBookmarkItem;

  @NonNull
  public final MaterialTextView tvFavoriteName;

  private BookmarkItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDeleteFavorite, @NonNull ImageView ivFavoriteFavicon,
      @NonNull LinearLayout llBookmarkItem, @NonNull MaterialTextView tvFavoriteName) {
    this.rootView = rootView;
    this.ivDeleteFavorite = ivDeleteFavorite;
    this.ivFavoriteFavicon = ivFavoriteFavicon;
    this.llBookmarkItem = llBookmarkItem;
    this.tvFavoriteName = tvFavoriteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false and attaching, when asked for, is done by addView. This way
    // bind always gets the inflated root, because with attach true LayoutInflater returns the
    // parent instead.
    View root = inflater.inflate(R.layout.bookmark_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_delete_favorite;
      AppCompatImageView ivDeleteFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteFavorite == null) {
        break missingId;
      }

      id = R.id.iv_favorite_favicon;
      ImageView ivFavoriteFavicon = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteFavicon == null) {
        break missingId;
      }

      id = R.id.ll_bookmark_item;
      LinearLayout llBookmarkItem = ViewBindings.findChildViewById(rootView, id);
      if (llBookmarkItem == null) {
        break missingId;
      }

      id = R.id.tv_favorite_name;
      MaterialTextView tvFavoriteName = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteName == null) {
        break missingId;
      }

      return new BookmarkItemBinding((ConstraintLayout) rootView, ivDeleteFavorite, ivFavoriteFavicon,
          llBookmarkItem, tvFavoriteName);
    }
    // Reached only through a break, with id holding the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
