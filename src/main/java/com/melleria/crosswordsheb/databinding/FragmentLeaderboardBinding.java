/*
 * Wraps the leaderboard layout, whose root is a RelativeLayout holding a RecyclerView and a
 * ProgressBar, in a typed object. inflate builds the tree from R.layout.fragment_leaderboard and
 * calls bind. bind finds both views by id in order and throws a NullPointerException naming the
 * first absent id. Both public fields are therefore non-null on any returned instance.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

public final class FragmentLeaderboardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView leadersList;

    @NonNull
    public final ProgressBar progressBar;

    private FragmentLeaderboardBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RecyclerView leadersList,
            @NonNull ProgressBar progressBar
    ) {
        this.rootView = rootView;
        this.leadersList = leadersList;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLeaderboardBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so the call returns the layout's own root for bind; any requested
        // attachment is done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_leaderboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLeaderboardBinding bind(@NonNull View rootView) {
        int id;
        // If leaders_list is missing, id stays R.id.leaders_list, the progress bar is never looked
        // up, and the message below names leaders_list.
        missingId: {
            id = R.id.leaders_list;
            RecyclerView leadersList = ViewBindings.findChildViewById(rootView, id);
            if (leadersList == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new FragmentLeaderboardBinding((RelativeLayout) rootView, leadersList,
                    progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
