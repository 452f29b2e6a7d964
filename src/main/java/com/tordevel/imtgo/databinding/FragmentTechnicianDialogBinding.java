/*
 * Binds the technician dialog layout: inflate loads R.layout.fragment_technician_dialog, and bind
 * looks up five children by id under a ConstraintLayout root. These are a MaterialButton, a
 * ScrollView, a TextInputEditText, its TextInputLayout and a MaterialTextView. bind looks them up
 * in that order, and the first one it cannot find stops it with a NullPointerException naming that
 * id. Once built, the instance exposes every view as a non-null public final field.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class FragmentTechnicianDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnDesenroll;

    @NonNull
    public final ScrollView svConfig;

    /**
     * The edit text and the input layout are two separate fields with two separate lookups, so
     * each needs its own id in the layout.
     */
    @NonNull
    public final TextInputEditText tietDesenrollCode;

    @NonNull
    public final TextInputLayout tilDesenrollCode;

    @NonNull
    public final MaterialTextView tvJsonConfig;

    /**
     * The constructor is private, so only bind creates instances, after all five views have been
     * found.
     */
    private FragmentTechnicianDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnDesenroll, @NonNull ScrollView svConfig,
            @NonNull TextInputEditText tietDesenrollCode, @NonNull TextInputLayout tilDesenrollCode,
            @NonNull MaterialTextView tvJsonConfig) {
        this.rootView = rootView;
        this.btnDesenroll = btnDesenroll;
        this.svConfig = svConfig;
        this.tietDesenrollCode = tietDesenrollCode;
        this.tilDesenrollCode = tilDesenrollCode;
        this.tvJsonConfig = tvJsonConfig;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTechnicianDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root has no layout params from a container until the
        // caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTechnicianDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the layout params; if attachToParent is true,
        // addView below attaches the root and then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_technician_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTechnicianDialogBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block because the throw after the block reads it to
        // name the view that is missing.
        int id;
        missingId: {
            // btn_desenroll is checked first, so if it is absent the four later lookups never run.
            id = R.id.btn_desenroll;
            MaterialButton btnDesenroll = ViewBindings.findChildViewById(rootView, id);
            if (btnDesenroll == null) {
                break missingId;
            }

            id = R.id.sv_config;
            // The view found under sv_config must be a ScrollView or a subclass, because the cast
            // at this assignment throws ClassCastException for any other class.
            ScrollView svConfig = ViewBindings.findChildViewById(rootView, id);
            if (svConfig == null) {
                break missingId;
            }

            id = R.id.tiet_desenroll_code;
            TextInputEditText tietDesenrollCode = ViewBindings.findChildViewById(rootView, id);
            if (tietDesenrollCode == null) {
                break missingId;
            }

            id = R.id.til_desenroll_code;
            TextInputLayout tilDesenrollCode = ViewBindings.findChildViewById(rootView, id);
            if (tilDesenrollCode == null) {
                break missingId;
            }

            id = R.id.tv_json_config;
            MaterialTextView tvJsonConfig = ViewBindings.findChildViewById(rootView, id);
            if (tvJsonConfig == null) {
                break missingId;
            }

            // The root cast happens last, after every child has been found.
            return new FragmentTechnicianDialogBinding((ConstraintLayout) rootView, btnDesenroll, svConfig,
                    tietDesenrollCode, tilDesenrollCode, tvJsonConfig);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if tv_json_config is absent, the message names that id, since it was the
        // last one assigned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
