package com.m7.imkfsdk;

import android.app.Activity;

import com.moor.imkf.IMChatManager;

/**
 * Starts the customer-service chat for a screen: the visitor's session is opened on the 7moor
 * service, which reports the result to the listener set on IMChatManager.
 */
public class KfStartHelper {
    /**
     * Only the application context is used from this activity.
     */
    private final Activity activity;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the chat under the 7moor account accessId for the visitor userId, shown to the agent
     * as nickName.
     */
    public void initSdkChat(String accessId, String nickName, String userId) {
        // The application context goes to init instead of the activity, so init is given nothing
        // tied to this screen's lifecycle.
        IMChatManager.getInstance().init(activity.getApplicationContext(), accessId, nickName, userId);
    }
}
