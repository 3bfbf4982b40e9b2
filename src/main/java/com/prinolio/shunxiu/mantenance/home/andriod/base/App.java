package com.prinolio.shunxiu.mantenance.home.andriod.base;

import android.app.Application;
import android.content.Context;

import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator;
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs;
import com.prinolio.shunxiu.mantenance.home.andriod.util.LanguageUtils;

/**
 * The application: holds the process-wide state the screens and the network layer read. The
 * third-party SDKs are started by the welcome and login screens once the user has agreed.
 */
public class App extends Application {

    public static App instance;

    public static Context context;

    /**
     * The running application, handed to code that needs it outside any screen (ApiResponse on a
     * 401 reply).
     */
    public static App appState;

    /**
     * Set from the last login reply: true when the user's level is above 0.
     */
    public static boolean loggedIn;

    /**
     * Whether the user ticked the privacy agreement in this process.
     */
    public static boolean agreed;

    @Override
    public void onCreate() {
        super.onCreate();
        // All three statics point at the same object. They are set in Application.onCreate, which
        // runs before any activity is created.
        instance = this;
        context = this;
        appState = this;
        // Registered here so the navigator sees every activity from the first one on.
        registerActivityLifecycleCallbacks(ActivityNavigator.INSTANCE.getLifecycleCallbacks());
        LanguageUtils.INSTANCE.applyStoredLanguage(this);
    }

    public Context appContext() {
        return getApplicationContext();
    }

    public static void setAgreed(boolean agreed) {
        App.agreed = agreed;
    }

    public static final class ContextHolder {

        /**
         * The SDKs (Bugly, LitePal, live, push) were started in this process.
         */
        public static boolean isInitialized;

        private ContextHolder() {
        }

        /**
         * Logs the user out: the stored token and user data go, language and privacy consent stay.
         */
        public static void clearUserInfo() {
            AppPrefs.INSTANCE.clearLogin();
            // loggedIn lives only in memory, so it has to be cleared alongside the stored login.
            loggedIn = false;
        }

        public static boolean isVip() {
            return AppPrefs.INSTANCE.getVipLevel() > 0;
        }
    }
}
