/*
 * Base popup for gesture feedback. The constructor inflates a fixed layout, exposes its image and
 * text views for subclasses to fill, and sizes the window as a square taken from a dimension
 * resource. showAt places the popup according to sizeType, which starts as Small.
 */
package app.player.gesture;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jk.module.aliyun.player.R;

import app.util.DisplayMode;

/**
 * 手势操作提示弹窗
 */
public abstract class GesturePopup extends PopupWindow {
    public TextView textView;
    public ImageView imageView;
    public DisplayMode sizeType;
    public final int size;

    public GesturePopup(Context context) {
        super();

        sizeType = DisplayMode.Small;

        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alivc_dialog_gesture, null);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(view);

        textView = view.findViewById(R.id.gesture_text);
        imageView = view.findViewById(R.id.gesture_image);

        size = context.getResources().getDimensionPixelSize(R.dimen.alivc_player_gesture_dialog_size);
        setWidth(size);
        setHeight(size);
    }

    public void setSizeType(DisplayMode sizeType) {
        this.sizeType = sizeType;
    }

    public void showAt(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Centres the square over the parent: for a parent 1080 wide at screen x 0 and a size of
        // 300, x = (1080 − 300) / 2 = 390.
        int x = location[0] + (parent.getRight() - parent.getLeft() - this.size) / 2;
        int y = location[1] + (parent.getBottom() - parent.getTop() - this.size) / 2;
        // Small mode anchors the popup at the computed top-left screen point, while any other mode
        // lets the window centre itself with Gravity.CENTER.
        if (sizeType == DisplayMode.Small)
            showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y);
        else
            showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

}
