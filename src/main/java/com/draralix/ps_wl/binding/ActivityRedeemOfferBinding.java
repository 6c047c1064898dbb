/*
 * Wraps the activity_redeem_offer layout, whose root is a FragmentContainerView, in a ViewBinding.
 * Every instance comes from bind, reached directly or through either inflate overload. bind looks
 * up redeemOfferFragment beneath the root. If that lookup returns null, it throws a
 * NullPointerException with the message "Missing required view with ID: redeemOfferFragment".
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityRedeemOfferBinding implements ViewBinding {
  @NotNull
  private final FragmentContainerView rootView;

  private ActivityRedeemOfferBinding(@NotNull FragmentContainerView rootView,
      @NotNull FragmentContainerView redeemOfferFragment) {
    this.rootView = rootView;
  }

  @Override
  @NotNull
  public FragmentContainerView getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ActivityRedeemOfferBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static ActivityRedeemOfferBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout parameters. attachToRoot is
    // false, and the following addView does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_redeem_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ActivityRedeemOfferBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      FragmentContainerView redeemOfferFragment = rootView.findViewById(R.id.redeemOfferFragment);
      if (redeemOfferFragment == null) {
        id = "redeemOfferFragment";
        break missingId;
      }
      return new ActivityRedeemOfferBinding((FragmentContainerView) rootView, redeemOfferFragment);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
