/*
 * Single-method callback delivering a result as a string-to-string map.
 */
package app.report.event;

import java.util.HashMap;

public interface ResultListener {
    void onResult(HashMap<String, String> data);
}
