package com.draralix.ps_wl.common

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays one video stream into a PlayerView. Each screen keeps its own manager, so one screen's
 * release does not stop another's header video.
 */
class VideoPlayerManager {
    private var player: SimpleExoPlayer? = null
    private var playingUri: Uri? = null

    fun getInstance(): VideoPlayerManager = this

    /**
     * Prepares the stream on the view; playback starts with resume().
     */
    fun play(context: Context?, uri: Uri?, playerView: PlayerView) {
        if (context == null || uri == null) return
        if (player == null || uri != playingUri) {
            release()
            player = SimpleExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(uri))
                prepare()
            }
            playingUri = uri
        }
        playerView.player = player
    }

    fun resume() {
        player?.playWhenReady = true
    }

    fun pause() {
        player?.playWhenReady = false
    }

    fun release() {
        player?.release()
        player = null
        playingUri = null
    }
}
