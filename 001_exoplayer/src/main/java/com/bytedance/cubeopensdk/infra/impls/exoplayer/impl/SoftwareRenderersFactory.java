/*
 * Builds ExoPlayer's default renderers but swaps in a codec selector that filters the platform's
 * decoder list by whether each decoder is software-only. The selector asks
 * MediaCodecSelector.DEFAULT for candidates, keeps only software decoders when the config requests
 * software-only decoding and at least one exists, and otherwise returns the full list. Each
 * decision and the chosen decoders go to the config's logger when one is set.
 */
package com.bytedance.cubeopensdk.infra.impls.exoplayer.impl;

import android.content.Context;

import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerConfig;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 渲染工厂类，使用自己去选择解码器
 * 配置为只用软解且存在软解解码器时，只使用软解解码器，否则使用全部解码器
 */
public class SoftwareRenderersFactory extends DefaultRenderersFactory {

    public static final String TAG = "player_decode";

    private MediaPlayerConfig config;

    public SoftwareRenderersFactory(Context context, MediaPlayerConfig config) {
        super(context);
        this.config = config;
        // ExoPlayer calls this selector per mime type during renderer setup, so the filtering and
        // logging repeat for each track format.
        setMediaCodecSelector((mimeType, requiresSecureDecoder, requiresTunneling) -> {
            List<MediaCodecInfo> decoders = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunneling);
            List<MediaCodecInfo> softwareDecoders = new ArrayList<>();
            for (MediaCodecInfo info: decoders) {
                if (info.softwareOnly) {
                    softwareDecoders.add(info);
                }
            }
            if (config.getLogger() != null) {
                config.getLogger().log(TAG, "softwareDecoders isEmpty:" + softwareDecoders.isEmpty(), null);
            }
            List<MediaCodecInfo> result;
            // Example: software-only requested but every candidate is hardware-backed, so
            // softwareDecoders is empty and all decoders are returned rather than none.
            if (config.getSoftwareOnly() && !softwareDecoders.isEmpty()) {
                result = softwareDecoders;
                if (config.getLogger() != null) {
                    config.getLogger().log(TAG, "only use software decoders", null);
                }
            } else {
                result = decoders;
                if (config.getLogger() != null) {
                    config.getLogger().log(TAG, "use all decoders", null);
                }
            }
            printInfo(result);
            return result;
        });
    }

    /**
     * Logs one line per chosen decoder: its index, name, software-only flag and mime type.
     */
    private void printInfo(List<MediaCodecInfo> result) {
        for (int i = 0; i < result.size(); i++) {
            MediaCodecInfo info = result.get(i);
            if (config.getLogger() != null) {
                config.getLogger().log(TAG,"info " + i + " :" + info.name + " " + info.softwareOnly + " " + info.mimeType, null);
            }
        }
    }
}
