/*
 * Activity that WeChat opens to deliver an auth result. It hands its intent to the SDK, which
 * reports back through onResp, and finishes at once without showing anything. The result leaves
 * only as a bus event: the auth code on success, the error string otherwise.
 */
package com.teldevio.jkskl.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.AppUtils;
import app.util2.BusEvent;

/**
 * WeChat calls back here after an auth request: the auth code goes out as bus event 1082, a
 * refusal or cancel as 1083.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppUtils.getWeixinAppId());
        api.handleIntent(getIntent(), this);
        // Finishing here, right after handleIntent, keeps the activity from staying on screen. The
        // outcome reaches the rest of the app only through BusEvent.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both checks must pass for 1082. A successful response that is not a SendAuth.Resp also
        // takes the else branch and goes out as 1083.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            BusEvent.postData(1082, ((SendAuth.Resp) resp).code);
        } else {
            BusEvent.postData(1083, resp.errStr);
        }
    }
}
