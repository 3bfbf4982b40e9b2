// Stand-in for the 7moor customer-service SDK's RequestUrl (com.moor.imkf.requesturl): which of
// the service's server groups the chat talks to.
package com.moor.imkf.requesturl;

public final class RequestUrl {
    public static final int Tencent_REQUEST = 1;

    private static int requestBasic;

    private RequestUrl() {
    }

    public static void setRequestBasic(int basic) {
        requestBasic = basic;
    }
}
