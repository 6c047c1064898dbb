/*
 * Binds the lineup screen. Fourteen required views are looked up under the root, and two of them,
 * the included artist item and the loader, are bound through their own binding classes before this
 * object is built. The result exposes the schedule and performer text buttons, the pop-up
 * background and group, the list, the swipe-refresh container, the empty-lineup message and the
 * nested loader binding. inflate creates the layout detached, optionally attaches it, and
 * delegates to bind.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

public final class FragmentLineupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView btnMySchedule;

  @NonNull
  public final MaterialTextView btnOpenPerformer;

  /**
   * A nested binding rather than a view; its root is the view found under the ID lineupLoaderView
   * and is reached through lineupLoader.getRoot().
   */
  @NonNull
  public final BottomBarLoaderBinding lineupLoader;

  @NonNull
  public final View popUpBackground;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references in the
   * layout.
   */
  @NonNull
  public final Group popUpGroup;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView tvNoLineUpEventFound;

  /**
   * Also receives the app bar, guideline, artist item, pop-up dialog, divider and suggestion text,
   * so bind's checks cover them, but none of these is stored as a field.
   */
  private FragmentLineupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull MaterialTextView btnMySchedule,
      @NonNull MaterialTextView btnOpenPerformer, @NonNull Guideline glBottomNav,
      @NonNull ItemLineUpArtistBinding includeArtist, @NonNull BottomBarLoaderBinding lineupLoader,
      @NonNull View popUpBackground, @NonNull LinearLayout popUpDialog,
      @NonNull View popUpDivider, @NonNull Group popUpGroup, @NonNull RecyclerView rvList,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialTextView tvNoLineUpEventFound,
      @NonNull MaterialTextView tvSuggestion) {
    this.rootView = rootView;
    this.btnMySchedule = btnMySchedule;
    this.btnOpenPerformer = btnOpenPerformer;
    this.lineupLoader = lineupLoader;
    this.popUpBackground = popUpBackground;
    this.popUpGroup = popUpGroup;
    this.rvList = rvList;
    this.swipeRefresh = swipeRefresh;
    this.tvNoLineUpEventFound = tvNoLineUpEventFound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLineupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root itself, which bind needs
    // for its cast.
    View root = inflater.inflate(R.layout.fragment_lineup, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must be non-null or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLineupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID name.
    String missingId;
    // Any failed lookup breaks out of this block to the throw below; falling through to the return
    // means all fourteen checks passed.
    missingId: {
      missingId = "appbarLayout";
      AppBarLayout appbarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appbarLayout == null) {
        break missingId;
      }

      missingId = "btnMySchedule";
      MaterialTextView btnMySchedule = rootView.findViewById(R.id.btnMySchedule);
      if (btnMySchedule == null) {
        break missingId;
      }

      missingId = "btnOpenPerformer";
      MaterialTextView btnOpenPerformer = rootView.findViewById(R.id.btnOpenPerformer);
      if (btnOpenPerformer == null) {
        break missingId;
      }

      missingId = "glBottomNav";
      Guideline glBottomNav = rootView.findViewById(R.id.glBottomNav);
      if (glBottomNav == null) {
        break missingId;
      }

      missingId = "includeArtist";
      View includeArtist = rootView.findViewById(R.id.includeArtist);
      if (includeArtist == null) {
        break missingId;
      }
      // ItemLineUpArtistBinding.bind runs at this point, before the loader and pop-up lookups, so
      // any exception it raises is thrown before a later missing ID could be reported here.
      ItemLineUpArtistBinding binding_includeArtist = ItemLineUpArtistBinding.bind(includeArtist);

      // The reported name is the resource ID lineupLoaderView, not the field name lineupLoader,
      // because missingId always holds the ID string.
      missingId = "lineupLoaderView";
      View lineupLoaderView = rootView.findViewById(R.id.lineupLoaderView);
      if (lineupLoaderView == null) {
        break missingId;
      }
      // BottomBarLoaderBinding.bind checks the bar, icon, progress loader and title inside this
      // view, and throws with one of those IDs if any is absent.
      BottomBarLoaderBinding binding_lineupLoader = BottomBarLoaderBinding.bind(lineupLoaderView);

      missingId = "popUpBackground";
      View popUpBackground = rootView.findViewById(R.id.popUpBackground);
      if (popUpBackground == null) {
        break missingId;
      }

      missingId = "popUpDialog";
      LinearLayout popUpDialog = rootView.findViewById(R.id.popUpDialog);
      if (popUpDialog == null) {
        break missingId;
      }

      missingId = "popUpDivider";
      View popUpDivider = rootView.findViewById(R.id.popUpDivider);
      if (popUpDivider == null) {
        break missingId;
      }

      missingId = "popUpGroup";
      Group popUpGroup = rootView.findViewById(R.id.popUpGroup);
      if (popUpGroup == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = rootView.findViewById(R.id.rvList);
      if (rvList == null) {
        break missingId;
      }

      missingId = "swipeRefresh";
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
      if (swipeRefresh == null) {
        break missingId;
      }

      missingId = "tvNoLineUpEventFound";
      MaterialTextView tvNoLineUpEventFound = rootView.findViewById(R.id.tvNoLineUpEventFound);
      if (tvNoLineUpEventFound == null) {
        break missingId;
      }

      missingId = "tvSuggestion";
      MaterialTextView tvSuggestion = rootView.findViewById(R.id.tvSuggestion);
      if (tvSuggestion == null) {
        break missingId;
      }

      // Even after every child is found, this throws ClassCastException if the layout root is not
      // a ConstraintLayout.
      return new FragmentLineupBinding((ConstraintLayout) rootView, appbarLayout, btnMySchedule,
          btnOpenPerformer, glBottomNav, binding_includeArtist, binding_lineupLoader,
          popUpBackground, popUpDialog, popUpDivider, popUpGroup, rvList, swipeRefresh,
          tvNoLineUpEventFound, tvSuggestion);
    }
    // If only tvSuggestion is absent, every earlier lookup and both nested binds succeed, and the
    // message ends in "tvSuggestion".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
