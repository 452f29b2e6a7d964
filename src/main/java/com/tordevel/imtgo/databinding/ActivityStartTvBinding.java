/*
 * Binds the activity_start_tv layout to typed fields. Each inflate overload builds the view tree
 * and passes it to bind, which looks up the three wave header children by ID and either returns a
 * binding holding them or throws if any one is absent. The root ConstraintLayout is also stored as
 * main, so getRoot and main return the same view.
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

public final class ActivityStartTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MultiWaveHeader waveHeader;

  @NonNull
  public final MultiWaveHeader waveHeaderThree;

  @NonNull
  public final MultiWaveHeader waveHeaderTwo;

  private ActivityStartTvBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main,
      @NonNull MultiWaveHeader waveHeader, @NonNull MultiWaveHeader waveHeaderThree,
      @NonNull MultiWaveHeader waveHeaderTwo) {
    this.rootView = rootView;
    this.main = main;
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
  public static ActivityStartTvBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but without attaching lets the parent supply layout params;
    // attaching is done by hand below, so a true attachToParent needs a non-null parent or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_start_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartTvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that was not found,
    // so the code after the block can name exactly which view is missing.
    missingId: {
      // The cast requires the layout's root to be a ConstraintLayout, or it throws a
      // ClassCastException before any lookup runs.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      return new ActivityStartTvBinding((ConstraintLayout) rootView, main, waveHeader,
          waveHeaderThree, waveHeaderTwo);
    }
    // getResourceName turns the int ID into its resource name for the message, for example the
    // name of waveHeaderTwo when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
