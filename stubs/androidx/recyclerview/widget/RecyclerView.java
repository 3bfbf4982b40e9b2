// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView 1.2): a list view
// that creates and binds one view holder for every adapter item on its next layout pass (binding
// again on the pass after each notify... call), lays them out in lines or in a grid as its
// LinearLayoutManager or GridLayoutManager says, with item decorations, and scrolls by dragging.
// Items are not recycled while in range.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;
    public static final int NO_POSITION = -1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    /** One holder per adapter position, in position order; their views are the children. */
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final State mState = new State();
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    /**
     * Nothing here ever starts this animator, so item changes appear without animation; AndroidX
     * RecyclerView defaults to a DefaultItemAnimator, which animates adds, removes, moves and
     * changes, and setItemAnimator can replace it.
     */
    private final ItemAnimator mItemAnimator = new SimpleItemAnimator() {
    };
    /** Changes waiting for the next layout pass: all items, or the ranges in mChangedRanges. */
    private boolean mPopulatePending;
    private final ArrayList<int[]> mChangedRanges = new ArrayList<>();
    private int mPendingScrollPosition = NO_POSITION;
    /** Width and height of all laid-out items, padding included. */
    private int mContentWidth;
    private int mContentHeight;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            setLayoutManagerFromXml(context, attrs);
        }
    }

    /** Reads app:layoutManager, android:orientation, app:spanCount and app:reverseLayout. */
    private void setLayoutManagerFromXml(Context context, AttributeSet attrs) {
        String manager = null;
        int orientation = VERTICAL;
        int spanCount = 1;
        boolean reverse = false;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("layoutManager".equals(name)) {
                manager = attrs.getAttributeValue(i);
            } else if ("orientation".equals(name)) {
                orientation = attrs.getAttributeIntValue(i, VERTICAL);
            } else if ("spanCount".equals(name)) {
                spanCount = attrs.getAttributeIntValue(i, 1);
            } else if ("reverseLayout".equals(name)) {
                reverse = attrs.getAttributeBooleanValue(i, false);
            }
        }
        if (manager == null) {
            return;
        }
        if (manager.endsWith("GridLayoutManager")) {
            setLayoutManager(new GridLayoutManager(context, spanCount, orientation, reverse));
        } else if (manager.endsWith("LinearLayoutManager")) {
            setLayoutManager(new LinearLayoutManager(context, orientation, reverse));
        }
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            while (!mHolders.isEmpty()) {
                recycleHolder(mHolders.remove(mHolders.size() - 1));
            }
            mAdapter.onDetachedFromRecyclerView(this);
        }
        mAdapter = adapter;
        mState.mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        populate();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (layout != null && layout.mRecyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + layout
                    + " is already attached to a RecyclerView: " + layout.mRecyclerView);
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        populate();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Every item is laid out on each pass, so a fixed size changes nothing here.
    }

    public void setItemViewCacheSize(int size) {
        // Holders are never recycled while their position exists, so there is no cache to size.
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        if (mItemDecorations.isEmpty()) {
            setWillNotDraw(false);
        }
        // No check is made for an ongoing layout or scroll; AndroidX throws IllegalStateException
        // when a decoration is added during one.
        mItemDecorations.add(decor);
        requestLayout();
    }

    public int getItemDecorationCount() {
        return mItemDecorations.size();
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder.mPosition;
            }
        }
        return NO_POSITION;
    }

    public void smoothScrollToPosition(int position) {
        // The list jumps straight to the item on this or the next layout pass, even with no layout
        // manager; AndroidX animates the scroll through its layout manager and, when there is
        // none, only logs an error.
        mPendingScrollPosition = position;
        if (isLaidOut()) {
            scrollToPendingPosition();
        } else {
            requestLayout();
        }
    }

    // ---- holders ----

    /** Has the next layout pass make one bound holder per item. */
    private void populate() {
        mPopulatePending = true;
        requestLayout();
    }

    /** Has the next layout pass bind the holders of a changed range again. */
    private void rebind(int start, int count) {
        mChangedRanges.add(new int[]{start, count});
        requestLayout();
    }

    /** Carries out on layout what the adapter and the setters asked for since the last pass. */
    private void applyPendingUpdates() {
        while (mPopulatePending || !mChangedRanges.isEmpty()) {
            if (mPopulatePending || !rebindChangedRanges()) {
                mPopulatePending = false;
                mChangedRanges.clear();
                populateNow();
            }
        }
    }

    /** Creates, reuses or drops holders so that there is one bound holder per item. */
    private void populateNow() {
        int count = mAdapter != null && mLayout != null ? mAdapter.getItemCount() : 0;
        while (mHolders.size() > count) {
            recycleHolder(mHolders.remove(mHolders.size() - 1));
        }
        for (int position = 0; position < count && position < mAdapter.getItemCount(); position++) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = position < mHolders.size() ? mHolders.get(position) : null;
            if (holder != null && holder.mItemViewType != type) {
                recycleHolder(holder);
                holder = null;
            }
            if (holder == null) {
                holder = mAdapter.createViewHolder(this, type);
                if (position < mHolders.size()) {
                    mHolders.set(position, holder);
                } else {
                    mHolders.add(holder);
                }
                holder.mOwnerRecyclerView = this;
                holder.mPosition = position;
                addView(holder.itemView, position);
                if (isAttachedToWindow()) {
                    mAdapter.onViewAttachedToWindow(holder);
                }
            }
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);
        }
        invalidate();
    }

    /** Binds the holders of the changed ranges again; false where the items no longer match them. */
    private boolean rebindChangedRanges() {
        while (!mChangedRanges.isEmpty()) {
            int[] range = mChangedRanges.remove(0);
            if (mAdapter == null || mHolders.size() != mAdapter.getItemCount()) {
                return false;
            }
            for (int position = Math.max(0, range[0]); position < range[0] + range[1] && position < mHolders.size(); position++) {
                ViewHolder holder = mHolders.get(position);
                if (holder.mItemViewType != mAdapter.getItemViewType(position)) {
                    return false;
                }
                mAdapter.onBindViewHolder(holder, position);
            }
        }
        invalidate();
        return true;
    }

    private void recycleHolder(ViewHolder holder) {
        removeView(holder.itemView);
        if (isAttachedToWindow()) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
        mAdapter.onViewRecycled(holder);
        holder.mPosition = NO_POSITION;
        holder.mOwnerRecyclerView = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewHolder holder : new ArrayList<>(mHolders)) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ViewHolder holder : new ArrayList<>(mHolders)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        applyPendingUpdates();
        boolean vertical = mLayout == null || mLayout.orientation() == VERTICAL;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossSize = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding);
        int mainMode = MeasureSpec.getMode(mainSpec);
        int mainSize = Math.max(0, MeasureSpec.getSize(mainSpec) - mainPadding);
        int spanCount = mLayout != null ? mLayout.spanCount() : 1;

        // Items go into rows (lines across the scroll direction) of spanCount columns.
        ArrayList<LayoutParams> row = new ArrayList<>();
        int contentMain = 0;
        int contentCross = 0;
        int rowMain = 0;
        int rowCross = 0;
        int column = 0;
        Rect offsets = new Rect();
        for (int i = 0; i <= getChildCount(); i++) {
            View child = i < getChildCount() ? getChildAt(i) : null;
            if (child != null && child.getVisibility() == GONE) {
                continue;
            }
            // A span size above the span count is cut to the count and one below 1 is raised to 1;
            // AndroidX GridLayoutManager throws IllegalArgumentException when an item needs more
            // spans than there are.
            int span = child == null ? spanCount
                    : Math.max(1, Math.min(spanCount, mLayout.spanSize(getChildAdapterPosition(child))));
            if (child == null || column + span > spanCount) {
                for (LayoutParams done : row) {
                    done.mRowSize = rowMain;
                }
                contentMain += rowMain;
                contentCross = Math.max(contentCross, rowCross);
                row.clear();
                rowMain = 0;
                rowCross = 0;
                column = 0;
                if (child == null) {
                    break;
                }
            }
            LayoutParams lp = params(child);
            Rect insets = lp.mDecorInsets;
            insets.setEmpty();
            for (ItemDecoration decor : mItemDecorations) {
                offsets.setEmpty();
                decor.getItemOffsets(offsets, child, this, mState);
                insets.left += offsets.left;
                insets.top += offsets.top;
                insets.right += offsets.right;
                insets.bottom += offsets.bottom;
            }
            int insetCross = vertical ? insets.left + insets.right + lp.leftMargin + lp.rightMargin
                    : insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int insetMain = vertical ? insets.top + insets.bottom + lp.topMargin + lp.bottomMargin
                    : insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int cellSpec = crossMode == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(crossSize * span / spanCount, MeasureSpec.EXACTLY);
            int childCross = getChildMeasureSpec(cellSpec, insetCross, vertical ? lp.width : lp.height);
            int childMain = mainChildSpec(vertical ? lp.height : lp.width, mainMode, mainSize - insetMain);
            child.measure(vertical ? childCross : childMain, vertical ? childMain : childCross);
            int measuredMain = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
            int measuredCross = vertical ? child.getMeasuredWidth() : child.getMeasuredHeight();
            lp.mRowStart = contentMain;
            lp.mCrossStart = spanCount == 1 ? 0 : crossSize * column / spanCount;
            rowMain = Math.max(rowMain, measuredMain + insetMain);
            rowCross = spanCount == 1 ? measuredCross + insetCross : lp.mCrossStart + measuredCross + insetCross;
            row.add(lp);
            column += span;
        }

        int width = vertical ? contentCross + crossPadding : contentMain + mainPadding;
        int height = vertical ? contentMain + mainPadding : contentCross + crossPadding;
        mContentWidth = width;
        mContentHeight = height;
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightSpec));
    }

    /** The item's RecyclerView.LayoutParams, made from whatever params the adapter gave it. */
    private LayoutParams params(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (!(p instanceof LayoutParams)) {
            p = generateLayoutParams(p);
            child.setLayoutParams(p);
        }
        return (LayoutParams) p;
    }

    /** Items may run past the list's length: only a fixed size or a known match_parent is exact. */
    private static int mainChildSpec(int childDimension, int parentMode, int available) {
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        if (childDimension == LayoutParams.MATCH_PARENT && parentMode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = mLayout == null || mLayout.orientation() == VERTICAL;
        boolean reverse = mLayout != null && mLayout.reverseLayout();
        // a reversed list starts at the far end: the first item is the last line
        int mainLength = vertical
                ? Math.max(mContentHeight, b - t) - getPaddingTop() - getPaddingBottom()
                : Math.max(mContentWidth, r - l) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = params(child);
            Rect in = lp.mDecorInsets;
            int main = reverse ? mainLength - lp.mRowStart - lp.mRowSize : lp.mRowStart;
            int x = (vertical ? getPaddingLeft() + lp.mCrossStart : getPaddingLeft() + main) + in.left + lp.leftMargin;
            int y = (vertical ? getPaddingTop() + main : getPaddingTop() + lp.mCrossStart) + in.top + lp.topMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
        scrollClamped(getScrollX(), getScrollY());
        if (mPendingScrollPosition != NO_POSITION) {
            scrollToPendingPosition();
        }
    }

    private void scrollToPendingPosition() {
        int position = mPendingScrollPosition;
        mPendingScrollPosition = NO_POSITION;
        if (mHolders.isEmpty() || position < 0) {
            return;
        }
        View child = mHolders.get(Math.min(position, mHolders.size() - 1)).itemView;
        if (mLayout != null && mLayout.orientation() == HORIZONTAL) {
            int x = getScrollX();
            if (child.getRight() > x + getWidth() - getPaddingRight()) {
                x = child.getRight() - getWidth() + getPaddingRight();
            }
            if (child.getLeft() < x + getPaddingLeft()) {
                x = child.getLeft() - getPaddingLeft();
            }
            scrollClamped(x, 0);
        } else {
            int y = getScrollY();
            if (child.getBottom() > y + getHeight() - getPaddingBottom()) {
                y = child.getBottom() - getHeight() + getPaddingBottom();
            }
            if (child.getTop() < y + getPaddingTop()) {
                y = child.getTop() - getPaddingTop();
            }
            scrollClamped(0, y);
        }
    }

    private void scrollClamped(int x, int y) {
        int maxX = Math.max(0, mContentWidth - getWidth());
        int maxY = Math.max(0, mContentHeight - getHeight());
        // This moves the view's own scroll offset, so getScrollX and getScrollY change while
        // children keep their laid-out positions; AndroidX offsets the children instead, keeps its
        // own scroll offset at zero and ignores scrollTo.
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    // ---- scrolling by touch ----

    @Override
    protected int computeVerticalScrollRange() {
        return mLayout != null && mLayout.canScrollVertically() ? mContentHeight : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mContentWidth : super.computeHorizontalScrollRange();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return handleDrag(e) && mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        handleDrag(e);
        return mLayout != null && (mLayout.canScrollVertically() || mLayout.canScrollHorizontally());
    }

    private boolean handleDrag(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        boolean canV = mLayout.canScrollVertically();
        boolean canH = mLayout.canScrollHorizontally();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ((canV && Math.abs(e.getY() - mDownY) > mTouchSlop)
                        || (canH && Math.abs(e.getX() - mDownX) > mTouchSlop))) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    int dx = canH ? Math.round(mLastX - e.getX()) : 0;
                    int dy = canV ? Math.round(mLastY - e.getY()) : 0;
                    scrollClamped(getScrollX() + dx, getScrollY() + dy);
                }
                mLastX = e.getX();
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Scrolling stops the moment the finger lifts; AndroidX keeps going with a fling
                // at the release velocity and shows edge glows at the ends, and it also takes part
                // in nested scrolling, which this stub does not.
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    // ---- layout params ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect mDecorInsets = new Rect();
        /** Where the last measure put the item: its line's start and size, its column's start. */
        int mRowStart;
        int mRowSize;
        int mCrossStart;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ---- nested types ----

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebind(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Every remaining holder is bound again by position, so holders past the removed one
            // keep their views but show the next item, and the last holder is dropped; AndroidX
            // removes the removed item's holder, shifts the others' positions without binding them
            // again, and animates the change.
            populate();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when"
                        + " created. Ensure that you are not passing 'true' to the attachToRoot"
                        + " parameter of LayoutInflater.inflate(..., boolean attachToRoot)");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // An observer that was never registered is ignored here; AndroidX throws
            // IllegalStateException for it and IllegalArgumentException for null.
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onItemRangeChanged(position, 1);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onItemRangeRemoved(position, 1);
            }
        }
    }

    /**
     * Only full, range-change and range-remove callbacks exist here; AndroidX observers also get
     * insert and move callbacks and range changes with a payload, which the adapter's other notify
     * methods send.
     */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = -1;
        RecyclerView mOwnerRecyclerView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getBindingAdapterPosition() {
            // The position is the one set on the last layout pass, so after notifyItemRemoved it
            // stays stale until the next pass; AndroidX applies pending adapter updates first and
            // gives NO_POSITION for a removed item.
            return mOwnerRecyclerView == null ? NO_POSITION : mPosition;
        }

        public final int getAbsoluteAdapterPosition() {
            return mOwnerRecyclerView == null ? NO_POSITION : mPosition;
        }

        @Deprecated
        public final int getAdapterPosition() {
            return getBindingAdapterPosition();
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode())
                    + " position=" + mPosition + "}";
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        int orientation() {
            return VERTICAL;
        }

        boolean reverseLayout() {
            return false;
        }

        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class ItemAnimator {
    }

    public static class State {
        Adapter mAdapter;

        public int getItemCount() {
            // Reads the adapter's live count; AndroidX State reports the count as of the current
            // layout, which can lag behind the adapter until pending updates are applied.
            return mAdapter != null ? mAdapter.getItemCount() : 0;
        }
    }
}
