package com.bytedance.cubeopensdk.infra.api.player.service

/**
 * The host's log sink for the player.
 */
interface MediaPlayerLogger {
    fun log(tag: String, msg: String, throwable: Throwable? = null)
}
