/*
 * Callback receiving a timestamp, class name, event code, three untyped values and a map.
 */
package app.report.event;

import java.util.Map;

public interface EventListener {
    void onListener(long timestamp, String className, int eventCode, Object path, Object path2, Object path3,
            Map<String, String> data2);
}
