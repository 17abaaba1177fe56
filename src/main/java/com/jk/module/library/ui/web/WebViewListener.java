package com.jk.module.library.ui.web;

/**
 * What the page in CarlWebView tells its host: a share request, the page title, a result url.
 */
public interface WebViewListener {
    void onShare(String title, String content, String url);

    void onWebTitle(String title);

    void onResultUrl(String url);
}
