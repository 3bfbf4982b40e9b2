/*
 * Single-method callback taking a string-to-string map of boot completion data.
 */
package app.report.event;

import java.util.HashMap;

public interface BootFinishedListener {
    void OnAccurateBootFinished(HashMap<String, String> data);
}
