/*
 * Binds the day_divider_alert_item layout, a LinearLayout root holding a MaterialTextView with id
 * tvDay that callers reach through the public dayText field. inflate builds the tree and passes it
 * to bind, which looks up tvDay and throws a NullPointerException naming it when it is absent.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DayDividerAlertItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView dayText;

  private DayDividerAlertItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView dayText) {
    this.rootView = rootView;
    this.dayText = dayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayDividerAlertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout parameters from that parent without
    // adding it yet; attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.day_divider_alert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayDividerAlertItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      idName = "tvDay";
      MaterialTextView dayText = rootView.findViewById(R.id.tvDay);
      if (dayText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new DayDividerAlertItemBinding((LinearLayout) rootView, dayText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
