// Stand-in for the 7moor customer-service SDK's IMChatManager (com.moor.imkf): the chat service is
// not rebuilt; starting it keeps the visitor's session here and reports success to the listener.
package com.moor.imkf;

import android.content.Context;

import com.moor.imkf.listener.InitListener;

public final class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();

    private InitListener initListener;
    private String userName;

    private IMChatManager() {
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    /** Starts the chat session of one visitor under the given 7moor account. */
    public void init(Context context, String accessId, String userName, String userId) {
        this.userName = userName;
        // Success comes at once and onInitFailed never does, unlike the SDK, which connects first.
        if (initListener != null) {
            initListener.oninitSuccess();
        }
    }

    public String getUserName() {
        return userName;
    }
}
