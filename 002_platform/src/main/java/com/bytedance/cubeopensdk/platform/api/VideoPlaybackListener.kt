/*
 * Receives video playback state with position, and new metadata when the media changes.
 */
package com.bytedance.cubeopensdk.platform.api

import android.support.v4.media.MediaMetadataCompat

/**
 * 适配视频媒体播放监听
 */
interface VideoPlaybackListener {

    fun onVideoPlaybackState(state: Int, position: Long)

    fun onMediaChanged(metadata: MediaMetadataCompat)

}
