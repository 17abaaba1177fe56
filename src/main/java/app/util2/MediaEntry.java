/*
 * Pairs a media Uri with start and end counters that both begin at 1, and a total whose first
 * value is also kept in original, so it can still be read after code changes the public total.
 */
package app.util2;

import android.net.Uri;

public class MediaEntry {
    public Uri uri;
    public int start;
    public int end;
    public int total;
    public int original;

    public MediaEntry(Uri uri, int total){
        this.uri = uri;
        this.end = 1;
        this.start =1;
        this.total=total;
        this.original = total;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getTotal() {
        return total;
    }

    public int getOriginal() {
        return original;
    }

    public Uri getUri() {
        return uri;
    }
}
