/*
 * Shows the fixed user agreement text from AGREEMENT under a title, with a back button that closes
 * the screen.
 */
package com.lorvovel.cdz.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseActivity;

/**
 * 用户协议, opened from the register screen.
 */
public class UseragemeetActivity extends BaseActivity {
    /**
     * 用户协议内容
     */
    static final String AGREEMENT =
            "欢迎您注册并使用“村里”！\n\n"
                    + "一、您在注册时应提供真实、有效的手机号码，并妥善保管账号和密码，因您保管不善造成的损失由您自行承担。\n\n"
                    + "二、您在使用本应用发布信息、购买商品时，应遵守国家法律法规，不得发布虚假、违法或侵害他人权益的内容。\n\n"
                    + "三、我们仅在提供服务所必需的范围内收集和使用您的手机号、收货地址等信息，未经您同意不会向第三方提供，法律法规另有规定的除外。\n\n"
                    + "四、商品的价格、库存和配送以下单时页面显示为准；售后问题请在订单页面申请或联系客服。\n\n"
                    + "五、我们可能根据业务需要修改本协议，修改后的协议将在应用内公布。您继续使用本应用，即视为同意修改后的协议。\n\n"
                    + "点击“注册”即表示您已阅读并同意本协议。";

    @BindView(R.id.tv_title_activity_baseperson)
    TextView title_name;
    @BindView(R.id.content)
    TextView content;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_useragemeet);
    }

    @Override
    protected void initData() {
        super.initData();
        title_name.setText("用户协议");
        // The text comes only from the constant, so changing the agreement means editing
        // AGREEMENT; its paragraphs are split by the embedded blank lines.
        content.setText(AGREEMENT);
    }

    /**
     * Needs only a Context; no extras are read by this screen.
     */
    public static void startactivity(Context context) {
        context.startActivity(new Intent(context, UseragemeetActivity.class));
    }

    @OnClick(R.id.iv_back_activity_basepersoninfo)
    public void finishactivity() {
        finish();
    }
}
