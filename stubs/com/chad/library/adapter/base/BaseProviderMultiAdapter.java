// Stand-in for BaseRecyclerViewAdapterHelper 3.x: com.chad.library.adapter.base.BaseProviderMultiAdapter
// (getItemType picks, for each row, the BaseItemProvider registered for that type; the provider
// makes, binds and handles clicks on the row).
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseProviderMultiAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final SparseArray<BaseItemProvider<T>> providers = new SparseArray<>();

    public BaseProviderMultiAdapter(List<T> data) {
        super(0, data);
    }

    public BaseProviderMultiAdapter() {
        this(null);
    }

    protected abstract int getItemType(@NonNull List<T> data, int position);

    public void addItemProvider(@NonNull BaseItemProvider<T> provider) {
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    private BaseItemProvider<T> provider(int viewType) {
        BaseItemProvider<T> provider = providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("ViewType: " + viewType + " has no provider, please use addItemProvider() first");
        }
        return provider;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseItemProvider<T> provider = provider(viewType);
        provider.setContext(parent.getContext());
        return provider.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item) {
        provider(holder.getItemViewType()).convert(holder, item);
    }

    /** An item click goes to the adapter's listener if one is set, else to the row's provider. */
    @Override
    protected void bindViewClickListener(final BaseViewHolder holder, int viewType) {
        super.bindViewClickListener(holder, viewType);
        // This stub picks the adapter listener or the provider at each click, unlike the library,
        // which wires the provider's onClick only when no item click listener is set as the holder
        // is created.
        holder.itemView.setOnClickListener(v -> {
            int position = dataPosition(holder);
            if (position < 0) {
                return;
            }
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(this, v, position);
            } else {
                provider(holder.getItemViewType()).onClick(holder, v, getData().get(position), position);
            }
        });
    }

    /**
     * Only detaching reaches the provider in this stub, unlike the library, which also passes
     * onViewAttachedToWindow on to it.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        BaseItemProvider<T> provider = providers.get(holder.getItemViewType());
        if (provider != null) {
            provider.onViewDetachedFromWindow(holder);
        }
    }
}
