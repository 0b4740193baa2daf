package com.lorvovel.cdz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvovel.cdz.eventbus.WeChartPayEvent;
import com.lorvovel.cdz.util.LogUntil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调: WeChat returns the payment result here. The result code (0 成功, -1 错误, -2 取消)
 * is posted as a WeChartPayEvent for the web page that started the payment, then this page closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    /**
     * The key BaseResp.toBundle writes the response type under.
     */
    private static final String COMMAND_TYPE = "_wxapi_command_type";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (api.handleIntent(intent, this)) {
            return;
        }
        // The SDK only takes intents signed by the WeChat app; a plain intent carrying a PayResp
        // bundle (PayResp.toBundle) is read here instead.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.getInt(COMMAND_TYPE, 0) == ConstantsAPI.COMMAND_PAY_BY_WX) {
            onResp(new PayResp(extras));
        } else {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        new LogUntil(this, TAG, "onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WeChartPayEvent(resp.errCode));
        }
        finish();
    }
}
