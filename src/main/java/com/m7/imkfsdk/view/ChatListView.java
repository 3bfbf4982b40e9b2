/*
 * Implements pull-to-refresh on a ListView. A header row is inflated, measured and hidden by a
 * negative top padding equal to its height, then revealed as the user drags down while the list is
 * at its first item. onScroll records the first visible position, and onTouchEvent turns finger
 * travel into header padding while moving through normal, pulling, refreshing and released states.
 * Releasing past the threshold slides the header to full view and calls the RefreshListener.
 * resetState animates the header back out of sight; HidePaddingTask and ResetPaddingTask are the
 * two frame-by-frame animations, and starting one cancels the other.
 */
package com.m7.imkfsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.m7.imkfsdk.R;

public class ChatListView extends ListView implements OnScrollListener {
    private LinearLayout headerView;
    private int headerWidth;
    private int headerHeight;

    private int touchStartY;
    /**
     * Written by onScroll and read on each ACTION_DOWN, ACTION_MOVE and release; a pull only
     * starts when it is 0. Being static, it holds one value shared by every instance of the class.
     */
    public static int firstVisiblePosition;
    private boolean isTouching = false;

    private RefreshListener refreshListener;

    private Animation loadingAnimation;

    private final static int STATE_NORMAL = 1;
    private final static int STATE_PULLING = 3;
    private final static int STATE_REFRESHING = 2;
    /**
     * Divisor that scales finger travel to header padding, so the header moves one pixel for every
     * three dragged; it has the same value as STATE_PULLING but is used only as this ratio.
     */
    private final static int STATE_PULLING_MAX = 3;
    private final static int STATE_RELEASE = 4;

    private int state;
    private boolean needRefresh = false;

    /**
     * Last computed header top padding, held at or above -headerHeight; HidePaddingTask starts its
     * slide from here.
     */
    private int headerPadding;
    /**
     * Padding beyond the fully shown header, held at or above 0; ResetPaddingTask slides it back
     * to 0 after the finger lifts.
     */
    private int refreshPadding;

    private HidePaddingTask hidePaddingTask;
    private ResetPaddingTask resetPaddingTask;


    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Measures the header before any layout pass so its height is known, then hides it by setting
     * its top padding to minus that height, e.g. a 120 px header gets padding -120.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.kf_head_private_letter, null);

        measureHeader(headerView);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();

        headerView.setPadding(0, -headerHeight, 0, 0);
        headerView.invalidate();

        // Added as a non-selectable header, and the view registers itself for scroll callbacks so
        // firstVisiblePosition stays current.
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);

        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.kf_anim_chat_cycle);

        state = STATE_NORMAL;
    }

    /**
     * Measures a view that has no parent yet; the header was inflated with a null root, so its
     * layout params may be absent and then default to full width and wrapped height. A positive
     * fixed height is measured exactly, otherwise the height is unconstrained so the view reports
     * its natural content height.
     */
    private void measureHeader(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int first, int total, int last) {
        firstVisiblePosition = first;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (firstVisiblePosition == 0) {
                    isTouching = true;
                    touchStartY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int currValue = (int) ev.getY();
                // A drag that began lower in the list starts tracking once the list reaches the
                // top, taking the current Y as the origin so the header does not jump.
                if (!isTouching && firstVisiblePosition == 0) {
                    touchStartY = currValue;
                    isTouching = true;
                }
                if (isTouching) {
                    // Only a downward drag leaves the normal state; updateState does nothing for
                    // the pulling state.
                    if (state == STATE_NORMAL && (currValue - touchStartY) > 0) {
                        state = STATE_PULLING;
                        updateState();
                    }
                    if (state == STATE_PULLING) {
                        // Padding is drag/3 minus header height: with a 120 px header, a 300 px
                        // drag gives 100 - 120 = -20, so the header is almost shown.
                        headerView.setPadding(0, (currValue - touchStartY) / STATE_PULLING_MAX - headerHeight, 0, 0);
                        if ((headerPadding = (currValue - touchStartY) / STATE_PULLING_MAX - headerHeight) <= -headerHeight) {
                            headerPadding = -headerHeight;
                        }
                        // Once drag/3 reaches the header height (360 px for a 120 px header), the
                        // header is fully shown and a release will refresh. Dragging back to or
                        // above the start point returns to normal, which hides the header again
                        // and clears isTouching.
                        if ((currValue - touchStartY) / STATE_PULLING_MAX >= headerHeight) {
                            state = STATE_REFRESHING;
                            needRefresh = true;
                            updateState();
                        } else if ((currValue - touchStartY) <= 0) {
                            state = STATE_NORMAL;
                            updateState();
                        }
                    }
                    if (state == STATE_REFRESHING) {
                        headerView.setPadding(0, (currValue - touchStartY) / STATE_PULLING_MAX - headerHeight, 0, 0);
                        if ((headerPadding = (currValue - touchStartY) / STATE_PULLING_MAX - headerHeight) <= -headerHeight) {
                            headerPadding = -headerHeight;
                        }
                        // Overshoot past the fully shown header: a 450 px drag on a 120 px header
                        // gives 150 - 120 = 30, the padding ResetPaddingTask later slides back to
                        // 0.
                        if ((refreshPadding = (currValue - touchStartY) / STATE_PULLING_MAX - headerHeight) <= 0) {
                            refreshPadding = 0;
                        }

                        // Falling back under the threshold before lifting returns to pulling, so
                        // the release will not refresh.
                        if ((currValue - touchStartY) / STATE_PULLING_MAX < headerHeight) {
                            state = STATE_PULLING;
                            updateState();
                        }
                    }
                    // While a refresh runs, further dragging is scaled without subtracting the
                    // header height, since the header is already in view.
                    if (state == STATE_RELEASE && (currValue - touchStartY) > 0) {
                        headerView.setPadding(0, (currValue - touchStartY) / 3, 0, 0);
                        if ((headerPadding = (currValue - touchStartY) / 3) <= -headerHeight) {
                            headerPadding = -headerHeight;
                        }
                        if ((refreshPadding = (currValue - touchStartY) / 3) <= 0) {
                            refreshPadding = 0;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                // Lifting while only pulling cancels the pull; updateState animates the header
                // from headerPadding back to hidden.
                if (state == STATE_PULLING) {
                    state = STATE_NORMAL;
                    updateState();
                } else if (state == STATE_REFRESHING) {
                    // Lifting past the threshold keeps the header in view: any earlier slide is
                    // cancelled, the overshoot slides to 0, and the listener is told to load.
                    state = STATE_RELEASE;
                    updateState();
                    if (resetPaddingTask != null) {
                        resetPaddingTask.cancel();
                    }

                    resetPaddingTask = new ResetPaddingTask(refreshPadding);
                    post(resetPaddingTask);
                    notifyRefresh();
                } else if (state == STATE_RELEASE && firstVisiblePosition == 0) {
                    if (resetPaddingTask != null) {
                        resetPaddingTask.cancel();
                    }

                    if (hidePaddingTask != null) {
                        hidePaddingTask.cancel();
                    }
                    resetPaddingTask = new ResetPaddingTask(refreshPadding);
                    post(resetPaddingTask);
                }
                break;
        }
        // The list's own handling still runs, so pulling does not stop normal scrolling.
        return super.onTouchEvent(ev);
    }

    /**
     * 更新头部下拉刷新上状态
     */
    private void updateState() {
        // Only the normal state has work here. If a drag is in progress it is ended, so the next
        // move must restart tracking; otherwise a non-negative padding is set to 0 before the
        // slide. Both animations are cancelled before the hide starts, so they never fight over
        // the padding.
        if (state == STATE_NORMAL) {
            if (isTouching) {
                isTouching = false;
            } else if (headerPadding >= 0) {
                headerPadding = 0;
            }
            needRefresh = false;
            if (hidePaddingTask != null) {
                hidePaddingTask.cancel();
            }

            if (resetPaddingTask != null) {
                resetPaddingTask.cancel();
            }
            hidePaddingTask = new HidePaddingTask(headerPadding);
            post(hidePaddingTask);
        }
    }

    /**
     * 刷新通知
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 移除头部刷新条目
     */
    public void removeHeader() {
        removeHeaderView(headerView);
    }


    /**
     * 重置刷新状态
     */
    public void resetState() {
        // Switching to normal from any state makes updateState slide the header out of view from
        // its last padding.
        state = STATE_NORMAL;
        updateState();
    }

    /**
     * 添加头部刷新条目
     */
    public void addHeader() {
        addHeaderView(headerView);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface RefreshListener {
        void onRefresh();
    }


    /**
     * Animates the header top padding from the given start down to -headerHeight over 200 ms,
     * reposting itself about every 16 ms on the view's message queue.
     */
    private class HidePaddingTask implements Runnable {

        private long startTime = -1;
        private int currentPadding = -1;
        private boolean isRunning = true;
        private Interpolator interpolator;
        private int startPadding;

        public HidePaddingTask(int disPadding) {
            interpolator = new DecelerateInterpolator();
            startPadding = disPadding;
        }

        public void cancel() {
            isRunning = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // The first run only stamps the start time; currentPadding is still -1, which is above
            // -headerHeight for any header taller than 1 px, so it reposts.
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {
                // Elapsed time mapped onto 0..1000 for a 200 ms run: after 100 ms it is 500.
                long normalizedTime = Math.max(Math.min(((System.currentTimeMillis() - startTime) * 1000 / 200), 1000),
                        0);
                // Distance covered so far, eased by the decelerating curve: starting at 0 with a
                // 120 px header, halfway gives 0.75 of 120 = 90, so padding -90; at the end it is
                // exactly -120.
                int expectedPadding = Math.round((startPadding + headerHeight)
                        * interpolator.getInterpolation((float) normalizedTime / 1000));
                currentPadding = startPadding - expectedPadding;
                headerView.setPadding(0, currentPadding, 0, 0);
            }
            // Stops once the padding reaches -headerHeight or cancel has been called; cancel also
            // removes any pending post.
            if (isRunning && currentPadding > -headerHeight) {
                postDelayed(this, 16);
            } else {
                cancel();
            }
        }
    }

    /**
     * Counterpart of HidePaddingTask that slides the padding from the given overshoot down to 0
     * over the same 200 ms with the same easing.
     */
    private class ResetPaddingTask implements Runnable {

        private long startTime = -1;
        /**
         * Starts at 1 so the first, time-stamping run reposts even when the start padding is 0;
         * the next run then lands on 0 and stops.
         */
        private int currentPadding = 1;
        private boolean isRunning = true;
        private Interpolator interpolator;
        private int startPadding;

        public ResetPaddingTask(int disPadding) {
            interpolator = new DecelerateInterpolator();
            startPadding = disPadding;
        }

        public void cancel() {
            isRunning = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {
                long normalizedTime = Math.max(Math.min(((System.currentTimeMillis() - startTime) * 1000 / 200), 1000),
                        0);
                int expectedPadding = Math
                        .round(startPadding * interpolator.getInterpolation((float) normalizedTime / 1000));
                currentPadding = startPadding - expectedPadding;
                headerView.setPadding(0, currentPadding, 0, 0);
            }
            if (isRunning && currentPadding > 0) {
                postDelayed(this, 16);
            } else {
                cancel();
            }
        }
    }
}
