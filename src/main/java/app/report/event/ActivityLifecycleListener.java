/*
 * Callback contract for activity start and stop, each delivered with a string key-value map.
 */
package app.report.event;

import android.app.Activity;

import java.util.HashMap;

public interface ActivityLifecycleListener {
    void onActivityStop(Activity activity, HashMap<String, String> data);
    void onActivityStart(Activity activity, HashMap<String, String> data);
}
