package com.bytedance.cubeopensdk.infra.api.player.api

/**
 * Player events that an IPlayer reports to the host app.
 */
interface IPlayerCallback {
    fun onIsPlayingChanged(isPlaying: Boolean)
    fun onPlaybackStateChanged(playbackState: Int)
    fun onPlayerError(errorCode: Int)
    fun onVideoSizeChanged(width: Int, height: Int)
    fun onRenderedFirstFrame()
}
