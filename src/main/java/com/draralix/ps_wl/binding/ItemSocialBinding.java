/*
 * Binds the item_social layout, a CardView root exposing the post image, date text, post text and
 * title text. bind requires cardView, ivPostImage, tvDate, tvSocialPost and tvTitle in that order
 * and throws a NullPointerException naming the first absent id. inflate builds the tree and calls
 * bind.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemSocialBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView postImage;

  @NonNull
  public final MaterialTextView dateText;

  @NonNull
  public final MaterialTextView socialPostText;

  @NonNull
  public final MaterialTextView titleText;

  private ItemSocialBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView postImage, @NonNull MaterialTextView dateText,
      @NonNull MaterialTextView socialPostText, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.postImage = postImage;
    this.dateText = dateText;
    this.socialPostText = socialPostText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching; attachToParent true then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      idName = "cardView";
      // findViewById includes the view it is called on, so this lookup succeeds on the root itself
      // when the root has id cardView.
      CardView cardView = rootView.findViewById(R.id.cardView);
      if (cardView == null) {
        break missingId;
      }

      idName = "ivPostImage";
      // If ivPostImage is the first missing id, idName still holds it when the block is left, so
      // the message ends in ivPostImage.
      ImageView postImage = rootView.findViewById(R.id.ivPostImage);
      if (postImage == null) {
        break missingId;
      }

      idName = "tvDate";
      MaterialTextView dateText = rootView.findViewById(R.id.tvDate);
      if (dateText == null) {
        break missingId;
      }

      idName = "tvSocialPost";
      MaterialTextView socialPostText = rootView.findViewById(R.id.tvSocialPost);
      if (socialPostText == null) {
        break missingId;
      }

      idName = "tvTitle";
      MaterialTextView titleText = rootView.findViewById(R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      // rootView must be a CardView for this cast; the checks above guarantee every view passed
      // here is non-null.
      return new ItemSocialBinding((CardView) rootView, cardView, postImage, dateText,
          socialPostText, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
