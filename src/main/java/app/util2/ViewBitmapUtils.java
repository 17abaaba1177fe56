package app.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Renders a view, attached or not, into a new bitmap.
 */
public final class ViewBitmapUtils {

    private ViewBitmapUtils() {
    }

    /**
     * Measures the view at the size it wants (a set width is kept) and draws it. Returns null
     * when it has no size.
     */
    public static Bitmap fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec = view.getLayoutParams() != null && view.getLayoutParams().width > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width,
                        View.MeasureSpec.EXACTLY)
                : unspecified;
        view.measure(widthSpec, unspecified);
        return draw(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Draws the view at the given size; a view not already laid out at that size is laid out
     * first. Returns null for an empty size.
     */
    public static Bitmap fromView(View view, int width, int height) {
        if (view.getWidth() != width || view.getHeight() != height) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            return draw(view, width, height);
        }
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap draw(View view, int width, int height) {
        if (width <= 0 || height <= 0) return null;
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
