/*
 * Lists the four play speeds as float multipliers. ShowMoreView matches its speed buttons to these
 * by index, so their order sets the button order.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

/**
 * The play speeds offered: 1, 1.25, 1.5 and 2 times.
 */
public enum SpeedRate {
    One(1.0f), OneQuartern(1.25f), OneHalf(1.5f), Twice(2.0f);

    private final float value;

    SpeedRate(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
