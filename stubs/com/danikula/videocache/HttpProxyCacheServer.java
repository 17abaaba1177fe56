// Stand-in for AndroidVideoCache's com.danikula.videocache.HttpProxyCacheServer (not served). It runs
// no local proxy: getProxyUrl answers a file:// address of an already cached copy (the library's layout:
// <cache dir>/video-cache/<md5 of url>[.ext]) when there is one, else the url unchanged, so the player
// streams from the source. Only the members the app calls.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {
    private final File cacheRoot;

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        File cached = new File(cacheRoot, cacheFileName(url));
        return cached.isFile() ? Uri.fromFile(cached).toString() : url;
    }

    private static String cacheFileName(String url) {
        int dot = url.lastIndexOf('.');
        String ext = dot > url.lastIndexOf('/') && url.length() - dot - 1 <= 4 ? url.substring(dot) : "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5)) + ext;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
