package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig;

/**
 * The player's screen: Small in the page, Full in landscape over the whole screen.
 */
public enum ScreenMode {
    Small, Full
}
