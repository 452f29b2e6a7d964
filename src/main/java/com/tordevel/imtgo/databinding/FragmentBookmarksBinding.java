/*
 * Gives typed access to a ConstraintLayout holding a header ImageView and a RecyclerView. inflate
 * builds the tree from the layout resource and passes it to bind. bind finds both children by id
 * before it calls the private constructor, and if either one is missing it throws a
 * NullPointerException naming that id.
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

import com.tordevel.imtgo.R;

public final class FragmentBookmarksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHeaderBookmarksFragment;

  /**
   * Only the RecyclerView object is bound; this class sets neither its adapter nor its layout
   * manager.
   */
  @NonNull
  public final RecyclerView rvBookmarksFragment;

  private FragmentBookmarksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHeaderBookmarksFragment, @NonNull RecyclerView rvBookmarksFragment) {
    this.rootView = rootView;
    this.ivHeaderBookmarksFragment = ivHeaderBookmarksFragment;
    this.rvBookmarksFragment = rvBookmarksFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached. addView below attaches it only when asked, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarksBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_header_bookmarks_fragment;
      ImageView ivHeaderBookmarksFragment = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBookmarksFragment == null) {
        break missingId;
      }

      // Checked only after the header lookup succeeds, so a layout missing both views reports
      // iv_header_bookmarks_fragment.
      id = R.id.rv_bookmarks_fragment;
      RecyclerView rvBookmarksFragment = ViewBindings.findChildViewById(rootView, id);
      if (rvBookmarksFragment == null) {
        break missingId;
      }

      return new FragmentBookmarksBinding((ConstraintLayout) rootView, ivHeaderBookmarksFragment,
          rvBookmarksFragment);
    }
    // Reached only through a break, with id naming the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
