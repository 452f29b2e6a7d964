/*
 * Binds fragment_device_admin_checker, whose binding exposes just its FrameLayout root; both
 * inflate overloads reach the private constructor through bind.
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

public final class FragmentDeviceAdminCheckerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentDeviceAdminCheckerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceAdminCheckerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceAdminCheckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the returned View is the layout root; with true, inflate
    // would return parent instead.
    View root = inflater.inflate(R.layout.fragment_device_admin_checker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceAdminCheckerBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message rootView for a null argument, since the
    // annotation is not checked at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDeviceAdminCheckerBinding((FrameLayout) rootView);
  }
}
