package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tordevel.imtgo.R;

/**
 * Binding for fragment_check_accessibility_permission exposing only its root, which must be a
 * FrameLayout.
 */
public final class FragmentCheckAccessibilityPermissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentCheckAccessibilityPermissionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckAccessibilityPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckAccessibilityPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent, so it is only attached to parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_check_accessibility_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckAccessibilityPermissionBinding bind(@NonNull View rootView) {
    // The cast below accepts null, so null is rejected explicitly here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentCheckAccessibilityPermissionBinding((FrameLayout) rootView);
  }
}
