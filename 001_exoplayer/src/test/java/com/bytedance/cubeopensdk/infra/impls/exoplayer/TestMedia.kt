package com.bytedance.cubeopensdk.infra.impls.exoplayer

import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerLogger
import org.robolectric.shadows.ShadowLooper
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

/** Runs Robolectric's fake clock and the player's threads until [done] holds. */
fun drive(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        Thread.sleep(1)
    }
}

/** Keeps each log call as "tag: msg". */
class LogLines : MediaPlayerLogger {
    val lines = CopyOnWriteArrayList<String>()

    override fun log(tag: String, msg: String, throwable: Throwable?) {
        lines += "$tag: $msg"
    }
}
