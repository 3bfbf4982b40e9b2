// Stand-in for the Aliyun video player SDK's InfoCode: the kinds of info the player reports.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition, BufferedPosition, AutoPlayStart, LoopingStart
}
