/*
 * Holds typed references to the nine views of the friendly-duo multiplayer layout: three
 * MaterialButtons, two ImageButtons, a TextInputLayout, two TextViews and a ProgressBar. inflate
 * builds R.layout.fragment_multiplayer_friendly_duo and passes the root to bind. bind checks each
 * id in a fixed order and throws a NullPointerException naming the first one it cannot find. Only
 * a complete set reaches the private constructor, so a returned binding never holds a null field.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentMultiplayerFriendlyDuoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton cancelBtn;

    @NonNull
    public final ImageButton copyCodeBtn;

    @NonNull
    public final MaterialButton createBtn;

    /**
     * Holds the TextInputLayout container itself; no field of this binding refers to any text
     * field placed inside it.
     */
    @NonNull
    public final TextInputLayout enterCodeTf;

    @NonNull
    public final TextView enterCodeTv;

    @NonNull
    public final ProgressBar friendsProgressBar;

    @NonNull
    public final TextView friendsStatusTv;

    @NonNull
    public final MaterialButton joinBtn;

    @NonNull
    public final ImageButton shareCodeBtn;

    /**
     * Private, so bind is the only way to get an instance, and it passes only views it has found;
     * the fields are final and fixed from here on.
     */
    private FragmentMultiplayerFriendlyDuoBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton cancelBtn,
            @NonNull ImageButton copyCodeBtn,
            @NonNull MaterialButton createBtn,
            @NonNull TextInputLayout enterCodeTf,
            @NonNull TextView enterCodeTv,
            @NonNull ProgressBar friendsProgressBar,
            @NonNull TextView friendsStatusTv,
            @NonNull MaterialButton joinBtn,
            @NonNull ImageButton shareCodeBtn
    ) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.copyCodeBtn = copyCodeBtn;
        this.createBtn = createBtn;
        this.enterCodeTf = enterCodeTf;
        this.enterCodeTv = enterCodeTv;
        this.friendsProgressBar = friendsProgressBar;
        this.friendsStatusTv = friendsStatusTv;
        this.joinBtn = joinBtn;
        this.shareCodeBtn = shareCodeBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from its layout_ attributes and is
     * not attached.
     */
    @NonNull
    public static FragmentMultiplayerFriendlyDuoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, because addView is called
     * on it.
     */
    @NonNull
    public static FragmentMultiplayerFriendlyDuoBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false because with true LayoutInflater returns parent instead of the
        // inflated root, which bind would then search and cast; passing parent still gives the
        // root matching LayoutParams.
        View root = inflater.inflate(R.layout.fragment_multiplayer_friendly_duo, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind throws, it stays attached to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMultiplayerFriendlyDuoBinding bind(@NonNull View rootView) {
        // Holds the id under lookup; after a break it names the view that was absent.
        int id;
        // With every view present, nine lookups run and the method returns from inside the block;
        // if only join_btn were absent, seven lookups would succeed, id would be left at
        // R.id.join_btn, and share_code_btn would never be checked.
        missingId: {
            id = R.id.cancel_btn;
            MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.copy_code_btn;
            ImageButton copyCodeBtn = ViewBindings.findChildViewById(rootView, id);
            if (copyCodeBtn == null) {
                break missingId;
            }

            id = R.id.create_btn;
            MaterialButton createBtn = ViewBindings.findChildViewById(rootView, id);
            if (createBtn == null) {
                break missingId;
            }

            id = R.id.enter_code_tf;
            // The declared type fixes the expected class; a view with this id of another class
            // fails with ClassCastException rather than the missing-id message.
            TextInputLayout enterCodeTf = ViewBindings.findChildViewById(rootView, id);
            if (enterCodeTf == null) {
                break missingId;
            }

            id = R.id.enter_code_tv;
            TextView enterCodeTv = ViewBindings.findChildViewById(rootView, id);
            if (enterCodeTv == null) {
                break missingId;
            }

            id = R.id.friends_progress_bar;
            ProgressBar friendsProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (friendsProgressBar == null) {
                break missingId;
            }

            id = R.id.friends_status_tv;
            TextView friendsStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (friendsStatusTv == null) {
                break missingId;
            }

            id = R.id.join_btn;
            MaterialButton joinBtn = ViewBindings.findChildViewById(rootView, id);
            if (joinBtn == null) {
                break missingId;
            }

            id = R.id.share_code_btn;
            ImageButton shareCodeBtn = ViewBindings.findChildViewById(rootView, id);
            if (shareCodeBtn == null) {
                break missingId;
            }

            // The cast of rootView to ConstraintLayout throws ClassCastException if the root is of
            // another class, even when all nine children were found.
            return new FragmentMultiplayerFriendlyDuoBinding((ConstraintLayout) rootView, cancelBtn,
                    copyCodeBtn, createBtn, enterCodeTf, enterCodeTv, friendsProgressBar,
                    friendsStatusTv, joinBtn, shareCodeBtn);
        }
        // getResourceName turns the leftover id into a package:type/entry name, such as one ending
        // in id/join_btn, and throws Resources.NotFoundException for an id the resources do not
        // hold.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
