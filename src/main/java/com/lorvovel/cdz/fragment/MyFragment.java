/*
 * Builds the profile tab: it shows the signed-in user's avatar and name, keeps thirteen badge
 * views in step with "1"/"0" strings stored in preferences under TAG_1 to TAG_13, and opens web
 * screens for orders, after-sale and the user's posted items. Badge state moves in three ways.
 * Push events arriving through EventBus set a key to "1" and show its badge. initData restores
 * every badge from preferences. A click on the matching entry writes "0" back and hides the badge.
 * Every click handler except settings first requires a logged-in user. Events are only handled
 * between the register in initData and the unregister in onDestroy.
 */
package com.lorvovel.cdz.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.UMEmus;
import com.lorvovel.cdz.activity.Login_infoActivity;
import com.lorvovel.cdz.activity.MWebViewActivity;
import com.lorvovel.cdz.activity.SetingActivity;
import com.lorvovel.cdz.activity.UserInfoActivity;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.base.BaseFragment;
import com.lorvovel.cdz.bean.CategorieBean;
import com.lorvovel.cdz.bean.LoginUserBean;
import com.lorvovel.cdz.eventbus.ShopUpdateProductEvent;
import com.lorvovel.cdz.eventbus.UmEvent;
import com.lorvovel.cdz.eventbus.UpdateUserDataEvent;
import com.lorvovel.cdz.util.LogUntil;
import com.lorvovel.cdz.util.PreferencesUtils;
import com.lorvovel.cdz.util.UIUtils;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {
    /**
     * Avatar view. setUSerinfo fills it with either a rounded network image or the default
     * drawable.
     */
    @BindView(R.id.heand_image)
    ImageView heand_image;
    /**
     * Name view. setUSerinfo sets it to the username, or to the fixed placeholder text when there
     * is none.
     */
    @BindView(R.id.nickname)
    TextView nickname;
    //待支付
    @BindView(R.id.newmessage_1)
    View newmessage_1;
    //待收货
    @BindView(R.id.newmessage_2)
    View newmessage_2;
    //完成
    @BindView(R.id.newmessage_3)
    View newmessage_3;
    //售后
    @BindView(R.id.newmessage_4)
    View newmessage_4;
    //拼车
    @BindView(R.id.newmessage_5)
    View newmessage_5;
    //二手
    @BindView(R.id.newmessage_6)
    View newmessage_6;
    //其他
    @BindView(R.id.newmessage_7)
    View newmessage_7;
    //顺风车
    @BindView(R.id.newmessage_8)
    View newmessage_8;
    //求职
    @BindView(R.id.newmessage_9)
    View newmessage_9;
    //货运
    @BindView(R.id.newmessage_10)
    View newmessage_10;
    //招聘
    @BindView(R.id.newmessage_11)
    View newmessage_11;
    //租车
    @BindView(R.id.newmessage_12)
    View newmessage_12;
    //以物易物
    @BindView(R.id.newmessage_13)
    View newmessage_13;


    /**
     * Inflates with mContext rather than the context argument. The layout must contain every id
     * that MyFragment_ViewBinding looks up, because a missing id makes that lookup throw.
     */
    @Override
    public View initView(Context context) {
        return UIUtils.inflate(mContext, R.layout.fragment_my);
    }

    @Override
    protected void initData() {
        super.initData();
        // EventBus throws if the same instance registers twice, so initData must not run again
        // before onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The user header is filled before the badges; the two steps do not depend on each other.
        setUSerinfo();
        // Each key defaults to "0" when absent, so a fresh install shows no badges. Only the exact
        // string "1" turns a badge on; a stored "0", "true" or "" hides it.
        if (PreferencesUtils.getInstance().getString("TAG_1", "0").equals("1")) {
            newmessage_1.setVisibility(View.VISIBLE);
        } else {
            newmessage_1.setVisibility(View.GONE);
        }

        if (PreferencesUtils.getInstance().getString("TAG_2", "0").equals("1")) {
            newmessage_2.setVisibility(View.VISIBLE);
        } else {
            newmessage_2.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_3", "0").equals("1")) {
            newmessage_3.setVisibility(View.VISIBLE);
        } else {
            newmessage_3.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_4", "0").equals("1")) {
            newmessage_4.setVisibility(View.VISIBLE);
        } else {
            newmessage_4.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_5", "0").equals("1")) {
            newmessage_5.setVisibility(View.VISIBLE);
        } else {
            newmessage_5.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_6", "0").equals("1")) {
            newmessage_6.setVisibility(View.VISIBLE);
        } else {
            newmessage_6.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_7", "0").equals("1")) {
            newmessage_7.setVisibility(View.VISIBLE);
        } else {
            newmessage_7.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_8", "0").equals("1")) {
            newmessage_8.setVisibility(View.VISIBLE);
        } else {
            newmessage_8.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_9", "0").equals("1")) {
            newmessage_9.setVisibility(View.VISIBLE);
        } else {
            newmessage_9.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_10", "0").equals("1")) {
            newmessage_10.setVisibility(View.VISIBLE);
        } else {
            newmessage_10.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_11", "0").equals("1")) {
            newmessage_11.setVisibility(View.VISIBLE);
        } else {
            newmessage_11.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_12", "0").equals("1")) {
            newmessage_12.setVisibility(View.VISIBLE);
        } else {
            newmessage_12.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInstance().getString("TAG_13", "0").equals("1")) {
            newmessage_13.setVisibility(View.VISIBLE);
        } else {
            newmessage_13.setVisibility(View.GONE);
        }
    }

    /**
     * Reads BaseActivity.getuser() on each call. A null user or null data shows the default avatar
     * and placeholder name. Otherwise avatar and name fall back independently, so a user with a
     * name but no avatar gets the default image and the real name. Runs from initData and on every
     * UpdateUserDataEvent.
     */
    private void setUSerinfo() {
        if (BaseActivity.getuser() == null || BaseActivity.getuser().data == null) {
            heand_image.setImageDrawable(getResources().getDrawable(R.mipmap.mrtx));
            nickname.setText("未设置");
        } else {
            LoginUserBean bean = BaseActivity.getuser();
            // Passes the whole user bean, serialized by Gson, to LogUntil together with the
            // fragment's TAG.
            new LogUntil(mContext, TAG, new Gson().toJson(bean));
            if (!TextUtils.isEmpty(bean.data.avatar)) {
                CornersProperty cornersProperty = new CornersProperty();
                cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
                // Rounds all four corners by 45 dp converted to pixels, so a 90 dp square image
                // would appear as a circle.
                cornersProperty.setCornersRadius(UIUtils.dip2px(45));
                RoundCornersTransformation transformation = new RoundCornersTransformation(mContext, cornersProperty);
                // UIUtils.getimage turns the stored avatar value into what Glide loads. The
                // default drawable shows while loading and on failure. DiskCacheStrategy.SOURCE
                // caches the original download rather than the rounded result.
                Glide.with(mContext).
                        load(UIUtils.getimage(bean.data.avatar)).
                        bitmapTransform(transformation).
                        error(R.mipmap.mrtx)
                        .placeholder(R.mipmap.mrtx).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(heand_image);
            } else {
                heand_image.setImageDrawable(getResources().getDrawable(R.mipmap.mrtx));
            }
            if (!TextUtils.isEmpty(bean.data.username)) {
                nickname.setText(bean.data.username);
            } else {
                nickname.setText("未设置");
            }
        }
    }

    /**
     * Bound to the avatar, the name and their enclosing layout, so a tap on any of them opens the
     * user info screen, or the login screen when no user is stored.
     */
    @OnClick({R.id.heand_image, R.id.nickname, R.id.userin_layout})
    public void gotouserinfoactivity() {
        if (islogin()) {
            UserInfoActivity.startactivity(mContext);
        }
    }

    /**
     * Opens settings with no login check, unlike the other handlers.
     */
    @OnClick(R.id.seting_image)
    public void gotosetingactivity() {
        SetingActivity.startactivity(mContext);
    }

    /**
     * Order entries. Each of the three layouts hides and clears its own badge and opens the order
     * list with codes 1 to 3; for example, good_layout2 clears TAG_2 and sends 2. lookealldata
     * sends 0 and clears badges 1 to 4, including the after-sale badge. When logged out, nothing
     * is cleared and no list opens.
     */
    @OnClick({R.id.good_layout1, R.id.good_layout2, R.id.good_layout3, R.id.lookealldata})
    public void cliclgoodscar(View view) {
        if (islogin()) {
            int code = -1;
            switch (view.getId()) {
                case R.id.good_layout1:
                    code = 1;
                    newmessage_1.setVisibility(View.GONE);
                    PreferencesUtils.getInstance().putString("TAG_1", "0");
                    break;
                case R.id.good_layout2:
                    newmessage_2.setVisibility(View.GONE);
                    PreferencesUtils.getInstance().putString("TAG_2", "0");
                    code = 2;
                    break;
                case R.id.good_layout3:
                    code = 3;
                    newmessage_3.setVisibility(View.GONE);
                    PreferencesUtils.getInstance().putString("TAG_3", "0");
                    break;
                case R.id.lookealldata:
                    code = 0;
                    newmessage_1.setVisibility(View.GONE);
                    newmessage_2.setVisibility(View.GONE);
                    newmessage_3.setVisibility(View.GONE);
                    newmessage_4.setVisibility(View.GONE);
                    PreferencesUtils.getInstance().putString("TAG_1", "0");
                    PreferencesUtils.getInstance().putString("TAG_2", "0");
                    PreferencesUtils.getInstance().putString("TAG_3", "0");
                    PreferencesUtils.getInstance().putString("TAG_4", "0");
                    break;
            }
            GoodList_gotoMWebActiviy(code);
        }
    }

    /**
     * Clears badge 4 and its stored flag only after the login check passes, then opens the
     * after-sale web screen with an empty CategorieBean.
     */
    @OnClick(R.id.shouhou_layout)
    public void shouhou() {
        //售后
        if (islogin()) {
            newmessage_4.setVisibility(View.GONE);
            PreferencesUtils.getInstance().putString("TAG_4", "0");
            MWebViewActivity.startmactivity(mContext, MWebViewActivity.USER_SHOUHOU, new CategorieBean());
        }
    }

    /**
     * Maps each posting entry to a code for the web screen and clears the badge for that category.
     * Codes do not follow badge numbers: fa_layout2 clears TAG_8 and sends 2, fa_layout6 clears
     * TAG_9 and sends 7, and fa_layout7 clears TAG_11 and sends 6.
     */
    @OnClick({R.id.fa_layout1, R.id.fa_layout2, R.id.fa_layout3, R.id.fa_layout4, R.id.fa_layout5, R.id.fa_layout6
            , R.id.fa_layout7, R.id.fa_layout8, R.id.fa_layout9})
    public void fabuclickview(View view) {
        int code = -1;
        // Logged out, the login screen opens and the badge stays.
        if (!islogin()) {
            return;
        }
        switch (view.getId()) {
            case R.id.fa_layout1:
                code = 1;
                newmessage_5.setVisibility(View.GONE);
                PreferencesUtils.getInstance().putString("TAG_5", "0");
                break;
            case R.id.fa_layout2:
                code = 2;
                newmessage_8.setVisibility(View.GONE);
                PreferencesUtils.getInstance().putString("TAG_8", "0");
                break;
            case R.id.fa_layout3:
                code = 3;
                newmessage_10.setVisibility(View.GONE);
                PreferencesUtils.getInstance().putString("TAG_10", "0");
                break;
            case R.id.fa_layout4:
                code = 4;
                newmessage_12.setVisibility(View.GONE);
                PreferencesUtils.getInstance().putString("TAG_12", "0");
                break;
            case R.id.fa_layout5:
                code = 5;
                newmessage_6.setVisibility(View.GONE);
                PreferencesUtils.getInstance().putString("TAG_6", "0");
                break;
            case R.id.fa_layout6:
                code = 7;
                newmessage_9.setVisibility(View.GONE);
                PreferencesUtils.getInstance().putString("TAG_9", "0");
                break;
            case R.id.fa_layout7:
                code = 6;
                newmessage_11.setVisibility(View.GONE);
                PreferencesUtils.getInstance().putString("TAG_11", "0");
                break;
            case R.id.fa_layout8:
                //以物易物
                code = 8;
                newmessage_13.setVisibility(View.GONE);
                PreferencesUtils.getInstance().putString("TAG_13", "0");
                break;
            case R.id.fa_layout9:
                code = 9;
                newmessage_7.setVisibility(View.GONE);
                PreferencesUtils.getInstance().putString("TAG_7", "0");
                break;
        }
        if (islogin()) {
            fabu_gotoMWebActiviy(code);
        }
    }

    /**
     * Packs the code into a new CategorieBean's id and opens MWebViewActivity in USER_GOODLIST
     * mode, so codes 0 to 3 from cliclgoodscar reach the web screen this way.
     */
    private void GoodList_gotoMWebActiviy(int code) {
        CategorieBean bean = new CategorieBean();
        bean.id = code;
        MWebViewActivity.startmactivity(mContext, MWebViewActivity.USER_GOODLIST, bean);
    }

    //发布
    private void fabu_gotoMWebActiviy(int code) {
        // Same packing as GoodList_gotoMWebActiviy but in USER_MYFB mode, carrying codes 1 to 9
        // from fabuclickview.
        CategorieBean bean = new CategorieBean();
        bean.id = code;
        MWebViewActivity.startmactivity(mContext, MWebViewActivity.USER_MYFB, bean);
    }

    /**
     * Delivered on the main thread because it changes views. It re-reads the stored user whenever
     * profile data changes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateuser(UpdateUserDataEvent event) {
        setUSerinfo();
    }

    /**
     * Turns push codes from UMEmus into badges, each code owning one key: WAIT_PAY to TAG_1,
     * through EXCHANGE_GOODS to TAG_13. For example, FREE_RIDE_MSG stores TAG_8 as "1", which
     * stays after a restart until fa_layout2 is tapped. The stored flag is what initData restores,
     * so writing it matters even when the badge is already visible. Codes with no branch are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void umMessage(UmEvent event) {
        if (event.code == UMEmus.WAIT_PAY.getCode()) {
            //收到消息
            newmessage_1.setVisibility(View.VISIBLE);
            PreferencesUtils.getInstance().putString("TAG_1", "1");
            //待支付
        } else if (event.code == UMEmus.SHOP_MSG.getCode()) {
            // SHOP_MSG shows no badge. It reposts a ShopUpdateProductEvent on the same default bus
            // for other subscribers.
            EventBus.getDefault().post(new ShopUpdateProductEvent());
            //商品状态变化
        } else if (event.code == UMEmus.SEND_GOODS_MSG.getCode()) {

            //物品已经提交  待收货
            newmessage_2.setVisibility(View.VISIBLE);
            PreferencesUtils.getInstance().putString("TAG_2", "1");
        } else if (event.code == UMEmus.FINISH_ORDER_MSG.getCode()) {

            //订单完成
            PreferencesUtils.getInstance().putString("TAG_3", "1");
            newmessage_3.setVisibility(View.VISIBLE);
        } else if (event.code == UMEmus.AFTER_SALE_MSG.getCode()) {
            //售后
            PreferencesUtils.getInstance().putString("TAG_4", "1");
            newmessage_4.setVisibility(View.VISIBLE);
        } else if (event.code == UMEmus.CARPOOLING_MSG.getCode()) {
            //拼车
            PreferencesUtils.getInstance().putString("TAG_5", "1");
            newmessage_5.setVisibility(View.VISIBLE);

        } else if (event.code == UMEmus.USED_IDLE_MSG.getCode()) {
            //二手
            PreferencesUtils.getInstance().putString("TAG_6", "1");
            newmessage_6.setVisibility(View.VISIBLE);
        } else if (event.code == UMEmus.OHTER_MSG.getCode()) {
            //其他
            PreferencesUtils.getInstance().putString("TAG_7", "1");
            newmessage_7.setVisibility(View.VISIBLE);
        } else if (event.code == UMEmus.FREE_RIDE_MSG.getCode()) {
            //顺风车
            PreferencesUtils.getInstance().putString("TAG_8", "1");
            newmessage_8.setVisibility(View.VISIBLE);
        } else if (event.code == UMEmus.JOB_MSG.getCode()) {
            //求职
            PreferencesUtils.getInstance().putString("TAG_9", "1");
            newmessage_9.setVisibility(View.VISIBLE);
        } else if (event.code == UMEmus.CARGO_PULLING_MSG.getCode()) {
            //货运
            PreferencesUtils.getInstance().putString("TAG_10", "1");
            newmessage_10.setVisibility(View.VISIBLE);
        } else if (event.code == UMEmus.RECRUIT_MSG.getCode()) {
            //招聘
            PreferencesUtils.getInstance().putString("TAG_11", "1");
            newmessage_11.setVisibility(View.VISIBLE);
        } else if (event.code == UMEmus.FREIGHT_CARS_MSG.getCode()) {
            //租车
            PreferencesUtils.getInstance().putString("TAG_12", "1");
            newmessage_12.setVisibility(View.VISIBLE);
        }else if(event.code== UMEmus.EXCHANGE_GOODS.getCode()){
            //以物易物
            PreferencesUtils.getInstance().putString("TAG_13", "1");
            newmessage_13.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Pairs with the register in initData, so after destruction the bus neither holds this
     * fragment nor delivers events to views that may be gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Treats only a null user as logged out: it opens the login screen with request value 109 and
     * returns false. A user whose data is null still passes here, even though setUSerinfo shows
     * placeholders for it.
     */
    private boolean islogin() {
        if (BaseActivity.getuser() == null) {
            Login_infoActivity.startactivity(mContext, 109);
            return false;
        }
        return true;
    }
}
