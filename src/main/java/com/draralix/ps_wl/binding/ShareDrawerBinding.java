/*
 * Binds the include_navigation_share_drawer layout, whose root must be a ConstraintLayout. bind
 * requires a view with id tvActionTitle and throws a NullPointerException naming that id when it
 * is absent. The binding exposes only the root, through getRoot.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

public final class ShareDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ShareDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView tvActionTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not parent, is returned because attachToRoot is false. addView below
    // attaches it when asked, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.include_navigation_share_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDrawerBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "tvActionTitle";
      MaterialTextView tvActionTitle = rootView.findViewById(R.id.tvActionTitle);
      if (tvActionTitle == null) {
        break missingId;
      }

      // A root of any other type makes this cast throw a ClassCastException.
      return new ShareDrawerBinding((ConstraintLayout) rootView, tvActionTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
