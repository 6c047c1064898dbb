/*
 * Binds the fragment_events layout, a ConstraintLayout root, and exposes the event loader, app bar
 * background image, event list, refresh container and empty-state text. bind looks up seven ids in
 * order (appbarLayout, eventLoaderView, glBottomNav, ivAppbarBg, rvList, swipeRefresh,
 * tvNoEventFound) and throws a NullPointerException naming the first absent one. The loader view
 * gets its own BottomBarLoaderBinding in the middle of that sequence. inflate builds the tree and
 * delegates to bind, so both paths apply the same checks.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the eventLoaderView subtree, created inside bind.
   */
  @NonNull
  public final BottomBarLoaderBinding eventLoader;

  @NonNull
  public final ImageView appBarBackground;

  @NonNull
  public final RecyclerView eventList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final MaterialTextView noEventText;

  private FragmentEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomBarLoaderBinding eventLoader,
      @NonNull Guideline glBottomNav, @NonNull ImageView appBarBackground,
      @NonNull RecyclerView eventList, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull MaterialTextView noEventText) {
    this.rootView = rootView;
    this.eventLoader = eventLoader;
    this.appBarBackground = appBarBackground;
    this.eventList = eventList;
    this.refreshLayout = refreshLayout;
    this.noEventText = noEventText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; with attachToParent true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      // Order matters only for the message: if both appbarLayout and rvList are missing, the text
      // names appbarLayout because it is checked first.
      idName = "appbarLayout";
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      idName = "eventLoaderView";
      View eventLoaderView = rootView.findViewById(R.id.eventLoaderView);
      if (eventLoaderView == null) {
        break missingId;
      }
      // Created only after eventLoaderView is confirmed present and before glBottomNav is checked,
      // so a failure inside it comes before the later lookups.
      BottomBarLoaderBinding eventLoader = BottomBarLoaderBinding.bind(eventLoaderView);

      idName = "glBottomNav";
      // A missing glBottomNav fails the whole bind, just as a missing list would.
      Guideline glBottomNav = rootView.findViewById(R.id.glBottomNav);
      if (glBottomNav == null) {
        break missingId;
      }

      idName = "ivAppbarBg";
      ImageView appBarBackground = rootView.findViewById(R.id.ivAppbarBg);
      if (appBarBackground == null) {
        break missingId;
      }

      idName = "rvList";
      RecyclerView eventList = rootView.findViewById(R.id.rvList);
      if (eventList == null) {
        break missingId;
      }

      idName = "swipeRefresh";
      SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.swipeRefresh);
      if (refreshLayout == null) {
        break missingId;
      }

      idName = "tvNoEventFound";
      MaterialTextView noEventText = rootView.findViewById(R.id.tvNoEventFound);
      if (noEventText == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast.
      return new FragmentEventsBinding((ConstraintLayout) rootView, appBarLayout, eventLoader,
          glBottomNav, appBarBackground, eventList, refreshLayout, noEventText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
