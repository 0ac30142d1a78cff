/*
 * Gives typed access to the views of the invite-friends layout. inflate builds the tree from
 * R.layout.fragment_invite_friends and hands its root to bind. bind looks up thirteen child views
 * by id in a fixed order and stores them in the final fields of a new instance. It stops at the
 * first id it cannot find and throws a NullPointerException naming that id, so a returned instance
 * holds a non-null view in every field. getRoot returns the ConstraintLayout at the top of the
 * inflated tree.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

public final class FragmentInviteFriendsBinding implements ViewBinding {
    /**
     * Root of the inflated tree; bind casts the passed view to ConstraintLayout, so a view of
     * another class fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView codeTv;

    @NonNull
    public final ImageButton copyBtn;

    @NonNull
    public final ImageView inviteFriendsIv;

    @NonNull
    public final TextView inviteFriendsLockedTv;

    @NonNull
    public final ConstraintLayout inviteFriendsLockedView;

    @NonNull
    public final ProgressBar inviteFriendsProgressBar;

    @NonNull
    public final TextView section1;

    @NonNull
    public final TextView section1Body;

    @NonNull
    public final TextView section1Title;

    @NonNull
    public final TextView section2;

    @NonNull
    public final TextView section2Body;

    @NonNull
    public final TextView section2Title;

    @NonNull
    public final ImageButton shareBtn;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the fields are final and keep these references for the binding's lifetime.
     */
    private FragmentInviteFriendsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView codeTv,
            @NonNull ImageButton copyBtn,
            @NonNull ImageView inviteFriendsIv,
            @NonNull TextView inviteFriendsLockedTv,
            @NonNull ConstraintLayout inviteFriendsLockedView,
            @NonNull ProgressBar inviteFriendsProgressBar,
            @NonNull TextView section1,
            @NonNull TextView section1Body,
            @NonNull TextView section1Title,
            @NonNull TextView section2,
            @NonNull TextView section2Body,
            @NonNull TextView section2Title,
            @NonNull ImageButton shareBtn
    ) {
        this.rootView = rootView;
        this.codeTv = codeTv;
        this.copyBtn = copyBtn;
        this.inviteFriendsIv = inviteFriendsIv;
        this.inviteFriendsLockedTv = inviteFriendsLockedTv;
        this.inviteFriendsLockedView = inviteFriendsLockedView;
        this.inviteFriendsProgressBar = inviteFriendsProgressBar;
        this.section1 = section1;
        this.section1Body = section1Body;
        this.section1Title = section1Title;
        this.section2 = section2;
        this.section2Body = section2Body;
        this.section2Title = section2Title;
        this.shareBtn = shareBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes have no parent to build
     * LayoutParams from, and the result is not attached to anything.
     */
    @NonNull
    public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, since addView is called
     * on it; with false, parent only supplies LayoutParams for the root.
     */
    @NonNull
    public static FragmentInviteFriendsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here because with true LayoutInflater returns the parent
        // instead of the inflated layout, and bind would then search and cast the wrong view;
        // passing parent still gives the root LayoutParams matching that parent.
        View root = inflater.inflate(R.layout.fragment_invite_friends, parent, false);
        if (attachToParent) {
            // Attachment happens before bind runs, so if bind throws, the inflated view stays
            // added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInviteFriendsBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; after a break it still names the view that was absent, and
        // the message below reports it.
        int id;
        // Labeled block: each failed lookup breaks out to the shared throw after it, and only a
        // complete set of views reaches the return inside it.
        missingId: {
            id = R.id.code_tv;
            // The element type is inferred from the assignment, so a view with this id but another
            // class fails with ClassCastException rather than the missing-id message.
            TextView codeTv = ViewBindings.findChildViewById(rootView, id);
            if (codeTv == null) {
                break missingId;
            }

            id = R.id.copy_btn;
            ImageButton copyBtn = ViewBindings.findChildViewById(rootView, id);
            if (copyBtn == null) {
                break missingId;
            }

            id = R.id.invite_friends_iv;
            ImageView inviteFriendsIv = ViewBindings.findChildViewById(rootView, id);
            if (inviteFriendsIv == null) {
                break missingId;
            }

            id = R.id.invite_friends_locked_tv;
            TextView inviteFriendsLockedTv = ViewBindings.findChildViewById(rootView, id);
            if (inviteFriendsLockedTv == null) {
                break missingId;
            }

            id = R.id.invite_friends_locked_view;
            ConstraintLayout inviteFriendsLockedView = ViewBindings.findChildViewById(rootView, id);
            if (inviteFriendsLockedView == null) {
                break missingId;
            }

            id = R.id.invite_friends_progress_bar;
            ProgressBar inviteFriendsProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (inviteFriendsProgressBar == null) {
                break missingId;
            }

            id = R.id.section_1;
            TextView section1 = ViewBindings.findChildViewById(rootView, id);
            if (section1 == null) {
                break missingId;
            }

            id = R.id.section_1_body;
            TextView section1Body = ViewBindings.findChildViewById(rootView, id);
            if (section1Body == null) {
                break missingId;
            }

            id = R.id.section_1_title;
            TextView section1Title = ViewBindings.findChildViewById(rootView, id);
            if (section1Title == null) {
                break missingId;
            }

            id = R.id.section_2;
            TextView section2 = ViewBindings.findChildViewById(rootView, id);
            if (section2 == null) {
                break missingId;
            }

            id = R.id.section_2_body;
            TextView section2Body = ViewBindings.findChildViewById(rootView, id);
            if (section2Body == null) {
                break missingId;
            }

            id = R.id.section_2_title;
            TextView section2Title = ViewBindings.findChildViewById(rootView, id);
            if (section2Title == null) {
                break missingId;
            }

            id = R.id.share_btn;
            ImageButton shareBtn = ViewBindings.findChildViewById(rootView, id);
            if (shareBtn == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups found a view.
            return new FragmentInviteFriendsBinding((ConstraintLayout) rootView, codeTv,
                    copyBtn, inviteFriendsIv, inviteFriendsLockedTv, inviteFriendsLockedView,
                    inviteFriendsProgressBar, section1, section1Body, section1Title, section2,
                    section2Body, section2Title, shareBtn);
        }
        // Example: if copy_btn is absent, code_tv was found first, id is left at R.id.copy_btn,
        // getResourceName yields a package:type/entry name ending in id/copy_btn, and the message
        // carries that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
