/*
 * Watches ExoPlayer analytics events for video decoding and writes diagnostics under the
 * "player_decode" tag. The decoder name seen at initialization is kept in decoderName. On the
 * first rendered frame it is combined with the current media URI and a software/hardware label
 * from MediaCodecList into one summary line. Input format changes, dropped frames, decoder
 * releases and codec errors are logged through config.logger only when a logger is set.
 */
package com.bytedance.cubeopensdk.infra.impls.exoplayer.impl

import android.media.MediaCodecList
import android.os.Build
import android.util.Log
import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerConfig
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation

class PlayerAnalyticsListener(
    private val exoPlayer: ExoPlayer,
    private val config: MediaPlayerConfig
) : AnalyticsListener {

    /**
     * Name of the most recently initialized video decoder. It is null until the first
     * onVideoDecoderInitialized and is overwritten each time a decoder is initialized again. It
     * can be read from outside but is written only here.
     */
    var decoderName: String? = null
        private set

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        this.decoderName = decoderName
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)
        // Both format.codecs and the nullable reuse evaluation's decoder name can print as "null".
        config.logger?.log(
            "player_decode",
            "onVideoInputFormatChanged----------\n" +
                    "codecs: ${format.codecs}\n" +
                    "decoderName: ${decoderReuseEvaluation?.decoderName}\n"
        )
    }

    override fun onRenderedFirstFrame(
        eventTime: AnalyticsListener.EventTime,
        output: Any,
        renderTimeMs: Long
    ) {
        super.onRenderedFirstFrame(eventTime, output, renderTimeMs)
        // The first frame is the point where a decoder has been initialized and a media item is
        // current, so the summary is built here.
        printVideoInfo()
    }

    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        droppedFrames: Int,
        elapsedMs: Long
    ) {
        super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs)
        config.logger?.log(
            "player_decode",
            "onDroppedVideoFrames----------\n" +
                    "droppedFrames: $droppedFrames\n"
        )
    }

    override fun onVideoDecoderReleased(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String
    ) {
        super.onVideoDecoderReleased(eventTime, decoderName)
        config.logger?.log(
            "player_decode",
            "onVideoDecoderReleased----------\n" +
                    "decoderName: $decoderName\n"
        )
    }

    override fun onVideoCodecError(
        eventTime: AnalyticsListener.EventTime,
        videoCodecError: Exception
    ) {
        super.onVideoCodecError(eventTime, videoCodecError)
        config.logger?.log(
            "player_decode",
            "onVideoCodecError----------\n" +
                    "videoCodecError: ${videoCodecError.stackTraceToString()}\n"
        )
    }

    private fun printVideoInfo() {
        val videoInfo = getVideoInfo()
        // Uses android.util.Log directly, so this line is written whether or not config.logger is
        // set.
        Log.e(
            "player_decode",
            "videoInfo----------\n" +
                    "play_url: ${videoInfo["urls"]}\n" +
                    "video_code_type: ${videoInfo["video_code_type"]}\n" +
                    "video_code_name: ${videoInfo["video_code_name"]}\n"
        )
    }

    /**
     * Returns an empty map when there is no current media item or it has no local configuration.
     * printVideoInfo then prints null for all three fields.
     */
    private fun getVideoInfo(): Map<String, Any?> {
        val info = mutableMapOf<String, Any?>()
        val uri = exoPlayer.currentMediaItem?.localConfiguration?.uri
        if (uri != null) {
            info["urls"] = mutableListOf<String>(uri.toString())
            // decoderName is null until a decoder has initialized, so the lookup is then given an
            // empty name.
            info["video_code_type"] = getCodecType(decoderName ?: "")
            info["video_code_name"] = decoderName
        }
        return info
    }

    /**
     * Scans the REGULAR_CODECS list for a decoder (not an encoder) whose name is exactly
     * codecName. isSoftwareOnly needs API 29, so on older devices, or when nothing matches, the
     * result is "unknow". For example, a matching decoder with isSoftwareOnly true gives
     * "software", and false gives "hardware".
     */
    private fun getCodecType(codecName: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A new MediaCodecList is built on each call. This runs only from printVideoInfo, once
            // per first-frame event.
            val codecInfos = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            if (codecInfos != null && codecInfos.isNotEmpty()) {
                for (codecInfo in codecInfos) {
                    if (codecInfo.name == codecName && !codecInfo.isEncoder) {
                        return if (codecInfo.isSoftwareOnly) {
                            "software"
                        } else {
                            "hardware"
                        }
                    }
                }
            }
        }
        return "unknow"
    }
}
