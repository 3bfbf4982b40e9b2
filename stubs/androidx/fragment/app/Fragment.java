// Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment): a fragment driven by this
// stand-in's FragmentManager through attach/create, view, start, resume and back down, with
// arguments, host access, a child manager, and activity results and permission results routed
// back through its FragmentActivity.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.UUID;

/**
 * Not a LifecycleOwner or ViewModelStoreOwner here, and has no layout-id constructor,
 * getParentFragmentManager or onViewStateRestored, unlike the library's Fragment.
 */
public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    final String mWho = UUID.randomUUID().toString();
    int mState = INITIALIZING;
    Bundle mArguments;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    String mTag;
    int mContainerId;
    ViewGroup mContainer;
    View mView;
    boolean mHidden;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final boolean isAdded() {
        return mFragmentManager != null;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public View getView() {
        return mView;
    }

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from"
                    + " onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
        }
        return mChildFragmentManager;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    // ---- driven by FragmentManager.moveToState ----

    void performCreate(FragmentManager manager) {
        mHost = manager.mHost;
        mChildFragmentManager = new FragmentManager(mHost, this);
        onAttach(mHost);
        // Saved state is always null here, in onCreateView and onViewCreated too; the library
        // hands back the saved Bundle when it recreates a fragment.
        onCreate(null);
        mState = CREATED;
        mChildFragmentManager.dispatchState(CREATED);
    }

    /** The inflater handed to onCreateView; DialogFragment builds its dialog here. */
    LayoutInflater performGetLayoutInflater() {
        return mHost.getLayoutInflater();
    }

    void performCreateView() {
        if (mContainer == null && mContainerId != 0) {
            mContainer = mFragmentManager.findContainer(mContainerId);
            if (mContainer == null) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(mContainerId) + " for fragment " + this);
            }
        }
        mView = onCreateView(performGetLayoutInflater(), mContainer, null);
        if (mView != null) {
            if (mContainer != null) {
                mContainer.addView(mView);
            }
            if (mHidden) {
                mView.setVisibility(View.GONE);
            }
            onViewCreated(mView, null);
        }
        onViewReady();
        mState = VIEW_CREATED;
        mChildFragmentManager.dispatchState(VIEW_CREATED);
    }

    /** Runs once the view exists and onViewCreated has returned. */
    void onViewReady() {
    }

    void performStart() {
        onStart();
        mState = STARTED;
        mChildFragmentManager.dispatchState(STARTED);
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        mChildFragmentManager.dispatchState(RESUMED);
    }

    void performPause() {
        mChildFragmentManager.dispatchState(STARTED);
        onPause();
        mState = STARTED;
    }

    void performStop() {
        mChildFragmentManager.dispatchState(VIEW_CREATED);
        onStop();
        mState = VIEW_CREATED;
    }

    void performDestroyView() {
        mChildFragmentManager.dispatchState(CREATED);
        onDestroyView();
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
        mState = CREATED;
    }

    void performDestroy() {
        mChildFragmentManager.dispatchState(INITIALIZING);
        onDestroy();
        onDetach();
        mState = INITIALIZING;
        mHost = null;
    }

    /** Finds this fragment or one of its children by its internal id. */
    Fragment findFragmentByWho(String who) {
        if (mWho.equals(who)) {
            return this;
        }
        return mChildFragmentManager != null ? mChildFragmentManager.findFragmentByWho(who) : null;
    }

    @Override
    public String toString() {
        // Shorter than the library's toString, which also prints the internal id, the container id
        // and the tag.
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (mTag != null ? " " + mTag : "") + "}";
    }
}
