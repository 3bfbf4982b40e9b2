// Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX Fragment): records add,
// replace, remove, show and hide and applies them in order on its FragmentManager, either from
// the main looper (commit) or at once (commitNow).
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * No addToBackStack, setCustomAnimations, setReorderingAllowed, attach or detach here, unlike the
 * library's FragmentTransaction.
 */
public class FragmentTransaction {
    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;

    private static final class Op {
        final int cmd;
        final Fragment fragment;
        final ViewGroup container;
        final int containerId;
        final String tag;

        Op(int cmd, Fragment fragment, ViewGroup container, int containerId, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.container = container;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /**
     * These add methods record the op without the library's checks that the fragment class is
     * public and static and that a tag or container id is not changed.
     */
    public FragmentTransaction add(Fragment fragment, String tag) {
        mOps.add(new Op(OP_ADD, fragment, null, 0, tag));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mOps.add(new Op(OP_ADD, fragment, null, containerViewId, tag));
        return this;
    }

    public FragmentTransaction add(ViewGroup container, Fragment fragment, String tag) {
        mOps.add(new Op(OP_ADD, fragment, container, container.getId(), tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        mOps.add(new Op(OP_REPLACE, fragment, null, containerViewId, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment, null, 0, null));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Op(OP_HIDE, fragment, null, 0, null));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Op(OP_SHOW, fragment, null, 0, null));
        return this;
    }

    public int commit() {
        markCommitted();
        mManager.enqueue(this);
        return -1;
    }

    /**
     * Same as commit here; neither checks for saved state, while the library's commit throws once
     * state is saved.
     */
    public int commitAllowingStateLoss() {
        return commit();
    }

    public void commitNow() {
        markCommitted();
        execute();
    }

    private void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    void execute() {
        for (Op op : mOps) {
            switch (op.cmd) {
                case OP_ADD:
                    mManager.addFragment(op.fragment, op.container, op.containerId, op.tag);
                    break;
                case OP_REPLACE:
                    mManager.replaceFragments(op.containerId, op.fragment, op.tag);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(op.fragment);
                    break;
                case OP_HIDE:
                    mManager.setHidden(op.fragment, true);
                    break;
                default:
                    mManager.setHidden(op.fragment, false);
                    break;
            }
        }
    }
}
