package com.bytedance.cubeopensdk.infra.impls.exoplayer

import com.bytedance.cubeopensdk.infra.api.player.api.IPlayer
import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerConfig
import com.bytedance.cubeopensdk.infra.impls.exoplayer.impl.PlayerExoImpl
import com.bytedance.cubeopensdk.infra.impls.exoplayer.service.MediaPlayerServiceImpl
import com.google.android.exoplayer2.Player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerExoImplTest {
    private val logger = LogLines()
    private val config = MediaPlayerConfig(RuntimeEnvironment.getApplication(), logger, false)
    private val player = MediaPlayerServiceImpl().createPlayer(config)

    @After
    fun release() = player.release()

    private fun start(millis: Int) {
        player.playMedia(writeWav(millis).path)
        player.prepare()
        player.play()
    }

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
        drive { player.getPlaybackState() == Player.STATE_ENDED }
        assertEquals(1000, player.getDuration())
        assertEquals(listOf("Player: playMedia()", "Player: prepare()", "Player: play()"), logger.lines)
    }
}
