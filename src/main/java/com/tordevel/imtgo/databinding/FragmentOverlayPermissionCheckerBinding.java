/*
 * Wraps the overlay-permission-checker layout, whose root must be a FrameLayout: both inflate
 * overloads load the layout and end in bind, and callers that already have the root view can call
 * bind directly.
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

public final class FragmentOverlayPermissionCheckerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The constructor is private, so the only way to get an instance is through bind, after its
     * null check.
     */
    private FragmentOverlayPermissionCheckerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOverlayPermissionCheckerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOverlayPermissionCheckerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only so it can build the root's layout params, and false
        // stops it from attaching the view here; addView below does the attaching instead, so with
        // attachToParent set to true the parent must not be null.
        View root = inflater.inflate(R.layout.fragment_overlay_permission_checker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOverlayPermissionCheckerBinding bind(@NonNull View rootView) {
        // The NonNull annotation is not enforced at runtime, so this test turns a null argument
        // into a NullPointerException whose message is the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // If the root is of any other view class, this cast throws a ClassCastException.
        return new FragmentOverlayPermissionCheckerBinding((FrameLayout) rootView);
    }
}
