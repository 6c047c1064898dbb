/*
 * Binds the fragment_alerts layout, a ConstraintLayout root, and exposes its loader, alert list,
 * pull-to-refresh container and empty-state text as final fields. bind checks five ids in a fixed
 * order (alertLoaderView, appbarLayout, rvAlerts, swipeRefresh, tvNoAlertFound) and stops at the
 * first one that is absent. The loader view is wrapped in its own BottomBarLoaderBinding before
 * the remaining checks run. inflate creates the tree and routes it through bind.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentAlertsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over the alertLoaderView subtree, not a single view.
   */
  @NonNull
  public final BottomBarLoaderBinding alertLoader;

  @NonNull
  public final RecyclerView alertList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final MaterialTextView noAlertText;

  private FragmentAlertsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomBarLoaderBinding alertLoader, @NonNull AppBarLayout appBarLayout,
      @NonNull RecyclerView alertList, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull MaterialTextView noAlertText) {
    this.rootView = rootView;
    this.alertLoader = alertLoader;
    this.alertList = alertList;
    this.refreshLayout = refreshLayout;
    this.noAlertText = noAlertText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertsBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      // idName is overwritten before each lookup, so the message names the first absent id. With
      // rvAlerts missing, the loader and app bar checks pass, the break happens at rvAlerts, and
      // the text ends in rvAlerts.
      idName = "alertLoaderView";
      View alertLoaderView = rootView.findViewById(R.id.alertLoaderView);
      if (alertLoaderView == null) {
        break missingId;
      }
      // Runs as soon as the loader view is found, so anything thrown by this nested bind surfaces
      // before appbarLayout and the later ids are looked up.
      BottomBarLoaderBinding alertLoader = BottomBarLoaderBinding.bind(alertLoaderView);

      idName = "appbarLayout";
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      idName = "rvAlerts";
      RecyclerView alertList = rootView.findViewById(R.id.rvAlerts);
      if (alertList == null) {
        break missingId;
      }

      idName = "swipeRefresh";
      SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.swipeRefresh);
      if (refreshLayout == null) {
        break missingId;
      }

      idName = "tvNoAlertFound";
      MaterialTextView noAlertText = rootView.findViewById(R.id.tvNoAlertFound);
      if (noAlertText == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout.
      return new FragmentAlertsBinding((ConstraintLayout) rootView, alertLoader, appBarLayout,
          alertList, refreshLayout, noAlertText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
