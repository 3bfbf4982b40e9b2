// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat): the FragmentActivity
// the app's screens extend; everything it is asked for comes from FragmentActivity and
// android.app.Activity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Unlike AppCompat, this stub needs no Theme.AppCompat theme.
 */
public class AppCompatActivity extends FragmentActivity {
    public AppCompatActivity() {
    }
}
