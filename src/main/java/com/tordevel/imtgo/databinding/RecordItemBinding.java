/*
 * Binds one record row whose root is a ConstraintLayout: inflate loads R.layout.record_item, and
 * bind looks up six children in a fixed order. These are a nested ConstraintLayout, two
 * ImageViews, two MaterialTextViews and one plain View. The first child that is absent ends bind
 * with a NullPointerException naming its id, so an instance exists only when all six were found.
 * The instance holds references to the views and adds no state of its own.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class RecordItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clRecordItemData;

    @NonNull
    public final ImageView ivRecordItemDelete;

    @NonNull
    public final ImageView ivRecordItemFavicon;

    @NonNull
    public final MaterialTextView tvRecordItemTime;

    @NonNull
    public final MaterialTextView tvRecordItemUrl;

    /**
     * This field is typed as plain View, so any view class with the id v_record_item_allowed
     * satisfies the lookup, and its cast cannot fail.
     */
    @NonNull
    public final View vRecordItemAllowed;

    /**
     * The constructor is private, so the only way to get an instance is bind, which passes it six
     * views already checked for null.
     */
    private RecordItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRecordItemData,
            @NonNull ImageView ivRecordItemDelete, @NonNull ImageView ivRecordItemFavicon,
            @NonNull MaterialTextView tvRecordItemTime, @NonNull MaterialTextView tvRecordItemUrl, @NonNull View vRecordItemAllowed) {
        this.rootView = rootView;
        this.clRecordItemData = clRecordItemData;
        this.ivRecordItemDelete = ivRecordItemDelete;
        this.ivRecordItemFavicon = ivRecordItemFavicon;
        this.tvRecordItemTime = tvRecordItemTime;
        this.tvRecordItemUrl = tvRecordItemUrl;
        this.vRecordItemAllowed = vRecordItemAllowed;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecordItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params until
        // the caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only shapes the layout params here; attaching happens below when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.record_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecordItemBinding bind(@NonNull View rootView) {
        // id outlives the labeled block so the code after a break can name the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.cl_record_item_data;
            // The data container is a ConstraintLayout nested under the root; it is a separate
            // object from rootView, and a view of another class with this id throws
            // ClassCastException at this assignment.
            ConstraintLayout clRecordItemData = ViewBindings.findChildViewById(rootView, id);
            if (clRecordItemData == null) {
                break missingId;
            }

            id = R.id.iv_record_item_delete;
            ImageView ivRecordItemDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordItemDelete == null) {
                break missingId;
            }

            id = R.id.iv_record_item_favicon;
            ImageView ivRecordItemFavicon = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordItemFavicon == null) {
                break missingId;
            }

            id = R.id.tv_record_item_time;
            MaterialTextView tvRecordItemTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordItemTime == null) {
                break missingId;
            }

            id = R.id.tv_record_item_url;
            MaterialTextView tvRecordItemUrl = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordItemUrl == null) {
                break missingId;
            }

            // This is the last lookup, so a failure here means the five earlier views were all
            // found.
            id = R.id.v_record_item_allowed;
            View vRecordItemAllowed = ViewBindings.findChildViewById(rootView, id);
            if (vRecordItemAllowed == null) {
                break missingId;
            }

            // The root cast comes after every child has been found, so a missing child is reported
            // before a wrong root type.
            return new RecordItemBinding((ConstraintLayout) rootView, clRecordItemData, ivRecordItemDelete,
                    ivRecordItemFavicon, tvRecordItemTime, tvRecordItemUrl, vRecordItemAllowed);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if iv_record_item_favicon is missing, id was last set to that resource, so
        // the message names it, and the time, url and allowed views are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
