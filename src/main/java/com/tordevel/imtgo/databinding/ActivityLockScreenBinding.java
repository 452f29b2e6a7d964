/*
 * Binds the lock screen layout: its ConstraintLayout root, exposed both through getRoot and as
 * lockScreenLayout, plus three required MultiWaveHeader children. inflate passes the inflated root
 * to bind. bind casts the root, then looks up the three headers by id in order and throws a
 * NullPointerException that names the first one it cannot find.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordevel.imtgo.R;
import com.scwang.wave.MultiWaveHeader;

public final class ActivityLockScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not searched for by id; bind assigns the root itself here.
   */
  @NonNull
  public final ConstraintLayout lockScreenLayout;

  @NonNull
  public final MultiWaveHeader waveHeader;

  @NonNull
  public final MultiWaveHeader waveHeaderThree;

  @NonNull
  public final MultiWaveHeader waveHeaderTwo;

  private ActivityLockScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout lockScreenLayout, @NonNull MultiWaveHeader waveHeader,
      @NonNull MultiWaveHeader waveHeaderThree, @NonNull MultiWaveHeader waveHeaderTwo) {
    this.rootView = rootView;
    this.lockScreenLayout = lockScreenLayout;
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
  public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the ConstraintLayout root comes back; passing attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root type is checked first: a root that is not a ConstraintLayout throws
      // ClassCastException before any header lookup.
      ConstraintLayout lockScreenLayout = (ConstraintLayout) rootView;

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

      // Built only when all three headers were found.
      return new ActivityLockScreenBinding((ConstraintLayout) rootView, lockScreenLayout,
          waveHeader, waveHeaderThree, waveHeaderTwo);
    }
    // If waveHeaderThree is absent, id was last set to R.id.waveHeaderThree, so the exception
    // names it and waveHeaderTwo is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
