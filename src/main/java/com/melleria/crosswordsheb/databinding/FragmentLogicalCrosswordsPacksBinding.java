/*
 * Binds the packs layout, a ConstraintLayout root holding a ViewPager2 and a TabLayout, to typed
 * fields. inflate builds R.layout.fragment_logical_crosswords_packs and calls bind. bind looks up
 * pager and then tab_layout, and throws a NullPointerException naming the first id it cannot find.
 * Both fields are therefore non-null on any returned binding.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melleria.crosswordsheb.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentLogicalCrosswordsPacksBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tabLayout;

    private FragmentLogicalCrosswordsPacksBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ViewPager2 pager,
            @NonNull TabLayout tabLayout
    ) {
        this.rootView = rootView;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLogicalCrosswordsPacksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLogicalCrosswordsPacksBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so the returned view is the layout root that bind expects; any
        // requested attachment is done by addView, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_logical_crosswords_packs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLogicalCrosswordsPacksBinding bind(@NonNull View rootView) {
        int id;
        // If pager is absent, id stays R.id.pager, tab_layout is never checked, and the message
        // below names pager.
        missingId: {
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the view passed to bind is not a
            // ConstraintLayout, even when both children were found.
            return new FragmentLogicalCrosswordsPacksBinding((ConstraintLayout) rootView, pager,
                    tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
