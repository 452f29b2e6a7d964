/*
 * Binds the records screen: inflate loads R.layout.fragment_records and passes the root to bind,
 * which looks up eleven child views by id and only then builds an instance holding them as public
 * final fields. bind checks the children in a fixed order and stops at the first one it cannot
 * find. It then throws a NullPointerException naming that view's resource, so no binding is ever
 * built with a null field. The root itself must be a ConstraintLayout. An instance only holds
 * references to the views and adds no state of its own.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class FragmentRecordsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnRecordsAllTime;

    @NonNull
    public final MaterialButton btnRecordsLastWeek;

    @NonNull
    public final MaterialButton btnRecordsThisMonth;

    @NonNull
    public final MaterialButton btnRecordsToday;

    @NonNull
    public final MaterialButton btnRecordsYesterday;

    @NonNull
    public final ConstraintLayout clRecordsButtons;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivRecordsClear;

    @NonNull
    public final RecyclerView rvRecords;

    /**
     * This is the AppCompat SearchView, so the view with id sv_records in the layout must be that
     * class or a subclass; a framework SearchView there fails the cast during bind.
     */
    @NonNull
    public final SearchView svRecords;

    @NonNull
    public final MaterialTextView tvRecordsTitle;

    /**
     * The constructor is private, so instances come only from bind, which has already found every
     * argument.
     */
    private FragmentRecordsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnRecordsAllTime,
            @NonNull MaterialButton btnRecordsLastWeek, @NonNull MaterialButton btnRecordsThisMonth,
            @NonNull MaterialButton btnRecordsToday, @NonNull MaterialButton btnRecordsYesterday,
            @NonNull ConstraintLayout clRecordsButtons, @NonNull ImageView ivBack,
            @NonNull ImageView ivRecordsClear, @NonNull RecyclerView rvRecords, @NonNull SearchView svRecords,
            @NonNull MaterialTextView tvRecordsTitle) {
        this.rootView = rootView;
        this.btnRecordsAllTime = btnRecordsAllTime;
        this.btnRecordsLastWeek = btnRecordsLastWeek;
        this.btnRecordsThisMonth = btnRecordsThisMonth;
        this.btnRecordsToday = btnRecordsToday;
        this.btnRecordsYesterday = btnRecordsYesterday;
        this.clRecordsButtons = clRecordsButtons;
        this.ivBack = ivBack;
        this.ivRecordsClear = ivRecordsClear;
        this.rvRecords = rvRecords;
        this.svRecords = svRecords;
        this.tvRecordsTitle = tvRecordsTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecordsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is deferred to the addView call below so both branches reach bind with the
        // same unattached-by-inflater root; a null parent with attachToParent true throws at
        // addView.
        View root = inflater.inflate(R.layout.fragment_records, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecordsBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that, after a break, it still holds the id
        // of the view that was not found.
        int id;
        // Every break jumps past the return to the throw below; the only normal exit from this
        // block is the return at its end.
        missingId: {
            // Setting id before each lookup is what makes the error name the right view: if
            // iv_back is absent, id was last set to R.id.iv_back, the message names it, and the
            // three later lookups never run.
            id = R.id.btn_records_all_time;
            // findChildViewById is generic, so the cast to MaterialButton happens at this
            // assignment; a view with this id of another class throws ClassCastException instead
            // of reaching the null check.
            MaterialButton btnRecordsAllTime = ViewBindings.findChildViewById(rootView, id);
            if (btnRecordsAllTime == null) {
                break missingId;
            }

            id = R.id.btn_records_last_week;
            MaterialButton btnRecordsLastWeek = ViewBindings.findChildViewById(rootView, id);
            if (btnRecordsLastWeek == null) {
                break missingId;
            }

            id = R.id.btn_records_this_month;
            MaterialButton btnRecordsThisMonth = ViewBindings.findChildViewById(rootView, id);
            if (btnRecordsThisMonth == null) {
                break missingId;
            }

            id = R.id.btn_records_today;
            MaterialButton btnRecordsToday = ViewBindings.findChildViewById(rootView, id);
            if (btnRecordsToday == null) {
                break missingId;
            }

            id = R.id.btn_records_yesterday;
            MaterialButton btnRecordsYesterday = ViewBindings.findChildViewById(rootView, id);
            if (btnRecordsYesterday == null) {
                break missingId;
            }

            id = R.id.cl_records_buttons;
            ConstraintLayout clRecordsButtons = ViewBindings.findChildViewById(rootView, id);
            if (clRecordsButtons == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_records_clear;
            ImageView ivRecordsClear = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordsClear == null) {
                break missingId;
            }

            // The RecyclerView is bound like any other child view; this binding sets no adapter or
            // layout manager on it.
            id = R.id.rv_records;
            RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
            if (rvRecords == null) {
                break missingId;
            }

            id = R.id.sv_records;
            SearchView svRecords = ViewBindings.findChildViewById(rootView, id);
            if (svRecords == null) {
                break missingId;
            }

            id = R.id.tv_records_title;
            MaterialTextView tvRecordsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordsTitle == null) {
                break missingId;
            }

            // Reaching this line means all eleven lookups returned views; the root cast still
            // throws ClassCastException if the layout root is not a ConstraintLayout.
            return new FragmentRecordsBinding((ConstraintLayout) rootView, btnRecordsAllTime, btnRecordsLastWeek,
                    btnRecordsThisMonth, btnRecordsToday, btnRecordsYesterday, clRecordsButtons, ivBack,
                    ivRecordsClear, rvRecords, svRecords, tvRecordsTitle);
        }
        // The label and this local share a name legally, because labels use a separate namespace.
        // getResourceName gives a readable form such as "com.tordevel.imtgo:id/rv_records".
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported, so after that one is added, the next call may
        // fail on a later id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
