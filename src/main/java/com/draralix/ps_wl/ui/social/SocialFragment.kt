/*
 * Shows a social screen with four parts: a row of social-profile buttons built from stored
 * preference URLs, a paged post feed loaded from the server, an optional blog link and, when not
 * hosted as a tab, an app-bar header that shows an image, a direct video or a YouTube video.
 * onCreate builds the helpers, onCreateView inflates the binding, and onViewCreated runs
 * setupAppBar, setupViews and setupMediaHeader; in feed mode 1, setupViews also starts the first
 * feed request. Feed pages arrive through RxJava on the main thread in handleFeedResponse, which
 * extends socialMediaFeed and advances currentPage, and the scroll listener asks for the next
 * page. Tapping a post renders it in a WebView that covers the list until the back button restores
 * it.
 */
package com.draralix.ps_wl.ui.social

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.binding.SocialBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.GlideHelper
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.common.PlaybackPositionStore
import com.draralix.ps_wl.common.VideoPlayerManager
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.social.SocialMedia
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.openUrlInBrowser
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

/**
 * The fragment is its own click listener, YouTube player listener and PositionListener; as a
 * PositionListener it gets taps from the social button row, while the feed list uses a separate
 * anonymous listener.
 */
class SocialFragment : BaseFragment("SocialFragment"), View.OnClickListener, YouTubePlayerListener,
    PositionListener {

    private lateinit var preferenceHelper: PreferenceHelper
    private lateinit var networkHelper: NetworkErrorHandler
    private lateinit var socialMediaButtonsList: ArrayList<SocialMedia.SocialMediaButton>
    private lateinit var socialMediaFeed: MutableList<SocialMedia.SocialFeedResponse.FeedItem>
    /**
     * Created in onCreate and cleared, not disposed, in onDestroyView, so a later view can still
     * add requests to the same container.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private lateinit var exoPlayerVideoHandler: VideoPlayerManager
    /**
     * Holds the YouTube video id when isYouTubeVideo is true, otherwise the direct video URL;
     * setupMediaHeader sets both fields together.
     */
    private var videoUrl: String = ""
    private var isYouTubeVideo: Boolean = false
    /**
     * Parsed from videoUrl on the first playVideo call and reused on every later call.
     */
    private var videoUri: Uri? = null
    /**
     * Set in onReady, so it stays null until the YouTube view has prepared its player; every use
     * goes through a null-safe call.
     */
    private var youTubePlayer: YouTubePlayer? = null
    private lateinit var youTubePlayerTracker: YouTubePlayerTracker
    /**
     * Next feed page to request; -1 means the server has no further pages and makes loadFeedPage
     * return at once.
     */
    private var currentPage = 1
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: SocialBinding? = null
    private fun requireBinding(): SocialBinding = binding!!

    companion object SocialFragmentFactory {
        /**
         * The flag stored under ARG_IS_TABBED is read by setupAppBar, setupViews and
         * onViewCreated; false adds the media header and app-bar image and moves the glBottomNav
         * guideline to the end.
         */
        fun newInstance(isFromTab: Boolean): SocialFragment {
            val fragment = SocialFragment()
            val bundle = Bundle()
            bundle.putBoolean("ARG_IS_TABBED", isFromTab)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * toHexString of an opaque ARGB color gives eight hex digits, and substring(2) drops the alpha
     * byte: 0xFF212121 becomes "ff212121", then "212121", and is returned as "#212121" for the CSS
     * in loadPostContent.
     */
    private fun textColorHex(): String {
        val color8 = Integer.toHexString(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_on_background,
            ),
        ).substring(2)
        return "#$color8"
    }

    /**
     * Merges one page into socialMediaFeed. A refresh replaces the list and redraws it all; a
     * later page is appended and only the new range is announced, e.g. 10 existing items plus 5
     * new ones gives an insertion at 10 with count 5.
     */
    private fun handleFeedResponse(
        response: SocialMedia.SocialFeedResponse,
        isRefreshing: Boolean,
        page: Int,
    ) {
        if (response.success) {
            val list = response.data.data
            list?.let {
                // Read before any clear so that, when appending, the insertion starts at the old
                // end of the list.
                val previousSize = socialMediaFeed.size
                if (isRefreshing) socialMediaFeed.clear()
                socialMediaFeed.addAll(it)
                if (isRefreshing) {
                    requireBinding().rvList.adapter?.notifyDataSetChanged()
                } else {
                    if (it.size > 0) {
                        requireBinding().rvList.adapter?.notifyItemRangeInserted(
                            previousSize,
                            it.size,
                        )
                    }
                }
                // With totalPage 3, page 1 moves currentPage to 2 and page 3 moves it to -1; a
                // totalPage of 0 also ends paging. This runs only when the page carried a non-null
                // list.
                currentPage = if (response.data.totalPage != 0) {
                    if (response.data.totalPage != currentPage) {
                        currentPage + 1
                    } else {
                        -1
                    }
                } else {
                    -1
                }
            }

            // Only the enabled flag lasts, because hideLoading at the end sets isRefreshing back
            // to false. After page 1 pull-to-refresh is enabled; after later pages it is enabled
            // only when the feed has items.
            requireBinding().swipeRefresh.apply {
                if (page == 1) {
                    isEnabled = true
                    this.isRefreshing = true
                } else {
                    isEnabled = socialMediaFeed.size > 0
                    this.isRefreshing = socialMediaFeed.size > 0
                }
            }
        } else {
            showErrorMessage(NetworkErrorHandler.getErrorMessage(response.error))
        }
        // Runs on success and on failure alike, so the empty-state text always follows the current
        // list size.
        requireBinding().tvNoPostsFound.visibility =
            if (socialMediaFeed.size > 0) View.GONE else View.VISIBLE

        hideLoading()
    }

    /**
     * A dialog appears only when toNetworkError maps the throwable to a value; loading state and
     * empty text are updated either way.
     */
    private fun handleNetworkError(t: Throwable) {
        val networkError = networkHelper.toNetworkError(t)
        networkError?.let {
            createAlertDialog(
                fragment = this,
                message = it.message,
            ).show()
        }

        hideLoading()
        requireBinding().tvNoPostsFound.visibility =
            if (socialMediaFeed.size > 0) View.GONE else View.VISIBLE
    }

    private fun showErrorMessage(error: String?) {
        // A null or blank server error falls back to the generic processing message.
        val message = if (error.isNullOrBlank()) {
            getString(R.string.text_common_processing_error)
        } else {
            error
        }
        createAlertDialog(
            fragment = this,
            message = message,
        ).show()

        hideLoading()
    }

    /**
     * Wires the list screen. Order matters: socialMediaButtonsList must exist before button taps
     * reach onItemSelected, and socialMediaFeed must be created before the feed adapter is
     * attached and before loadFeedPage writes into it.
     */
    private fun setupViews() {

        requireBinding().btnGoBack.setOnClickListener(this)
        requireBinding().btnUp.setOnClickListener(this)
        requireBinding().btnDown.setOnClickListener(this)

        // Kept hidden until the scroll listener decides which direction has more content.
        requireBinding().btnUp.visibility = View.GONE
        requireBinding().btnDown.visibility = View.GONE

        requireBinding().tvHashTag.apply {
            isSelected = true
        }

        // Outside a tab the glBottomNav guideline end is set to 0.
        if (arguments?.getBoolean("ARG_IS_TABBED", false) == false) {
            requireBinding().glBottomNav.setGuidelineEnd(0)
        }
        val hashTag = preferenceHelper.hashTag
        // Only a non-blank hash tag is shown and made clickable; otherwise the view is emptied and
        // hidden.
        if (!hashTag.isNullOrBlank()) {
            requireBinding().tvHashTag.text = hashTag
            requireBinding().tvHashTag.setOnClickListener(this)
        } else {
            requireBinding().tvHashTag.text = ""
            requireBinding().tvHashTag.visibility = View.GONE
        }
        socialMediaButtonsList = createSocialButtons()
        requireBinding().rvSocialMedia.apply {
            // Horizontal with reverseLayout set to true, so the buttons are laid out from the end
            // of the row.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, true)
            // The fragment itself receives button taps through onItemSelected, which indexes
            // socialMediaButtonsList.
            adapter = SocialButtonAdapter(requireContext(), socialMediaButtonsList, this@SocialFragment)
        }
        requireBinding().rvSocialMedia.visibility =
            if (socialMediaButtonsList.isNotEmpty()) View.VISIBLE else View.GONE

        socialMediaFeed = mutableListOf()

        requireBinding().rvList.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Tapping a post hides both scroll buttons and shows the post in the WebView through
            // loadPostContent.
            adapter = SocialFeedAdapter(requireContext(), socialMediaFeed, object : PositionListener {
                override fun onItemSelected(position: Int) {
                    setDownButtonVisible(false)
                    setUpButtonVisible(false)
                    loadPostContent(socialMediaFeed[position].title, socialMediaFeed[position].description)
                }
            })
        }
        requireBinding().rvList.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The next page is requested only when the last item is completely visible, feed
                // mode is 1 and nothing is in flight; once currentPage is -1, loadFeedPage stops
                // the request.
                if (socialMediaFeed.size > 0) {
                    val lastVisibleItemPosition =
                        (recyclerView.layoutManager as? LinearLayoutManager)
                            ?.findLastCompletelyVisibleItemPosition()

                    // The loader (or the refresh spinner) is up while a page is in flight: no second request.
                    if (lastVisibleItemPosition == socialMediaFeed.size - 1 && preferenceHelper.feedMode == 1 &&
                        requireBinding().socialLoaderView.root.visibility != View.VISIBLE && !requireBinding().swipeRefresh.isRefreshing) {
                        loadFeedPage(isRefreshing = false, page = currentPage)
                    }
                }
                // The up button shows whenever the first item is out of view, and the down button
                // whenever the last item is out of view.
                val isFirstItemVisible =
                    (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() == 0
                setUpButtonVisible(!isFirstItemVisible)

                val isLastItemVisible =
                    (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() == socialMediaFeed.size - 1
                setDownButtonVisible(!isLastItemVisible)
            }
        })
        // Feed mode 1 fetches page 1 now. Other modes load no feed, and they show the empty text
        // only if there are also no social buttons.
        if (preferenceHelper.feedMode == 1) {
            loadFeedPage()
        } else {
            hideLoading()
            if (socialMediaButtonsList.size < 1) {
                requireBinding().tvNoPostsFound.visibility = View.VISIBLE
            }
        }
        // The blog section is shown only for a non-blank blog URL in feed mode 0; the click
        // handler below checks both conditions again before opening it.
        val blogUrl = preferenceHelper.blogUrl
        blogUrl?.let {
            if (it.isNotBlank()) {
                if (preferenceHelper.feedMode == 0) {
                    requireView().findViewById<ConstraintLayout>(ViewIds.clViewBlogs).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<ConstraintLayout>(ViewIds.clViewBlogs).visibility =
                        View.GONE
                }
            } else {
                requireView().findViewById<ConstraintLayout>(ViewIds.clViewBlogs).visibility =
                    View.GONE
            }
        } ?: kotlin.run {
            requireView().findViewById<ConstraintLayout>(ViewIds.clViewBlogs).visibility = View.GONE
        }
        requireView().findViewById<Button>(ViewIds.openBlog).setOnClickListener {
            blogUrl?.let { url ->
                if (url.isNotBlank()) {
                    if (preferenceHelper.feedMode == 0) {
                        openUrlInBrowser(url, requireContext())
                    }
                }
            }
        }
    }

    /**
     * Requests one feed page. It records the page in currentPage before the call so
     * handleFeedResponse can advance from it, shows the spinner or the loader depending on
     * isRefreshing, and without a network shows the empty text and an alert instead. The
     * subscription goes into compositeDisposable so onDestroyView can cancel it.
     */
    private fun loadFeedPage(isRefreshing: Boolean = false, page: Int = 1) {
        // -1 is the end-of-feed marker set by handleFeedResponse.
        if (page == -1) return
        currentPage = page
        setLoadingState(isRefreshing)

        if (networkHelper.isNetworkAvailable()) {
            compositeDisposable?.add(
                RetrofitClient.api.getMobileFeed(
                    RequestHeaders.buildHeaders(
                        requireContext(),
                    ),
                    userId = preferenceHelper.userId,
                    appId = 252,
                    pageNo = page,
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            handleFeedResponse(response, isRefreshing, page)
                        },
                        { t ->
                            t.printStackTrace()
                            handleNetworkError(t)
                        },
                    ),
            )
        } else {
            requireBinding().tvNoPostsFound.visibility = View.VISIBLE
            createAlertDialog(
                fragment = this,
                message = resources.getString(R.string.text_error_no_internet_connection),
                cancelable = true,
            ).show()
            hideLoading()
        }
    }

    /**
     * Adds one button for each non-blank stored URL, in a fixed order: Twitter, Instagram,
     * Facebook. Each button pairs an icon with the URL that onItemSelected opens.
     */
    private fun createSocialButtons(): ArrayList<SocialMedia.SocialMediaButton> {
        val buttons = arrayListOf<SocialMedia.SocialMediaButton>()

        val twitterUrl = preferenceHelper.twitterUrl
        val instagramUrl = preferenceHelper.instagramUrl
        val facebookUrl = preferenceHelper.facebookUrl
        val blogUrl = preferenceHelper.blogUrl

        if (!twitterUrl.isNullOrBlank()) {
            buttons.add(SocialMedia.SocialMediaButton(R.drawable.ic_twitter_icon, twitterUrl))
        }

        if (!instagramUrl.isNullOrBlank()) {
            buttons.add(SocialMedia.SocialMediaButton(R.drawable.ic_instagram, instagramUrl))
        }

        if (!facebookUrl.isNullOrBlank()) {
            buttons.add(SocialMedia.SocialMediaButton(R.drawable.ic_fb_icon, facebookUrl))
        }

        return buttons
    }

    override fun onClick(p0: View?) {
        p0?.let<View, Unit> {
            when (it.id) {
                R.id.tvHashTag -> {
                    val hashTag = preferenceHelper.hashTag
                    // This return leaves onClick entirely, so no dialog is built for a blank tag.
                    if (hashTag.isNullOrBlank()) return
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(getString(R.string.text_open_with))
                        .setItems(R.array.hash_tag_search_platforms) { _, position ->
                            var url = ""
                            // Position 0 builds a URL-encoded Twitter search. Position 1 drops the
                            // first character, so "#music" gives .../explore/tags/music/. Any
                            // other item opens nothing.
                            when (position) {
                                0 -> {
                                    url = "https://twitter.com/search?q=" + URLEncoder.encode(
                                        hashTag,
                                        StandardCharsets.UTF_8.name(),
                                    )
                                }

                                1 -> {
                                    url =
                                        "https://www.instagram.com/explore/tags/" + hashTag.substring(1) + "/"
                                }

                                else -> return@setItems
                            }
                            openUrlInBrowser(url, requireContext())
                        }
                        .show()
                }

                // Starts the header video on tap. Hiding ivAppbarBg also makes isAppBarHidden
                // true, which onPause and onResume use to decide whether to pause and resume
                // playback.
                R.id.flVideoPlayerContainer -> {
                    if (videoUrl.trim().isNotEmpty()) {
                        if (!isYouTubeVideo) {
                            requireBinding().ivAppbarBg.visibility = View.GONE
                            playVideo()
                        } else {
                            requireBinding().ivAppbarBg.visibility = View.GONE
                            showYouTubePlayer()
                        }
                    }
                }

                R.id.btnGoBack -> {
                    requireBinding().groupWebView.visibility = View.GONE
                    requireBinding().groupList.visibility = View.VISIBLE
                }

                // The two buttons swap so that, after the jump, the opposite direction is offered.
                R.id.btnDown -> {
                    requireBinding().btnDown.visibility = View.GONE
                    requireBinding().btnUp.visibility = View.VISIBLE
                    scrollToPosition(socialMediaFeed.size - 1)
                }

                R.id.btnUp -> {
                    requireBinding().btnUp.visibility = View.GONE
                    requireBinding().btnDown.visibility = View.VISIBLE
                    scrollToPosition(0)
                }
            }
        }
    }

    /**
     * A refresh uses the swipe spinner and disables the list. A page load shows the loader
     * overlay, which the scroll listener checks so it does not fire a second request.
     */
    private fun setLoadingState(isRefreshing: Boolean) {
        if (isRefreshing) {
            requireBinding().swipeRefresh.isRefreshing = true
            requireBinding().rvList.isEnabled = false
        } else {
            requireBinding().socialLoaderView.root.visibility = View.VISIBLE
        }
    }

    /**
     * Clears both loading indicators, whichever one setLoadingState used.
     */
    private fun hideLoading() {
        requireBinding().socialLoaderView.root.visibility = View.GONE
        requireBinding().swipeRefresh.isRefreshing = false
        requireBinding().rvList.isEnabled = true
    }

    /**
     * Called by SocialButtonAdapter with a button index; opens that button's stored URL in the
     * browser.
     */
    override fun onItemSelected(position: Int) {
        val socialUrl = socialMediaButtonsList[position].url
        openUrlInBrowser(socialUrl, requireContext())
    }

    /**
     * The helpers are made here, before any view exists, because setupViews and loadFeedPage rely
     * on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceHelper = PreferenceHelper(requireContext())
        networkHelper = NetworkErrorHandler(requireContext())
        compositeDisposable = CompositeDisposable()
        exoPlayerVideoHandler = VideoPlayerManager()
        youTubePlayerTracker = YouTubePlayerTracker()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SocialBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Stops the YouTube player and releases the video player before the binding is dropped;
     * clearing compositeDisposable stops pending responses from reaching the destroyed view.
     */
    override fun onDestroyView() {
        youTubePlayer?.pause()
        youTubePlayer?.removeListener(this)
        exoPlayerVideoHandler.getInstance().release()
        binding = null
        compositeDisposable?.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // A hidden app-bar image means a header video is showing. The YouTube position is saved in
        // PlaybackPositionStore so that onResume and onReady continue from it.
        if (isAppBarHidden()) {
            if (!isYouTubeVideo) {
                exoPlayerVideoHandler.getInstance().pause()
            } else {
                PlaybackPositionStore.seconds = youTubePlayerTracker.currentSecond
                youTubePlayer?.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback is resumed only while the fragment is visible.
        if (isVisible) {
            if (isAppBarHidden()) {
                if (!isYouTubeVideo) {
                    exoPlayerVideoHandler.getInstance().resume()
                } else {
                    youTubePlayer?.seekTo(PlaybackPositionStore.seconds)
                    youTubePlayer?.play()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupAppBar calls hideLoading, so the binding must already exist; setupViews may then
        // start the first request.
        setupAppBar()
        setupViews()

        if (arguments?.getBoolean("ARG_IS_TABBED", false) == false) {
            setupMediaHeader()
        }
        // Outside feed mode 1 there is nothing to reload, so the spinner is stopped at once.
        requireBinding().swipeRefresh.setOnRefreshListener {
            if (preferenceHelper.feedMode == 1) {
                loadFeedPage(isRefreshing = true, page = 1)
            } else {
                requireBinding().swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * shouldShow is true only when ARG_IS_TABBED is true. The app-bar image is loaded only when
     * not tabbed, and it is hidden when its URL is blank.
     */
    private fun setupAppBar() {
        setTitleAndToggle(
            title = getString(R.string.text_title_social),
            shouldShow = arguments?.getBoolean("ARG_IS_TABBED", false) ?: false,
        )
        val isNotTabbed = arguments?.getBoolean("ARG_IS_TABBED", false) == false
        hideLoading()
        if (isNotTabbed) {
            val appBarImageUrl = preferenceHelper.appBarImageUrl
            if (appBarImageUrl.isNullOrBlank()) {
                requireBinding().ivAppbarBg.visibility = View.GONE
            } else {
                GlideHelper.with(requireContext())
                    .load(Uri.parse(preferenceHelper.appBarImageUrl))
                    .centerCrop()
                    .into(requireBinding().ivAppbarBg)
            }
        }
    }

    /**
     * A YouTube id found in the URL takes precedence and goes to the YouTube player; any other
     * non-blank URL goes to the video player; a blank URL keeps the image. A null URL leaves the
     * header unchanged. Both video paths hide ivAppbarBg, which later makes isAppBarHidden true.
     */
    private fun setupMediaHeader() {
        preferenceHelper.appBarVideoUrl?.let { video ->
            val youTubeVideoId = extractYouTubeId(video)
            if (youTubeVideoId.isNullOrBlank() && video.isBlank()) {
                requireBinding().ivAppbarBg.visibility = View.VISIBLE
                requireBinding().exoPlayer.visibility = View.GONE
            } else {
                if (!youTubeVideoId.isNullOrBlank()) {
                    videoUrl = youTubeVideoId
                    isYouTubeVideo = true
                    requireBinding().ivAppbarBg.visibility = View.GONE
                    showYouTubePlayer()
                } else {
                    if (!video.isBlank()) {
                        videoUrl = video
                        isYouTubeVideo = false
                        requireBinding().exoPlayer.visibility = View.VISIBLE
                        requireBinding().ivAppbarBg.visibility = View.GONE
                        playVideo()
                    }
                }
            }
        }
    }

    /**
     * play attaches the URI to exoPlayer and resume then starts it; a blank videoUrl does nothing.
     */
    private fun playVideo() {
        if (videoUrl.trim().isNotEmpty()) {
            if (videoUri == null) {
                videoUri = Uri.parse(videoUrl)
            }
            exoPlayerVideoHandler.getInstance().play(
                context = context,
                uri = videoUri,
                playerView = requireBinding().exoPlayer,
            )
            exoPlayerVideoHandler.getInstance().resume()
        }
    }

    private fun extractYouTubeId(url: String): String? {
        val pattern = Pattern.compile(
            "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)",
            Pattern.CASE_INSENSITIVE,
        )
        val matcher = pattern.matcher(url)
        return if (matcher.find()) matcher.group(1) else null
    }

    /**
     * Registers this fragment as the player listener; loading and playback start in onReady.
     */
    private fun showYouTubePlayer() {
        requireBinding().yTPlayerView.visibility = View.VISIBLE
        requireBinding().yTPlayerView.initialize(this, true)
    }

    private fun isAppBarHidden(): Boolean = requireBinding().ivAppbarBg.visibility == View.GONE

    override fun onApiChange(youTubePlayer: YouTubePlayer) {}

    /**
     * Mutes the player, keeps a reference to it, and loads videoUrl (the id) from the saved
     * second. The tracker is added so that onPause can read currentSecond.
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {
        youTubePlayer.setVolume(0)
        this.youTubePlayer = youTubePlayer
        youTubePlayer.loadVideo(videoUrl, PlaybackPositionStore.seconds)
        youTubePlayer.play()
        youTubePlayer.addListener(youTubePlayerTracker)
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {}

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {}

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {}

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality) {}

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate) {}

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {}

    /**
     * When the video ends it is rewound to 0; if the fragment is not visible it is also paused.
     */
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        if (state == PlayerConstants.PlayerState.ENDED) {
            if (isVisible) {
                this.youTubePlayer?.seekTo(0f)
            } else {
                this.youTubePlayer?.seekTo(0f)
                this.youTubePlayer?.pause()
            }
        }
    }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {}

    /**
     * Exceptions from the scroll are printed and ignored, so a failed scroll leaves the list where
     * it is.
     */
    private fun scrollToPosition(index: Int) {
        try {
            requireBinding().rvList.smoothScrollToPosition(index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDownButtonVisible(isVisible: Boolean) {
        requireBinding().btnDown.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setUpButtonVisible(isVisible: Boolean) {
        requireBinding().btnUp.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Every link tapped inside the post is passed to an ACTION_VIEW intent, and returning true
     * keeps the WebView on the post. After the page loads, a script sets a 4% body margin, which
     * needs JavaScript enabled.
     */
    private fun loadPostContent(
        title: String?,
        description: String?,
    ) {
        requireBinding().webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                requireBinding().webView.loadUrl("javascript:document.body.style.margin=\"4%\"; void 0")
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            }
        }
        requireBinding().webView.setBackgroundColor(Color.TRANSPARENT)
        requireBinding().webView.settings.useWideViewPort = true
        requireBinding().webView.settings.loadWithOverviewMode = true
        requireBinding().webView.settings.domStorageEnabled = true
        // Enable JavaScript
        requireBinding().webView.settings.javaScriptEnabled = true
        // Only the title is HTML-encoded. The description is inserted as markup so its own tags
        // render, and the text color comes from textColorHex.
        val encodedTitle = title?.let { TextUtils.htmlEncode(it) }
        val htmlContent = """
            <html><head><style type="text/css">body{color: ${textColorHex()}; background-color: ${ContextCompat.getColor(requireContext(), R.color.color_background)};font-size:38px}</style></head><body> <p style="font-size:48px;"><Strong>$encodedTitle
            
            </Strong></p>$description</body></html>
            """.trimIndent()

        requireBinding().webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "")
        // groupList becomes INVISIBLE, not GONE; btnGoBack swaps the two groups back.
        requireBinding().groupList.visibility = View.INVISIBLE
        requireBinding().groupWebView.visibility = View.VISIBLE
    }
}
