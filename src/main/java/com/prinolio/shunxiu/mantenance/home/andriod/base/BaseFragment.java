package com.prinolio.shunxiu.mantenance.home.andriod.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils;
import com.prinolio.shunxiu.mantenance.home.andriod.view.StatusBarView;
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.PermissionDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every page fragment. The view comes from getLayoutId(); once it exists the hooks run in
 * this order: initView, readArguments, initListener, initData, onSetup. lazyLoad runs on the first
 * resume, releaseResources when the view goes. Java, so that the flag and page getters serve both
 * the call and the property form of the Kotlin fragments.
 */
public abstract class BaseFragment extends Fragment implements DisposableHost {

    /**
     * 10 items per page; page numbers start at 1.
     */
    private static final int PAGE_SIZE = 10;

    private CompositeDisposable compositeDisposable;
    private ProgressDialog loadingDialog;
    private boolean loading;
    private int page = 1;
    private boolean lazyLoaded;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View titleView = getTitleView();
        if (titleView != null) {
            StatusBarView.Companion.setStatusBarHeight(titleView);
        }
        // This order lets readArguments fill views that initView set up, and initData run after
        // the listeners exist.
        initView();
        readArguments();
        initListener();
        initData();
        onSetup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // lazyLoaded belongs to the fragment, not the view, so a view rebuilt from the back stack
        // doesn't lazyLoad again.
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // The spinner goes before the view does. unsubscribe then drops every request added
        // through addDisposable, so no reply reaches views that are gone.
        hideLoading();
        releaseResources();
        unsubscribe();
        super.onDestroyView();
    }

    // ---- hooks, in the order they run ----

    public void initView() {
    }

    /**
     * Reads the arguments; the view and what initView set up already exist.
     */
    public void readArguments() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void onSetup() {
    }

    /**
     * The first time the page is shown.
     */
    public void lazyLoad() {
    }

    /**
     * The page's view is being destroyed.
     */
    public void releaseResources() {
    }

    /**
     * The view that gets the status bar height as top padding.
     */
    @Nullable
    public View getTitleView() {
        return null;
    }

    // ---- host ----

    @Nullable
    public FragmentActivity attachedActivity() {
        return getActivity();
    }

    // ---- loading, request flag, messages ----

    public void showLoading() {
        // On a BaseUiActivity the host's spinner is used, so fragment and activity share one.
        if (getActivity() instanceof BaseUiActivity) {
            ((BaseUiActivity) getActivity()).showLoading();
            return;
        }
        // A detached fragment has no context, and then nothing is shown.
        if (getContext() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // This hides the host's spinner too, even one the activity itself showed.
        if (getActivity() instanceof BaseUiActivity) {
            ((BaseUiActivity) getActivity()).hideLoading();
        }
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
        if (getContext() != null) {
            CommonUtils.INSTANCE.showToast(getContext(), message);
        }
    }

    public void showToast(@StringRes int resId) {
        if (getContext() != null) {
            // getString needs an attached fragment, hence the context check.
            showToast(getString(resId));
        }
    }

    /**
     * Stops the spinner of a pull-to-refresh layout, which may be gone with the view.
     */
    public void finishRefresh(@Nullable SwipeRefreshLayout layout) {
        if (layout != null) {
            layout.setRefreshing(false);
        }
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

    // ---- permissions ----

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted; an empty array counts as all held.
            if (requireContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The permissions the photo pages need.
     */
    public String[] requiredPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Runs block at once when requiredPermissions() are held; otherwise first explains them in
     * the permission dialog and runs block from its button.
     */
    public void runWithPermissionCheck(Runnable block) {
        if (hasPermissions(requiredPermissions())) {
            block.run();
            return;
        }
        PermissionDialog dialog = new PermissionDialog(requireContext());
        dialog.setDialogListener(block::run);
        dialog.show();
    }

    // ---- DisposableHost ----

    @Override
    public void addDisposable(@NonNull Disposable d) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // A subscription already disposed is not kept.
        if (!d.isDisposed()) {
            compositeDisposable.add(d);
        }
    }

    @Override
    public void disposable(@Nullable Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void unsubscribe() {
        if (compositeDisposable != null) {
            // clear() disposes everything, and the composite is dropped. The next addDisposable
            // makes a fresh one, so adding after unsubscribe still works.
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }
}
