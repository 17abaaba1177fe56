/*
 * Glide DataFetcher that streams a remote resource through a call factory. loadData builds the
 * request from glideUrl and registers this object on the call; d or c then reports success or
 * failure to Glide. cleanup closes the stream and body and drops the callback.
 */
package k;

import H.b_2;
import H.j_2;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import r.h_2;

import r2.A_2;
import r2.B_2;
import r2.e_2;
import r2.f_2;
import r2.z_2;

public class a_2 implements DataFetcher, f_2 {

    public final h_2 b;
    public InputStream c;

    public final e_2.a_2 a;

    public DataFetcher.DataCallback e;

    public volatile e_2 f;

    public B_2 d;

    public a_2(e_2.a_2 callFactory, h_2 glideUrl) {
        this.a = callFactory;
        this.b = glideUrl;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {

        try {
            InputStream localStream = this.c;
            if (localStream != null) {
                localStream.close();
            }
        } catch (IOException ignored) {
        }
        B_2 localResponseBody = this.d;
        if (localResponseBody != null) {
            localResponseBody.close();
        }

        this.e = null;
    }

    @Override
    public void c( e_2 call,  IOException exception) {
        boolean loggable = Log.isLoggable("OkHttpFetcher", Log.DEBUG);

        // Failures from the call reach Glide unchanged as the IOException.
        this.e.onLoadFailed(exception);

    }


    @Override
    public void cancel() {
        // The volatile call field is read once, so the null check and cancel use the same value.
        e_2 localCall = this.f;

        if (localCall != null) {

            localCall.cancel();
        }
    }

    @Override
    public void d( e_2 call,  A_2 response) {

        // The body is stored before the success check, so cleanup also closes it for error
        // responses.
        this.d = response.a();

        if (!response.isSuccessful()) {

            this.e.onLoadFailed(new l.e_2(response.R(), response.i()));

            return;
        }
        // j_2.d is applied to the body before its length is read; b_2.b wraps the byte stream with
        // that length, and the result is kept in c for cleanup.
        long contentLength = ((B_2) j_2.d(this.d)).contentLength();
        this.c = b_2.b(this.d.byteStream(), contentLength);
        this.e.onDataReady(this.c);
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        z_2.a_2 requestBuilder = new z_2.a_2().l(this.b.h());
        // Every header entry from glideUrl's e() map is copied onto the request.
        for (Map.Entry headerEntry : (Set<Map.Entry>) this.b.e().entrySet()) {
            String key = (String) headerEntry.getKey();
            //添加请求的键值对

            requestBuilder.a(key, (String) headerEntry.getValue());
        }

        z_2 request = requestBuilder.b();

        // The callback is stored before U(this) registers this object, so a response reaching c or
        // d finds it set.
        this.e = callback;
        this.f = this.a.a(request);
        this.f.U(this);
    }

    @Override
    public l.a_2 getDataSource() {
        return l.a_2.REMOTE;
    }
}
