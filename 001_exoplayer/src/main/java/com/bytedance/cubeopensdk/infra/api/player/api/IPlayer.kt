/*
 * Declares the player that the host drives: state, duration, position, buffering and speed
 * queries, transport commands, loop and play-when-ready switches, surface and audio setup, and
 * callback registration. The tests shown call playMedia, then prepare, then play, and call release
 * once they are done with a player.
 */
package com.bytedance.cubeopensdk.infra.api.player.api

import android.media.AudioAttributes
import android.view.SurfaceView
import android.view.TextureView

/**
 * A media player that the host app drives; MediaPlayerService.createPlayer hands one out.
 */
interface IPlayer {
    fun isPlaying(): Boolean
    fun isError(): Boolean
    /**
     * Returns an Int that the tests compare against ExoPlayer's Player.STATE_* constants.
     */
    fun getPlaybackState(): Int
    fun getDuration(): Long
    fun getCurrentPosition(): Long
    fun getBufferedPercentage(): Int
    fun getSpeed(): Float
    fun playMedia(url: String)
    fun setVideoSurfaceView(surfaceView: SurfaceView)
    fun setVideoTextureView(textureView: TextureView)
    fun setAudioAttributes(audioAttributes: AudioAttributes)
    fun prepare()
    fun play()
    fun pause()
    fun seekTo(position: Long)
    fun stop()
    fun release()
    fun addCallback(callback: IPlayerCallback)
    fun removeCallback(callback: IPlayerCallback)
    fun setSpeed(speed: Float)
    fun enableAutoLoop(autoLoop: Boolean)
    fun setPlayWhenReady(playWhenReady: Boolean)
    fun getPlayWhenReady(): Boolean
}
