/*
 * Supplies the MediaPlayerService implementation, registered via BdpServiceImpl with priority -9,
 * whose createPlayer wraps each given config in a PlayerExoImpl.
 */
package com.bytedance.cubeopensdk.infra.impls.exoplayer.service

import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.cubeopensdk.infra.api.player.api.IPlayer
import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerConfig
import com.bytedance.cubeopensdk.infra.api.player.service.MediaPlayerService
import com.bytedance.cubeopensdk.infra.impls.exoplayer.impl.PlayerExoImpl

@BdpServiceImpl(
    owner = "sample.owner",
    title = "ExoPlayer 2.19.1版本",
    desc = "基于 ExoPlayer 实现的播放器",
    services = [MediaPlayerService::class],
    priority = -9
)
class MediaPlayerServiceImpl : MediaPlayerService {
    /**
     * Builds a new PlayerExoImpl on every call and passes the config straight through, so no
     * player instance is cached or shared between callers.
     */
    override fun createPlayer(config: MediaPlayerConfig): IPlayer {
        return PlayerExoImpl(config)
    }
}
