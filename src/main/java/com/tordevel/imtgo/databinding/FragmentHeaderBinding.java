/*
 * Binds the fragment_header layout, a FrameLayout root with 22 child views: mostly ImageViews,
 * plus an AppCompatAutoCompleteTextView, a RecyclerView, a ProgressBar and several containers.
 * Fourteen of those views are required, and the other eight may be absent, so their fields are
 * nullable. bind looks the views up in field order and stops at the first required one that is
 * missing, throwing with its resource name. Otherwise it passes all 22 lookups, nulls included, to
 * the private constructor. Both inflate overloads end in bind.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordevel.imtgo.R;

public final class FragmentHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addTab;

  @NonNull
  public final ImageView appMenu;

  /**
   * May be null when the inflated layout has no view with ID browser_menu, so callers must check
   * before use.
   */
  @Nullable
  public final ImageView browserMenu;

  @NonNull
  public final ImageView clearIcon;

  @Nullable
  public final ImageView icMoreActionsHeader;

  /**
   * Typed as plain View, so the lookup accepts whatever view class carries the input_fields ID.
   */
  @NonNull
  public final View inputFields;

  @NonNull
  public final ImageView ivAccessibilityInfo;

  /**
   * Nullable like icMoreActionsHeader; the two fields are looked up under different IDs,
   * ic_more_actions_header and iv_more_actions_header.
   */
  @Nullable
  public final ImageView ivMoreActionsHeader;

  /**
   * Null if the layout contains no ll_all_header_fragment view; the remaining nullable fields
   * below follow the same rule.
   */
  @Nullable
  public final LinearLayout llAllHeaderFragment;

  @NonNull
  public final ProgressBar pbHeaderFragment;

  @NonNull
  public final RelativeLayout rlMenuTabsHeaderFragment;

  @NonNull
  public final RecyclerView rvMenuTabs;

  @Nullable
  public final LinearLayout urlActionLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView urlInput;

  @Nullable
  public final LinearLayout urlInputLayout;

  @NonNull
  public final ImageView webBack;

  @Nullable
  public final ImageView webBookmark;

  @NonNull
  public final ImageView webFavicon;

  @NonNull
  public final ImageView webForward;

  @NonNull
  public final ImageView webHome;

  @NonNull
  public final ImageView webRefresh;

  @Nullable
  public final ImageView webShare;

  private FragmentHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView addTab,
      @NonNull ImageView appMenu, @Nullable ImageView browserMenu, @NonNull ImageView clearIcon,
      @Nullable ImageView icMoreActionsHeader, @NonNull View inputFields,
      @NonNull ImageView ivAccessibilityInfo, @Nullable ImageView ivMoreActionsHeader,
      @Nullable LinearLayout llAllHeaderFragment, @NonNull ProgressBar pbHeaderFragment,
      @NonNull RelativeLayout rlMenuTabsHeaderFragment, @NonNull RecyclerView rvMenuTabs,
      @Nullable LinearLayout urlActionLayout, @NonNull AppCompatAutoCompleteTextView urlInput,
      @Nullable LinearLayout urlInputLayout, @NonNull ImageView webBack,
      @Nullable ImageView webBookmark, @NonNull ImageView webFavicon, @NonNull ImageView webForward,
      @NonNull ImageView webHome, @NonNull ImageView webRefresh, @Nullable ImageView webShare) {
    this.rootView = rootView;
    this.addTab = addTab;
    this.appMenu = appMenu;
    this.browserMenu = browserMenu;
    this.clearIcon = clearIcon;
    this.icMoreActionsHeader = icMoreActionsHeader;
    this.inputFields = inputFields;
    this.ivAccessibilityInfo = ivAccessibilityInfo;
    this.ivMoreActionsHeader = ivMoreActionsHeader;
    this.llAllHeaderFragment = llAllHeaderFragment;
    this.pbHeaderFragment = pbHeaderFragment;
    this.rlMenuTabsHeaderFragment = rlMenuTabsHeaderFragment;
    this.rvMenuTabs = rvMenuTabs;
    this.urlActionLayout = urlActionLayout;
    this.urlInput = urlInput;
    this.urlInputLayout = urlInputLayout;
    this.webBack = webBack;
    this.webBookmark = webBookmark;
    this.webFavicon = webFavicon;
    this.webForward = webForward;
    this.webHome = webHome;
    this.webRefresh = webRefresh;
    this.webShare = webShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the returned view is the FrameLayout root.
    View root = inflater.inflate(R.layout.fragment_header, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeaderBinding bind(@NonNull View rootView) {
    // Views that exist only in some layout variants are looked up without a null check.
    int id;
    // A required lookup that fails breaks here with id naming it; e.g. if add_tab and app_menu
    // exist but clear_icon does not, id is R.id.clear_icon when control reaches the exception
    // below.
    missingId: {
      id = R.id.add_tab;
      ImageView addTab = ViewBindings.findChildViewById(rootView, id);
      if (addTab == null) {
        break missingId;
      }

      id = R.id.app_menu;
      ImageView appMenu = ViewBindings.findChildViewById(rootView, id);
      if (appMenu == null) {
        break missingId;
      }

      // An optional lookup passes its ID directly and leaves id untouched, since a null result
      // never leads to the exception.
      ImageView browserMenu = ViewBindings.findChildViewById(rootView, R.id.browser_menu);

      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      ImageView icMoreActionsHeader = ViewBindings.findChildViewById(rootView,
          R.id.ic_more_actions_header);

      // Lookups run in field order, so when several required views are missing, the exception
      // names the earliest; input_fields is checked before iv_accessibility_info.
      id = R.id.input_fields;
      View inputFields = ViewBindings.findChildViewById(rootView, id);
      if (inputFields == null) {
        break missingId;
      }

      id = R.id.iv_accessibility_info;
      ImageView ivAccessibilityInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessibilityInfo == null) {
        break missingId;
      }

      // Both more-actions IDs are tried independently; either, both or neither may be present.
      ImageView ivMoreActionsHeader = ViewBindings.findChildViewById(rootView,
          R.id.iv_more_actions_header);

      LinearLayout llAllHeaderFragment = ViewBindings.findChildViewById(rootView,
          R.id.ll_all_header_fragment);

      id = R.id.pb_header_fragment;
      ProgressBar pbHeaderFragment = ViewBindings.findChildViewById(rootView, id);
      if (pbHeaderFragment == null) {
        break missingId;
      }

      id = R.id.rl_menu_tabs_header_fragment;
      RelativeLayout rlMenuTabsHeaderFragment = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuTabsHeaderFragment == null) {
        break missingId;
      }

      id = R.id.rv_menu_tabs;
      RecyclerView rvMenuTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuTabs == null) {
        break missingId;
      }

      // A null here does not stop binding; urlActionLayout is simply stored as null.
      LinearLayout urlActionLayout = ViewBindings.findChildViewById(rootView,
          R.id.url_action_layout);

      id = R.id.url_input;
      AppCompatAutoCompleteTextView urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      // urlInputLayout may be null even though urlInput was found, since the two IDs are checked
      // separately.
      LinearLayout urlInputLayout = ViewBindings.findChildViewById(rootView,
          R.id.url_input_layout);

      id = R.id.web_back;
      ImageView webBack = ViewBindings.findChildViewById(rootView, id);
      if (webBack == null) {
        break missingId;
      }

      // webBookmark sits between required views but does not interrupt the chain when absent.
      ImageView webBookmark = ViewBindings.findChildViewById(rootView, R.id.web_bookmark);

      id = R.id.web_favicon;
      ImageView webFavicon = ViewBindings.findChildViewById(rootView, id);
      if (webFavicon == null) {
        break missingId;
      }

      id = R.id.web_forward;
      ImageView webForward = ViewBindings.findChildViewById(rootView, id);
      if (webForward == null) {
        break missingId;
      }

      id = R.id.web_home;
      ImageView webHome = ViewBindings.findChildViewById(rootView, id);
      if (webHome == null) {
        break missingId;
      }

      id = R.id.web_refresh;
      ImageView webRefresh = ViewBindings.findChildViewById(rootView, id);
      if (webRefresh == null) {
        break missingId;
      }

      // This is the last lookup; once it completes, all 14 required views are known to be
      // non-null.
      ImageView webShare = ViewBindings.findChildViewById(rootView, R.id.web_share);

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentHeaderBinding((FrameLayout) rootView, addTab, appMenu, browserMenu,
          clearIcon, icMoreActionsHeader, inputFields, ivAccessibilityInfo, ivMoreActionsHeader,
          llAllHeaderFragment, pbHeaderFragment, rlMenuTabsHeaderFragment, rvMenuTabs,
          urlActionLayout, urlInput, urlInputLayout, webBack, webBookmark, webFavicon, webForward,
          webHome, webRefresh, webShare);
    }
    // getResourceName reports the full package:type/entry name of the first missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
