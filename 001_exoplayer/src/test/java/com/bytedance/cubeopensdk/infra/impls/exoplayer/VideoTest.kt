/*
 * Plays src/test/resources/video.mp4 through the fake video/avc decoders from addAvcDecoders and
 * checks which decoder the player lists and picks for each softwareOnly setting. It reads the
 * "player_decode" lines from both LogLines and Android's log (ShadowLog). playVideo drives
 * playback to ENDED and waits for the decoder-release line, so that the tests can assert on it.
 */
package com.bytedance.cubeopensdk.infra.impls.exoplayer

import android.graphics.SurfaceTexture
import android.view.SurfaceView
import android.view.TextureView
import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerConfig
import com.bytedance.cubeopensdk.infra.impls.exoplayer.service.MediaPlayerServiceImpl
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    private val context = RuntimeEnvironment.getApplication()
    private val logger = LogLines()
    private val events = Events()

    /** Plays the test MP4 into a TextureView to ENDED, then stops. */
    private fun playVideo(softwareOnly: Boolean) {
        // Builds a new player for each call, while the logger and events are shared fields of the
        // test instance.
        val player = MediaPlayerServiceImpl().createPlayer(MediaPlayerConfig(context, logger, softwareOnly))
        player.addCallback(events)
        val textureView = TextureView(context)
        player.setVideoTextureView(textureView)
        // Fires the TextureView listener that setVideoTextureView installed, as if the display had
        // made a 160x120 surface available; without it there is no surface to render into.
        textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 160, 120)
        player.playMedia(File("src/test/resources/video.mp4").absolutePath)
        player.prepare()
        player.play()
        drive { player.getPlaybackState() == Player.STATE_ENDED }
        player.stop()
        // Stopping does not by itself ensure the onVideoDecoderReleased line is logged, so this
        // waits for it before release, because the tests check its decoder name.
        drive { logger.lines.any { it.contains("onVideoDecoderReleased") } }
        player.release()
    }

    /**
     * Collecting into a set ignores info lines that repeat, for example when the decoder list is
     * logged more than once.
     */
    private fun decoderLines() = logger.lines.filter { it.startsWith("player_decode: info") }.toSet()

    /**
     * single() fails if the tag was logged zero times or more than once, so exactly one video-info
     * entry is expected per playback.
     */
    private fun videoInfo() = ShadowLog.getLogsForTag("player_decode").single().msg

    @Test
    fun videoViewsAreHandedToThePlayer() {
        val player = MediaPlayerServiceImpl().createPlayer(MediaPlayerConfig(context, logger, false))
        val surfaceView = SurfaceView(context)
        val textureView = TextureView(context)
        player.setVideoSurfaceView(surfaceView)
        assertFalse(shadowOf(surfaceView).fakeSurfaceHolder.callbacks.isEmpty())
        player.setVideoTextureView(textureView)
        assertNotNull(textureView.surfaceTextureListener)
        // Switching to a TextureView removes the callbacks that the SurfaceView holder received.
        assertTrue(shadowOf(surfaceView).fakeSurfaceHolder.callbacks.isEmpty())
        player.release()
    }

    @Test
    fun softwareOnlyPlaysOnTheSoftwareDecoderAndLogsIt() {
        addAvcDecoders(hardware = true, software = true)
        playVideo(softwareOnly = true)
        // Only the first four events are fixed: the size and first frame come between buffering
        // and ready.
        assertEquals(listOf("state 2", "size 160x120", "first frame", "state 3"), events.lines.take(4))
        assertTrue(logger.lines.containsAll(listOf("player_decode: softwareDecoders isEmpty:false", "player_decode: only use software decoders")))
        // With softwareOnly, only sw.avc is listed, at index 0, flagged true for software.
        assertEquals(setOf("player_decode: info 0 :sw.avc true video/avc"), decoderLines())
        assertTrue(logger.lines.any { it.startsWith("player_decode: onVideoInputFormatChanged") && it.contains("codecs: avc1.") })
        assertTrue(logger.lines.any { it.startsWith("player_decode: onVideoDecoderReleased") && it.contains("decoderName: sw.avc") })
        assertTrue(videoInfo().contains("video_code_type: software\nvideo_code_name: sw.avc"))
    }

    @Test
    fun softwareOnlyWithoutASoftwareDecoderUsesAllDecoders() {
        // With no software decoder registered, softwareOnly falls back to every decoder, so hw.avc
        // is chosen.
        addAvcDecoders(hardware = true, software = false)
        playVideo(softwareOnly = true)
        assertTrue(logger.lines.containsAll(listOf("player_decode: softwareDecoders isEmpty:true", "player_decode: use all decoders")))
        assertEquals(setOf("player_decode: info 0 :hw.avc false video/avc"), decoderLines())
        assertTrue(videoInfo().contains("video_code_type: hardware\nvideo_code_name: hw.avc"))
    }

    @Test
    fun withoutSoftwareOnlyAllDecodersAreListed() {
        addAvcDecoders(hardware = true, software = true)
        playVideo(softwareOnly = false)
        assertFalse(logger.lines.contains("player_decode: only use software decoders"))
        assertEquals(
            setOf("player_decode: info 0 :hw.avc false video/avc", "player_decode: info 1 :sw.avc true video/avc"),
            decoderLines()
        )
    }
}
