/*
 * Binds the item_calender_date layout, rooted in a ConstraintLayout, and exposes a date TextView
 * and a RecyclerView. bind looks up rvMySchedule first and tvDate second, throwing a
 * NullPointerException that names whichever is missing first. The single inflate overload creates
 * the view and forwards it to bind.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemCalenderDateBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout rootView;

  @NotNull
  public final TextView dateText;

  /**
   * Found under R.id.rvMySchedule; this binding does not set an adapter or a layout manager on it.
   */
  @NotNull
  public final RecyclerView scheduleList;

  /**
   * Takes the list before the text, matching the lookup order in bind rather than the field
   * declaration order.
   */
  private ItemCalenderDateBinding(@NotNull ConstraintLayout rootView,
      @NotNull RecyclerView scheduleList, @NotNull TextView dateText) {
    this.rootView = rootView;
    this.scheduleList = scheduleList;
    this.dateText = dateText;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ItemCalenderDateBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_calender_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ItemCalenderDateBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      RecyclerView scheduleList = rootView.findViewById(R.id.rvMySchedule);
      if (scheduleList == null) {
        id = "rvMySchedule";
        break missingId;
      }
      TextView dateText = rootView.findViewById(R.id.tvDate);
      if (dateText == null) {
        id = "tvDate";
        break missingId;
      }
      return new ItemCalenderDateBinding((ConstraintLayout) rootView, scheduleList, dateText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
