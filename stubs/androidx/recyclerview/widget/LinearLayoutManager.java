// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView): tells its
// RecyclerView to put the items one per line, down (VERTICAL) or across (HORIZONTAL), optionally
// from the far end, and which way the list scrolls.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * Fixed once built; AndroidX also has setOrientation and setReverseLayout.
     */
    private final int mOrientation;
    private final boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    int orientation() {
        return mOrientation;
    }

    @Override
    boolean reverseLayout() {
        return mReverseLayout;
    }
}
