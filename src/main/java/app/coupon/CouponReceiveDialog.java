/*
 * Shows a dialog offering one or two BeanCoupon entries and stores them through CacheManager when
 * a button is pressed. onCreate uses useAltLayout to pick one of two setup methods; each loads the
 * coupon images, hides the second image for a single coupon and wires its buttons to
 * receiveCoupons. receiveCoupons stamps the coupons with one shared receive time and writes them
 * under the first and second coupon keys. Unless the close button was used, it then shows a
 * success toast and fires the callback, and it always dismisses. The list must hold at least one
 * element, because index 0 is read without a size check.
 */
package app.coupon;

import app.user.CouponKeys;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanCoupon;
import com.welrotro.pldialog.PLToast;

import app.util2.AudioUtils;
import app.util2.CacheManager;
import app.util2.Callback;
import app.util2.ImageLoader;

import java.util.ArrayList;

public class CouponReceiveDialog extends Dialog {

    /**
     * Raw list whose elements are cast to BeanCoupon; only indices 0 and 1 are read, so any third
     * or later coupon is ignored.
     */
    public final ArrayList coupons;
    public final boolean useAltLayout;
    public final Callback callback;

    public CouponReceiveDialog(Context context, ArrayList coupons, boolean useAltLayout, Callback callback) {
        super(context, R.style.PLAppDialog_TransBg_FadeInOut);
        this.coupons = coupons;
        this.useAltLayout = useAltLayout;
        this.callback = callback;
    }

    public final void onPrimaryClick(View v) {
        receiveCoupons(false);
    }

    public final void onFixedClick(View v) {
        receiveCoupons(false);
    }

    public final void onCloseClick(View view) {
        receiveCoupons(true);
    }

    /**
     * Closing still stores the coupons; fromCloseBtn only suppresses the toast and the callback.
     */
    public final void receiveCoupons(boolean fromCloseBtn) {
        // One timestamp is taken so that both coupons get the same receive time.
        long now = System.currentTimeMillis();

        BeanCoupon coupon1 = (BeanCoupon) coupons.get(0);
        coupon1.setReceiveTime(now);
        CacheManager.getInstance().put(CouponKeys.FIRST_COUPON, coupon1);

        // The second slot is cleared when only one coupon is offered.
        if (coupons.size() >= 2) {
            BeanCoupon coupon2 = (BeanCoupon) coupons.get(1);
            coupon2.setReceiveTime(now);
            CacheManager.getInstance().put(CouponKeys.SECOND_COUPON, coupon2);
        } else {
            CacheManager.getInstance().remove(CouponKeys.SECOND_COUPON);
        }

        // For example, onPrimaryClick or onFixedClick pass false, giving toast plus callback,
        // while onCloseClick passes true and gives neither; a null callback is skipped.
        if (!fromCloseBtn) {
            PLToast.showSucc(getContext(), "\u9886\u53d6\u6210\u529f");
            if (callback != null) {
                callback.onCallBack();
            }
        }

        // Dismissal comes after the cache writes and the callback on every path.
        dismiss();
    }

    /**
     * Full-screen variant: the coupon panel slides in with push_down_in and a sound may play; only
     * btn_fixed is wired here, and it routes to onPrimaryClick.
     */
    public final void setupAnimatedLayout() {
        setContentView(R.layout.member_coupon_receive_dialog1);

        TextView tvTitle = findViewById(R.id.tv_title);
        AppCompatImageView imgCoupon1 = findViewById(R.id.img_coupon_1);
        AppCompatImageView imgCoupon2 = findViewById(R.id.img_coupon_2);

        LinearLayout layoutMain = findViewById(R.id.layout_main);

        // Full-screen, transparent window drawn behind the system bars.
        Window window = getWindow();
        View decorView = window.getDecorView();

        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // MATCH_PARENT in both dimensions makes the dialog window cover the screen instead of
        // wrapping its content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        String img1 = ((BeanCoupon) coupons.get(0)).getImg_();
        ImageLoader.load(imgCoupon1, img1, R.mipmap.default_img);

        // With two or more coupons the title uses the two-coupon text and shows the second image;
        // otherwise the other title is used and the second image is removed from layout.
        if (coupons.size() >= 2) {
            tvTitle.setText("\u54c7\u54e6\uff0c\u5929\u4e0a\u6389\u4e0b\u4e86\u4e24\u5f20\u4f18\u60e0\u5238");

            imgCoupon2.setVisibility(View.VISIBLE);
            String img2 = ((BeanCoupon) coupons.get(1)).getImg_();
            ImageLoader.load(imgCoupon2, img2, R.mipmap.default_img);

        } else {
            tvTitle.setText("\u54c7\u54e6\uff0c\u5929\u4e0a\u6389\u4e0b\u4f18\u60e0\u5238\u4e86\u54df~");
            imgCoupon2.setVisibility(View.GONE);

        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_in);
        // The panel is made visible when the animation starts; the end and repeat callbacks do
        // nothing.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                layoutMain.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layoutMain.startAnimation(animation);

        findViewById(R.id.btn_fixed).setOnClickListener(this::onPrimaryClick);

        // Play the sound only when the ringer is in normal mode.
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int currVolume = audio.getRingerMode();
        if (currVolume == AudioManager.RINGER_MODE_NORMAL) {
            AudioUtils.playSound(getContext(), R.raw.wao_more);
        }
    }

    /**
     * Plain variant with accept and close buttons: accept goes through onFixedClick, which behaves
     * like onPrimaryClick, and close stores the coupons without a toast or callback.
     */
    public final void setupSimpleLayout() {
        setContentView(R.layout.member_coupon_receive_dialog2);

        AppCompatImageView imgCoupon1 = findViewById(R.id.img_coupon_1);
        AppCompatImageView imgCoupon2 = findViewById(R.id.img_coupon_2);

        String img1 = ((BeanCoupon) coupons.get(0)).getImg_();
        ImageLoader.load(imgCoupon1, img1, R.mipmap.default_img);

        if (coupons.size() >= 2) {
            imgCoupon2.setVisibility(View.VISIBLE);
            String img2 = ((BeanCoupon) coupons.get(1)).getImg_();
            ImageLoader.load(imgCoupon2, img2, R.mipmap.default_img);

        } else {
            imgCoupon2.setVisibility(View.GONE);

        }

        findViewById(R.id.btn_fixed).setOnClickListener(this::onFixedClick);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each setup method calls setContentView before its findViewById calls, so the layout must
        // be chosen here in onCreate.
        if (useAltLayout) {
            setupAnimatedLayout();
        } else {
            setupSimpleLayout();
        }
    }
}
