/*
 * Binds the list screen layout. bind confirms that an app bar, a bottom guideline, a loader view,
 * a recycler list, a swipe-refresh container and a no-map message all exist, binds the loader
 * through BottomBarLoaderBinding, and then builds the result. inflate creates the layout detached,
 * optionally attaches it, and calls bind. The fields expose the loader binding, the list, the
 * refresh container and the empty message to the screen.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the view with ID mapLoaderView; the loader's own views are reached
   * through mapLoader.getRoot().
   */
  @NonNull
  public final BottomBarLoaderBinding mapLoader;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView tvNoMapFound;

  /**
   * Private, so only bind creates instances; the app bar and guideline are checked but not kept as
   * fields.
   */
  private FragmentListBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull Guideline glBottomNav, @NonNull BottomBarLoaderBinding mapLoader,
      @NonNull RecyclerView rvList, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MaterialTextView tvNoMapFound) {
    this.rootView = rootView;
    this.mapLoader = mapLoader;
    this.rvList = rvList;
    this.swipeRefresh = swipeRefresh;
    this.tvNoMapFound = tvNoMapFound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that root is the layout's top view and not the parent.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID name.
    String missingId;
    // Each failed lookup breaks to the throw, carrying the ID most recently assigned to missingId.
    missingId: {
      missingId = "appbarLayout";
      AppBarLayout appbarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appbarLayout == null) {
        break missingId;
      }

      missingId = "glBottomNav";
      Guideline glBottomNav = rootView.findViewById(R.id.glBottomNav);
      if (glBottomNav == null) {
        break missingId;
      }

      // A missing loader is reported as mapLoaderView, which differs from the field name
      // mapLoader.
      missingId = "mapLoaderView";
      View mapLoaderView = rootView.findViewById(R.id.mapLoaderView);
      if (mapLoaderView == null) {
        break missingId;
      }
      // The nested bind runs before rvList is looked up, so an error inside the loader, such as
      // "ivAppIcon", appears before a missing list is reported.
      BottomBarLoaderBinding binding_mapLoader = BottomBarLoaderBinding.bind(mapLoaderView);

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

      missingId = "tvNoMapFound";
      MaterialTextView tvNoMapFound = rootView.findViewById(R.id.tvNoMapFound);
      if (tvNoMapFound == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even when every
      // lookup succeeded.
      return new FragmentListBinding((ConstraintLayout) rootView, appbarLayout, glBottomNav,
          binding_mapLoader, rvList, swipeRefresh, tvNoMapFound);
    }
    // With only tvNoMapFound absent, the message reads "Missing required view with ID:
    // tvNoMapFound".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
