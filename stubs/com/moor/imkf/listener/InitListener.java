// Stand-in for the 7moor customer-service SDK's InitListener (com.moor.imkf.listener): told how
// the chat service start ended.
package com.moor.imkf.listener;

public interface InitListener {
    void oninitSuccess();

    void onInitFailed(int errorCode);
}
