/*
 * Holds the values the "more" panel is checked at when it is built. The defaults are normal speed,
 * aspect-fit scale, volume 0 and loop off.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

import com.aliyun.player.IPlayer;

/**
 * The player's settings at the time the "more" panel opens, which ShowMoreView starts from.
 */
public class ShowMoreState {
    /**
     * This value is compared exactly against the SpeedRate values, so a speed such as 1.75 checks
     * no speed button.
     */
    private float speed = 1.0f;
    // Volume in percent.
    private int volume;
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
    private boolean loop;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public IPlayer.ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
