/*
 * Binds the item_alert layout's five views to typed fields by looking each one up under the root,
 * so callers reach them without their own findViewById calls. inflate builds the view tree
 * unattached and then, only when asked, adds it to the parent before handing it to bind. bind
 * checks the views in a fixed order and fails on the first one absent.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of item_alert, one offer row of the alerts list, under a ConstraintLayout root.
 */
public final class AlertItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View badge;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final View shadowRect;

  private AlertItemBinding(@NonNull ConstraintLayout rootView, @NonNull View badge,
      @NonNull ImageButton closeButton, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView title, @NonNull View shadowRect) {
    this.rootView = rootView;
    this.badge = badge;
    this.closeButton = closeButton;
    this.subtitle = subtitle;
    this.title = title;
    this.shadowRect = shadowRect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the layout's own root rather than the parent,
    // which bind needs for its ConstraintLayout cast; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      idName = "badge";
      View badge = rootView.findViewById(R.id.badge);
      if (badge == null) {
        break missingId;
      }

      idName = "ibCloseButton";
      ImageButton closeButton = rootView.findViewById(R.id.ibCloseButton);
      if (closeButton == null) {
        break missingId;
      }

      idName = "tvSubtitle";
      MaterialTextView subtitle = rootView.findViewById(R.id.tvSubtitle);
      if (subtitle == null) {
        break missingId;
      }

      idName = "tvTitle";
      MaterialTextView title = rootView.findViewById(R.id.tvTitle);
      if (title == null) {
        break missingId;
      }

      idName = "viewShadowRect";
      View shadowRect = rootView.findViewById(R.id.viewShadowRect);
      if (shadowRect == null) {
        break missingId;
      }

      // The cast requires item_alert's root to be a ConstraintLayout; a root of another type
      // throws ClassCastException here.
      return new AlertItemBinding((ConstraintLayout) rootView, badge, closeButton, subtitle, title,
          shadowRect);
    }
    // Reached only through a break; for example, if badge and ibCloseButton are found but
    // tvSubtitle is not, the message ends with "tvSubtitle".
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
