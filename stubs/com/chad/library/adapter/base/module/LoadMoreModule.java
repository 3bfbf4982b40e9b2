// Stand-in for BaseRecyclerViewAdapterHelper 3.x: com.chad.library.adapter.base.module.LoadMoreModule
// (marker: an adapter that implements it gets a BaseLoadMoreModule).
package com.chad.library.adapter.base.module;

public interface LoadMoreModule {
}
