// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX Fragment): an android.app.Activity
// that owns a FragmentManager, moves its fragments along with its own lifecycle, and hands
// activity results and permission results back to the fragment that asked for them.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Extends the platform Activity directly; the library's extends ComponentActivity, which adds
 * Lifecycle, ViewModel storage and back-press dispatching.
 */
public class FragmentActivity extends Activity {
    final FragmentManager mFragments = new FragmentManager(this, null);
    /** Fragment ids by request index; the index goes in the upper 16 bits of the request code. */
    private final SparseArray<String> mPendingFragmentRequests = new SparseArray<>();
    private int mNextRequestIndex;

    public FragmentActivity() {
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments are not saved or recreated here; the library restores them from the saved
        // state after recreation.
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(Fragment.INITIALIZING);
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        startActivityForResult(intent, fragmentRequestCode(fragment, requestCode));
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        requestPermissions(permissions, fragmentRequestCode(fragment, requestCode));
    }

    private int fragmentRequestCode(Fragment fragment, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextRequestIndex;
        // Unlike the library, an index still pending is not skipped, so after 0x7ffe requests put
        // can replace an earlier entry.
        mNextRequestIndex = (mNextRequestIndex + 1) % 0x7ffe;
        mPendingFragmentRequests.put(index, fragment.mWho);
        return ((index + 1) << 16) + requestCode;
    }

    /** The fragment that made the request behind this code, or null for the activity's own. */
    private Fragment takeRequestingFragment(int requestCode) {
        int index = requestCode >> 16;
        if (index == 0) {
            return null;
        }
        String who = mPendingFragmentRequests.get(index - 1);
        mPendingFragmentRequests.remove(index - 1);
        return who != null ? mFragments.findFragmentByWho(who) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode >> 16) != 0) {
            Fragment fragment = takeRequestingFragment(requestCode);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode >> 16) != 0) {
            Fragment fragment = takeRequestingFragment(requestCode);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
