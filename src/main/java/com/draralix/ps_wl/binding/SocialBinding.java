/*
 * Binds the fragment_social layout to typed fields so callers need no lookups; the layout holds
 * lists, a WebView, an ExoPlayer PlayerView and a YouTubePlayerView. inflate builds the layout and
 * hands its root to bind. bind looks up twenty-five ids in a fixed order and wraps the loader view
 * in its own binding. It then either returns an instance or throws naming the first missing id, so
 * every field is non-null once an instance exists.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class SocialBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; bind fills it by casting its argument to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnDown;

  @NonNull
  public final LinearLayout btnGoBack;

  @NonNull
  public final FloatingActionButton btnUp;

  @NonNull
  public final PlayerView exoPlayer;

  /**
   * A ConstraintLayout Guideline is an invisible anchor for constraints and draws nothing itself.
   */
  @NonNull
  public final Guideline glBottomNav;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so one call can
   * show or hide the whole set.
   */
  @NonNull
  public final Group groupList;

  @NonNull
  public final Group groupWebView;

  @NonNull
  public final ImageView ivAppbarBg;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvSocialMedia;

  /**
   * Holds a nested binding, not a View: bind wraps the view found under id socialLoaderView with
   * BottomBarLoaderBinding.bind.
   */
  @NonNull
  public final BottomBarLoaderBinding socialLoaderView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView tvHashTag;

  @NonNull
  public final MaterialTextView tvNoPostsFound;

  @NonNull
  public final WebView webView;

  @NonNull
  public final YouTubePlayerView yTPlayerView;

  /**
   * The parameter order must match the argument list in bind exactly. Many parameters share a type
   * (several FrameLayout, RecyclerView and MaterialTextView), so a swap would still compile and
   * bind views to the wrong fields.
   */
  private SocialBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout FlImageVideoArea, @NonNull AppBarLayout appbarLayout,
      @NonNull FloatingActionButton btnDown, @NonNull LinearLayout btnGoBack,
      @NonNull FloatingActionButton btnUp, @NonNull ConstraintLayout clViewBlogs,
      @NonNull PlayerView exoPlayer, @NonNull FrameLayout flVideoPlayerContainer,
      @NonNull Guideline glBottomNav, @NonNull Group groupList, @NonNull Group groupWebView,
      @NonNull View imageGradient, @NonNull ImageView ivAppbarBg, @NonNull Button openBlog,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvSocialMedia,
      @NonNull BottomBarLoaderBinding socialLoaderView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MaterialTextView tvGoBack, @NonNull MaterialTextView tvHashTag,
      @NonNull MaterialTextView tvNoPostsFound, @NonNull MaterialTextView tvViewMore,
      @NonNull View viewLine, @NonNull WebView webView, @NonNull YouTubePlayerView yTPlayerView) {
    this.rootView = rootView;
    this.btnDown = btnDown;
    this.btnGoBack = btnGoBack;
    this.btnUp = btnUp;
    this.exoPlayer = exoPlayer;
    this.glBottomNav = glBottomNav;
    this.groupList = groupList;
    this.groupWebView = groupWebView;
    this.ivAppbarBg = ivAppbarBg;
    this.rvList = rvList;
    this.rvSocialMedia = rvSocialMedia;
    this.socialLoaderView = socialLoaderView;
    this.swipeRefresh = swipeRefresh;
    this.tvHashTag = tvHashTag;
    this.tvNoPostsFound = tvNoPostsFound;
    this.webView = webView;
    this.yTPlayerView = yTPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which bind needs for its cast;
    // parent, if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_social, parent, false);
    // Attaching requires a non-null parent; a null one makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialBinding bind(@NonNull View rootView) {
    // Names the id being looked up, so the throw below can report which view was absent.
    String missingId;
    // Every break from this block skips the return and reaches the throw. Lookups run top to
    // bottom, so only the first missing id is named: a layout lacking both webView and
    // yTPlayerView reports webView.
    missingId: {
      missingId = "FlImageVideoArea";
      // findViewById is generic, so each assignment casts implicitly. An id that exists but holds
      // a view of another type throws a ClassCastException rather than reaching the null check.
      FrameLayout FlImageVideoArea = rootView.findViewById(R.id.FlImageVideoArea);
      if (FlImageVideoArea == null) {
        break missingId;
      }

      missingId = "appbarLayout";
      AppBarLayout appbarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appbarLayout == null) {
        break missingId;
      }

      missingId = "btnDown";
      FloatingActionButton btnDown = rootView.findViewById(R.id.btnDown);
      if (btnDown == null) {
        break missingId;
      }

      missingId = "btnGoBack";
      LinearLayout btnGoBack = rootView.findViewById(R.id.btnGoBack);
      if (btnGoBack == null) {
        break missingId;
      }

      missingId = "btnUp";
      FloatingActionButton btnUp = rootView.findViewById(R.id.btnUp);
      if (btnUp == null) {
        break missingId;
      }

      missingId = "clViewBlogs";
      ConstraintLayout clViewBlogs = rootView.findViewById(R.id.clViewBlogs);
      if (clViewBlogs == null) {
        break missingId;
      }

      missingId = "exoPlayer";
      PlayerView exoPlayer = rootView.findViewById(R.id.exoPlayer);
      if (exoPlayer == null) {
        break missingId;
      }

      missingId = "flVideoPlayerContainer";
      FrameLayout flVideoPlayerContainer = rootView.findViewById(R.id.flVideoPlayerContainer);
      if (flVideoPlayerContainer == null) {
        break missingId;
      }

      missingId = "glBottomNav";
      Guideline glBottomNav = rootView.findViewById(R.id.glBottomNav);
      if (glBottomNav == null) {
        break missingId;
      }

      missingId = "groupList";
      Group groupList = rootView.findViewById(R.id.groupList);
      if (groupList == null) {
        break missingId;
      }

      missingId = "groupWebView";
      Group groupWebView = rootView.findViewById(R.id.groupWebView);
      if (groupWebView == null) {
        break missingId;
      }

      missingId = "imageGradient";
      View imageGradient = rootView.findViewById(R.id.imageGradient);
      if (imageGradient == null) {
        break missingId;
      }

      missingId = "ivAppbarBg";
      ImageView ivAppbarBg = rootView.findViewById(R.id.ivAppbarBg);
      if (ivAppbarBg == null) {
        break missingId;
      }

      missingId = "openBlog";
      Button openBlog = rootView.findViewById(R.id.openBlog);
      if (openBlog == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = rootView.findViewById(R.id.rvList);
      if (rvList == null) {
        break missingId;
      }

      missingId = "rvSocialMedia";
      RecyclerView rvSocialMedia = rootView.findViewById(R.id.rvSocialMedia);
      if (rvSocialMedia == null) {
        break missingId;
      }

      missingId = "socialLoaderView";
      // Looked up as a plain View and checked for null before BottomBarLoaderBinding.bind wraps
      // it.
      View socialLoaderView = rootView.findViewById(R.id.socialLoaderView);
      if (socialLoaderView == null) {
        break missingId;
      }
      // The 0 suffix keeps this binding's name apart from the View local socialLoaderView above;
      // the binding, not the View, goes to the constructor.
      BottomBarLoaderBinding socialLoaderView0 = BottomBarLoaderBinding.bind(socialLoaderView);

      missingId = "swipeRefresh";
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
      if (swipeRefresh == null) {
        break missingId;
      }

      missingId = "tvGoBack";
      MaterialTextView tvGoBack = rootView.findViewById(R.id.tvGoBack);
      if (tvGoBack == null) {
        break missingId;
      }

      missingId = "tvHashTag";
      MaterialTextView tvHashTag = rootView.findViewById(R.id.tvHashTag);
      if (tvHashTag == null) {
        break missingId;
      }

      missingId = "tvNoPostsFound";
      MaterialTextView tvNoPostsFound = rootView.findViewById(R.id.tvNoPostsFound);
      if (tvNoPostsFound == null) {
        break missingId;
      }

      missingId = "tvViewMore";
      MaterialTextView tvViewMore = rootView.findViewById(R.id.tvViewMore);
      if (tvViewMore == null) {
        break missingId;
      }

      missingId = "viewLine";
      View viewLine = rootView.findViewById(R.id.viewLine);
      if (viewLine == null) {
        break missingId;
      }

      missingId = "webView";
      WebView webView = rootView.findViewById(R.id.webView);
      if (webView == null) {
        break missingId;
      }

      missingId = "yTPlayerView";
      YouTubePlayerView yTPlayerView = rootView.findViewById(R.id.yTPlayerView);
      if (yTPlayerView == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout, and it runs only after
      // all twenty-five lookups have succeeded.
      return new SocialBinding((ConstraintLayout) rootView, FlImageVideoArea, appbarLayout, btnDown,
          btnGoBack, btnUp, clViewBlogs, exoPlayer, flVideoPlayerContainer, glBottomNav, groupList,
          groupWebView, imageGradient, ivAppbarBg, openBlog, rvList, rvSocialMedia,
          socialLoaderView0, swipeRefresh, tvGoBack, tvHashTag, tvNoPostsFound, tvViewMore,
          viewLine, webView, yTPlayerView);
    }
    // Reached only by a break; for example, Missing required view with ID: swipeRefresh when that
    // id is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
