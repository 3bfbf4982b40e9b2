// Stand-in for com.google.android.material.tabs.TabLayout (Material Components): a horizontal
// strip of tabs (each shows its custom view, else its text), one selected at a time; a tap selects
// a tab and the OnTabSelectedListeners hear of it. MODE_FIXED shares the width between the tabs,
// the other modes let the strip scroll (GRAVITY_CENTER centres a short strip).
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Unlike Material, no selection indicator is drawn and tabs carry no icon, only their text or a
 * custom view.
 */
public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int MODE_AUTO = 2;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_START = 2;

    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final LinearLayout mStrip;
    private Tab mSelectedTab;
    private int mMode = MODE_FIXED;
    private int mGravity = GRAVITY_FILL;
    /** Selected tabs' text dark, the others grey. */
    private final ColorStateList mTabTextColors = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xDE000000, 0x8A000000});

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // XML attributes such as tabMode and tabGravity are not read here, unlike Material, so the
        // defaults hold until the setters are called.
        applyModeAndGravity();
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        tab.mView = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mStrip.addView(tab.mView, tabLayoutParams());
        if (setSelected) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        mStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mParent = null;
            tab.mPosition = -1;
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    public void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                    l.onTabReselected(current);
                }
            }
            return;
        }
        if (current != null) {
            current.mView.setSelected(false);
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabUnselected(current);
            }
        }
        mSelectedTab = tab;
        if (tab != null) {
            // Selecting does not scroll the strip to bring the tab into view, which Material does.
            tab.mView.setSelected(true);
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabSelected(tab);
            }
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setTabMode(int mode) {
        mMode = mode;
        applyModeAndGravity();
    }

    public int getTabMode() {
        return mMode;
    }

    public void setTabGravity(int gravity) {
        mGravity = gravity;
        applyModeAndGravity();
    }

    public int getTabGravity() {
        return mGravity;
    }

    public ColorStateList getTabTextColors() {
        // Always the fixed dark and grey pair of this stub; Material takes these colours from the
        // tabTextColor style attributes.
        return mTabTextColors;
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void applyModeAndGravity() {
        // MODE_AUTO falls to the scrollable branch here, while Material lays auto tabs out as
        // fixed and centred whenever they fit.
        boolean fixed = mMode == MODE_FIXED;
        setFillViewport(fixed);
        FrameLayout.LayoutParams stripParams = (FrameLayout.LayoutParams) mStrip.getLayoutParams();
        stripParams.width = fixed ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Gravity only counts in the scrollable modes here; in MODE_FIXED with GRAVITY_CENTER
        // Material centres the tabs, while this stub always stretches them across the strip.
        stripParams.gravity = !fixed && mGravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        mStrip.setLayoutParams(stripParams);
        for (Tab tab : mTabs) {
            tab.mView.setLayoutParams(tabLayoutParams());
        }
    }

    public static class Tab {
        TabLayout mParent;
        TabView mView;
        View mCustomView;
        CharSequence mText;
        int mPosition = -1;

        Tab() {
        }

        public View getCustomView() {
            return mCustomView;
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            if (mView != null) {
                mView.update();
            }
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setText(CharSequence text) {
            mText = text;
            if (mView != null) {
                mView.update();
            }
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }
    }

    /** A tab's cell in the strip: its custom view, or a TextView with its text. */
    final class TabView extends LinearLayout {
        private final Tab mTab;
        private TextView mTextView;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            setGravity(Gravity.CENTER);
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, 0, padding, 0);
            setOnClickListener(v -> {
                if (mTab.mParent != null) {
                    mTab.select();
                }
            });
            update();
        }

        void update() {
            View custom = mTab.mCustomView;
            if (custom != null) {
                if (custom.getParent() != this) {
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    removeAllViews();
                    addView(custom);
                }
                mTextView = null;
            } else {
                if (mTextView == null) {
                    removeAllViews();
                    mTextView = new TextView(getContext());
                    mTextView.setTextColor(mTabTextColors);
                    addView(mTextView);
                }
                mTextView.setText(mTab.mText);
            }
            // the cell's content takes the tab's selected state (it picks the text colour)
            getChildAt(0).setSelected(isSelected());
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
