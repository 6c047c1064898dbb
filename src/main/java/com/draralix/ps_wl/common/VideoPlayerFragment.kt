/*
 * Plays a header video at the top of a fragment, choosing between a YouTube player, ExoPlayer or a
 * static poster image from the URLs held in PreferenceHelper. onCreate builds the helpers, then
 * onViewCreated finds the views and setupPlayback picks one of three modes; the YouTube path
 * finishes asynchronously in onReady. The choice is kept in videoUrl, isYouTubeVideo and the
 * poster's visibility. onClick, onPause and onResume read these later to replay, pause or resume
 * the same source, and onDestroyView pauses and releases both players.
 */
package com.draralix.ps_wl.common

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ui.PlayerView
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.utils.PreferenceHelper
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import java.util.regex.Pattern

abstract class VideoPlayerFragment : Fragment(), View.OnClickListener, YouTubePlayerListener {

    // View References
    private lateinit var ivAppbarBg: ImageView
    private lateinit var exoPlayer: PlayerView
    private lateinit var yTPlayerView: YouTubePlayerView

    // Player Managers
    private lateinit var exoPlayerVideoHandler: VideoPlayerManager
    private lateinit var youTubePlayerTracker: YouTubePlayerTracker

    // Data
    private var videoUri: Uri? = null
    /**
     * Holds the YouTube video ID when isYouTubeVideo is true and the plain stream URL otherwise;
     * it stays empty when no source was found, and then onClick does nothing.
     */
    private var videoUrl: String = ""
    private var isYouTubeVideo: Boolean = false
    /**
     * Stays null until onReady hands over the player, so every use goes through ?. and does
     * nothing before then.
     */
    private var youTubePlayer: YouTubePlayer? = null
    private lateinit var preferenceHelper: PreferenceHelper

    private val viewCache = mutableMapOf<Int, View>() // Cache for views

    /**
     * Initializes the fragment’s view components.
     *
     * @param v The fragment's root view.
     */
    private fun initViews(v: View) {
        ivAppbarBg = v.findViewById(R.id.ivAppbarBg)
        exoPlayer = v.findViewById(R.id.exoPlayer)
        yTPlayerView = v.findViewById(R.id.yTPlayerView)
        v.findViewById<FrameLayout>(R.id.flVideoPlayerContainer)?.setOnClickListener(this)
    }

    /**
     * Configures the video playback by determining if it's a YouTube video or a local/video stream.
     */
    private fun setupPlayback() {
        val videoSource = preferenceHelper.getVideoUrl()
        val youTubeVideoId = extractVideoId(videoSource)

        // For example, a youtu.be short link ending in /abc123 yields the ID abc123 and takes the
        // YouTube branch, a direct link to a video file yields no ID and goes to ExoPlayer, and a
        // null or blank value falls through to the poster image.
        when {
            (youTubeVideoId.isNullOrBlank() && videoSource.isNullOrBlank()) -> {
                // In poster mode isAppbarHidden stays false, so onPause and onResume leave both
                // players alone.
                ivAppbarBg.visibility = View.VISIBLE
                val posterUrl = preferenceHelper.getAppbarImageUrl()
                if (!posterUrl.isNullOrBlank()) {
                    val glideBuilder = GlideHelper.with(requireContext())
                        .load(Uri.parse(preferenceHelper.getAppbarImageUrl()))
                        .centerCrop()
                    glideBuilder.into(ivAppbarBg)
                }
                exoPlayer.visibility = View.GONE
            }

            (!youTubeVideoId.isNullOrBlank()) -> {
                videoUrl = youTubeVideoId
                isYouTubeVideo = true
                ivAppbarBg.visibility = View.GONE
                playYouTubeVideo()
            }

            (!videoSource.isNullOrBlank()) -> {
                videoUrl = videoSource
                isYouTubeVideo = false
                exoPlayer.visibility = View.VISIBLE
                ivAppbarBg.visibility = View.GONE
                playExoVideo()
            }
        }
    }

    /**
     * Extracts the YouTube video ID from the given URL.
     *
     * @param url The full YouTube video URL.
     * @return The video ID if found, otherwise null.
     */
    private fun extractVideoId(url: String?): String? {
        if (url == null) return null
        // Group 1 is everything after the youtu.be/, watch?v=, v/, embed/ or user/ prefix up to
        // the first &, #, ? or newline; for a watch URL with v=XYZ followed by &list=L it returns
        // XYZ.
        val pattern = Pattern.compile(
            "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?" +
                    "youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))" +
                    "([^&#?\\n]+)",
            Pattern.CASE_INSENSITIVE
        )
        val matcher = pattern.matcher(url)
        return if (matcher.find()) matcher.group(1) else null
    }

    /**
     * Plays normal video using ExoPlayer.
     */
    private fun playExoVideo() {
        if (videoUrl.isNotBlank()) {
            // The Uri is parsed on the first call and reused on later ones, such as replays
            // started from onClick.
            if (videoUri == null) {
                videoUri = Uri.parse(videoUrl)
            }
            exoPlayerVideoHandler.getInstance().play(context, videoUri, exoPlayer)
            exoPlayerVideoHandler.getInstance().resume()
        }
    }

    /**
     * Plays a YouTube video using the YouTube Player View.
     */
    private fun playYouTubeVideo() {
        yTPlayerView.visibility = View.VISIBLE
        try {
            // Passing this registers the fragment as listener, so the video is loaded later in
            // onReady; a failure is only printed, and the view stays visible.
            yTPlayerView.initialize(this, true)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Checks if the app bar background is hidden.
     */
    private fun isAppbarHidden(): Boolean {
        // A hidden poster means setupPlayback or onClick chose a video, so this also serves as the
        // test for whether a player is active.
        return ivAppbarBg.visibility == View.GONE
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // When playback ends, the video is rewound to the start; if the fragment isn't visible, it
        // is also paused.
        if (state == PlayerConstants.PlayerState.ENDED) {
            if (isVisible) {
                this.youTubePlayer?.seekTo(0f)
            } else {
                this.youTubePlayer?.seekTo(0f)
                this.youTubePlayer?.pause()
            }
        }
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {
        // The player is muted before the video is loaded; videoUrl holds the ID set by
        // setupPlayback, and the tracker added here supplies the currentSecond that onPause saves.
        youTubePlayer.setVolume(0)
        this.youTubePlayer = youTubePlayer
        youTubePlayer.loadVideo(videoUrl, 0f)
        this.youTubePlayer?.play()
        this.youTubePlayer?.addListener(youTubePlayerTracker)
    }

    /**
     * These and the remaining YouTubePlayerListener callbacks have no effect here.
     */
    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) { }

    override fun onApiChange(youTubePlayer: YouTubePlayer) { }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) { }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) { }

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality) { }

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate) { }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) { }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Setup video playback based on video source.
        setupPlayback()
    }

    /**
     * Handles clicks on the video player container.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // A tap replays whichever source setupPlayback chose and takes the poster out of view;
        // with no source, videoUrl is blank and nothing happens.
        when (v?.id) {
            R.id.flVideoPlayerContainer -> {
                if (videoUrl.isNotBlank()) {
                    if (!isYouTubeVideo) {
                        ivAppbarBg.visibility = View.GONE
                        playExoVideo()
                    } else {
                        ivAppbarBg.visibility = View.GONE
                        playYouTubeVideo()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These helpers must exist before onViewCreated, whose setupPlayback reads
        // preferenceHelper and may start ExoPlayer through the manager.
        preferenceHelper = PreferenceHelper(requireContext())
        exoPlayerVideoHandler = VideoPlayerManager()
        youTubePlayerTracker = YouTubePlayerTracker()
    }

    override fun onDestroyView() {
        // The YouTube player is paused and this listener detached, and the ExoPlayer released,
        // before the view hierarchy is torn down.
        youTubePlayer?.pause()
        youTubePlayer?.removeListener(this)
        exoPlayerVideoHandler.getInstance().release()
        super.onDestroyView()
        // Clear the cache when the fragment's view is destroyed
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        // Only a running video needs pausing; in poster mode this does nothing.
        if (isAppbarHidden()) {
            // If it's not a YouTube video, pause the ExoPlayer.
            if (!isYouTubeVideo) {
                exoPlayerVideoHandler.getInstance().pause()
            } else {
                // The current YouTube position is saved in PlaybackPositionStore so onResume can seek
                // back to it.
                PlaybackPositionStore.setSeconds(youTubePlayerTracker.currentSecond)
                youTubePlayer?.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume video playback when the fragment becomes visible.
        if (isVisible && isAppbarHidden()) {
            // Reached only when a video is showing and the fragment is visible, which excludes one
            // that is resumed but hidden; a YouTube video seeks back to the second saved in
            // onPause before playing.
            if (!isYouTubeVideo) {
                exoPlayerVideoHandler.getInstance().resume()
            } else {
                youTubePlayer?.seekTo(PlaybackPositionStore.getSeconds())
                youTubePlayer?.play()
            }
        }
    }

    /**
     * Clears the view cache.
     */
    open fun clearViewCache() {
        viewCache.clear()
    }
}
