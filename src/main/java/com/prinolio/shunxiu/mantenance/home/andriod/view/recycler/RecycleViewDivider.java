package com.prinolio.shunxiu.mantenance.home.andriod.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider after every item of a vertical or horizontal list: the theme's list divider, or the
 * drawable given to setDrawable.
 */
public class RecycleViewDivider extends DividerItemDecoration {

    public RecycleViewDivider(Context context, int orientation) {
        // orientation must be VERTICAL or HORIZONTAL; any other value throws
        // IllegalArgumentException.
        super(context, orientation);
    }
}
