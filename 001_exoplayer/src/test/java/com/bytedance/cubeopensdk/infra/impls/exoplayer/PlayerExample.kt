package com.bytedance.cubeopensdk.infra.impls.exoplayer

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerConfig
import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerService
import com.bytedance.cubeopensdk.infra.impls.exoplayer.service.MediaPlayerServiceImpl
import com.google.android.exoplayer2.Player
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * Does the host's part under Robolectric: gets the service as the registry would, creates a
 * player and plays -Dmedia (a path or URL) into a TextureView, printing the logs and events.
 * Surefire's default run leaves it out; the README starts it by name.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerExample {
    @Test
    fun play() {
        ShadowLog.stream = System.out
        addAvcDecoders(hardware = true, software = true)
        val context = RuntimeEnvironment.getApplication()
        val softwareOnly = System.getProperty("softwareOnly").toBoolean()
        val service: MediaPlayerService = MediaPlayerServiceImpl()
        val player = service.createPlayer(MediaPlayerConfig(context, LogLines(echo = true), softwareOnly))
        player.addCallback(Events(echo = true))
        val textureView = TextureView(context)
        player.setVideoTextureView(textureView)
        // Stands in for the display making the view's surface available.
        textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 160, 120)
        player.playMedia(System.getProperty("media", ""))
        player.prepare()
        player.play()
        drive(600_000) { player.getPlaybackState() == Player.STATE_ENDED || player.isError() }
        println(
            "state=${player.getPlaybackState()} duration=${player.getDuration()} " +
                "position=${player.getCurrentPosition()} isError=${player.isError()}"
        )
        player.release()
    }
}
