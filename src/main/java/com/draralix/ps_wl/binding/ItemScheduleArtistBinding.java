/*
 * Binds the item_schedule_artist layout, a ConstraintLayout row exposing an action image, the
 * artist name, the stage name and the start time. bind looks up fabActionEventButton,
 * tvArtistName, tvStageName and tvStartTime in that order and throws on the first absent one.
 * inflate builds the tree and defers to bind.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemScheduleArtistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageView, found under the id fabActionEventButton.
   */
  @NonNull
  public final ImageView actionButton;

  @NonNull
  public final TextView artistName;

  @NonNull
  public final TextView stageName;

  @NonNull
  public final TextView startTime;

  private ItemScheduleArtistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionButton, @NonNull TextView artistName, @NonNull TextView stageName,
      @NonNull TextView startTime) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.artistName = artistName;
    this.stageName = stageName;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is left to the check below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_schedule_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleArtistBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      // idName tracks the current lookup. If tvStageName and tvStartTime are both missing, the
      // first two checks pass and the exception names tvStageName.
      idName = "fabActionEventButton";
      ImageView actionButton = rootView.findViewById(R.id.fabActionEventButton);
      if (actionButton == null) {
        break missingId;
      }

      idName = "tvArtistName";
      // Declared as TextView, so any TextView subclass at this id is accepted.
      TextView artistName = rootView.findViewById(R.id.tvArtistName);
      if (artistName == null) {
        break missingId;
      }

      idName = "tvStageName";
      TextView stageName = rootView.findViewById(R.id.tvStageName);
      if (stageName == null) {
        break missingId;
      }

      idName = "tvStartTime";
      TextView startTime = rootView.findViewById(R.id.tvStartTime);
      if (startTime == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast.
      return new ItemScheduleArtistBinding((ConstraintLayout) rootView, actionButton, artistName,
          stageName, startTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
