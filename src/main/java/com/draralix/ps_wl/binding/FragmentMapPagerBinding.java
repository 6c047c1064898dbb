/*
 * Binds a pager page whose root FrameLayout must contain an ImageView with ID bIVMapImg; inflate
 * builds the page detached, optionally attaches it to a parent, and then binds it.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draralix.ps_wl.event_single_252.R;

public final class FragmentMapPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMapPagerBinding(@NonNull FrameLayout rootView, @NonNull ImageView bIVMapImg) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the returned view is the FrameLayout root itself; a true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_map_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapPagerBinding bind(@NonNull View rootView) {
    // With a single required view no labeled block is needed, and a missing image throws at once,
    // naming bIVMapImg.
    ImageView bIVMapImg = rootView.findViewById(R.id.bIVMapImg);
    if (bIVMapImg == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("bIVMapImg"));
    }

    // Throws ClassCastException if the page root is not a FrameLayout.
    return new FragmentMapPagerBinding((FrameLayout) rootView, bIVMapImg);
  }
}
