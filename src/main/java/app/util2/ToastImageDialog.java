/*
 * Shows an image in a dialog that dismisses itself after 1.5 seconds.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.jk.module.library.R;

/**
 * 显示一张图片的提示弹窗，1.5 秒后自动关闭
 */
public class ToastImageDialog extends Dialog {

    /**
     * @param resId 要显示的图片资源
     */
    public ToastImageDialog(Context context, int resId) {
        // The no-argument Handler binds to the calling thread's Looper, so this constructor must
        // run on a thread that has one, usually the main thread.
        super(context, R.style.PLAppDialog_TransBg);
        //触摸其他地方弹窗不会自动关闭
        setCanceledOnTouchOutside(false);
        //展示布局
        setContentView(R.layout.view_toast_image);
        //设置资源图
        ((ImageView) findViewById(R.id.toast_img)).setImageResource(resId);
        //一定时间后关闭自己
        new Handler().postDelayed(this::dismiss, 1500);
    }
}
