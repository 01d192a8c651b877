/*
 * Forwards ExoPlayer Player.Listener events to one IPlayerCallback and turns ExoPlayer types into
 * plain values: a PlaybackException becomes its integer error code and a VideoSize becomes its
 * width and height.
 */
package com.bytedance.cubeopensdk.infra.impls.exoplayer.impl

import com.bytedance.cubeopensdk.infra.api.player.api.IPlayerCallback
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

/**
 * 将 ExoPlayer 事件转发给 IPlayerCallback
 */
class ExoListenerImpl(private val callback: IPlayerCallback) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        callback.onIsPlayingChanged(isPlaying)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        callback.onPlaybackStateChanged(playbackState)
    }

    /**
     * Only the error code reaches the callback. The exception's message and cause are not passed
     * on.
     */
    override fun onPlayerError(error: PlaybackException) {
        callback.onPlayerError(error.errorCode)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        callback.onVideoSizeChanged(videoSize.width, videoSize.height)
    }

    override fun onRenderedFirstFrame() {
        callback.onRenderedFirstFrame()
    }
}
