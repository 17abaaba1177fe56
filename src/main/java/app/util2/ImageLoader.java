/*
 * Loads images into ImageViews with Glide and turns relative paths into full URLs under the
 * configured OSS base path. All loads share one listener that, on failure, logs the error and
 * reports it to analytics. When the device has network but a host cannot be resolved or reached,
 * the listener also flips the stored preference that picks the storage host. The listener never
 * consumes an event, so Glide still applies its own placeholder and sets ready images itself.
 */
package app.util2;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import app.api.AppConfig;
import app.prefs.AppPrefs;
import app.http.ErrorMessages;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jk.module.library.BaseApp;
import com.umeng.analytics.MobclickAgent;

public abstract class ImageLoader {



    public static void load(ImageView imageView, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        if(!url.startsWith("http")){
            url = AppConfig.getOSSPath() + url;
        }

        if (url.endsWith("gif")) {
            loadGif(imageView, url, placeholder);
        } else {
            Glide.with(imageView.getContext())
                    .load(url)
                    .placeholder(placeholder)
                    .dontAnimate()
                    .listener(requestListener)
                    .into(imageView);
        }
    }

    public static final RequestListener requestListener = new RequestListener() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            // Failures without a message are neither logged nor reported.
            if(e != null && !TextUtils.isEmpty(e.getMessage())) {
                boolean connect = ErrorMessages.checkNetwork(BaseApp.getAppContext(), true);
                boolean useAliyun = AppPrefs.isOssUseAliyun();
                String message;
                if (connect) {
                    // Only resolve or connect failures seen while online switch hosts: a failure
                    // naming the first host while the flag is off sets it, and one naming the
                    // second host while it is on clears it, so each switch moves away from the
                    // host that failed.
                    if(e.getMessage().contains("No address associated with hostname") || e.getMessage().contains("failed to connect to")){
                        if(e.getMessage().contains("img.vendor.example") && !useAliyun){
                            AppPrefs.setOssUseAliyun(true);
                        }else if(e.getMessage().contains("mirror.storage.example") && useAliyun){
                            AppPrefs.setOssUseAliyun(false);
                        }
                    }

                    message = "图片加载失败，当前有网络："+e.getMessage()+"\n地址:"+model;
                } else {
                    message = "图片加载失败，当前无网络："+e.getMessage()+"\n地址:"+model;
                }
                Logger.logError("GlideUtil", message);
                MobclickAgent.reportError(BaseApp.getAppContext(), message);
            }

            // Returning false lets Glide go on with its own failure handling on the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Object o, Object model, Target target, DataSource dataSource, boolean b) {
            // The cast holds because loads into an ImageView decode to a Drawable, GifDrawable
            // included.
            return resourceReady((Drawable) o,model, target, dataSource, b);
        }

        public boolean resourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };

    /**
     * Glide treats the Integer as an Android resource id.
     */
    public static void loadResource(ImageView imageView, Integer url, int placeholder) {

        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholder))
                .listener(requestListener)
                .into(imageView);

    }


    public static void loadGif(ImageView imageView, String url, int placeholder) {

        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholder))
                .listener(requestListener)
                .into(imageView);
    }

}
