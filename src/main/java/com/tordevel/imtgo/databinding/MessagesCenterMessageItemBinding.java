/*
 * Binds a single message-center item whose root must be a CardView: inflate loads
 * R.layout.messages_center_message_item, and bind looks up an ImageView and four MaterialTextViews
 * in a fixed order. The first view that cannot be found ends bind with a NullPointerException
 * naming its id, so every field of a built instance is non-null. Each call to inflate produces a
 * new view tree and a new binding.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class MessagesCenterMessageItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView ivDeleteMessage;

    /**
     * Names with "Tittle" match the resource ids tv_date_tittle and tv_message_tittle exactly; the
     * field and the id must stay spelled alike for the lookup to find the view.
     */
    @NonNull
    public final MaterialTextView tvDateTittle;

    @NonNull
    public final MaterialTextView tvDateValue;

    @NonNull
    public final MaterialTextView tvMessageTittle;

    @NonNull
    public final MaterialTextView tvMessageValue;

    /**
     * The constructor is private, so instances come only from bind, after every lookup has
     * succeeded.
     */
    private MessagesCenterMessageItemBinding(@NonNull CardView rootView, @NonNull ImageView ivDeleteMessage,
            @NonNull MaterialTextView tvDateTittle, @NonNull MaterialTextView tvDateValue,
            @NonNull MaterialTextView tvMessageTittle, @NonNull MaterialTextView tvMessageValue) {
        this.rootView = rootView;
        this.ivDeleteMessage = ivDeleteMessage;
        this.tvDateTittle = tvDateTittle;
        this.tvDateValue = tvDateValue;
        this.tvMessageTittle = tvMessageTittle;
        this.tvMessageValue = tvMessageValue;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MessagesCenterMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessagesCenterMessageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater itself; when attachToParent is true, addView
        // below attaches it, and parent must then be non-null.
        View root = inflater.inflate(R.layout.messages_center_message_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessagesCenterMessageItemBinding bind(@NonNull View rootView) {
        // id is kept outside the block so the code after a break can report which lookup failed.
        int id;
        missingId: {
            // The delete icon is looked up first; if it is absent, bind stops before searching the
            // four text views.
            id = R.id.iv_delete_message;
            ImageView ivDeleteMessage = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteMessage == null) {
                break missingId;
            }

            id = R.id.tv_date_tittle;
            MaterialTextView tvDateTittle = ViewBindings.findChildViewById(rootView, id);
            if (tvDateTittle == null) {
                break missingId;
            }

            id = R.id.tv_date_value;
            MaterialTextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
            if (tvDateValue == null) {
                break missingId;
            }

            id = R.id.tv_message_tittle;
            MaterialTextView tvMessageTittle = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageTittle == null) {
                break missingId;
            }

            id = R.id.tv_message_value;
            MaterialTextView tvMessageValue = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageValue == null) {
                break missingId;
            }

            // The root is cast to CardView only after all five children are found; a root of any
            // other class throws ClassCastException.
            return new MessagesCenterMessageItemBinding((CardView) rootView, ivDeleteMessage, tvDateTittle,
                    tvDateValue, tvMessageTittle, tvMessageValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a missing tv_date_value leaves id at R.id.tv_date_value, so the message
        // ends with "id/tv_date_value".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
