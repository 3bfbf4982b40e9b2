// Stand-in for androidx.viewpager2.widget.ViewPager2 (AndroidX ViewPager2): a pager whose only
// child is a RecyclerView holding one page per adapter item; it shows the current page (the others
// are GONE), changes page on setCurrentItem or a swipe (unless user input is off), and tells its
// OnPageChangeCallbacks and PageTransformer.
package androidx.viewpager2.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ViewPager2 extends ViewGroup {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    private final RecyclerView mRecyclerView;
    private int mOrientation = RecyclerView.HORIZONTAL;
    private final ArrayList<OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private PageTransformer mPageTransformer;
    private int mCurrentItem;
    private int mPendingCurrentItem = -1;
    /** Whether onPageSelected has been sent for the current adapter's pages yet. */
    private boolean mSelectionDispatched;
    private boolean mUserInputEnabled = true;
    private int mOffscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }
    };

    private final Runnable mDispatchFirstSelection = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter adapter = getAdapter();
            if (!mSelectionDispatched && adapter != null && adapter.getItemCount() > 0) {
                mSelectionDispatched = true;
                dispatchSelected(mCurrentItem);
            }
        }
    };

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setId(View.generateViewId());
        mRecyclerView.setLayoutManager(pageLayoutManager(mOrientation));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mDataObserver);
        }
        mHandler.removeCallbacks(mDispatchFirstSelection);
        mSelectionDispatched = false;
        mCurrentItem = 0;
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
            if (mPendingCurrentItem != -1 && adapter.getItemCount() > 0) {
                mCurrentItem = Math.min(mPendingCurrentItem, adapter.getItemCount() - 1);
                mPendingCurrentItem = -1;
            }
            if (adapter.getItemCount() > 0) {
                mHandler.post(mDispatchFirstSelection);
            }
        }
        updatePages();
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        mRecyclerView.setLayoutManager(pageLayoutManager(orientation));
    }

    /** Pages sit in a line; the pager turns them, so the list itself never scrolls. */
    private LinearLayoutManager pageLayoutManager(int orientation) {
        return new LinearLayoutManager(getContext(), orientation, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            mPendingCurrentItem = Math.max(item, 0);
            return;
        }
        if (adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == mCurrentItem && mSelectionDispatched) {
            return;
        }
        mCurrentItem = item;
        mSelectionDispatched = true;
        updatePages();
        // No animation runs between the SETTLING and IDLE states; the library actually scrolls to
        // the page while the pager is settling.
        if (smoothScroll) {
            dispatchStateChanged(SCROLL_STATE_SETTLING);
        }
        dispatchSelected(item);
        if (smoothScroll) {
            dispatchStateChanged(SCROLL_STATE_IDLE);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException(
                    "Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        // Every page is kept alive anyway, so the limit is only remembered.
        mOffscreenPageLimit = limit;
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public void setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
    }

    public boolean isUserInputEnabled() {
        return mUserInputEnabled;
    }

    public void setPageTransformer(PageTransformer transformer) {
        mPageTransformer = transformer;
        updatePages();
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    private void onDataChanged() {
        RecyclerView.Adapter adapter = getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (count > 0 && mCurrentItem >= count) {
            mCurrentItem = count - 1;
            if (mSelectionDispatched) {
                dispatchSelected(mCurrentItem);
            }
        }
        if (!mSelectionDispatched && count > 0) {
            mHandler.removeCallbacks(mDispatchFirstSelection);
            mHandler.post(mDispatchFirstSelection);
        }
        updatePages();
    }

    /** Shows the current page only and lets the transformer place every page. */
    private void updatePages() {
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View page = mRecyclerView.getChildAt(i);
            int position = mRecyclerView.getChildAdapterPosition(page);
            // Only the current page is shown and every other page is GONE. The library instead
            // keeps neighbouring pages laid out side by side and moves between them by scrolling.
            int visibility = position == mCurrentItem ? VISIBLE : GONE;
            if (page.getVisibility() != visibility) {
                page.setVisibility(visibility);
            }
            if (mPageTransformer != null && position != RecyclerView.NO_POSITION) {
                // Pages never sit partway, so the transformer only gets whole-page offsets such as
                // -1, 0 or 2. In the library it also receives fractional positions while a scroll
                // is in progress.
                mPageTransformer.transformPage(page, position - mCurrentItem);
            }
        }
    }

    private void dispatchSelected(int position) {
        for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPageSelected(position);
        }
        for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
            // A single zero offset at the target page is reported, where the library reports a
            // stream of changing offsets while a page scrolls into place.
            callback.onPageScrolled(position, 0f, 0);
        }
    }

    private void dispatchStateChanged(int state) {
        for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // pages bound since the last change (e.g. a notify from inside a bind) are hidden here too
        updatePages();
        measureChild(mRecyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = mRecyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int height = mRecyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mRecyclerView.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mUserInputEnabled) {
            return false;
        }
        trackSwipe(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mUserInputEnabled) {
            return false;
        }
        trackSwipe(ev);
        return true;
    }

    /** A drag along the pager of more than a quarter page turns to the next or previous page. */
    private void trackSwipe(MotionEvent ev) {
        boolean horizontal = mOrientation == RecyclerView.HORIZONTAL;
        float along = horizontal ? ev.getX() - mDownX : ev.getY() - mDownY;
        float across = horizontal ? ev.getY() - mDownY : ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(along) > mTouchSlop && Math.abs(along) > Math.abs(across)) {
                    mDragging = true;
                    dispatchStateChanged(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int page = horizontal ? getWidth() : getHeight();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(along) > page / 4f) {
                        // The page changes at once, chosen only by a quarter-page distance. The
                        // library follows the finger with fractional onPageScrolled values, also
                        // weighs fling speed, and passes through SCROLL_STATE_SETTLING before
                        // idle.
                        setCurrentItem(mCurrentItem + (along < 0 ? 1 : -1), false);
                    }
                    dispatchStateChanged(SCROLL_STATE_IDLE);
                }
                break;
            default:
                break;
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
