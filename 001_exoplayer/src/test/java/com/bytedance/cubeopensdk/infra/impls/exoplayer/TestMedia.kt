package com.bytedance.cubeopensdk.infra.impls.exoplayer

import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaFormat
import com.bytedance.cubeopensdk.infra.api.player.api.IPlayerCallback
import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerLogger
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** Writes a silent 8 kHz, 16-bit mono PCM WAV file of the given length. */
fun writeWav(millis: Int): File {
    val data = 8000 * 2 * millis / 1000
    val wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(data)
    return File.createTempFile("test", ".wav").apply { deleteOnExit(); writeBytes(wav.array()) }
}

/**
 * Stands in for the device's video/avc decoders: Robolectric's codec list names them and its
 * MediaCodec runs them. ExoPlayer's cache of decoder lists outlives a test, so it is cleared.
 */
fun addAvcDecoders(hardware: Boolean, software: Boolean) {
    MediaCodecUtil.clearDecoderInfoCache()
    if (hardware) addAvcDecoder("hw.avc", softwareOnly = false)
    if (software) addAvcDecoder("sw.avc", softwareOnly = true)
}

private fun addAvcDecoder(name: String, softwareOnly: Boolean) {
    val capabilities = CodecCapabilitiesBuilder.newBuilder()
        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 160, 120))
        .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible))
        .build()
    ShadowMediaCodecList.addCodec(
        MediaCodecInfoBuilder.newBuilder().setName(name).setIsSoftwareOnly(softwareOnly)
            .setCapabilities(capabilities).build()
    )
    ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(65536, 65536) { _, _ -> })
}

/** Runs Robolectric's fake clock and the player's threads until [done] holds. */
fun drive(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        Thread.sleep(1)
    }
}

/** Keeps each log call as "tag: msg", and prints it too when [echo] is set. */
class LogLines(private val echo: Boolean = false) : MediaPlayerLogger {
    val lines = CopyOnWriteArrayList<String>()

    override fun log(tag: String, msg: String, throwable: Throwable?) {
        lines += "$tag: $msg"
        if (echo) println("$tag: $msg")
    }
}

/** Keeps each player event as a short line, and prints it too when [echo] is set. */
class Events(private val echo: Boolean = false) : IPlayerCallback {
    val lines = CopyOnWriteArrayList<String>()

    private fun add(event: String) {
        lines += event
        if (echo) println("event: $event")
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) = add("playing $isPlaying")
    override fun onPlaybackStateChanged(playbackState: Int) = add("state $playbackState")
    override fun onPlayerError(errorCode: Int) = add("error $errorCode")
    override fun onVideoSizeChanged(width: Int, height: Int) = add("size ${width}x$height")
    override fun onRenderedFirstFrame() = add("first frame")
}
