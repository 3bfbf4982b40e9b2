// Stand-in for com.google.android.material.bottomnavigation.BottomNavigationView (Material
// Components): a row of the items of an inflated menu (title under icon); tapping one asks the
// OnNavigationItemSelectedListener and checks the item when it answers true (or when there is no
// listener). One item is checked at a time; the row shows which.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends FrameLayout {
    private final Menu mMenu;
    private final LinearLayout mItemRow;
    private OnNavigationItemSelectedListener mListener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // the platform's menu implementation, taken from a PopupMenu that is never shown
        mMenu = new PopupMenu(context, this).getMenu();
        mItemRow = new LinearLayout(context);
        mItemRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mItemRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setWillNotDraw(false);
    }

    public Menu getMenu() {
        return mMenu;
    }

    /**
     * Material's view throws when the menu has more than five items; this stub takes any number.
     */
    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, mMenu);
        boolean anyChecked = false;
        for (int i = 0; i < mMenu.size(); i++) {
            MenuItem item = mMenu.getItem(i);
            mMenu.setGroupCheckable(item.getGroupId(), true, true);
            anyChecked |= item.isChecked();
        }
        if (!anyChecked && mMenu.size() > 0) {
            mMenu.getItem(0).setChecked(true);
        }
        mItemRow.removeAllViews();
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getTitle());
            itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            itemView.setOnClickListener(v -> {
                if (mListener == null || mListener.onNavigationItemSelected(item)) {
                    item.setChecked(true);
                }
                showCheckedItem();
            });
            mItemRow.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        showCheckedItem();
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    /** Marks the checked item's cell as selected; items may be checked through the menu too. */
    private void showCheckedItem() {
        for (int i = 0; i < mItemRow.getChildCount() && i < mMenu.size(); i++) {
            boolean checked = mMenu.getItem(i).isChecked();
            if (mItemRow.getChildAt(i).isSelected() != checked) {
                mItemRow.getChildAt(i).setSelected(checked);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        showCheckedItem();
        super.onDraw(canvas);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
