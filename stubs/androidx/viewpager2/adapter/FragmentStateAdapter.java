// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter (AndroidX ViewPager2): a pager
// adapter that asks createFragment once per position, adds that fragment to the activity's (or the
// parent fragment's child) FragmentManager inside the page's container, and removes the fragments
// of positions that no longer exist.
package androidx.viewpager2.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentViewHolder> {
    private final FragmentManager mFragmentManager;
    /**
     * Fragments are cached by adapter position and dropped only once that position is at or past
     * getItemCount. The library keys them by getItemId and containsItem, and saves the state of
     * fragments it removes; this stub does neither.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public FragmentStateAdapter(FragmentActivity fragmentActivity) {
        this(fragmentActivity.getSupportFragmentManager());
    }

    public FragmentStateAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    private FragmentStateAdapter(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public abstract Fragment createFragment(int position);

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FragmentViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = createFragment(position);
            mFragments.put(position, fragment);
        }
        FrameLayout container = holder.getContainer();
        if (!fragment.isAdded()) {
            mFragmentManager.beginTransaction().add(container, fragment, "f" + position).commitNow();
            return;
        }
        View view = fragment.getView();
        if (view != null && view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public final void onViewRecycled(FragmentViewHolder holder) {
        for (int i = mFragments.size() - 1; i >= 0; i--) {
            if (mFragments.keyAt(i) >= getItemCount()) {
                Fragment gone = mFragments.valueAt(i);
                mFragments.removeAt(i);
                if (gone.isAdded()) {
                    mFragmentManager.beginTransaction().remove(gone).commitNow();
                }
            }
        }
    }
}
