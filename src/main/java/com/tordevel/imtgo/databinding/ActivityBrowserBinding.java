/*
 * Binds the browser screen's layout to typed, non-null view references, so callers avoid repeated
 * id lookups and casts. Both inflate paths read the layout from resources and hand its root to
 * bind. bind looks up twenty-eight required children by id in a fixed order and builds the holder
 * only when it finds all of them. The root must be a DrawerLayout; it is stored twice, as the
 * private root and as the public drawerLayout field. A missing child stops the lookups at once and
 * raises a NullPointerException that names that child's resource id.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.tordevel.imtgo.R;

/**
 * The constructor is private, so instances come only from bind, and every public field below
 * refers to a view found in the inflated tree.
 */
public final class ActivityBrowserBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout clMenuFavorites;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it equals getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentContainerRecords;

  @NonNull
  public final FragmentContainerView headerFragment;

  @NonNull
  public final AppCompatImageView ivMenuBrowser;

  @NonNull
  public final AppCompatImageView ivMenuDownloads;

  @NonNull
  public final AppCompatImageView ivMenuFavorites;

  @NonNull
  public final AppCompatImageView ivMenuHistory;

  @NonNull
  public final AppCompatImageView ivMenuTabs;

  @NonNull
  public final AppCompatImageView ivMessagesCenter;

  @NonNull
  public final AppCompatImageView ivMoreFavorites;

  @NonNull
  public final LinearLayout llMenuBrowser;

  @NonNull
  public final LinearLayout llMenuDownloads;

  @NonNull
  public final ConstraintLayout llMenuFavorites;

  @NonNull
  public final LinearLayout llMenuHistory;

  @NonNull
  public final LinearLayout llMenuMessagesCenter;

  @NonNull
  public final LinearLayout llMenuTabs;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView rvMenuFavorites;

  @NonNull
  public final TextView tvBottomInfo;

  @NonNull
  public final TextView tvMenuBrowser;

  @NonNull
  public final TextView tvMenuDownloads;

  @NonNull
  public final TextView tvMenuFavorites;

  @NonNull
  public final TextView tvMenuHistory;

  @NonNull
  public final TextView tvMenuTabs;

  @NonNull
  public final TextView tvMenuVersionName;

  @NonNull
  public final TextView tvMessagesCenter;

  @NonNull
  public final TextView tvTittle;

  @NonNull
  public final FrameLayout webviewFragmentContainer;

  /**
   * Stores views that bind has already found and checked; it does no lookups or null checks of its
   * own.
   */
  private ActivityBrowserBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout clMenuFavorites, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragmentContainerRecords, @NonNull FragmentContainerView headerFragment,
      @NonNull AppCompatImageView ivMenuBrowser, @NonNull AppCompatImageView ivMenuDownloads,
      @NonNull AppCompatImageView ivMenuFavorites, @NonNull AppCompatImageView ivMenuHistory,
      @NonNull AppCompatImageView ivMenuTabs, @NonNull AppCompatImageView ivMessagesCenter,
      @NonNull AppCompatImageView ivMoreFavorites, @NonNull LinearLayout llMenuBrowser,
      @NonNull LinearLayout llMenuDownloads, @NonNull ConstraintLayout llMenuFavorites,
      @NonNull LinearLayout llMenuHistory, @NonNull LinearLayout llMenuMessagesCenter,
      @NonNull LinearLayout llMenuTabs, @NonNull NavigationView navView,
      @NonNull RecyclerView rvMenuFavorites, @NonNull TextView tvBottomInfo,
      @NonNull TextView tvMenuBrowser, @NonNull TextView tvMenuDownloads,
      @NonNull TextView tvMenuFavorites, @NonNull TextView tvMenuHistory,
      @NonNull TextView tvMenuTabs, @NonNull TextView tvMenuVersionName,
      @NonNull TextView tvMessagesCenter, @NonNull TextView tvTittle,
      @NonNull FrameLayout webviewFragmentContainer) {
    this.rootView = rootView;
    this.clMenuFavorites = clMenuFavorites;
    this.drawerLayout = drawerLayout;
    this.fragmentContainerRecords = fragmentContainerRecords;
    this.headerFragment = headerFragment;
    this.ivMenuBrowser = ivMenuBrowser;
    this.ivMenuDownloads = ivMenuDownloads;
    this.ivMenuFavorites = ivMenuFavorites;
    this.ivMenuHistory = ivMenuHistory;
    this.ivMenuTabs = ivMenuTabs;
    this.ivMessagesCenter = ivMessagesCenter;
    this.ivMoreFavorites = ivMoreFavorites;
    this.llMenuBrowser = llMenuBrowser;
    this.llMenuDownloads = llMenuDownloads;
    this.llMenuFavorites = llMenuFavorites;
    this.llMenuHistory = llMenuHistory;
    this.llMenuMessagesCenter = llMenuMessagesCenter;
    this.llMenuTabs = llMenuTabs;
    this.navView = navView;
    this.rvMenuFavorites = rvMenuFavorites;
    this.tvBottomInfo = tvBottomInfo;
    this.tvMenuBrowser = tvMenuBrowser;
    this.tvMenuDownloads = tvMenuDownloads;
    this.tvMenuFavorites = tvMenuFavorites;
    this.tvMenuHistory = tvMenuHistory;
    this.tvMenuTabs = tvMenuTabs;
    this.tvMenuVersionName = tvMenuVersionName;
    this.tvMessagesCenter = tvMessagesCenter;
    this.tvTittle = tvTittle;
    this.webviewFragmentContainer = webviewFragmentContainer;
  }

  /**
   * Narrows the ViewBinding return type to DrawerLayout, so callers can use drawer methods without
   * a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's parent-dependent layout attributes
   * are not applied here and the caller must place the root, for example through setContentView.
   */
  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is called on it;
   * when it is false, parent may be null and is only used for the root's layout parameters.
   */
  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's own root instead of
    // parent, which bind needs in order to cast it to DrawerLayout; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws for a missing child and the root was attached just above, the root stays
    // attached to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a DrawerLayout; another root type fails with
   * ClassCastException at the cast, but only after the cl_menu_favorites lookup has succeeded.
   */
  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each step sets it before searching, so after a
    // failed lookup it still names the view that was not found.
    int id;
    // A break out of this labeled block skips the constructor call and falls through to the error
    // path below; the block itself can only end in return.
    missingId: {
      id = R.id.cl_menu_favorites;
      // findChildViewById searches the root's children and their descendants, not the root view
      // itself, and yields null when the id is absent.
      ConstraintLayout clMenuFavorites = ViewBindings.findChildViewById(rootView, id);
      if (clMenuFavorites == null) {
        break missingId;
      }

      // The drawer is the root itself, so it is taken by casting instead of by an id search.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fragment_container_records;
      FrameLayout fragmentContainerRecords = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerRecords == null) {
        break missingId;
      }

      id = R.id.header_fragment;
      FragmentContainerView headerFragment = ViewBindings.findChildViewById(rootView, id);
      if (headerFragment == null) {
        break missingId;
      }

      id = R.id.iv_menu_browser;
      AppCompatImageView ivMenuBrowser = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuBrowser == null) {
        break missingId;
      }

      id = R.id.iv_menu_downloads;
      AppCompatImageView ivMenuDownloads = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuDownloads == null) {
        break missingId;
      }

      id = R.id.iv_menu_favorites;
      AppCompatImageView ivMenuFavorites = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuFavorites == null) {
        break missingId;
      }

      id = R.id.iv_menu_history;
      AppCompatImageView ivMenuHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuHistory == null) {
        break missingId;
      }

      id = R.id.iv_menu_tabs;
      AppCompatImageView ivMenuTabs = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTabs == null) {
        break missingId;
      }

      id = R.id.iv_messages_center;
      AppCompatImageView ivMessagesCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivMessagesCenter == null) {
        break missingId;
      }

      id = R.id.iv_more_favorites;
      AppCompatImageView ivMoreFavorites = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreFavorites == null) {
        break missingId;
      }

      id = R.id.ll_menu_browser;
      LinearLayout llMenuBrowser = ViewBindings.findChildViewById(rootView, id);
      if (llMenuBrowser == null) {
        break missingId;
      }

      id = R.id.ll_menu_downloads;
      LinearLayout llMenuDownloads = ViewBindings.findChildViewById(rootView, id);
      if (llMenuDownloads == null) {
        break missingId;
      }

      id = R.id.ll_menu_favorites;
      ConstraintLayout llMenuFavorites = ViewBindings.findChildViewById(rootView, id);
      if (llMenuFavorites == null) {
        break missingId;
      }

      id = R.id.ll_menu_history;
      LinearLayout llMenuHistory = ViewBindings.findChildViewById(rootView, id);
      if (llMenuHistory == null) {
        break missingId;
      }

      id = R.id.ll_menu_messages_center;
      LinearLayout llMenuMessagesCenter = ViewBindings.findChildViewById(rootView, id);
      if (llMenuMessagesCenter == null) {
        break missingId;
      }

      id = R.id.ll_menu_tabs;
      LinearLayout llMenuTabs = ViewBindings.findChildViewById(rootView, id);
      if (llMenuTabs == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.rv_menu_favorites;
      RecyclerView rvMenuFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuFavorites == null) {
        break missingId;
      }

      id = R.id.tv_bottom_info;
      TextView tvBottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomInfo == null) {
        break missingId;
      }

      id = R.id.tv_menu_browser;
      TextView tvMenuBrowser = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuBrowser == null) {
        break missingId;
      }

      id = R.id.tv_menu_downloads;
      TextView tvMenuDownloads = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuDownloads == null) {
        break missingId;
      }

      id = R.id.tv_menu_favorites;
      TextView tvMenuFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuFavorites == null) {
        break missingId;
      }

      id = R.id.tv_menu_history;
      TextView tvMenuHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuHistory == null) {
        break missingId;
      }

      id = R.id.tv_menu_tabs;
      TextView tvMenuTabs = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTabs == null) {
        break missingId;
      }

      id = R.id.tv_menu_version_name;
      TextView tvMenuVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuVersionName == null) {
        break missingId;
      }

      id = R.id.tv_messages_center;
      TextView tvMessagesCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagesCenter == null) {
        break missingId;
      }

      id = R.id.tv_tittle;
      TextView tvTittle = ViewBindings.findChildViewById(rootView, id);
      if (tvTittle == null) {
        break missingId;
      }

      // This is the last lookup. Order only decides which id is reported when several views are
      // missing, since the first failure wins: if tv_menu_tabs and tv_tittle are both absent, the
      // error names tv_menu_tabs.
      id = R.id.webview_fragment_container;
      FrameLayout webviewFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewFragmentContainer == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; rootView is cast again for the private
      // root, giving the same object as drawerLayout.
      return new ActivityBrowserBinding((DrawerLayout) rootView, clMenuFavorites, drawerLayout,
          fragmentContainerRecords, headerFragment, ivMenuBrowser, ivMenuDownloads, ivMenuFavorites,
          ivMenuHistory, ivMenuTabs, ivMessagesCenter, ivMoreFavorites, llMenuBrowser,
          llMenuDownloads, llMenuFavorites, llMenuHistory, llMenuMessagesCenter, llMenuTabs, navView,
          rvMenuFavorites, tvBottomInfo, tvMenuBrowser, tvMenuDownloads, tvMenuFavorites,
          tvMenuHistory, tvMenuTabs, tvMenuVersionName, tvMessagesCenter, tvTittle,
          webviewFragmentContainer);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, for
    // the message; it throws Resources.NotFoundException instead if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view surfaces as a NullPointerException, so callers must catch that type;
    // for example, a missing nav_view gives a message ending in id/nav_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
