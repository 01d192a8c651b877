/*
 * Groups the vehicle-specific hooks: voice parsing and responses, audio focus, playback and
 * video-limit listeners, and car info; getters with nullable returns may yield null.
 */
package com.bytedance.cubeopensdk.platform.api

import android.content.Context

interface AdaptionService {

    fun getVoiceParser(): VoiceParser

    fun getVoiceResponse(): VoiceResponse?

    /**
     * 适配不同车型的音频焦点管理
     */
    fun createAudioFocus(context: Context): AudioFocus

    fun getAudioPlaybackListener(): AudioPlaybackListener?

    fun getVideoPlaybackListener(): VideoPlaybackListener?

    fun getVideoLimitViewCallback(): VideoLimitViewCallback?

    fun getCarInfo(): CarInfo


}
