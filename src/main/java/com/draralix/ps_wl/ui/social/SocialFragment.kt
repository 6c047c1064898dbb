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

class SocialFragment : BaseFragment("SocialFragment"), View.OnClickListener, YouTubePlayerListener,
    PositionListener {

    private lateinit var preferenceHelper: PreferenceHelper
    private lateinit var networkHelper: NetworkErrorHandler
    private lateinit var socialMediaButtonsList: ArrayList<SocialMedia.SocialMediaButton>
    private lateinit var socialMediaFeed: MutableList<SocialMedia.SocialFeedResponse.FeedItem>
    private var compositeDisposable: CompositeDisposable? = null
    private lateinit var exoPlayerVideoHandler: VideoPlayerManager
    private var videoUrl: String = ""
    private var isYouTubeVideo: Boolean = false
    private var videoUri: Uri? = null
    private var youTubePlayer: YouTubePlayer? = null
    private lateinit var youTubePlayerTracker: YouTubePlayerTracker
    private var currentPage = 1
    private var binding: SocialBinding? = null
    private fun handleCloseAction(): SocialBinding = binding!!

    companion object SocialFragmentFactory {
        fun newInstance(isFromTab: Boolean): SocialFragment {
            val fragment = SocialFragment()
            val bundle = Bundle()
            bundle.putBoolean("ARG_IS_TABBED", isFromTab)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun registerAlertReceiver(): String {
        val color8 = Integer.toHexString(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_on_background,
            ),
        ).substring(2)
        return "#$color8"
    }

    private fun handleFeedResponse(
        response: SocialMedia.SocialFeedResponse,
        isRefreshing: Boolean,
        page: Int,
    ) {
        if (response.success) {
            val list = response.data.data
            list?.let {
                val previousSize = socialMediaFeed.size
                if (isRefreshing) socialMediaFeed.clear()
                socialMediaFeed.addAll(it)
                if (isRefreshing) {
                    handleCloseAction().rvList.adapter?.notifyDataSetChanged()
                } else {
                    if (it.size > 0) {
                        handleCloseAction().rvList.adapter?.notifyItemRangeInserted(
                            previousSize,
                            it.size,
                        )
                    }
                }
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

            handleCloseAction().swipeRefresh.apply {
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
        handleCloseAction().tvNoPostsFound.visibility =
            if (socialMediaFeed.size > 0) View.GONE else View.VISIBLE

        hideLoading()
    }

    private fun handleNetworkError(t: Throwable) {
        val networkError = networkHelper.toNetworkError(t)
        networkError?.let {
            createAlertDialog(
                fragment = this,
                message = it.message,
            ).show()
        }

        hideLoading()
        handleCloseAction().tvNoPostsFound.visibility =
            if (socialMediaFeed.size > 0) View.GONE else View.VISIBLE
    }

    private fun showErrorMessage(error: String?) {
        val error1 = if (error.isNullOrBlank()) {
            getString(R.string.text_common_processing_error)
        } else {
            error
        }
        createAlertDialog(
            fragment = this,
            message = error1,
        ).show()

        hideLoading()
    }

    private fun setupViews() {

        handleCloseAction().btnGoBack.setOnClickListener(this)
        handleCloseAction().btnUp.setOnClickListener(this)
        handleCloseAction().btnDown.setOnClickListener(this)

        handleCloseAction().btnUp.visibility = View.GONE
        handleCloseAction().btnDown.visibility = View.GONE

        handleCloseAction().tvHashTag.apply {
            isSelected = true
        }

        if (arguments?.getBoolean("ARG_IS_TABBED", false) == false) {
            handleCloseAction().glBottomNav.setGuidelineEnd(0)
        }
        val hashTag = preferenceHelper.hashTag
        if (!hashTag.isNullOrBlank()) {
            handleCloseAction().tvHashTag.text = hashTag
            handleCloseAction().tvHashTag.setOnClickListener(this)
        } else {
            handleCloseAction().tvHashTag.text = ""
            handleCloseAction().tvHashTag.visibility = View.GONE
        }
        socialMediaButtonsList = createSocialButtons()
        handleCloseAction().rvSocialMedia.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, true)
            adapter = SocialButtonAdapter(requireContext(), socialMediaButtonsList, this@SocialFragment)
        }
        handleCloseAction().rvSocialMedia.visibility =
            if (socialMediaButtonsList.isNotEmpty()) View.VISIBLE else View.GONE

        socialMediaFeed = mutableListOf()

        handleCloseAction().rvList.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = SocialFeedAdapter(requireContext(), socialMediaFeed, object : PositionListener {
                override fun onItemSelected(position: Int) {
                    setDownButtonVisible(false)
                    setUpButtonVisible(false)
                    loadPostContent(socialMediaFeed[position].title, socialMediaFeed[position].description)
                }
            })
        }
        handleCloseAction().rvList.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (socialMediaFeed.size > 0) {
                    val firstVisibleItemPosition =
                        (recyclerView.layoutManager as? LinearLayoutManager)
                            ?.findLastCompletelyVisibleItemPosition()

                    // The loader (or the refresh spinner) is up while a page is in flight: no second request.
                    if (firstVisibleItemPosition == socialMediaFeed.size - 1 && preferenceHelper.feedMode == 1 &&
                        handleCloseAction().socialLoaderView.root.visibility != View.VISIBLE && !handleCloseAction().swipeRefresh.isRefreshing) {
                        loadFeedPage(isRefreshing = false, page = currentPage)
                    }
                }
                val isFirstItemVisible =
                    (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() == 0
                setUpButtonVisible(!isFirstItemVisible)

                val isLastItemVisible =
                    (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() == socialMediaFeed.size - 1
                setDownButtonVisible(!isLastItemVisible)
            }
        })
        if (preferenceHelper.feedMode == 1) {
            loadFeedPage()
        } else {
            hideLoading()
            if (socialMediaButtonsList.size < 1) {
                handleCloseAction().tvNoPostsFound.visibility = View.VISIBLE
            }
        }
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

    private fun loadFeedPage(isRefreshing: Boolean = false, page: Int = 1) {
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
            handleCloseAction().tvNoPostsFound.visibility = View.VISIBLE
            createAlertDialog(
                fragment = this,
                message = resources.getString(R.string.text_error_no_internet_connection),
                cancelable = true,
            ).show()
            hideLoading()
        }
    }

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
                    if (hashTag.isNullOrBlank()) return
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(getString(R.string.text_open_with))
                        .setItems(R.array.hash_tag_search_platforms) { _, position ->
                            var url = ""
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

                R.id.flVideoPlayerContainer -> {
                    if (videoUrl.trim().isNotEmpty()) {
                        if (!isYouTubeVideo) {
                            handleCloseAction().ivAppbarBg.visibility = View.GONE
                            playVideo()
                        } else {
                            handleCloseAction().ivAppbarBg.visibility = View.GONE
                            showYouTubePlayer()
                        }
                    }
                }

                R.id.btnGoBack -> {
                    handleCloseAction().groupWebView.visibility = View.GONE
                    handleCloseAction().groupList.visibility = View.VISIBLE
                }

                R.id.btnDown -> {
                    handleCloseAction().btnDown.visibility = View.GONE
                    handleCloseAction().btnUp.visibility = View.VISIBLE
                    scrollToPosition(socialMediaFeed.size - 1)
                }

                R.id.btnUp -> {
                    handleCloseAction().btnUp.visibility = View.GONE
                    handleCloseAction().btnDown.visibility = View.VISIBLE
                    scrollToPosition(0)
                }
            }
        }
    }

    private fun setLoadingState(isRefreshing: Boolean) {
        if (isRefreshing) {
            handleCloseAction().swipeRefresh.isRefreshing = true
            handleCloseAction().rvList.isEnabled = false
        } else {
            handleCloseAction().socialLoaderView.root.visibility = View.VISIBLE
        }
    }

    private fun hideLoading() {
        handleCloseAction().socialLoaderView.root.visibility = View.GONE
        handleCloseAction().swipeRefresh.isRefreshing = false
        handleCloseAction().rvList.isEnabled = true
    }

    override fun onItemSelected(position: Int) {
        val socialUrl = socialMediaButtonsList[position].url
        openUrlInBrowser(socialUrl, requireContext())
    }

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
        return handleCloseAction().root
    }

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

        setupAppBar()
        setupViews()

        if (arguments?.getBoolean("ARG_IS_TABBED", false) == false) {
            setupMediaHeader()
        }
        handleCloseAction().swipeRefresh.setOnRefreshListener {
            if (preferenceHelper.feedMode == 1) {
                loadFeedPage(isRefreshing = true, page = 1)
            } else {
                handleCloseAction().swipeRefresh.isRefreshing = false
            }
        }
    }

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
                handleCloseAction().ivAppbarBg.visibility = View.GONE
            } else {
                GlideHelper.with(requireContext())
                    .load(Uri.parse(preferenceHelper.appBarImageUrl))
                    .centerCrop()
                    .into(handleCloseAction().ivAppbarBg)
            }
        }
    }

    private fun setupMediaHeader() {
        preferenceHelper.appBarVideoUrl?.let { video ->
            val youTubeVideoId = extractYouTubeId(video)
            if (youTubeVideoId.isNullOrBlank() && video.isBlank()) {
                handleCloseAction().ivAppbarBg.visibility = View.VISIBLE
                handleCloseAction().exoPlayer.visibility = View.GONE
            } else {
                if (!youTubeVideoId.isNullOrBlank()) {
                    videoUrl = youTubeVideoId
                    isYouTubeVideo = true
                    handleCloseAction().ivAppbarBg.visibility = View.GONE
                    showYouTubePlayer()
                } else {
                    if (!video.isBlank()) {
                        videoUrl = video
                        isYouTubeVideo = false
                        handleCloseAction().exoPlayer.visibility = View.VISIBLE
                        handleCloseAction().ivAppbarBg.visibility = View.GONE
                        playVideo()
                    }
                }
            }
        }
    }

    private fun playVideo() {
        if (videoUrl.trim().isNotEmpty()) {
            if (videoUri == null) {
                videoUri = Uri.parse(videoUrl)
            }
            exoPlayerVideoHandler.getInstance().play(
                context = context,
                uri = videoUri,
                playerView = handleCloseAction().exoPlayer,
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

    private fun showYouTubePlayer() {
        handleCloseAction().yTPlayerView.visibility = View.VISIBLE
        handleCloseAction().yTPlayerView.initialize(this, true)
    }

    private fun isAppBarHidden(): Boolean = handleCloseAction().ivAppbarBg.visibility == View.GONE

    override fun onApiChange(youTubePlayer: YouTubePlayer) {}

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

    private fun scrollToPosition(index: Int) {
        try {
            handleCloseAction().rvList.smoothScrollToPosition(index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDownButtonVisible(isVisible: Boolean) {
        handleCloseAction().btnDown.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setUpButtonVisible(isVisible: Boolean) {
        handleCloseAction().btnUp.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun loadPostContent(
        title: String?,
        description: String?,
    ) {
        handleCloseAction().webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                handleCloseAction().webView.loadUrl("javascript:document.body.style.margin=\"4%\"; void 0")
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            }
        }
        handleCloseAction().webView.setBackgroundColor(Color.TRANSPARENT)
        handleCloseAction().webView.settings.useWideViewPort = true
        handleCloseAction().webView.settings.loadWithOverviewMode = true
        handleCloseAction().webView.settings.domStorageEnabled = true
        // Enable JavaScript
        handleCloseAction().webView.settings.javaScriptEnabled = true
        val encodedTitle = title?.let { TextUtils.htmlEncode(it) }
        val htmlContent = """
            <html><head><style type="text/css">body{color: ${registerAlertReceiver()}; background-color: ${ContextCompat.getColor(requireContext(), R.color.color_background)};font-size:38px}</style></head><body> <p style="font-size:48px;"><Strong>$encodedTitle
            
            </Strong></p>$description</body></html>
            """.trimIndent()

        handleCloseAction().webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "")
        handleCloseAction().groupList.visibility = View.INVISIBLE
        handleCloseAction().groupWebView.visibility = View.VISIBLE
    }
}
