/*
 * Binds the fragment_form layout, a ConstraintLayout root, and exposes the submit button, the form
 * loader, a RecyclerView for the form fields and a success layout. bind requires nine ids, checked
 * in the order appbarLayout, btnSubmit, clSubmitButton, formLoaderView, rvDynamicForm,
 * successView, tvReply, tvReplyfast and tvSuccess, and throws naming the first absent one. The
 * three text views must exist for bind to succeed. inflate builds the tree and hands it to bind.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button submitButton;

  /**
   * Nested binding over the formLoaderView subtree, built inside bind.
   */
  @NonNull
  public final BottomBarLoaderBinding formLoader;

  @NonNull
  public final RecyclerView dynamicFormList;

  @NonNull
  public final ConstraintLayout successLayout;

  /**
   * The constructor receives every view bind found; the fields assigned below are the ones callers
   * can reach.
   */
  private FragmentFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button submitButton,
      @NonNull ConstraintLayout submitContainer, @NonNull BottomBarLoaderBinding formLoader,
      @NonNull RecyclerView dynamicFormList, @NonNull ConstraintLayout successLayout,
      @NonNull MaterialTextView reply, @NonNull MaterialTextView replyFast,
      @NonNull MaterialTextView success) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.formLoader = formLoader;
    this.dynamicFormList = dynamicFormList;
    this.successLayout = successLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      // Each idName assignment comes before its lookup, so the message matches the failing id. A
      // layout lacking only tvReplyfast passes seven checks and throws with text ending in
      // tvReplyfast.
      idName = "appbarLayout";
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      idName = "btnSubmit";
      Button submitButton = rootView.findViewById(R.id.btnSubmit);
      if (submitButton == null) {
        break missingId;
      }

      idName = "clSubmitButton";
      ConstraintLayout submitContainer = rootView.findViewById(R.id.clSubmitButton);
      if (submitContainer == null) {
        break missingId;
      }

      idName = "formLoaderView";
      View formLoaderView = rootView.findViewById(R.id.formLoaderView);
      if (formLoaderView == null) {
        break missingId;
      }
      // Built right after formLoaderView is found, so the nested bind runs before rvDynamicForm
      // and the text views are checked.
      BottomBarLoaderBinding formLoader = BottomBarLoaderBinding.bind(formLoaderView);

      idName = "rvDynamicForm";
      RecyclerView dynamicFormList = rootView.findViewById(R.id.rvDynamicForm);
      if (dynamicFormList == null) {
        break missingId;
      }

      idName = "successView";
      ConstraintLayout successLayout = rootView.findViewById(R.id.successView);
      if (successLayout == null) {
        break missingId;
      }

      // The three text view lookups are still required; any one missing stops the bind.
      idName = "tvReply";
      MaterialTextView reply = rootView.findViewById(R.id.tvReply);
      if (reply == null) {
        break missingId;
      }

      idName = "tvReplyfast";
      MaterialTextView replyFast = rootView.findViewById(R.id.tvReplyfast);
      if (replyFast == null) {
        break missingId;
      }

      idName = "tvSuccess";
      MaterialTextView success = rootView.findViewById(R.id.tvSuccess);
      if (success == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout.
      return new FragmentFormBinding((ConstraintLayout) rootView, appBarLayout, submitButton,
          submitContainer, formLoader, dynamicFormList, successLayout, reply, replyFast, success);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
