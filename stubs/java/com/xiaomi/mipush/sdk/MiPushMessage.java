// Stand-in for the Xiaomi MiPush SDK (a vendor service that is not on this machine); called members only.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
