/*
 * Gives typed access to the four social-network buttons in fragment_social_links. Callers either
 * inflate the layout or bind an existing root. Both paths end in bind, which looks up each id in
 * turn and builds the binding only when all four views exist.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

/**
 * Binds R.layout.fragment_social_links: one image button per social network.
 */
public final class FragmentSocialLinksBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView facebookBtn;

  @NonNull
  public final ImageView instagramBtn;

  @NonNull
  public final ImageView tiktokBtn;

  @NonNull
  public final ImageView youtubeBtn;

  /**
   * Private, so a binding can only come from bind, which has already checked that every view
   * exists.
   */
  private FragmentSocialLinksBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView facebookBtn, @NonNull ImageView instagramBtn,
      @NonNull ImageView tiktokBtn, @NonNull ImageView youtubeBtn) {
    this.rootView = rootView;
    this.facebookBtn = facebookBtn;
    this.instagramBtn = instagramBtn;
    this.tiktokBtn = tiktokBtn;
    this.youtubeBtn = youtubeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialLinksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, because with true the inflater would return
    // the parent, not the layout root that bind needs. The root is then added by hand.
    View root = inflater.inflate(R.layout.fragment_social_links, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialLinksBinding bind(@NonNull View rootView) {
    int id;
    // id names the view being looked up, so the throw below reports the first one missing.
    missingId: {
      id = R.id.facebook_btn;
      ImageView facebookBtn = ViewBindings.findChildViewById(rootView, id);
      if (facebookBtn == null) {
        break missingId;
      }

      id = R.id.instagram_btn;
      ImageView instagramBtn = ViewBindings.findChildViewById(rootView, id);
      if (instagramBtn == null) {
        break missingId;
      }

      id = R.id.tiktok_btn;
      ImageView tiktokBtn = ViewBindings.findChildViewById(rootView, id);
      if (tiktokBtn == null) {
        break missingId;
      }

      id = R.id.youtube_btn;
      ImageView youtubeBtn = ViewBindings.findChildViewById(rootView, id);
      if (youtubeBtn == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, the cast throws ClassCastException.
      return new FragmentSocialLinksBinding((LinearLayout) rootView, facebookBtn, instagramBtn,
          tiktokBtn, youtubeBtn);
    }
    // Turns the numeric id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
