/*
 * Binds the camera scanner layout, whose FrameLayout root holds one required PreviewView. inflate
 * reads the layout and passes its root to bind, which looks up cameraView by id and throws a
 * NullPointerException naming that id if it is absent.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordevel.imtgo.R;

public final class ActivityCameraScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewView cameraView;

  /**
   * Private, so bind is the only way to get an instance, and cameraView is always set.
   */
  private ActivityCameraScannerBinding(@NonNull FrameLayout rootView,
      @NonNull PreviewView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the FrameLayout root as the returned view; if attachToParent is true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_camera_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cameraView;
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException; the preview is
      // looked up as a child, never as the root.
      return new ActivityCameraScannerBinding((FrameLayout) rootView, cameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
