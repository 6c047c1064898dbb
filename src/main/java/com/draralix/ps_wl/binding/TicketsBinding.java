/*
 * Binds the fragment_tickets layout to typed fields: buttons, a search field, a quantity field, a
 * ticket list inside a NestedScrollView, two ConstraintLayout Groups and a loader. inflate creates
 * the layout and passes its root to bind. bind looks up twenty ids in order and wraps the loader
 * view in BottomBarLoaderBinding, then builds an instance or throws naming the first id it could
 * not find. The fields are final and set once, so a binding always refers to the views under the
 * one root it was bound to.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;
import com.draralix.ps_wl.ui.widget.EditTextWidget;

public final class TicketsBinding implements ViewBinding {
  /**
   * getRoot returns this; bind fills it by casting the view it receives.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBuyTickets;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnNextBlack;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextInputEditText etSearch;

  /**
   * Typed as EditTextWidget, so the view under id etTicketQuantity must be that class or a
   * subclass; anything else fails the implicit cast in bind.
   */
  @NonNull
  public final EditTextWidget etTicketQuantity;

  /**
   * The visibility set on this Group is applied to each view it references.
   */
  @NonNull
  public final Group groupEventBrite;

  @NonNull
  public final Group groupPromoSuite;

  @NonNull
  public final ImageView ivSectionImage;

  /**
   * A nested binding around the view with id loaderView, built in bind; that layout's views are
   * reached through this field.
   */
  @NonNull
  public final BottomBarLoaderBinding loaderView;

  @NonNull
  public final NestedScrollView nSVTickets;

  @NonNull
  public final RecyclerView rvTickets;

  @NonNull
  public final ConstraintLayout showBestAvailable;

  @NonNull
  public final MaterialTextView tvEmptyStateView;

  @NonNull
  public final MaterialTextView tvPasswordNoTicket;

  @NonNull
  public final MaterialTextView tvPasswordTicket;

  /**
   * Arguments arrive in the same order bind looks them up. Several share a type (four
   * MaterialButton, three MaterialTextView), so swapping two of them would still compile and wire
   * the wrong fields.
   */
  private TicketsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull MaterialButton btnBuyTickets, @NonNull MaterialButton btnNext,
      @NonNull MaterialButton btnNextBlack, @NonNull MaterialButton btnSubmit,
      @NonNull TextInputEditText etSearch, @NonNull EditTextWidget etTicketQuantity,
      @NonNull Guideline glBottomNav, @NonNull Group groupEventBrite,
      @NonNull Group groupPromoSuite, @NonNull ImageView ivSectionImage,
      @NonNull BottomBarLoaderBinding loaderView, @NonNull NestedScrollView nSVTickets,
      @NonNull RecyclerView rvTickets, @NonNull ConstraintLayout showBestAvailable,
      @NonNull TextInputLayout tilSearchTickets,
      @NonNull MaterialTextView tvEmptyStateView, @NonNull MaterialTextView tvPasswordNoTicket,
      @NonNull MaterialTextView tvPasswordTicket, @NonNull TextView tvSearchTicketText) {
    this.rootView = rootView;
    this.btnBuyTickets = btnBuyTickets;
    this.btnNext = btnNext;
    this.btnNextBlack = btnNextBlack;
    this.btnSubmit = btnSubmit;
    this.etSearch = etSearch;
    this.etTicketQuantity = etTicketQuantity;
    this.groupEventBrite = groupEventBrite;
    this.groupPromoSuite = groupPromoSuite;
    this.ivSectionImage = ivSectionImage;
    this.loaderView = loaderView;
    this.nSVTickets = nSVTickets;
    this.rvTickets = rvTickets;
    this.showBestAvailable = showBestAvailable;
    this.tvEmptyStateView = tvEmptyStateView;
    this.tvPasswordNoTicket = tvPasswordNoTicket;
    this.tvPasswordTicket = tvPasswordTicket;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the inflated root rather than parent, and bind must receive that root
    // for its cast to succeed.
    View root = inflater.inflate(R.layout.fragment_tickets, parent, false);
    // Needs a non-null parent when true; a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketsBinding bind(@NonNull View rootView) {
    // Holds the id name of the lookup in progress, so the throw can report it after any break.
    String missingId;
    // Breaking out of this labeled block bypasses the return, and the first id found missing, in
    // top-to-bottom order, is the one named. A layout lacking both btnSubmit and rvTickets reports
    // btnSubmit.
    missingId: {
      missingId = "appbarLayout";
      AppBarLayout appbarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appbarLayout == null) {
        break missingId;
      }

      missingId = "btnBuyTickets";
      MaterialButton btnBuyTickets = rootView.findViewById(R.id.btnBuyTickets);
      if (btnBuyTickets == null) {
        break missingId;
      }

      missingId = "btnNext";
      MaterialButton btnNext = rootView.findViewById(R.id.btnNext);
      if (btnNext == null) {
        break missingId;
      }

      missingId = "btnNextBlack";
      MaterialButton btnNextBlack = rootView.findViewById(R.id.btnNextBlack);
      if (btnNextBlack == null) {
        break missingId;
      }

      missingId = "btnSubmit";
      MaterialButton btnSubmit = rootView.findViewById(R.id.btnSubmit);
      if (btnSubmit == null) {
        break missingId;
      }

      missingId = "etSearch";
      TextInputEditText etSearch = rootView.findViewById(R.id.etSearch);
      if (etSearch == null) {
        break missingId;
      }

      missingId = "etTicketQuantity";
      EditTextWidget etTicketQuantity = rootView.findViewById(R.id.etTicketQuantity);
      if (etTicketQuantity == null) {
        break missingId;
      }

      missingId = "glBottomNav";
      Guideline glBottomNav = rootView.findViewById(R.id.glBottomNav);
      if (glBottomNav == null) {
        break missingId;
      }

      missingId = "groupEventBrite";
      Group groupEventBrite = rootView.findViewById(R.id.groupEventBrite);
      if (groupEventBrite == null) {
        break missingId;
      }

      missingId = "groupPromoSuite";
      Group groupPromoSuite = rootView.findViewById(R.id.groupPromoSuite);
      if (groupPromoSuite == null) {
        break missingId;
      }

      missingId = "ivSectionImage";
      ImageView ivSectionImage = rootView.findViewById(R.id.ivSectionImage);
      if (ivSectionImage == null) {
        break missingId;
      }

      missingId = "loaderView";
      // Looked up as a plain View and wrapped only after the null check; the wrapper is named
      // loaderView0 to keep it apart from this local.
      View loaderView = rootView.findViewById(R.id.loaderView);
      if (loaderView == null) {
        break missingId;
      }
      BottomBarLoaderBinding loaderView0 = BottomBarLoaderBinding.bind(loaderView);

      missingId = "nSVTickets";
      NestedScrollView nSVTickets = rootView.findViewById(R.id.nSVTickets);
      if (nSVTickets == null) {
        break missingId;
      }

      missingId = "rvTickets";
      RecyclerView rvTickets = rootView.findViewById(R.id.rvTickets);
      if (rvTickets == null) {
        break missingId;
      }

      missingId = "showBestAvailable";
      ConstraintLayout showBestAvailable = rootView.findViewById(R.id.showBestAvailable);
      if (showBestAvailable == null) {
        break missingId;
      }

      missingId = "tilSearchTickets";
      TextInputLayout tilSearchTickets = rootView.findViewById(R.id.tilSearchTickets);
      if (tilSearchTickets == null) {
        break missingId;
      }

      missingId = "tvEmptyStateView";
      MaterialTextView tvEmptyStateView = rootView.findViewById(R.id.tvEmptyStateView);
      if (tvEmptyStateView == null) {
        break missingId;
      }

      missingId = "tvPasswordNoTicket";
      MaterialTextView tvPasswordNoTicket = rootView.findViewById(R.id.tvPasswordNoTicket);
      if (tvPasswordNoTicket == null) {
        break missingId;
      }

      missingId = "tvPasswordTicket";
      MaterialTextView tvPasswordTicket = rootView.findViewById(R.id.tvPasswordTicket);
      if (tvPasswordTicket == null) {
        break missingId;
      }

      missingId = "tvSearchTicketText";
      // Typed as TextView, the looser type, so any TextView subclass under this id passes the
      // implicit cast.
      TextView tvSearchTicketText = rootView.findViewById(R.id.tvSearchTicketText);
      if (tvSearchTicketText == null) {
        break missingId;
      }

      // Runs only when all twenty lookups succeed; the cast here needs the root to be a
      // ConstraintLayout, or a ClassCastException is thrown.
      return new TicketsBinding((ConstraintLayout) rootView, appbarLayout, btnBuyTickets, btnNext,
          btnNextBlack, btnSubmit, etSearch, etTicketQuantity, glBottomNav, groupEventBrite,
          groupPromoSuite, ivSectionImage, loaderView0, nSVTickets, rvTickets, showBestAvailable,
          tilSearchTickets, tvEmptyStateView, tvPasswordNoTicket, tvPasswordTicket,
          tvSearchTicketText);
    }
    // Reached only after a break; for example, Missing required view with ID: tilSearchTickets
    // when that id is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
