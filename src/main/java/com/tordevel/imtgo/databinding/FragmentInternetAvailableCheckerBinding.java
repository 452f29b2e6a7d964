/*
 * Wraps the FrameLayout root of fragment_internet_available_checker and exposes no child views, so
 * binding checks and stores that root.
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

public final class FragmentInternetAvailableCheckerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentInternetAvailableCheckerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInternetAvailableCheckerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: nothing is attached, and the root's layout params
    // are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInternetAvailableCheckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned View is the layout root because attachToRoot is false; a true value would make
    // inflate return parent.
    View root = inflater.inflate(R.layout.fragment_internet_available_checker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInternetAvailableCheckerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    return new FragmentInternetAvailableCheckerBinding((FrameLayout) rootView);
  }
}
