/*
 * Binds the item_event layout, rooted in a CardView, and exposes an ImageView field named
 * actionButton plus four TextViews for date, name, time and venue. bind looks up
 * fabActionEventButton, tvEventDate, tvEventName, tvTime and tvVenue in that order and throws a
 * NullPointerException naming the first missing one. The only inflate overload builds the view
 * detached, optionally adds it to the parent and then runs bind.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemEventBinding implements ViewBinding {
  @NotNull
  private final CardView rootView;

  /**
   * Although named like a button, this is an ImageView found by R.id.fabActionEventButton. The
   * findViewById result is assigned to ImageView, so a view of another type under that ID fails
   * with ClassCastException.
   */
  @NotNull
  public final ImageView actionButton;

  @NotNull
  public final TextView eventDate;

  @NotNull
  public final TextView eventName;

  @NotNull
  public final TextView time;

  @NotNull
  public final TextView venue;

  private ItemEventBinding(@NotNull CardView rootView, @NotNull ImageView actionButton,
      @NotNull TextView eventDate, @NotNull TextView eventName, @NotNull TextView time,
      @NotNull TextView venue) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.eventDate = eventDate;
    this.eventName = eventName;
    this.time = time;
    this.venue = venue;
  }

  @Override
  @NotNull
  public CardView getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ItemEventBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event, parent, false);
    // When attachToParent is true, parent must be non-null. The root's layout parameters come from
    // the parent passed to inflate whenever one is given.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ItemEventBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      ImageView actionButton = rootView.findViewById(R.id.fabActionEventButton);
      if (actionButton == null) {
        id = "fabActionEventButton";
        break missingId;
      }
      TextView eventDate = rootView.findViewById(R.id.tvEventDate);
      if (eventDate == null) {
        id = "tvEventDate";
        break missingId;
      }
      TextView eventName = rootView.findViewById(R.id.tvEventName);
      if (eventName == null) {
        id = "tvEventName";
        break missingId;
      }
      TextView time = rootView.findViewById(R.id.tvTime);
      if (time == null) {
        id = "tvTime";
        break missingId;
      }
      TextView venue = rootView.findViewById(R.id.tvVenue);
      if (venue == null) {
        id = "tvVenue";
        break missingId;
      }
      // The root cast requires a CardView at the top of item_event.
      return new ItemEventBinding((CardView) rootView, actionButton, eventDate, eventName, time,
          venue);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
