/*
 * Gives typed access to the views of the lock-screen-not-connected layout: a ConstraintLayout
 * root, an icon ImageView, a TextView and three MultiWaveHeader views. inflate builds the view
 * tree from the layout resource and passes it to bind, and bind can also wrap a tree the caller
 * already has. bind finds each required child by id and calls the private constructor only after
 * all of them are found, so a returned binding has no null field. If a child is missing, bind
 * throws a NullPointerException that names its id.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordevel.imtgo.R;
import com.scwang.wave.MultiWaveHeader;

public final class ActivityLockScreenNotConnectedBinding implements ViewBinding {
  /**
   * Reached only through getRoot. bind casts the given view to ConstraintLayout, so a layout whose
   * root is another class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLockScreenIcon;

  @NonNull
  public final TextView tvNotConnected;

  @NonNull
  public final MultiWaveHeader waveHeader;

  @NonNull
  public final MultiWaveHeader waveHeaderThree;

  @NonNull
  public final MultiWaveHeader waveHeaderTwo;

  private ActivityLockScreenNotConnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLockScreenIcon, @NonNull TextView tvNotConnected,
      @NonNull MultiWaveHeader waveHeader, @NonNull MultiWaveHeader waveHeaderThree,
      @NonNull MultiWaveHeader waveHeaderTwo) {
    this.rootView = rootView;
    this.ivLockScreenIcon = ivLockScreenIcon;
    this.tvNotConnected = tvNotConnected;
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
  public static ActivityLockScreenNotConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockScreenNotConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches by hand below, so the root still gets layout params
    // from parent when one is given; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_lock_screen_not_connected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockScreenNotConnectedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view. Otherwise
    // the block ends in a return, so the code after it runs only on failure.
    missingId: {
      id = R.id.ivLockScreenIcon;
      ImageView ivLockScreenIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLockScreenIcon == null) {
        break missingId;
      }

      id = R.id.tvNotConnected;
      TextView tvNotConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvNotConnected == null) {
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

      return new ActivityLockScreenNotConnectedBinding((ConstraintLayout) rootView,
          ivLockScreenIcon, tvNotConnected, waveHeader, waveHeaderThree, waveHeaderTwo);
    }
    // Resolves the id to a name in package:type/entry form, so a missing icon is reported by its
    // id entry rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
