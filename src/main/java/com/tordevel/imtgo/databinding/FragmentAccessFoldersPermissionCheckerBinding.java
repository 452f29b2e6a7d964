/*
 * Wraps a layout whose only bound view is its FrameLayout root. There are no child fields, so bind
 * only checks for null and casts.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tordevel.imtgo.R;

public final class FragmentAccessFoldersPermissionCheckerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentAccessFoldersPermissionCheckerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessFoldersPermissionCheckerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessFoldersPermissionCheckerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view as the inflated root even when attachToParent is true,
    // and addView does the attaching.
    View root = inflater.inflate(R.layout.fragment_access_folders_permission_checker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessFoldersPermissionCheckerBinding bind(@NonNull View rootView) {
    // With no child lookups nothing else would touch rootView, and casting null succeeds, so
    // without this check a binding with a null root could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentAccessFoldersPermissionCheckerBinding((FrameLayout) rootView);
  }
}
