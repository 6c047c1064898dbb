/*
 * Binds the views of the fragment_redeem_offer layout to typed fields so callers can reach them
 * without their own lookups. inflate builds the layout, can add it to a parent, and hands its root
 * to bind; bind can also be called directly on a root that is already inflated. bind finds each
 * required id in a fixed order, then either builds an instance through the private constructor or
 * throws naming the first id it could not find.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

public final class RedeemOfferBinding implements ViewBinding {
  /**
   * Root of the layout: the view given to bind, after its cast to ConstraintLayout. getRoot
   * returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnRedeem;

  @NonNull
  public final ConstraintLayout clConfirmRedeemLayout;

  @NonNull
  public final ConstraintLayout clRedeemOfferLayout;

  /**
   * This is not a view but a nested binding, built by BottomBarLoaderBinding.bind from the view
   * with id redeemOfferLoaderView; that layout's views are reached through it.
   */
  @NonNull
  public final BottomBarLoaderBinding loader;

  @NonNull
  public final MaterialTextView tvDescription;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvTitle1;

  /**
   * Private, so instances come only through bind, which has already checked each argument for
   * null; the arguments follow the order in which bind finds them.
   */
  private RedeemOfferBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull Button btnClose, @NonNull Button btnRedeem,
      @NonNull ConstraintLayout clConfirmRedeemLayout,
      @NonNull ConstraintLayout clRedeemOfferLayout,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout1,
      @NonNull BottomBarLoaderBinding loader, @NonNull MaterialTextView textView1,
      @NonNull MaterialTextView textView2, @NonNull MaterialTextView tvComfirmTitle,
      @NonNull MaterialTextView tvConfirmSubtitle, @NonNull MaterialTextView tvDescription,
      @NonNull MaterialTextView tvEnjoyTitle, @NonNull MaterialTextView tvTitle,
      @NonNull MaterialTextView tvTitle1) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnRedeem = btnRedeem;
    this.clConfirmRedeemLayout = clConfirmRedeemLayout;
    this.clRedeemOfferLayout = clRedeemOfferLayout;
    this.loader = loader;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedeemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the layout's own root;
    // with true it would return parent, and bind would cast the wrong view. A non-null parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_redeem_offer, parent, false);
    // When attachToParent is true the caller must supply a parent; a null parent makes addView
    // throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedeemOfferBinding bind(@NonNull View rootView) {
    // Set to each id name just before its lookup, so after a failed lookup it still names the view
    // that was absent.
    String missingId;
    // A break from this labeled block skips the return below and falls through to the throw.
    // Lookups run in a fixed order, so only the first absent id is reported: a layout lacking both
    // btnRedeem and tvTitle yields a message naming btnRedeem.
    missingId: {
      missingId = "appbarLayout";
      AppBarLayout appbarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appbarLayout == null) {
        break missingId;
      }

      missingId = "btnClose";
      Button btnClose = rootView.findViewById(R.id.btnClose);
      if (btnClose == null) {
        break missingId;
      }

      missingId = "btnRedeem";
      Button btnRedeem = rootView.findViewById(R.id.btnRedeem);
      if (btnRedeem == null) {
        break missingId;
      }

      missingId = "clConfirmRedeemLayout";
      ConstraintLayout clConfirmRedeemLayout = rootView.findViewById(R.id.clConfirmRedeemLayout);
      if (clConfirmRedeemLayout == null) {
        break missingId;
      }

      missingId = "clRedeemOfferLayout";
      ConstraintLayout clRedeemOfferLayout = rootView.findViewById(R.id.clRedeemOfferLayout);
      if (clRedeemOfferLayout == null) {
        break missingId;
      }

      missingId = "constraintLayout";
      ConstraintLayout constraintLayout = rootView.findViewById(R.id.constraintLayout);
      if (constraintLayout == null) {
        break missingId;
      }

      missingId = "constraintLayout1";
      ConstraintLayout constraintLayout1 = rootView.findViewById(R.id.constraintLayout1);
      if (constraintLayout1 == null) {
        break missingId;
      }

      missingId = "redeemOfferLoaderView";
      View redeemOfferLoaderView = rootView.findViewById(R.id.redeemOfferLoaderView);
      if (redeemOfferLoaderView == null) {
        break missingId;
      }
      // Only reached after the null check above, so BottomBarLoaderBinding.bind always gets a
      // non-null view.
      BottomBarLoaderBinding loader = BottomBarLoaderBinding.bind(redeemOfferLoaderView);

      missingId = "textView1";
      MaterialTextView textView1 = rootView.findViewById(R.id.textView1);
      if (textView1 == null) {
        break missingId;
      }

      missingId = "textView2";
      MaterialTextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      missingId = "tvComfirmTitle";
      MaterialTextView tvComfirmTitle = rootView.findViewById(R.id.tvComfirmTitle);
      if (tvComfirmTitle == null) {
        break missingId;
      }

      missingId = "tvConfirmSubtitle";
      MaterialTextView tvConfirmSubtitle = rootView.findViewById(R.id.tvConfirmSubtitle);
      if (tvConfirmSubtitle == null) {
        break missingId;
      }

      missingId = "tvDescription";
      MaterialTextView tvDescription = rootView.findViewById(R.id.tvDescription);
      if (tvDescription == null) {
        break missingId;
      }

      missingId = "tvEnjoyTitle";
      MaterialTextView tvEnjoyTitle = rootView.findViewById(R.id.tvEnjoyTitle);
      if (tvEnjoyTitle == null) {
        break missingId;
      }

      missingId = "tvTitle";
      MaterialTextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvTitle1";
      MaterialTextView tvTitle1 = rootView.findViewById(R.id.tvTitle1);
      if (tvTitle1 == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a ConstraintLayout; any other root type
      // throws a ClassCastException here, after every lookup has passed.
      return new RedeemOfferBinding((ConstraintLayout) rootView, appbarLayout, btnClose, btnRedeem,
          clConfirmRedeemLayout, clRedeemOfferLayout, constraintLayout, constraintLayout1, loader,
          textView1, textView2, tvComfirmTitle, tvConfirmSubtitle, tvDescription, tvEnjoyTitle,
          tvTitle, tvTitle1);
    }
    // Reached only through a break; if tvTitle1 were absent, the message would read Missing
    // required view with ID: tvTitle1.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
