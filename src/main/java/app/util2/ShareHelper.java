/*
 * Turns an image file into a WeChat image message with a thumbnail and sends it through the WeChat
 * open SDK. The two public methods differ only in the target scene passed to shareImage. An
 * unreadable file sends nothing and reports nothing.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares an image file to a WeChat chat or to the moments.
 */
public class ShareHelper {

    public static void shareToWeChat(Context context, String imagePath) {
        shareImage(context, imagePath, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToMoments(Context context, String imagePath) {
        shareImage(context, imagePath, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareImage(Context context, String imagePath, int scene) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // decodeFile gives null for a missing or undecodable file; the share silently ends here.
        if (bitmap == null) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 120 pixels wide with the height scaled to keep the ratio, e.g.
        // 1080x1920 gives 120x213. Math.max stops a zero width from dividing by zero.
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixed time in milliseconds, which tells this request apart from others.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppUtils.getWeixinAppId());
        api.sendReq(req);
    }
}
