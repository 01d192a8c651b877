package com.bytedance.cubeopensdk.infra.api.player.service

import android.content.Context

/**
 * What the host hands to createPlayer; softwareOnly asks for software video decoders.
 */
class MediaPlayerConfig(
    val context: Context,
    val logger: MediaPlayerLogger?,
    val softwareOnly: Boolean
)
