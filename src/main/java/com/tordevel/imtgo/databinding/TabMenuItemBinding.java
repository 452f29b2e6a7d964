/*
 * Binds one tab menu row by holding typed references to its close button, its page-name text and
 * the row container. inflate leads to bind, which looks up the button and the text by ID and
 * throws a NullPointerException naming the first one that is missing. The container needs no
 * lookup because it is the root view itself.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class TabMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibCloseTab;

  @NonNull
  public final ConstraintLayout llFullItem;

  @NonNull
  public final MaterialTextView tabMenuPageName;

  private TabMenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton ibCloseTab,
      @NonNull ConstraintLayout llFullItem, @NonNull MaterialTextView tabMenuPageName) {
    this.rootView = rootView;
    this.ibCloseTab = ibCloseTab;
    this.llFullItem = llFullItem;
    this.tabMenuPageName = tabMenuPageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is returned detached for the caller to place, such as in a list
    // adapter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so bind sees the row root; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.tab_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabMenuItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id set to the missing view's ID for the error below.
    missingId: {
      id = R.id.ib_close_tab;
      ImageButton ibCloseTab = ViewBindings.findChildViewById(rootView, id);
      if (ibCloseTab == null) {
        break missingId;
      }

      // llFullItem and the value of getRoot() are the same object, so the root must be a
      // ConstraintLayout.
      ConstraintLayout llFullItem = (ConstraintLayout) rootView;

      id = R.id.tab_menu_page_name;
      MaterialTextView tabMenuPageName = ViewBindings.findChildViewById(rootView, id);
      if (tabMenuPageName == null) {
        break missingId;
      }

      return new TabMenuItemBinding((ConstraintLayout) rootView, ibCloseTab, llFullItem,
          tabMenuPageName);
    }
    // The numeric ID is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
