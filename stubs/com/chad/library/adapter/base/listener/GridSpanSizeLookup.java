// Stand-in for BaseRecyclerViewAdapterHelper 3.x: com.chad.library.adapter.base.listener.GridSpanSizeLookup
// (the span a data row takes in a GridLayoutManager).
package com.chad.library.adapter.base.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

public interface GridSpanSizeLookup {
    int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int viewType, int position);
}
