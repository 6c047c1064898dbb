/*
 * Binds the item_navigation_drawer layout, a ConstraintLayout root with a MaterialTextView under
 * id tvActionTitle, exposed as titleText. inflate creates the view and calls bind, which throws a
 * NullPointerException naming tvActionTitle when that view is absent.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id tvActionTitle, not by its field name.
   */
  @NonNull
  public final MaterialTextView titleText;

  private ItemNavigationDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the row its layout parameters; with attachToParent true it must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      idName = "tvActionTitle";
      MaterialTextView titleText = rootView.findViewById(R.id.tvActionTitle);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new ItemNavigationDrawerBinding((ConstraintLayout) rootView, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
