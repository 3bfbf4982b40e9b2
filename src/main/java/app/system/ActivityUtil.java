/*
 * Derives string identifiers for an activity: a page name from a provider with a class-name
 * fallback, and a hex hash code.
 */
package app.system;

import android.app.Activity;

import com.ali.telescope.base.plugin.PageNameProvider;
import com.ali.telescope.util.StringUtils;

public class ActivityUtil {

    /**
     * 获取activity名称
     */
    public static String getActivityName(Activity activity, PageNameProvider pageTracker) {
        // A null activity or provider yields an empty name rather than an exception.
        if (activity == null || pageTracker == null) {
            return "";
        }
        String pageName = pageTracker.getPageName(activity);
        if (StringUtils.isEmpty(pageName)) {
            pageName = activity.getClass().getName();
        }
        return pageName;
    }

    /**
     * 获取activity hashcode的唯一标识
     */
    public static String getActivityHashCode(Activity activity) {
        // For hashCode 255 this returns "ff"; a null activity throws.
        return Integer.toHexString(activity.hashCode());
    }

}
