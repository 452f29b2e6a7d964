/*
 * Wraps the post-notifications-permission-checker layout, which binds no child views, only its
 * ConstraintLayout root; the inflate overloads load the layout and pass the root to bind, and
 * callers holding an existing view can call bind directly.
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

public final class FragmentPostNotificationsPermissionCheckerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private FragmentPostNotificationsPermissionCheckerBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPostNotificationsPermissionCheckerBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so the root's
        // layout_ attributes have no effect until the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPostNotificationsPermissionCheckerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below so both branches hand bind the same root;
        // attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.fragment_post_notifications_permission_checker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPostNotificationsPermissionCheckerBinding bind(@NonNull View rootView) {
        // The annotation above does not stop a null at runtime, so this check does.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A layout whose root is not a ConstraintLayout fails this cast with a ClassCastException.
        return new FragmentPostNotificationsPermissionCheckerBinding((ConstraintLayout) rootView);
    }
}
