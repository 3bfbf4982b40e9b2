// Stand-in for BaseRecyclerViewAdapterHelper 3.x: com.chad.library.adapter.base.BaseSectionQuickAdapter
// (header rows use the section head layout and convertHeader, the other rows the item layout and convert).
package com.chad.library.adapter.base;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, VH extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, VH> {

    public BaseSectionQuickAdapter(int sectionHeadResId, int layoutResId, List<T> data) {
        super(data);
        addItemType(SectionEntity.HEADER_TYPE, sectionHeadResId);
        addItemType(SectionEntity.NORMAL_TYPE, layoutResId);
    }

    public BaseSectionQuickAdapter(int sectionHeadResId, int layoutResId) {
        this(sectionHeadResId, layoutResId, null);
    }

    protected abstract void convertHeader(@NonNull VH helper, T item);

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SectionEntity.HEADER_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder.getItemViewType() == SectionEntity.HEADER_TYPE) {
            convertHeader(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
