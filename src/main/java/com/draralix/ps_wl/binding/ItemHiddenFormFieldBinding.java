/*
 * Wraps the item_hidden_form_field layout, rooted in a ConstraintLayout, as a ViewBinding with no
 * child views. bind looks nothing up. It rejects a null view with a NullPointerException whose
 * message is rootView, and otherwise casts the view to ConstraintLayout.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemHiddenFormFieldBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout rootView;

  private ItemHiddenFormFieldBinding(@NotNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ItemHiddenFormFieldBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; only the following addView attaches it, and that call needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_hidden_form_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ItemHiddenFormFieldBinding bind(@NotNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemHiddenFormFieldBinding((ConstraintLayout) rootView);
  }
}
