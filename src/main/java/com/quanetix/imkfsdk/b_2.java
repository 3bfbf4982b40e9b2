package com.quanetix.imkfsdk;

import android.app.Activity;

import com.moor.imkf.IMChatManager;

/**
 * Starts the customer-service chat for a screen: the visitor's session is opened on the 7moor
 * service, which reports the result to the listener set on IMChatManager.
 */
public class b_2 {
    /**
     * Used only to reach its application context in k.
     */
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the chat under the 7moor account accessId for the visitor userId, shown to the agent
     * as nickName.
     */
    public void k(String accessId, String nickName, String userId) {
        // Set the listener on IMChatManager before this call; the result comes there, not from k.
        IMChatManager.getInstance().init(activity.getApplicationContext(), accessId, nickName, userId);
    }
}
