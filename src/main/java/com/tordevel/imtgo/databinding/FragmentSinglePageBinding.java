/*
 * Binds the single-page screen: inflate loads R.layout.fragment_single_page and bind fetches eight
 * child views before it builds an instance. These are three ImageViews, a ProgressBar, a
 * MaterialTextView, a nested ConstraintLayout, a framework SearchView and a WebView. The lookups
 * run in declaration order, and the first absent view ends bind with a NullPointerException that
 * names its id, so every public field of a built instance is non-null. The root must be a
 * ConstraintLayout.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class FragmentSinglePageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeSearchToolbar;

    @NonNull
    public final ImageView nextSearchToolbar;

    @NonNull
    public final ImageView previousSearchToolbar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialTextView searchCountSinglePage;

    @NonNull
    public final ConstraintLayout searchToolbarSinglePage;

    /**
     * This is android.widget.SearchView, not the AppCompat class used by the records binding, so
     * the layout must declare the framework widget or a subclass of it, or the lookup throws
     * ClassCastException.
     */
    @NonNull
    public final SearchView searchViewSinglePage;

    @NonNull
    public final WebView webView;

    /**
     * The constructor is private, so an instance can be built only by bind, and only once every
     * lookup has succeeded.
     */
    private FragmentSinglePageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeSearchToolbar,
            @NonNull ImageView nextSearchToolbar, @NonNull ImageView previousSearchToolbar,
            @NonNull ProgressBar progressBar, @NonNull MaterialTextView searchCountSinglePage,
            @NonNull ConstraintLayout searchToolbarSinglePage, @NonNull SearchView searchViewSinglePage,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.closeSearchToolbar = closeSearchToolbar;
        this.nextSearchToolbar = nextSearchToolbar;
        this.previousSearchToolbar = previousSearchToolbar;
        this.progressBar = progressBar;
        this.searchCountSinglePage = searchCountSinglePage;
        this.searchToolbarSinglePage = searchToolbarSinglePage;
        this.searchViewSinglePage = searchViewSinglePage;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSinglePageBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent means the root's layout_ attributes have nothing to build layout params
        // from; the caller must add the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSinglePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is only used for layout params here; attaching, when requested, happens in
        // the addView call below.
        View root = inflater.inflate(R.layout.fragment_single_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSinglePageBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so after a break it identifies the view that was absent.
        int id;
        missingId: {
            // Each lookup reassigns id first; a missing close_search_toolbar therefore stops bind
            // before any of the other seven are searched.
            id = R.id.close_search_toolbar;
            ImageView closeSearchToolbar = ViewBindings.findChildViewById(rootView, id);
            if (closeSearchToolbar == null) {
                break missingId;
            }

            id = R.id.next_search_toolbar;
            ImageView nextSearchToolbar = ViewBindings.findChildViewById(rootView, id);
            if (nextSearchToolbar == null) {
                break missingId;
            }

            id = R.id.previous_search_toolbar;
            ImageView previousSearchToolbar = ViewBindings.findChildViewById(rootView, id);
            if (previousSearchToolbar == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.search_count_single_page;
            MaterialTextView searchCountSinglePage = ViewBindings.findChildViewById(rootView, id);
            if (searchCountSinglePage == null) {
                break missingId;
            }

            id = R.id.search_toolbar_single_page;
            // The search toolbar container is a ConstraintLayout nested under the root; it is a
            // separate object from the root, which is kept in rootView.
            ConstraintLayout searchToolbarSinglePage = ViewBindings.findChildViewById(rootView, id);
            if (searchToolbarSinglePage == null) {
                break missingId;
            }

            id = R.id.search_view_single_page;
            SearchView searchViewSinglePage = ViewBindings.findChildViewById(rootView, id);
            if (searchViewSinglePage == null) {
                break missingId;
            }

            id = R.id.web_view;
            // The WebView is checked last, so a failure here means the other seven views were all
            // found.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a missing child is reported
            // ahead of a wrong root type.
            return new FragmentSinglePageBinding((ConstraintLayout) rootView, closeSearchToolbar, nextSearchToolbar,
                    previousSearchToolbar, progressBar, searchCountSinglePage, searchToolbarSinglePage,
                    searchViewSinglePage, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if web_view is absent, id still holds R.id.web_view and the message reads
        // "Missing required view with ID: com.tordevel.imtgo:id/web_view".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
