/*
 * Collects the seven fields of a WeChat Pay request with a fluent builder and sends them through
 * the WeChat open SDK. Callers set every field from the server's prepay response, call build, then
 * call toWXPayNotSign. WXPayUtils keeps a reference to the builder rather than a copy, so setters
 * called after build still change what the next send uses. sendReq's result is only logged, so a
 * false return never reaches the caller.
 */
package com.lorvovel.cdz.util;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a WeChat payment whose parameters (sign included) were prepared by the server. The result
 * comes back to wxapi.WXPayEntryActivity.
 */
public class WXPayUtils {

    private static final String TAG = "WXPayUtils";

    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * Registers the app id with WeChat and sends the PayReq as given (no signing here).
     */
    public void toWXPayNotSign(Context context) {
        // The api is created without an app id and is bound to builder.appId by registerApp before
        // the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(builder.appId);
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        // packageValue carries the pay request's "package" parameter, since package can't be a
        // Java field name.
        req.packageValue = builder.packageValue;
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        // true only means the request was handed to WeChat, not that the payment succeeded.
        boolean sent = api.sendReq(req);
        Log.d(TAG, "sendReq: " + sent);
    }

    /**
     * Each setter returns this so calls chain; a field left unset stays null and is sent as null.
     */
    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder() {
        }

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        /**
         * No field is checked here; missing values show up only when WeChat rejects the request.
         */
        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
