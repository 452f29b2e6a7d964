/*
 * Gives typed access to the startup-validator layout: a logo ImageView, a FragmentContainerView
 * and three MultiWaveHeader views under a ConstraintLayout root. Both inflate overloads build the
 * tree from the layout resource and pass it to bind, which looks up every child by id before it
 * constructs the binding. Construction happens in one place only, after all lookups succeed, so
 * each public field is non-null for the life of the instance.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordevel.imtgo.R;
import com.scwang.wave.MultiWaveHeader;

public final class ActivityStartupValidatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final MultiWaveHeader waveHeader;

  @NonNull
  public final MultiWaveHeader waveHeaderThree;

  @NonNull
  public final MultiWaveHeader waveHeaderTwo;

  /**
   * Private, so bind is the only way to get an instance and no field can hold a view that bind did
   * not find.
   */
  private ActivityStartupValidatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewLogo, @NonNull FragmentContainerView navHostFragment,
      @NonNull MultiWaveHeader waveHeader, @NonNull MultiWaveHeader waveHeaderThree,
      @NonNull MultiWaveHeader waveHeaderTwo) {
    this.rootView = rootView;
    this.imageViewLogo = imageViewLogo;
    this.navHostFragment = navHostFragment;
    this.waveHeader = waveHeader;
    this.waveHeaderThree = waveHeaderThree;
    this.waveHeaderTwo = waveHeaderTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartupValidatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout parameters have no container to
    // be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartupValidatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. When attachToParent is true, addView adds the root afterwards,
    // and that needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_startup_validator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartupValidatorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, so if several views are absent only the first one is named in
    // the error, with imageView_logo checked before nav_host_fragment and so on.
    missingId: {
      id = R.id.imageView_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.waveHeader;
      MultiWaveHeader waveHeader = ViewBindings.findChildViewById(rootView, id);
      if (waveHeader == null) {
        break missingId;
      }

      id = R.id.waveHeaderThree;
      MultiWaveHeader waveHeaderThree = ViewBindings.findChildViewById(rootView, id);
      if (waveHeaderThree == null) {
        break missingId;
      }

      id = R.id.waveHeaderTwo;
      MultiWaveHeader waveHeaderTwo = ViewBindings.findChildViewById(rootView, id);
      if (waveHeaderTwo == null) {
        break missingId;
      }

      return new ActivityStartupValidatorBinding((ConstraintLayout) rootView, imageViewLogo,
          navHostFragment, waveHeader, waveHeaderThree, waveHeaderTwo);
    }
    // getResourceName itself throws Resources.NotFoundException if the id has no entry in
    // rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
