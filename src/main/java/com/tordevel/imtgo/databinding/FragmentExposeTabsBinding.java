/*
 * Binds fragment_expose_tabs, whose ConstraintLayout root must contain a RecyclerView with ID
 * rv_expose_tabs_fragment; bind returns a binding holding both views or throws if that
 * RecyclerView is absent.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordevel.imtgo.R;

public final class FragmentExposeTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null whenever a binding exists, since bind throws before constructing one otherwise.
   */
  @NonNull
  public final RecyclerView rvExposeTabsFragment;

  private FragmentExposeTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvExposeTabsFragment) {
    this.rootView = rootView;
    this.rvExposeTabsFragment = rvExposeTabsFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExposeTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExposeTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false here so the result is the layout root; attaching, if requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_expose_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExposeTabsBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, breaking out of this block can only mean the RecyclerView
    // lookup returned null.
    missingId: {
      id = R.id.rv_expose_tabs_fragment;
      RecyclerView rvExposeTabsFragment = ViewBindings.findChildViewById(rootView, id);
      if (rvExposeTabsFragment == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentExposeTabsBinding((ConstraintLayout) rootView, rvExposeTabsFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
