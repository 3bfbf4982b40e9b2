package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

/**
 * The accent colour of the player's controls.
 */
public enum PlayerTheme {
    /**
     * The colour is ARGB with alpha 0xFF, so it is fully opaque.
     */
    Blue(0xFF6AC9F1);

    private final int color;

    PlayerTheme(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
