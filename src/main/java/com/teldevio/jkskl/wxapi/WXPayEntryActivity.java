/*
 * Activity that WeChat opens to deliver a payment result. It passes its intent to the SDK,
 * finishes immediately, and reports the outcome through onResp as a bus event that always carries
 * the raw error code.
 */
package com.teldevio.jkskl.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.AppUtils;
import app.util2.BusEvent;

/**
 * WeChat calls back here after a payment: bus event 1080 when paid, 1081 otherwise, each with the error code.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppUtils.getWeixinAppId());
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK maps to 1080. Every other code goes out as 1081 with that code, so listeners
        // can still tell, for example, a user cancel from another failure.
        BusEvent.postData(resp.errCode == BaseResp.ErrCode.ERR_OK ? 1080 : 1081, resp.errCode);
    }
}
