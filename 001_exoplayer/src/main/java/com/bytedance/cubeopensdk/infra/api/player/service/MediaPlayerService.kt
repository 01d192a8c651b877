package com.bytedance.cubeopensdk.infra.api.player.service

import com.bytedance.cubeopensdk.infra.api.player.api.IPlayer

/**
 * The service that a player plug-in implements; the host finds it in its service registry.
 */
interface MediaPlayerService {
    fun createPlayer(config: MediaPlayerConfig): IPlayer
}
