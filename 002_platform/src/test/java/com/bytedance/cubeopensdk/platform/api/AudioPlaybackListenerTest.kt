/*
 * Checks that a listener can implement AudioPlaybackListener with the androidx.media types, and
 * that leaving out playbackSpeed gives 1f.
 */
package com.bytedance.cubeopensdk.platform.api

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import org.junit.Assert.assertEquals
import org.junit.Test

/** A car model's listener compiles against androidx.media, and a left-out speed is normal speed. */
class AudioPlaybackListenerTest {
    @Test
    fun playbackSpeedDefaultsToNormal() {
        var speed = 0f
        val listener = object : AudioPlaybackListener {
            override fun onAudioPlaybackState(state: Int, position: Long, playbackSpeed: Float) {
                speed = playbackSpeed
            }

            override fun onMediaChanged(metadata: MediaMetadataCompat) = Unit
            override fun onAudioPlaylist(queue: List<QueueItem>, title: String?) = Unit
        }
        // Calling with only state and position uses the interface's default for playbackSpeed, and
        // the test expects that default to be 1f.
        listener.onAudioPlaybackState(3, 0)
        assertEquals(1f, speed)
    }
}
