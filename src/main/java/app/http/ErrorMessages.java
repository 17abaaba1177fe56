package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

/**
 * Helpers of the http layer: error texts, key digests, the network check and the OkHttp client.
 */
public class ErrorMessages {

    private static OkHttpClient client;

    /**
     * -400 is "no network" from TaskRunner; an ApiException or a String carries its own text.
     */
    public static String getErrorMessage(int code, Object data) {
        if (code == -400) {
            return "网络不可用，请检查网络设置";
        }
        if (data instanceof Throwable && ((Throwable) data).getMessage() != null) {
            return ((Throwable) data).getMessage();
        }
        if (data instanceof String) {
            return (String) data;
        }
        return "请求失败(" + code + ")";
    }

    public static String errorMessage(String message) {
        return message;
    }

    /**
     * Lower-case hex MD5 of the text: the keys of stored values, bank rows and request signs.
     */
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server hands the token out as it is to be sent back.
     */
    public static String decodeToken(String tokenKey) {
        return tokenKey;
    }

    /**
     * Work that needs no network (required false) always passes.
     */
    public static boolean checkNetwork(Context context, boolean required) {
        if (!required) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Headers getHeaders() {
        return new Headers.Builder().build();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * timeout in seconds, for connect and read.
     */
    public static OkHttpClient getClientWithTimeout(int timeout) {
        return getClient().newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
    }
}
