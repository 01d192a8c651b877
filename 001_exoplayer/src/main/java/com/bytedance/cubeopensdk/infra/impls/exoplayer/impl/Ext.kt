/*
 * Converts a platform android.media.AudioAttributes into ExoPlayer's AudioAttributes, copying only
 * the fields the running API level provides.
 */
package com.bytedance.cubeopensdk.infra.impls.exoplayer.impl

import android.annotation.SuppressLint
import android.os.Build
import com.google.android.exoplayer2.audio.AudioAttributes

@SuppressLint("WrongConstant")
fun android.media.AudioAttributes.convert(): AudioAttributes {
    val builder = AudioAttributes.Builder()
        .setContentType(this.contentType)
        .setFlags(this.flags)
        .setUsage(this.usage)
    // Spatialization behavior needs API 32 (S_V2) and capture policy needs API 29 (Q). On older
    // devices the builder keeps ExoPlayer's defaults for these fields.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
        builder.setSpatializationBehavior(this.spatializationBehavior)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        builder.setAllowedCapturePolicy(this.allowedCapturePolicy)
    }
    return builder.build()
}
