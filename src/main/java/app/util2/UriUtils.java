package app.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * A readable file path for a picked Uri: content Uris are copied into the cache dir first.
 */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dest = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + AppUtils.randomDigits(4));
        AppUtils.copyUriToFile(uri, dest.getPath());
        return dest.exists() ? dest.getPath() : null;
    }
}
