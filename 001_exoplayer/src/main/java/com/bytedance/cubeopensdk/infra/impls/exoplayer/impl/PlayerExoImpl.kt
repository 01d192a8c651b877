/*
 * Implements IPlayer on a single ExoPlayer, built in init with a SoftwareRenderersFactory and with
 * a PlayerAnalyticsListener attached. Commands log through config.logger when one is set and then
 * delegate to the ExoPlayer; getters read its state without logging. Each callback is wrapped in
 * an ExoListenerImpl kept in a concurrent map keyed by the callback, so removeCallback can find
 * the same listener instance that was registered. playMedia only sets the media item: nothing
 * loads until prepare, and playback starts once play or setPlayWhenReady(true) takes effect.
 */
package com.bytedance.cubeopensdk.infra.impls.exoplayer.impl

import android.media.AudioAttributes
import android.view.SurfaceView
import android.view.TextureView
import com.bytedance.cubeopensdk.infra.api.player.api.IPlayer
import com.bytedance.cubeopensdk.infra.api.player.api.IPlayerCallback
import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerConfig
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import java.util.concurrent.ConcurrentHashMap

class PlayerExoImpl(private val config: MediaPlayerConfig) : IPlayer {
    private val exoPlayer: ExoPlayer
    /**
     * Maps each registered callback to its adapter so that add and remove work on the same
     * listener object. ConcurrentHashMap allows the map to be accessed from more than one thread.
     */
    private val callbacks: MutableMap<IPlayerCallback, ExoListenerImpl> = ConcurrentHashMap()

    init {
        exoPlayer = ExoPlayer.Builder(
            config.context,
            SoftwareRenderersFactory(config.context, config)
        ).build()
        // The analytics listener is not kept in a field, so nothing in this class can remove or
        // query it later.
        exoPlayer.addAnalyticsListener(PlayerAnalyticsListener(exoPlayer, config))
    }

    override fun isPlaying(): Boolean {
        return exoPlayer.isPlaying
    }

    override fun isError(): Boolean {
        return exoPlayer.playerError != null
    }

    override fun getPlaybackState(): Int {
        return exoPlayer.playbackState
    }

    override fun getDuration(): Long {
        // ExoPlayer reports C.TIME_UNSET here while the duration is unknown, for example before
        // preparation has finished.
        return exoPlayer.duration
    }

    override fun getCurrentPosition(): Long {
        return exoPlayer.currentPosition
    }

    override fun getBufferedPercentage(): Int {
        return exoPlayer.bufferedPercentage
    }

    override fun getSpeed(): Float {
        return exoPlayer.playbackParameters.speed
    }

    override fun playMedia(url: String) {
        config.logger?.log(TAG, "playMedia()")
        // Replaces any current item. MediaItem.fromUri parses the string as a URI, and nothing is
        // loaded until prepare is called.
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
    }

    override fun setVideoSurfaceView(surfaceView: SurfaceView) {
        config.logger?.log(TAG, "setVideoSurfaceView(): $surfaceView")
        exoPlayer.setVideoSurfaceView(surfaceView)
    }

    override fun setVideoTextureView(textureView: TextureView) {
        config.logger?.log(TAG, "setVideoTextureView(): $textureView")
        exoPlayer.setVideoTextureView(textureView)
    }

    override fun setAudioAttributes(audioAttributes: AudioAttributes) {
        // The second argument, false, tells ExoPlayer not to manage audio focus for this player.
        exoPlayer.setAudioAttributes(audioAttributes.convert(), false)
    }

    override fun prepare() {
        config.logger?.log(TAG, "prepare()")
        exoPlayer.prepare()
    }

    override fun play() {
        config.logger?.log(TAG, "play()")
        exoPlayer.play()
    }

    override fun pause() {
        config.logger?.log(TAG, "pause()")
        exoPlayer.pause()
    }

    override fun seekTo(position: Long) {
        config.logger?.log(TAG, "seekTo(): $position")
        exoPlayer.seekTo(position)
    }

    override fun stop() {
        config.logger?.log(TAG, "stop()")
        exoPlayer.stop()
    }

    override fun release() {
        config.logger?.log(TAG, "release()")
        exoPlayer.release()
        // Clearing the map after release means later removeCallback calls find no adapter and do
        // nothing.
        callbacks.clear()
    }

    override fun addCallback(callback: IPlayerCallback) {
        config.logger?.log(TAG, "addCallback(): $callback")
        // If the callback is already in the map, its existing adapter is reused instead of a new
        // one being created.
        val listener = callbacks[callback] ?: ExoListenerImpl(callback).also {
            callbacks[callback] = it
        }
        exoPlayer.addListener(listener)
    }

    override fun removeCallback(callback: IPlayerCallback) {
        config.logger?.log(TAG, "removeCallback(): $callback")
        // The adapter is removed from ExoPlayer before the map entry is dropped. A callback that
        // was never added does nothing.
        callbacks[callback]?.let { listener ->
            exoPlayer.removeListener(listener)
        }
        callbacks.remove(callback)
    }

    override fun setSpeed(speed: Float) {
        config.logger?.log(TAG, "setSpeed(): $speed")
        // Pitch stays at 1, so audio plays at the new speed without a pitch shift. Speed must be
        // greater than zero because PlaybackParameters rejects other values.
        exoPlayer.setPlaybackParameters(PlaybackParameters(speed))
    }

    override fun enableAutoLoop(autoLoop: Boolean) {
        config.logger?.log(TAG, "enableAutoLoop(): $autoLoop")
        // REPEAT_MODE_ONE repeats the current item again and again. REPEAT_MODE_OFF plays it once
        // and then ends.
        exoPlayer.repeatMode = if (autoLoop) {
            Player.REPEAT_MODE_ONE
        } else {
            Player.REPEAT_MODE_OFF
        }
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        config.logger?.log(TAG, "setPlayWhenReady(): $playWhenReady")
        exoPlayer.setPlayWhenReady(playWhenReady)
    }

    override fun getPlayWhenReady(): Boolean {
        return exoPlayer.playWhenReady
    }

    companion object {
        private const val TAG = "Player"
    }
}
