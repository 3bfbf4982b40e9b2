// Stand-in for the Alipay share SDK's SendMessageToZFB: the share request.
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {

    public static class Req extends BaseReq {
        public APMediaMessage message;
    }
}
