/*
 * Binds the map detail layout. bind checks, in order, for an app bar, a radio group of pages, a
 * horizontal scroll view and a view pager, and then builds the binding; inflate creates the layout
 * detached and delegates to bind. Callers get the root, the radio group and the pager as final
 * fields.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.draralix.ps_wl.event_single_252.R;

public final class FragmentMapDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup pageGroup;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind after all four views exist; the app bar and scroll
   * view are checked but not stored.
   */
  private FragmentMapDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull RadioGroup pageGroup,
      @NonNull HorizontalScrollView scrollView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.pageGroup = pageGroup;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself, which bind then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_map_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID name.
    String missingId;
    missingId: {
      missingId = "appbarLayout";
      AppBarLayout appbarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appbarLayout == null) {
        break missingId;
      }

      // The field name pageGroup differs from this ID, so the error text uses rgPages, matching
      // the layout rather than the field.
      missingId = "rgPages";
      RadioGroup pageGroup = rootView.findViewById(R.id.rgPages);
      if (pageGroup == null) {
        break missingId;
      }

      missingId = "scrollView";
      HorizontalScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentMapDetailBinding((ConstraintLayout) rootView, appbarLayout, pageGroup,
          scrollView, viewPager);
    }
    // For example, if the pager is absent after the other three views are found, the message ends
    // in "viewPager".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
