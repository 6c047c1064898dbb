/*
 * Binds the my-schedule screen. Fourteen required views are looked up under the root, and the
 * included artist item and the loader are each bound through their own binding classes before this
 * object is built. The result exposes the schedule and performer text buttons, the nested artist
 * and loader bindings, the pop-up background and group, the date list, the swipe-refresh container
 * and the empty-schedule message. inflate creates the layout detached, optionally attaches it, and
 * hands it to bind, which either returns the binding or throws, naming the first absent ID.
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

public final class FragmentMyScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView btnMySchedule;

  @NonNull
  public final MaterialTextView btnOpenPerformer;

  /**
   * Exposed as artistInclude, although the layout ID and the constructor parameter are both
   * includeArtist.
   */
  @NonNull
  public final ItemScheduleArtistBinding artistInclude;

  /**
   * A nested binding for the view with ID myScheduleLoaderView; its views are reached through
   * myScheduleLoader.getRoot().
   */
  @NonNull
  public final BottomBarLoaderBinding myScheduleLoader;

  @NonNull
  public final View popUpBackground;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references.
   */
  @NonNull
  public final Group popUpGroup;

  @NonNull
  public final RecyclerView rvDateList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView tvNoMyScheduleEventFound;

  /**
   * Private, so only bind creates instances; the app bar, guideline, pop-up dialog, divider and
   * suggestion text are checked by bind but not stored.
   */
  private FragmentMyScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull MaterialTextView btnMySchedule,
      @NonNull MaterialTextView btnOpenPerformer, @NonNull Guideline glBottomNav,
      @NonNull ItemScheduleArtistBinding includeArtist,
      @NonNull BottomBarLoaderBinding myScheduleLoader, @NonNull View popUpBackground,
      @NonNull LinearLayout popUpDialog, @NonNull View popUpDivider, @NonNull Group popUpGroup,
      @NonNull RecyclerView rvDateList, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MaterialTextView tvNoMyScheduleEventFound, @NonNull MaterialTextView tvSuggestion) {
    this.rootView = rootView;
    this.btnMySchedule = btnMySchedule;
    this.btnOpenPerformer = btnOpenPerformer;
    // The parameter includeArtist is stored under a different name, artistInclude, so callers must
    // use that field name.
    this.artistInclude = includeArtist;
    this.myScheduleLoader = myScheduleLoader;
    this.popUpBackground = popUpBackground;
    this.popUpGroup = popUpGroup;
    this.rvDateList = rvDateList;
    this.swipeRefresh = swipeRefresh;
    this.tvNoMyScheduleEventFound = tvNoMyScheduleEventFound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout's own root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_my_schedule, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and parent must then be non-null or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyScheduleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID name.
    String missingId;
    // Each failed check breaks out of this block to the throw; the return inside is reached only
    // when all fourteen lookups succeed.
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
      // ItemScheduleArtistBinding.bind runs here, before the loader and pop-up lookups, so any
      // exception it raises is thrown before a later missing ID from this method.
      ItemScheduleArtistBinding binding_includeArtist = ItemScheduleArtistBinding.bind(includeArtist);

      // A missing loader is reported under the resource ID myScheduleLoaderView, not under the
      // field name myScheduleLoader.
      missingId = "myScheduleLoaderView";
      View myScheduleLoaderView = rootView.findViewById(R.id.myScheduleLoaderView);
      if (myScheduleLoaderView == null) {
        break missingId;
      }
      // BottomBarLoaderBinding.bind checks the bar, icon, progress loader and title inside this
      // view, and throws with one of those IDs if any is absent.
      BottomBarLoaderBinding binding_myScheduleLoader = BottomBarLoaderBinding.bind(myScheduleLoaderView);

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

      missingId = "rvDateList";
      RecyclerView rvDateList = rootView.findViewById(R.id.rvDateList);
      if (rvDateList == null) {
        break missingId;
      }

      missingId = "swipeRefresh";
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
      if (swipeRefresh == null) {
        break missingId;
      }

      missingId = "tvNoMyScheduleEventFound";
      MaterialTextView tvNoMyScheduleEventFound = rootView.findViewById(R.id.tvNoMyScheduleEventFound);
      if (tvNoMyScheduleEventFound == null) {
        break missingId;
      }

      missingId = "tvSuggestion";
      MaterialTextView tvSuggestion = rootView.findViewById(R.id.tvSuggestion);
      if (tvSuggestion == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even after every
      // child has been found.
      return new FragmentMyScheduleBinding((ConstraintLayout) rootView, appbarLayout, btnMySchedule,
          btnOpenPerformer, glBottomNav, binding_includeArtist, binding_myScheduleLoader,
          popUpBackground, popUpDialog, popUpDivider, popUpGroup, rvDateList, swipeRefresh,
          tvNoMyScheduleEventFound, tvSuggestion);
    }
    // If only rvDateList is absent, the first ten lookups and both nested binds succeed, and the
    // message ends in "rvDateList".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
