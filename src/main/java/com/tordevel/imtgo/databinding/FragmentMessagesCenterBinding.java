/*
 * Binds the fragment_messages_center layout, whose root is a ScrollView holding an ImageView, a
 * RecyclerView and two MaterialTextViews, all four required. bind finds them by ID in a fixed
 * order inside a labeled block and builds the binding only once every lookup has succeeded. A
 * missing view makes it throw with that view's resource name. Inflating delegates to bind after
 * optionally adding the root to parent.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class FragmentMessagesCenterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivMenuMessagesCenter;

  @NonNull
  public final RecyclerView rvMessages;

  /**
   * tvEmptyMessagesCenter and tvMessagesCenter are separate required views, each found under its
   * own ID.
   */
  @NonNull
  public final MaterialTextView tvEmptyMessagesCenter;

  @NonNull
  public final MaterialTextView tvMessagesCenter;

  /**
   * Reached only through bind, so all four view arguments are non-null when stored.
   */
  private FragmentMessagesCenterBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivMenuMessagesCenter, @NonNull RecyclerView rvMessages,
      @NonNull MaterialTextView tvEmptyMessagesCenter,
      @NonNull MaterialTextView tvMessagesCenter) {
    this.rootView = rootView;
    this.ivMenuMessagesCenter = ivMenuMessagesCenter;
    this.rvMessages = rvMessages;
    this.tvEmptyMessagesCenter = tvEmptyMessagesCenter;
    this.tvMessagesCenter = tvMessagesCenter;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the returned View is the ScrollView root, not parent.
    View root = inflater.inflate(R.layout.fragment_messages_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesCenterBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id holding the ID just tried; e.g. if
    // tv_empty_messages_center is absent, id is R.id.tv_empty_messages_center and the first two
    // checks have passed.
    missingId: {
      id = R.id.iv_menu_messages_center;
      ImageView ivMenuMessagesCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuMessagesCenter == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.tv_empty_messages_center;
      MaterialTextView tvEmptyMessagesCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessagesCenter == null) {
        break missingId;
      }

      id = R.id.tv_messages_center;
      MaterialTextView tvMessagesCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagesCenter == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ScrollView.
      return new FragmentMessagesCenterBinding((ScrollView) rootView, ivMenuMessagesCenter,
          rvMessages, tvEmptyMessagesCenter, tvMessagesCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
