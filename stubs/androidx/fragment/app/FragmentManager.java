// Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment): keeps the fragments
// added to an activity (or to a parent fragment) and moves each one to the host's lifecycle
// state; transactions committed with commit() run on the main looper, commitNow() at once.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * No findFragmentByTag, findFragmentById, back stack or saved state here, unlike the library's
 * FragmentManager.
 */
public class FragmentManager {
    final FragmentActivity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    int mCurState = Fragment.INITIALIZING;

    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = this::executePendingTransactions;

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Package-private and void here, where the library's is public and returns whether it ran
     * anything; nor does it reject a nested call as the library does.
     */
    void executePendingTransactions() {
        mHandler.removeCallbacks(mExecCommit);
        while (!mPending.isEmpty()) {
            mPending.remove(0).execute();
        }
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    void addFragment(Fragment f, ViewGroup container, int containerId, String tag) {
        if (f.mFragmentManager != null) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.mFragmentManager = this;
        f.mContainer = container;
        f.mContainerId = container != null ? container.getId() : containerId;
        if (tag != null) {
            f.mTag = tag;
        }
        mAdded.add(f);
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f) {
        if (!mAdded.remove(f)) {
            return;
        }
        moveToState(f, Fragment.INITIALIZING);
        f.mFragmentManager = null;
        f.mContainer = null;
        f.mChildFragmentManager = null;
    }

    void replaceFragments(int containerId, Fragment f, String tag) {
        for (Fragment old : new ArrayList<>(mAdded)) {
            if (old.mContainerId == containerId && old != f) {
                removeFragment(old);
            }
        }
        if (f.mFragmentManager != this) {
            addFragment(f, null, containerId, tag);
        }
    }

    void setHidden(Fragment f, boolean hidden) {
        if (f.mHidden == hidden) {
            return;
        }
        f.mHidden = hidden;
        if (f.mView != null) {
            f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        f.onHiddenChanged(hidden);
    }

    /** Moves every fragment here to the given state (called as the host moves). */
    void dispatchState(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (f.mFragmentManager == this) {
                moveToState(f, state);
            }
        }
    }

    void moveToState(Fragment f, int newState) {
        while (f.mState < newState && f.mFragmentManager == this) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performCreate(this);
                    break;
                case Fragment.CREATED:
                    f.performCreateView();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    break;
                default:
                    f.performResume();
                    break;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                default:
                    f.performDestroy();
                    break;
            }
        }
    }

    ViewGroup findContainer(int id) {
        View view;
        if (mParent != null) {
            view = mParent.mView != null ? mParent.mView.findViewById(id) : null;
        } else {
            view = mHost.findViewById(id);
        }
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    Fragment findFragmentByWho(String who) {
        for (Fragment f : mAdded) {
            Fragment found = f.findFragmentByWho(who);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
