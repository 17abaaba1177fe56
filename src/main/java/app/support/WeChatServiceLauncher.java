/*
 * Opens a WeChat customer-service chat through the open SDK, but only when the installed WeChat
 * reports a support API level of at least 671090490; below that the call does nothing.
 */
package app.support;

import android.content.Context;

import com.jk.module.library.BaseApp;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.AppUtils;

/**
 * 打开微信客服
 */
public abstract class WeChatServiceLauncher {

    public static void openCustomerService(Context context, boolean alternate) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppUtils.getWeixinAppId());
        if (wxapi.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "CORP_ID_PLACEHOLDER"; // 企业ID
            req.url = "https://work.weixin.qq.com/kfid/";
            // The link suffix depends on the app: when isJkSklApp is true, the alternate flag
            // chooses one of two ids; any other app gets a third.
            if (BaseApp.isJkSklApp()) {
                if (alternate) {
                    req.url += "KFID_PLACEHOLDER_A"; // 客服链接id
                } else {
                    req.url += "KFID_PLACEHOLDER_B"; // 客服链接id
                }
            } else {
                req.url += "KFID_PLACEHOLDER_C";// 客服链接id
            }
            wxapi.sendReq(req);
        }
    }
}
