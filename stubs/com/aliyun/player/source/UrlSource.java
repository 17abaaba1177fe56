// Stand-in for the Aliyun player SDK's com.aliyun.player.source.UrlSource (not served): the address a
// player plays. Only the members the app and the stand-in player call.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
