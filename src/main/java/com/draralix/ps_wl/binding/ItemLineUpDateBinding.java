/*
 * Wraps the item_line_up_date layout, rooted in a ConstraintLayout, in a ViewBinding that exposes
 * only its root. bind requires tvDate and then tvDay under that root and throws a
 * NullPointerException naming the first missing ID. The single inflate overload reaches the same
 * check.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemLineUpDateBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout rootView;

  private ItemLineUpDateBinding(@NotNull ConstraintLayout rootView,
      @NotNull MaterialTextView tvDate, @NotNull MaterialTextView tvDay) {
    this.rootView = rootView;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ItemLineUpDateBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater never adds the root. When attachToParent is true, the
    // following addView does, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_line_up_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ItemLineUpDateBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      MaterialTextView tvDate = rootView.findViewById(R.id.tvDate);
      if (tvDate == null) {
        id = "tvDate";
        break missingId;
      }
      MaterialTextView tvDay = rootView.findViewById(R.id.tvDay);
      if (tvDay == null) {
        id = "tvDay";
        break missingId;
      }
      // The cast needs a ConstraintLayout root, or ClassCastException is thrown.
      return new ItemLineUpDateBinding((ConstraintLayout) rootView, tvDate, tvDay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
