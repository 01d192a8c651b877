/*
 * Exercises the ExoPlayer-backed IPlayer from MediaPlayerServiceImpl under Robolectric, using
 * short silent WAV files from writeWav. Each test starts the media, runs the fake clock with drive
 * until a state is reached, and then checks getters, callback events or the "tag: msg" lines kept
 * by LogLines. The player is released after every test.
 */
package com.bytedance.cubeopensdk.infra.impls.exoplayer

import android.media.AudioAttributes
import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerConfig
import com.bytedance.cubeopensdk.infra.impls.exoplayer.impl.PlayerExoImpl
import com.bytedance.cubeopensdk.infra.impls.exoplayer.impl.convert
import com.bytedance.cubeopensdk.infra.impls.exoplayer.service.MediaPlayerServiceImpl
import com.google.android.exoplayer2.Player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerExoImplTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh logger and player and
     * the exact-list assertions on logger.lines start from empty.
     */
    private val logger = LogLines()
    private val config = MediaPlayerConfig(RuntimeEnvironment.getApplication(), logger, false)
    private val player = MediaPlayerServiceImpl().createPlayer(config)

    /**
     * Releases the player even when a test fails, so its threads do not leak into the next test.
     */
    @After
    fun release() = player.release()

    /**
     * Uses the order playMedia, prepare, play; writeWav(2000) writes 8000*2*2000/1000 = 32000
     * bytes of samples, which is 2 s at 16000 bytes per second.
     */
    private fun start(millis: Int) {
        player.playMedia(writeWav(millis).path)
        player.prepare()
        player.play()
    }

    /**
     * Uses drive's default 20 s wall-clock timeout; a player that never ends fails with "timed
     * out".
     */
    private fun driveToEnd() = drive { player.getPlaybackState() == Player.STATE_ENDED }

    @Test
    fun createPlayerGivesANewPlayerEachCall() {
        val other = MediaPlayerServiceImpl().createPlayer(config)
        assertTrue(player is PlayerExoImpl)
        assertNotSame(player, other)
        other.release()
    }

    @Test
    fun playsAWavToEndedWithItsDurationAndLogsEachCall() {
        start(1000)
        driveToEnd()
        // 16000 bytes at 16000 bytes/s gives 1000 ms, and at ENDED the position equals the
        // duration.
        assertEquals(1000, player.getDuration())
        assertEquals(1000, player.getCurrentPosition())
        assertEquals(100, player.getBufferedPercentage())
        assertFalse(player.isPlaying())
        // The getters above ran before this check, yet only these three lines are present, so
        // queries leave no log line.
        assertEquals(listOf("Player: playMedia()", "Player: prepare()", "Player: play()"), logger.lines)
    }

    @Test
    fun pauseHoldsThePositionUntilPlayWhenReadyThenStop() {
        start(2000)
        // Pausing right after play, before any driving, keeps playback from advancing, so the seek
        // result below can be read exactly.
        player.pause()
        assertFalse(player.getPlayWhenReady())
        player.seekTo(1500)
        drive { player.getPlaybackState() == Player.STATE_READY }
        assertFalse(player.isPlaying())
        assertEquals(1500, player.getCurrentPosition())
        // The player is already READY after the seek, so isPlaying turns true as soon as
        // play-when-ready is set, without driving.
        player.setPlayWhenReady(true)
        assertTrue(player.isPlaying())
        driveToEnd()
        player.stop()
        assertEquals(Player.STATE_IDLE, player.getPlaybackState())
        assertTrue(logger.lines.containsAll(listOf("Player: pause()", "Player: seekTo(): 1500", "Player: stop()")))
    }

    @Test
    fun setSpeedChangesTheTempo() {
        // Speed can be set before any media is loaded.
        player.setSpeed(1.5f)
        assertEquals(1.5f, player.getSpeed())
    }

    @Test
    fun autoLoopRepeatsTheItemUntilItIsTurnedOff() {
        player.enableAutoLoop(true)
        start(300)
        var last = 0L
        var wrapped = false
        // A wrap shows as a position lower than the previous reading, for example 290 followed by
        // 10. The ENDED check stops the loop if looping never happens, and the assertion below
        // then fails.
        drive {
            val position = player.getCurrentPosition()
            wrapped = position < last
            last = position
            wrapped || player.getPlaybackState() == Player.STATE_ENDED
        }
        assertTrue(wrapped)
        // Once looping is off, the same item has to run through to ENDED.
        player.enableAutoLoop(false)
        driveToEnd()
    }

    @Test
    fun callbacksGetEachEventOnceAndNoneAfterRemoval() {
        val events = Events()
        val removed = Events()
        player.addCallback(events)
        // Adding the same callback twice must not double the events, since the expected list holds
        // each event once.
        player.addCallback(events)
        player.addCallback(removed)
        player.removeCallback(removed)
        // Removing a callback that was never added must be harmless.
        player.removeCallback(Events())
        start(300)
        driveToEnd()
        // The state numbers are ExoPlayer's Player.STATE_* values, so this is buffering, ready,
        // playing, ended, not playing.
        assertEquals(listOf("state 2", "state 3", "playing true", "state 4", "playing false"), events.lines)
        assertTrue(removed.lines.isEmpty())
    }

    @Test
    fun aMissingFileEndsInError2005() {
        val events = Events()
        player.addCallback(events)
        player.playMedia("/no/such/file.wav")
        player.prepare()
        // Waits for the return to state 1, which follows the error event.
        drive { events.lines.contains("state 1") }
        assertEquals(listOf("state 2", "error 2005", "state 1"), events.lines)
        assertTrue(player.isError())
    }

    @Test
    fun audioAttributesKeepUsageContentTypeFlagsCapturePolicyAndSpatialization() {
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
            .setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM)
            .setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_NEVER)
            .build()
        player.setAudioAttributes(attributes)
        // The test checks that convert() keeps all five fields that were set on the builder.
        val converted = attributes.convert()
        assertEquals(AudioAttributes.USAGE_ALARM, converted.usage)
        assertEquals(AudioAttributes.CONTENT_TYPE_SPEECH, converted.contentType)
        assertEquals(AudioAttributes.FLAG_AUDIBILITY_ENFORCED, converted.flags)
        assertEquals(AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM, converted.allowedCapturePolicy)
        assertEquals(AudioAttributes.SPATIALIZATION_BEHAVIOR_NEVER, converted.spatializationBehavior)
    }
}
