/*
 * Two no-argument callbacks, one for play and one for pause.
 */
package com.bytedance.cubeopensdk.platform.api

interface VideoLimitCallback {

    fun onPlay()

    fun onPause()

}
