/*
 * Binds the item_line_up_artist layout, rooted in a CardView, and exposes an ImageView and four
 * TextViews for artist, date, stage and time. bind checks fabActionEventButton, tvArtistName,
 * tvDate, tvStageName and tvTime in order and throws a NullPointerException naming the first one
 * missing. The single inflate overload creates the view, optionally attaches it, and routes it
 * through bind.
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

public final class ItemLineUpArtistBinding implements ViewBinding {
  @NotNull
  private final CardView rootView;

  /**
   * Comes from R.id.fabActionEventButton, the same ID that ItemEventBinding reads. Lookups are
   * scoped to this item's root, so reusing an ID across layouts does not mix up views.
   */
  @NotNull
  public final ImageView actionButton;

  @NotNull
  public final TextView artistName;

  @NotNull
  public final TextView date;

  @NotNull
  public final TextView stageName;

  @NotNull
  public final TextView time;

  private ItemLineUpArtistBinding(@NotNull CardView rootView, @NotNull ImageView actionButton,
      @NotNull TextView artistName, @NotNull TextView date, @NotNull TextView stageName,
      @NotNull TextView time) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.artistName = artistName;
    this.date = date;
    this.stageName = stageName;
    this.time = time;
  }

  @Override
  @NotNull
  public CardView getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ItemLineUpArtistBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_line_up_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ItemLineUpArtistBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      ImageView actionButton = rootView.findViewById(R.id.fabActionEventButton);
      if (actionButton == null) {
        id = "fabActionEventButton";
        break missingId;
      }
      TextView artistName = rootView.findViewById(R.id.tvArtistName);
      if (artistName == null) {
        id = "tvArtistName";
        break missingId;
      }
      // tvDate is also the ID read by the calendar date and line-up date bindings. findViewById
      // searches only this root's subtree, so each layout resolves its own view.
      TextView date = rootView.findViewById(R.id.tvDate);
      if (date == null) {
        id = "tvDate";
        break missingId;
      }
      TextView stageName = rootView.findViewById(R.id.tvStageName);
      if (stageName == null) {
        id = "tvStageName";
        break missingId;
      }
      TextView time = rootView.findViewById(R.id.tvTime);
      if (time == null) {
        id = "tvTime";
        break missingId;
      }
      // A root that is not a CardView fails this cast with ClassCastException.
      return new ItemLineUpArtistBinding((CardView) rootView, actionButton, artistName, date,
          stageName, time);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
