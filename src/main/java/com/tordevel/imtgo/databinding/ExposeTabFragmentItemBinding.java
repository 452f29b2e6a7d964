/*
 * Gives typed access to one tab card: a LinearLayout root containing a CardView, a close
 * ImageButton, two ImageViews and a MaterialTextView name. inflate builds the tree from the layout
 * resource and hands it to bind, and bind can also wrap a tree inflated elsewhere. bind looks up
 * the five children by id in a fixed order and constructs the binding only once all are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class ExposeTabFragmentItemBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, unlike cvTabExposeFragmentItem, which is a CardView found inside
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvTabExposeFragmentItem;

  /**
   * Typed as ImageButton, so ib_close_tab_expose_fragment_item must point at an ImageButton or a
   * subclass or the assignment in bind fails.
   */
  @NonNull
  public final ImageButton ibCloseTabExposeFragmentItem;

  @NonNull
  public final ImageView ivFavoriteFaviconTabExposeFragmentItem;

  @NonNull
  public final ImageView ivTabExposeFragmentItem;

  @NonNull
  public final MaterialTextView tvNameTabExposeFragmentItem;

  /**
   * Takes the root and the five children in the same order that bind finds them.
   */
  private ExposeTabFragmentItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvTabExposeFragmentItem,
      @NonNull ImageButton ibCloseTabExposeFragmentItem,
      @NonNull ImageView ivFavoriteFaviconTabExposeFragmentItem,
      @NonNull ImageView ivTabExposeFragmentItem,
      @NonNull MaterialTextView tvNameTabExposeFragmentItem) {
    this.rootView = rootView;
    this.cvTabExposeFragmentItem = cvTabExposeFragmentItem;
    this.ibCloseTabExposeFragmentItem = ibCloseTabExposeFragmentItem;
    this.ivFavoriteFaviconTabExposeFragmentItem = ivFavoriteFaviconTabExposeFragmentItem;
    this.ivTabExposeFragmentItem = ivTabExposeFragmentItem;
    this.tvNameTabExposeFragmentItem = tvNameTabExposeFragmentItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExposeTabFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExposeTabFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only for layout params, and this call never attaches the root, whatever
    // attachToParent says.
    View root = inflater.inflate(R.layout.expose_tab_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExposeTabFragmentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // findChildViewById calls findViewById on each child of rootView, so a view nested at any
    // depth below the root is found, but rootView itself is never matched. A root that is not a
    // ViewGroup yields null for every id.
    missingId: {
      id = R.id.cv_tab_expose_fragment_item;
      CardView cvTabExposeFragmentItem = ViewBindings.findChildViewById(rootView, id);
      if (cvTabExposeFragmentItem == null) {
        break missingId;
      }

      id = R.id.ib_close_tab_expose_fragment_item;
      ImageButton ibCloseTabExposeFragmentItem = ViewBindings.findChildViewById(rootView, id);
      if (ibCloseTabExposeFragmentItem == null) {
        break missingId;
      }

      id = R.id.iv_favorite_favicon_tab_expose_fragment_item;
      ImageView ivFavoriteFaviconTabExposeFragmentItem = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteFaviconTabExposeFragmentItem == null) {
        break missingId;
      }

      id = R.id.iv_tab_expose_fragment_item;
      ImageView ivTabExposeFragmentItem = ViewBindings.findChildViewById(rootView, id);
      if (ivTabExposeFragmentItem == null) {
        break missingId;
      }

      id = R.id.tv_name_tab_expose_fragment_item;
      MaterialTextView tvNameTabExposeFragmentItem = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTabExposeFragmentItem == null) {
        break missingId;
      }

      return new ExposeTabFragmentItemBinding((LinearLayout) rootView, cvTabExposeFragmentItem,
          ibCloseTabExposeFragmentItem, ivFavoriteFaviconTabExposeFragmentItem, ivTabExposeFragmentItem,
          tvNameTabExposeFragmentItem);
    }
    // The name lookup uses rootView's resources, so the id must exist there too or a
    // Resources.NotFoundException replaces the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
