/*
 * Binds the classify_newquestion_fragment layout to typed fields: inflate builds the view tree
 * from that layout, bind finds nine required child views by resource ID, and the constructor
 * stores them together with the NestedScrollView root. Each child is looked up once, at bind time,
 * so callers reach it through a final field rather than searching the tree again. If any required
 * ID is absent, bind throws instead of returning a partly filled binding, which lets every field
 * stay non-null.
 */
package com.jk.module.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jk.module.base.R;
import com.jk.module.library.common.view.FullListView;

public final class ClassifyNewquestionFragmentBinding implements ViewBinding {
    /**
     * The root must really be a NestedScrollView, because bind casts the passed-in view to that
     * type.
     */
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final AppCompatTextView btnAllXingui;

    @NonNull
    public final AppCompatTextView btnLearnAllQuestion;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final FullListView mFullListViewDate;

    @NonNull
    public final FullListView mFullListViewXinGui;

    @NonNull
    public final AppCompatTextView tvDateTips;

    @NonNull
    public final AppCompatTextView tvTitleDate;

    @NonNull
    public final AppCompatTextView tvTitleXingui;

    /**
     * Only assigns references and performs no null checks, so the non-null contract depends on
     * bind having verified each lookup first.
     */
    public ClassifyNewquestionFragmentBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatTextView btnAllXingui, @NonNull AppCompatTextView btnLearnAllQuestion,
            @NonNull View line1, @NonNull View line2, @NonNull FullListView mFullListViewDate,
            @NonNull FullListView mFullListViewXinGui, @NonNull AppCompatTextView tvDateTips,
            @NonNull AppCompatTextView tvTitleDate, @NonNull AppCompatTextView tvTitleXingui) {
        this.rootView = rootView;
        this.btnAllXingui = btnAllXingui;
        this.btnLearnAllQuestion = btnLearnAllQuestion;
        this.line1 = line1;
        this.line2 = line2;
        this.mFullListViewDate = mFullListViewDate;
        this.mFullListViewXinGui = mFullListViewXinGui;
        this.tvDateTips = tvDateTips;
        this.tvTitleDate = tvTitleDate;
        this.tvTitleXingui = tvTitleXingui;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated without attaching, and the root is added by hand afterwards;
     * either way, the returned binding wraps the freshly inflated root.
     */
    @NonNull
    public static ClassifyNewquestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent even with attach set to false lets the inflater build layout params from
        // the parent for the root view.
        View root = inflater.inflate(R.layout.classify_newquestion_fragment, parent, false);
        // When attachToParent is true, parent must be non-null; with a null parent, the addView
        // call below throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches the subtree under rootView in a fixed order and stops at the first ID it cannot
     * find.
     */
    @NonNull
    public static ClassifyNewquestionFragmentBinding bind(@NonNull View rootView) {
        // Always holds the ID of the most recent lookup, so after a break it identifies exactly
        // which view was missing.
        int id;
        // Labeled block: any break skips the return and falls through to the error path; finishing
        // all nine lookups returns normally.
        missingId: {
            // For example, if btn_all_xingui is found but btn_learn_all_question is not, id holds
            // R.id.btn_learn_all_question when the break runs, and the exception names that
            // resource.
            id = R.id.btn_all_xingui;
            AppCompatTextView btnAllXingui = ViewBindings.findChildViewById(rootView, id);
            if (btnAllXingui == null) {
                break missingId;
            }

            id = R.id.btn_learn_all_question;
            AppCompatTextView btnLearnAllQuestion = ViewBindings.findChildViewById(rootView, id);
            if (btnLearnAllQuestion == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.mFullListViewDate;
            FullListView mFullListViewDate = ViewBindings.findChildViewById(rootView, id);
            if (mFullListViewDate == null) {
                break missingId;
            }

            id = R.id.mFullListViewXinGui;
            FullListView mFullListViewXinGui = ViewBindings.findChildViewById(rootView, id);
            if (mFullListViewXinGui == null) {
                break missingId;
            }

            id = R.id.tv_date_tips;
            AppCompatTextView tvDateTips = ViewBindings.findChildViewById(rootView, id);
            if (tvDateTips == null) {
                break missingId;
            }

            id = R.id.tv_title_date;
            AppCompatTextView tvTitleDate = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleDate == null) {
                break missingId;
            }

            id = R.id.tv_title_xingui;
            AppCompatTextView tvTitleXingui = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleXingui == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the layout's root view is not a
            // NestedScrollView.
            return new ClassifyNewquestionFragmentBinding((NestedScrollView) rootView, btnAllXingui,
                    btnLearnAllQuestion, line1, line2, mFullListViewDate, mFullListViewXinGui,
                    tvDateTips, tvTitleDate, tvTitleXingui);
        }
        // getResourceName turns the numeric ID into a readable package:type/name string for the
        // message, and throws Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
