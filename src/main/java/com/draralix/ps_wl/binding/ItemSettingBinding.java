/*
 * Binds the item_setting layout, a ConstraintLayout row with a SwitchMaterial toggle and four
 * MaterialTextViews for the off label, on label, subtitle and title. bind requires switchSetting,
 * tvOff, tvOn, tvSubtitle and tvTitle in that order and throws a NullPointerException naming the
 * first absent id, so a row is constructed only when all five are present. inflate builds the tree
 * and hands it to bind.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of item_setting.
 */
public final class ItemSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial settingSwitch;

  @NonNull
  public final MaterialTextView offText;

  @NonNull
  public final MaterialTextView onText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Takes views already checked by bind, so each public field is non-null once construction
   * finishes.
   */
  private ItemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchMaterial settingSwitch, @NonNull MaterialTextView offText,
      @NonNull MaterialTextView onText, @NonNull MaterialTextView subtitleText,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.settingSwitch = settingSwitch;
    this.offText = offText;
    this.onText = onText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the row layout parameters from it;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      // With only tvSubtitle absent, the switch check and both label checks pass, and the message
      // ends in tvSubtitle.
      idName = "switchSetting";
      SwitchMaterial settingSwitch = rootView.findViewById(R.id.switchSetting);
      if (settingSwitch == null) {
        break missingId;
      }

      idName = "tvOff";
      MaterialTextView offText = rootView.findViewById(R.id.tvOff);
      if (offText == null) {
        break missingId;
      }

      idName = "tvOn";
      MaterialTextView onText = rootView.findViewById(R.id.tvOn);
      if (onText == null) {
        break missingId;
      }

      idName = "tvSubtitle";
      MaterialTextView subtitleText = rootView.findViewById(R.id.tvSubtitle);
      if (subtitleText == null) {
        break missingId;
      }

      idName = "tvTitle";
      MaterialTextView titleText = rootView.findViewById(R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; the checks above make every view
      // passed here non-null.
      return new ItemSettingBinding((ConstraintLayout) rootView, settingSwitch, offText, onText,
          subtitleText, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
