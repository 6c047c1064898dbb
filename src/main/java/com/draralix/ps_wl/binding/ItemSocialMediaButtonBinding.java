/*
 * Binds the item_social_media_button layout, whose root is an ImageView, and exposes the ImageView
 * found under id ivSocialMediaBtn. inflate creates the view and calls bind, which throws a
 * NullPointerException naming ivSocialMediaBtn when the lookup fails.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemSocialMediaButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView socialMediaButton;

  private ItemSocialMediaButtonBinding(@NonNull ImageView rootView,
      @NonNull ImageView socialMediaButton) {
    this.rootView = rootView;
    this.socialMediaButton = socialMediaButton;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialMediaButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.item_social_media_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialMediaButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      idName = "ivSocialMediaBtn";
      // findViewById checks the root too, so when the root itself has this id, the field and
      // getRoot return the same view.
      ImageView socialMediaButton = rootView.findViewById(R.id.ivSocialMediaBtn);
      if (socialMediaButton == null) {
        break missingId;
      }

      // Requires rootView to be an ImageView; another type throws ClassCastException.
      return new ItemSocialMediaButtonBinding((ImageView) rootView, socialMediaButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
