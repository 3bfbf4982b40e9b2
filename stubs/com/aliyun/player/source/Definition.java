// Stand-in for the Aliyun video player SDK's Definition: the definitions a VOD source may ask for.
package com.aliyun.player.source;

public enum Definition {
    DEFINITION_AUTO
}
