/*
 * Wraps the root of the fragment_check_enroll layout, which exposes no child views, so creating,
 * inflating and binding reduce to keeping a reference to one ConstraintLayout.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tordevel.imtgo.R;

public final class FragmentCheckEnrollBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentCheckEnrollBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the root resolve its layout params against
    // parent while still returning the layout root rather than parent; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_check_enroll, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckEnrollBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentCheckEnrollBinding((ConstraintLayout) rootView);
  }
}
