package com.prinolio.shunxiu.mantenance.home.andriod.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.prinolio.shunxiu.mantenance.home.andriod.R;
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator;
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs;
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils;
import com.prinolio.shunxiu.mantenance.home.andriod.util.LanguageUtils;
import com.prinolio.shunxiu.mantenance.home.andriod.view.StatusBarView;
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.PermissionDialog;
import com.pelrinex.thirdpart.blankj.utilcode.util.ConvertUtils;
import com.pelrinex.thirdpart.blankj.utilcode.util.KeyboardUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen. onCreate sets the layout from layoutId() and then runs the hooks in this
 * order: initParams, onInitViews, initView, initListener, initEvent, initDialogs, initData,
 * loadData, onPageReady. The common title bar is the layout's iv_back, tv_title, tv_title_right
 * and iv_share. Written in Java so that the flag and page getters serve both the call form
 * (isLoading(), getPage()) and the property form (isLoading = true, page++) of the Kotlin screens.
 */
public abstract class BaseUiActivity extends AppCompatActivity implements DisposableHost {

    /**
     * Each page request asks for this many items unless a screen overrides getPageSize().
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Made on the first addDisposable and set back to null by unsubscribe, so a later add starts a
     * new one.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Made on the first showLoading and reused for the rest of the screen's life.
     */
    private ProgressDialog loadingDialog;
    /**
     * Made first thing in onCreate, so onPreLayout and every later hook can use it; onDestroy
     * relies on it being set.
     */
    private StatusBarView statusBarView;
    /**
     * A request of this screen is in flight; screens check it to drop repeated taps and loads.
     */
    private boolean loading;
    /**
     * The page a paged list asks for next, from 1.
     */
    private int page = 1;
    /**
     * Where a swipe from the left edge began, or -1.
     */
    private float swipeStartX = -1;

    public abstract int layoutId();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource and string of this screen is resolved through the context LanguageUtils
        // returns.
        super.attachBaseContext(LanguageUtils.INSTANCE.wrapContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarView = new StatusBarView(this);
        onPreLayout();
        // The window flags are set before setContentView so the first layout pass already sees
        // them.
        if (isFullScreen()) {
            statusBarView.screenFull();
        }
        if (isTranslucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(layoutId());
        // This runs after setContentView because getTitleView() and the title bar ids are looked
        // up in the layout.
        initStatusBar();
        if (hasTitleBar()) {
            initToolbar();
        }
        if (isLoginRequired()) {
            checkLogin();
        }
        initParams();
        onInitViews();
        initView();
        initListener();
        initEvent();
        initDialogs();
        initData();
        loadData();
        onPageReady();
    }

    /**
     * Coming back to a screen refreshes it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onRefreshData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, so it is not left attached to a
        // destroyed screen.
        hideLoading();
        // Screens release their own things first, then all subscriptions are disposed, and the
        // status bar helper goes last.
        releaseResources();
        unsubscribe();
        statusBarView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, counts as all granted.
        boolean allGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        onPermissionsResult(requestCode, allGranted);
    }

    /**
     * A swipe that starts within 24dp of the left edge and ends a third of the screen further
     * right closes the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Only a press inside the 24dp edge strip arms the swipe; at density 3, for
                // example, that is x below 72px.
                swipeStartX = ev.getX() < ConvertUtils.dp2px(24f) ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                boolean swiped = swipeStartX >= 0
                        && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f;
                // It is reset on every up, so each swipe needs its own down at the edge.
                swipeStartX = -1;
                if (swiped) {
                    finish();
                    // The up is consumed, so no view under the finger takes it as a click.
                    return true;
                }
            }
        }
        // Moves and every other action pass through untouched.
        return super.dispatchTouchEvent(ev);
    }

    // ---- hooks, in the order onCreate runs them ----

    /**
     * Runs before the window flags and the layout are set.
     */
    public void onPreLayout() {
    }

    /**
     * Reads the intent extras.
     */
    public void initParams() {
    }

    public void onInitViews() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initEvent() {
    }

    public void initDialogs() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    /**
     * The screen is built and its first loads are under way.
     */
    public void onPageReady() {
    }

    /**
     * The screen shows again after another one covered it.
     */
    public void onRefreshData() {
    }

    /**
     * The screen is being destroyed.
     */
    public void releaseResources() {
    }

    public void onPermissionsResult(int requestCode, boolean isAllGranted) {
    }

    // ---- flags ----

    /**
     * Hides the status bar.
     */
    public boolean isFullScreen() {
        return false;
    }

    public boolean isTranslucentStatusBar() {
        return false;
    }

    public boolean isKeepScreenOn() {
        return false;
    }

    /**
     * The layout runs under a transparent status bar; getTitleView() is moved down below it.
     */
    public boolean isImmersive() {
        return false;
    }

    /**
     * The layout holds the common title bar, whose back button the base wires on create.
     */
    public boolean hasTitleBar() {
        return true;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * The screen needs a signed-in user; without a token it opens the login screen.
     */
    public boolean isLoginRequired() {
        return false;
    }

    /**
     * The view that gets the status bar height as top padding on an immersive screen.
     */
    @Nullable
    public View getTitleView() {
        return null;
    }

    // ---- status bar and title bar ----

    /**
     * Immersive screens get a transparent status bar over their content, the others a white one
     * above it; both with dark status bar icons.
     */
    public void initStatusBar() {
        if (isImmersive()) {
            statusBarView.setHomeStatusBarColor(StatusBarView.STATUS_FULL_SCREEN, Color.TRANSPARENT, true);
            View titleView = getTitleView();
            if (titleView != null) {
                // Nothing is padded unless the screen names a title view.
                StatusBarView.Companion.setStatusBarHeight(titleView);
            }
        } else {
            statusBarView.setHomeStatusBarColor(StatusBarView.STATUS_COLORS, Color.WHITE, true);
        }
    }

    /**
     * The back button of the title bar closes the screen.
     */
    public void initToolbar() {
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    public void setToolbarTitle(@StringRes int resId) {
        setToolbarTitle(getString(resId));
    }

    public void setToolbarTitle(String title) {
        TextView titleText = findViewById(R.id.tv_title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setBackButtonEnable(boolean enable) {
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public void showTitleBar(boolean show) {
        View titleText = findViewById(R.id.tv_title);
        if (titleText != null) {
            titleText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces the back icon and what it does.
     */
    public void setHead1Icon(@DrawableRes int resId, View.OnClickListener listener) {
        ImageView back = findViewById(R.id.iv_back);
        back.setImageResource(resId);
        back.setOnClickListener(listener);
    }

    public void setRightText(@StringRes int resId) {
        setRightText(resId, null);
    }

    public void setRightText(@StringRes int resId, @Nullable View.OnClickListener listener) {
        TextView right = findViewById(R.id.tv_title_right);
        right.setText(resId);
        right.setVisibility(View.VISIBLE);
        // A null listener keeps whatever click listener the view already had.
        if (listener != null) {
            right.setOnClickListener(listener);
        }
    }

    public void setRightIcon(@DrawableRes int resId, View.OnClickListener listener) {
        ImageView right = findViewById(R.id.iv_share);
        right.setImageResource(resId);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }

    /**
     * Leaves the right side of the title bar empty.
     */
    public void setDefaultEmptyView() {
        View rightText = findViewById(R.id.tv_title_right);
        if (rightText != null) {
            rightText.setVisibility(View.GONE);
        }
        View rightIcon = findViewById(R.id.iv_share);
        if (rightIcon != null) {
            rightIcon.setVisibility(View.GONE);
        }
    }

    // ---- loading, request flag, messages ----

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(@Nullable String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Taps outside do not close it, but back still can.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        // The dialog is not shown on a finishing screen; one already showing only gets the new
        // message.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void showToast(String message) {
        CommonUtils.INSTANCE.showToast(this, message);
    }

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    // ---- paging ----

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    // ---- input ----

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * The field's text without leading and trailing blanks.
     */
    public String getInputText(EditText editText) {
        // For example, "  abc " gives "abc".
        return editText.getText().toString().trim();
    }

    public BaseUiActivity getActivity() {
        return this;
    }

    /**
     * Opens the login screen when no user is signed in.
     */
    public boolean checkLogin() {
        // A null or empty token counts as signed out; the method then opens login and returns
        // false.
        if (TextUtils.isEmpty(AppPrefs.INSTANCE.getToken())) {
            ActivityNavigator.INSTANCE.openLogin(this);
            return false;
        }
        return true;
    }

    // ---- permissions ----

    public boolean hasPermissions(String[] permissions) {
        // An empty array counts as held; the loop stops at the first permission not granted.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The permissions the photo and file screens need.
     */
    public String[] requiredPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public int permissionRequestCode() {
        return 100;
    }

    /**
     * Runs block at once when requiredPermissions() are held; otherwise first explains them in
     * the permission dialog and runs block from its button.
     */
    public void runWithPermissionCheck(Runnable block) {
        // When the permissions are held, block runs at once on the calling thread and no dialog is
        // made.
        if (hasPermissions(requiredPermissions())) {
            block.run();
            return;
        }
        PermissionDialog dialog = new PermissionDialog(this);
        dialog.setDialogListener(block::run);
        dialog.show();
    }

    // ---- DisposableHost ----

    @Override
    public void addDisposable(@NonNull Disposable d) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // A subscription that is already disposed is not added.
        if (!d.isDisposed()) {
            compositeDisposable.add(d);
        }
    }

    @Override
    public void disposable(@Nullable Disposable disposable) {
        // Null or already disposed is a no-op; the subscription stays in the composite until
        // unsubscribe().
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void unsubscribe() {
        if (compositeDisposable != null) {
            // clear() disposes every held subscription.
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }
}
