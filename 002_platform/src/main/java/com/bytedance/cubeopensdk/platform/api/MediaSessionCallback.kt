/*
 * Transport commands for a media session, such as play, seek or play by media id, plus its session
 * id.
 */
package com.bytedance.cubeopensdk.platform.api

import android.os.Bundle

interface MediaSessionCallback {

    fun onPlay()

    fun onPause()

    fun onStop()

    fun onPlayFromMediaId(mediaId: String, extras: Bundle?)

    fun onSkipToPrevious()

    fun onSkipToNext()

    fun onSeekTo(position: Long)

    fun getSessionId(): String

}
