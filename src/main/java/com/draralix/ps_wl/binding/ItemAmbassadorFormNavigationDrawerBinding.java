/*
 * Binds the item_ambassdor_form_navigation_drawer layout, rooted in a ConstraintLayout, as a
 * ViewBinding that exposes only its root. bind requires btnApply, textView1 and tvActionTitle to
 * be present, checked in that order, and throws a NullPointerException naming the first missing
 * one. Only the three-argument inflate is offered, so callers always choose a parent and whether
 * to attach.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemAmbassadorFormNavigationDrawerBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout rootView;

  private ItemAmbassadorFormNavigationDrawerBinding(@NotNull ConstraintLayout rootView,
      @NotNull Button btnApply, @NotNull MaterialTextView textView1,
      @NotNull MaterialTextView tvActionTitle) {
    this.rootView = rootView;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ItemAmbassadorFormNavigationDrawerBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With a non-null parent the root still gets that parent's
    // layout parameters, and attaching happens only through the following addView, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_ambassdor_form_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ItemAmbassadorFormNavigationDrawerBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      Button btnApply = rootView.findViewById(R.id.btnApply);
      if (btnApply == null) {
        id = "btnApply";
        break missingId;
      }
      MaterialTextView textView1 = rootView.findViewById(R.id.textView1);
      if (textView1 == null) {
        id = "textView1";
        break missingId;
      }
      MaterialTextView tvActionTitle = rootView.findViewById(R.id.tvActionTitle);
      if (tvActionTitle == null) {
        id = "tvActionTitle";
        break missingId;
      }
      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ItemAmbassadorFormNavigationDrawerBinding((ConstraintLayout) rootView, btnApply,
          textView1, tvActionTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
