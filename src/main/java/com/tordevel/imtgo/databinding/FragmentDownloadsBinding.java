/*
 * Binds the fragment_downloads layout: a ConstraintLayout root holding an ImageView, a
 * RecyclerView and a MaterialTextView, all three required. bind looks each up by ID in a fixed
 * order and either returns a binding holding all of them or throws naming the first one absent.
 * inflate feeds a freshly inflated tree into bind.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class FragmentDownloadsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMenuDownloadsFragment;

  @NonNull
  public final RecyclerView rvDownloadsFragment;

  @NonNull
  public final MaterialTextView tvTitleDownloadsFragment;

  /**
   * Private so that instances come only from bind, which has already checked that each view is
   * non-null.
   */
  private FragmentDownloadsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMenuDownloadsFragment, @NonNull RecyclerView rvDownloadsFragment,
      @NonNull MaterialTextView tvTitleDownloadsFragment) {
    this.rootView = rootView;
    this.ivMenuDownloadsFragment = ivMenuDownloadsFragment;
    this.rvDownloadsFragment = rvDownloadsFragment;
    this.tvTitleDownloadsFragment = tvTitleDownloadsFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToParent false resolves the root's layout params without
    // returning parent.
    View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view that was
    // missing; e.g. if the RecyclerView is absent, id is R.id.rv_downloads_fragment and the
    // ImageView check has already passed.
    missingId: {
      id = R.id.iv_menu_downloads_fragment;
      ImageView ivMenuDownloadsFragment = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuDownloadsFragment == null) {
        break missingId;
      }

      id = R.id.rv_downloads_fragment;
      RecyclerView rvDownloadsFragment = ViewBindings.findChildViewById(rootView, id);
      if (rvDownloadsFragment == null) {
        break missingId;
      }

      id = R.id.tv_title_downloads_fragment;
      MaterialTextView tvTitleDownloadsFragment = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDownloadsFragment == null) {
        break missingId;
      }

      return new FragmentDownloadsBinding((ConstraintLayout) rootView, ivMenuDownloadsFragment,
          rvDownloadsFragment, tvTitleDownloadsFragment);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
