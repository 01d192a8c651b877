/*
 * Callbacks for audio playback state and position (speed defaults to 1), the current item's
 * metadata, and the play queue with an optional title.
 */
package com.bytedance.cubeopensdk.platform.api

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem

/**
 * 适配音频播放、媒体播放的监听
 */
interface AudioPlaybackListener {

    fun onAudioPlaybackState(
        state: Int,
        position: Long,
        playbackSpeed: Float = 1f
    )

    fun onMediaChanged(metadata: MediaMetadataCompat)

    fun onAudioPlaylist(queue: List<QueueItem>, title: String?)
}
