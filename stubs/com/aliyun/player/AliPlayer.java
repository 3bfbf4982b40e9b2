// Stand-in for the Aliyun video player SDK's AliPlayer: an IPlayer fed from a VOD source.
package com.aliyun.player;

import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;

public interface AliPlayer extends IPlayer {

    void setDataSource(VidAuth vidAuth);

    void setDataSource(VidSts vidSts);
}
