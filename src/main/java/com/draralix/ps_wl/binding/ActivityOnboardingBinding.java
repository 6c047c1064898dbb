/*
 * Binds the activity_onboarding layout, rooted in a ConstraintLayout, and exposes a next button, a
 * RadioGroup and a ViewPager. bind checks btnNext, fl_btn_next, rgSlider and vpSlider in that
 * order and throws a NullPointerException naming the first one not found. The inflate overloads
 * only create the view hierarchy and forward it to bind.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout rootView;

  /**
   * Taken from R.id.btnNext; error messages use that resource name rather than nextButton.
   */
  @NotNull
  public final Button nextButton;

  @NotNull
  public final RadioGroup sliderGroup;

  @NotNull
  public final ViewPager sliderPager;

  private ActivityOnboardingBinding(@NotNull ConstraintLayout rootView, @NotNull Button nextButton,
      @NotNull ConstraintLayout flBtnNext, @NotNull RadioGroup sliderGroup,
      @NotNull ViewPager sliderPager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.sliderGroup = sliderGroup;
    this.sliderPager = sliderPager;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ActivityOnboardingBinding inflate(@NotNull LayoutInflater inflater) {
    // Shorthand for a detached root that has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NotNull
  public static ActivityOnboardingBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ActivityOnboardingBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      Button nextButton = rootView.findViewById(R.id.btnNext);
      if (nextButton == null) {
        id = "btnNext";
        break missingId;
      }
      ConstraintLayout flBtnNext = rootView.findViewById(R.id.fl_btn_next);
      if (flBtnNext == null) {
        // Unlike the other checks here, this one reports the camel-case name flBtnNext rather than
        // the resource ID fl_btn_next, so the message differs from the XML.
        id = "flBtnNext";
        break missingId;
      }
      // sliderGroup and sliderPager come from rgSlider and vpSlider; a missing one is reported by
      // those resource names.
      RadioGroup sliderGroup = rootView.findViewById(R.id.rgSlider);
      if (sliderGroup == null) {
        id = "rgSlider";
        break missingId;
      }
      ViewPager sliderPager = rootView.findViewById(R.id.vpSlider);
      if (sliderPager == null) {
        id = "vpSlider";
        break missingId;
      }
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, nextButton, flBtnNext,
          sliderGroup, sliderPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
