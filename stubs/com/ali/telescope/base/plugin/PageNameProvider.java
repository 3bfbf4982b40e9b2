package com.ali.telescope.base.plugin;

import android.app.Activity;

/**
 * Stand-in for the Telescope APM page-name callback: the host app names its pages.
 */
public interface PageNameProvider {
    String getPageName(Activity activity);
}
