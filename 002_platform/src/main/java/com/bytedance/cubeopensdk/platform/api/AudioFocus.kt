package com.bytedance.cubeopensdk.platform.api

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager.OnAudioFocusChangeListener

/**
 * AdaptionService.createAudioFocus creates one per Context, so each vehicle model can supply its
 * own focus handling.
 */
interface AudioFocus {

    fun getContext(): Context

    /**
     * Stream, content type and focus type are each a plain Int setting with a matching getter.
     */
    fun setAudioStream(stream: Int)
    fun getAudioStream(): Int

    /**
     * This ID defines the attributes of the audio being played
     */
    fun setContentType(contentTypeId: Int)
    fun getContentType(): Int

    /**
     * Used to indicate whether transient/ducking/gain is expected.
     */
    fun setAudioFocusType(focusTypeId: Int)
    fun getAudioFocusType(): Int

    /**
     * Applies the given audio attributes.
     */
    fun changeAudioAttributes(audioAttributes: AudioAttributes): Boolean

    /**
     * Sets the listener for audio focus changes.
     */
    fun setAudioFocusChangeListener(listener: OnAudioFocusChangeListener)

    /**
     * Actively acquire phone audio focus.
     */
    fun requestAudioFocus(): Int

    /**
     * Actively release phone audio focus.
     */
    fun release(): Int

    /**
     * return whether is holding the audio focus
     */
    fun hasFocus(): Boolean



}
