/*
 * Shows and edits the signed-in user's profile: avatar, username, sex, birthday and a switch for
 * the WeChat binding. initData fills the views from the stored user through setdata and wires the
 * switch and the username editor. Every edit path ends in updateUserdata, which reads the current
 * view texts back and posts them, with an avatar part when a crop file exists. Avatar changes pass
 * through onActivityResult in order: camera or gallery result, then a 1:1 crop into
 * crop_photo.jpg, then the upload. A successful response rewrites the stored LOGINUSER JSON,
 * resets user, refreshes the views and posts an UpdateUserDataEvent.
 */
package com.lorvovel.cdz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.LoginUserBean;
import com.lorvovel.cdz.bean.StatusCode;
import com.lorvovel.cdz.bean.UserDataBean;
import com.lorvovel.cdz.eventbus.UpdateUserDataEvent;
import com.lorvovel.cdz.http.HttpUtil;
import com.lorvovel.cdz.http.ProgressSubscriber;
import com.lorvovel.cdz.http.RxHelper;
import com.lorvovel.cdz.interfice.Choice_timedata;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.util.FileUtils;
import com.lorvovel.cdz.util.LoadingDialogUtils;
import com.lorvovel.cdz.util.LogUntil;
import com.lorvovel.cdz.util.PhotoUtils;
import com.lorvovel.cdz.util.PreferencesUtils;
import com.lorvovel.cdz.util.ToastUtils;
import com.lorvovel.cdz.util.UIUtils;
import com.lorvovel.cdz.view.BottomMenuDialog;
import com.lorvovel.cdz.view.Choice_TimeDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {
    /**
     * Request codes that route onActivityResult: a gallery pick, a camera capture, and the crop
     * result that triggers the upload.
     */
    private static final int CODE_GALLERY_REQUEST = 500;
    private static final int CODE_CAMERA_REQUEST = 600;
    private static final int CODE_RESULT_REQUEST = 162;
    @BindView(R.id.input_edi_username)
    EditText input_edi_username;
    @BindView(R.id.switchview)
    SwitchView switchview;
    @BindView(R.id.heand_image)
    ImageView heand_image;
    @BindView(R.id.tv_title_activity_baseperson)
    TextView tv_title_activity_baseperson;
    @BindView(R.id.text_sex)
    TextView text_sex;
    @BindView(R.id.text_birthday)
    TextView text_birthday;
    private Choice_TimeDialog mChicetime_dialog;
    private BottomMenuDialog mChoiceSex_dialog;
    private BottomMenuDialog mBottomMenuDialog;
    /**
     * Used as the body of the avatar upload part in updateUserdata; whether that part is attached
     * depends on a separate check of FileUtils.IMAGE_DIR + "/crop_photo.jpg".
     */
    private String headimagepath = FileUtils.getSDRoot() + "/shopping/imag/crop_photo.jpg";
    /**
     * Shared by the update, bind and unbind requests. It is created on the first subscribe and
     * then reused, so its message is whichever text that first caller passed ("正在修改" or an empty
     * string).
     */
    private Dialog mLoadingDialog;//加载动画

    @Override
    protected void initView() {
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_title_activity_baseperson.setText("个人信息");
        // Fills the views from the stored user before any listener below is attached.
        setdata();

        switchview.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Turning the switch on only starts WeChat authorization; the bind request is sent
                // later, from authListener.onComplete, with the uid that comes back.
                UMShareAPI.get(UserInfoActivity.this).getPlatformInfo(UserInfoActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Turning the switch off sends the unbind request right away with the current
                // token, with no authorization step.
                unbandingWechart(getuser().token);
            }
        });
        input_edi_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                /**
                 *  当actionId == XX_DONE 或者 event.getKeyCode == ENTER 时触发
                 *  注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                 */
                if (actionId == EditorInfo.IME_ACTION_DONE|| (event != null&&KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    // Returning true consumes the action. The username is sent together with
                    // whatever sex and birthday texts are currently shown.
                    input_edi_username.requestFocus();
                    updateUserdata();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Copies the stored user's data into the views. Each field is written only when it is
     * non-empty, so an empty value leaves the view's current text in place. Nothing happens when
     * getuser() or its data is null.
     */
    private void setdata() {
        if (getuser() != null && getuser().data != null) {
            UserDataBean data = getuser().data;
            if (!TextUtils.isEmpty(data.avatar)) {
                CornersProperty cornersProperty = new CornersProperty();
                cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
                // A radius of 30 dp, converted to pixels, rounds every corner of the avatar.
                cornersProperty.setCornersRadius(UIUtils.dip2px(30));
                RoundCornersTransformation transformation = new RoundCornersTransformation(this, cornersProperty);
                // The mrtx image is shown while loading and on failure. DiskCacheStrategy.SOURCE
                // caches the original download rather than the transformed bitmap.
                Glide.with(this)
                        .load(UIUtils.getimage(data.avatar))
                        .bitmapTransform(transformation)
                        .error(R.mipmap.mrtx)
                        .placeholder(R.mipmap.mrtx)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(heand_image);
            }
            if (!TextUtils.isEmpty(data.username)) {
                input_edi_username.setText(data.username);
            }
            if (!TextUtils.isEmpty(data.sex)) {
                // sex is held as a numeric string: 0 maps to 保密, 1 to 男 and 2 to 女. Any other
                // number leaves the label unchanged.
                switch (Integer.parseInt(data.sex)) {
                    case 0:
                        text_sex.setText("保密");
                        break;
                    case 1:
                        text_sex.setText("男");
                        break;
                    case 2:
                        text_sex.setText("女");
                        break;
                }
            }
            if (!TextUtils.isEmpty(data.birthday)) {
                text_birthday.setText(data.birthday);
            }
            // A non-empty wechat_id turns the switch on. An empty one does not turn it off here;
            // unbinding does that itself.
            if (data.wechat_id != null && !TextUtils.isEmpty(data.wechat_id)) {
                switchview.setOpened(true);
            }
        }
    }

    /**
     * 更换头像
     */
    @OnClick(R.id.heand_image)
    public void choiceheandimage() {
        // The menu is built on the first tap and reused afterwards. Each option dismisses it
        // before launching its picker.
        if (mBottomMenuDialog == null) {
            mBottomMenuDialog = new BottomMenuDialog.Builder(this)
                    .addMenu("拍照", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomMenuDialog.dismiss();
                            // The camera writes to fileUri (IMAGE_DIR/photo.jpg). imageUri is kept
                            // in a field because the CODE_CAMERA_REQUEST branch crops from it
                            // later.
                            imageUri = Uri.fromFile(fileUri);
                            //通过FileProvider创建一个content类型的Uri
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imageUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.lorvovel.cdz", fileUri);
                            }
                            PhotoUtils.takePicture(UserInfoActivity.this, imageUri, CODE_CAMERA_REQUEST);
                        }
                    })

                    .addMenu("相册", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomMenuDialog.dismiss();
                            PhotoUtils.openPic(UserInfoActivity.this, CODE_GALLERY_REQUEST);
                        }
                    })
                    .create();
        }
        // Guards against a second show while the menu is already open.
        if (!mBottomMenuDialog.isShowing()) {
            mBottomMenuDialog.show();
        }
    }

    /**
     * Camera output file. fileCropUri is the crop target, and that same path is deleted before
     * each crop and in onDestroy.
     */
    private File fileUri = new File(FileUtils.IMAGE_DIR + "/photo.jpg");
    private File fileCropUri = new File(FileUtils.IMAGE_DIR + "/crop_photo.jpg");
    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * The crop output is 480 x 480 pixels at a 1:1 aspect; both sizes are passed to
     * PhotoUtils.cropImageUri.
     */
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so no crop and no upload follow.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The old crop output is removed first, so crop_photo.jpg exists afterwards
                    // only if this crop writes it. updateUserdata attaches the avatar only when
                    // that file exists.
                    FileUtils.deleteFile(FileUtils.IMAGE_DIR + "/crop_photo.jpg");
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The picked content Uri is turned into a file path by PhotoUtils.getPath.
                    // From N on, that path is wrapped again as a FileProvider content Uri for the
                    // crop app.
                    Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newUri = FileProvider.getUriForFile(this, "com.lorvovel.cdz", new File(newUri.getPath()));
                    }
                    PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_CAMERA_REQUEST:
                    FileUtils.deleteFile(FileUtils.IMAGE_DIR + "/crop_photo.jpg");
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // Crops the photo the camera just wrote through the imageUri stored when the
                    // camera was launched.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Crop finished: upload the profile with the new crop_photo.jpg attached.
                    updateUserdata();
                    break;
            }
        }

    }

    /**
     * @things 选择生日
     */
    @OnClick(R.id.text_birthday)
    public void choice_birthday() {
        // The date dialog is created once. Its callback writes the chosen time into text_birthday
        // and uploads at once.
        if (mChicetime_dialog == null) {
            mChicetime_dialog = new Choice_TimeDialog.Builder(this)
                    .setTimelister(new Choice_timedata() {
                        @Override
                        public void getdata(String time) {
                            // updateUserdata reads the birthday from this view, so the text must
                            // be set before the call.
                            text_birthday.setText(time);
                            mChicetime_dialog.dismiss();
                            updateUserdata();
                        }
                    })
                    .create();
        }
        if (!mChicetime_dialog.isShowing()) {
            mChicetime_dialog.show();
        }
    }

    /**
     * @things 选择性别
     */
    @OnClick(R.id.text_sex)
    public void Choice_Sex() {
        // Each option sets the label and then uploads. The label text is mapped back to a number
        // inside updateUserdata.
        if (mChoiceSex_dialog == null) {
            mChoiceSex_dialog = new BottomMenuDialog.Builder(this)
                    .addMenu("保密", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mChoiceSex_dialog.dismiss();
                            text_sex.setText("保密");
                            updateUserdata();
                        }
                    })
                    .addMenu("男", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mChoiceSex_dialog.dismiss();
                            text_sex.setText("男");
                            updateUserdata();
                        }
                    })
                    .addMenu("女", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mChoiceSex_dialog.dismiss();
                            text_sex.setText("女");
                            updateUserdata();
                        }
                    })
                    .create();
        }
        if (!mChoiceSex_dialog.isShowing()) {
            mChoiceSex_dialog.show();
        }
    }

    /**
     * 上传个人信息
     */
    private void updateUserdata() {
        // The avatar body is built from headimagepath on every call, even when it will not be
        // sent. The part is named avatar and takes its file name from crop_photo.jpg.
        RequestBody image = RequestBody.create(MediaType.parse("application/octet-stream"),
                new File(headimagepath));
        new LogUntil(mcontent, TAG, (!new File(headimagepath).exists()) + "");
        MultipartBody.Part headImage_part = null;
        // With no crop file on disk, headImage_part stays null and the second branch below sends
        // no avatar.
        if (new File(FileUtils.IMAGE_DIR + "/crop_photo.jpg").exists()) {
            headImage_part =
                    MultipartBody.Part.createFormData("avatar", new File(FileUtils.IMAGE_DIR + "/crop_photo.jpg").getName(), image);
        }
        // Every field comes from the views, not from the stored user, so each call sends the whole
        // visible profile. For example, after a sex change the current username and birthday are
        // sent too.
        String musername = input_edi_username.getText().toString().trim();
        String msex = text_sex.getText().toString().trim();
        String mbrthday = text_birthday.getText().toString().trim();
        Log.e("token", TextUtils.isEmpty(getuser().token) ? "empty" : "set");
        Log.e("username", musername);
        Log.e("msex", (TextUtils.isEmpty(msex) ? 0 : (msex.equals("男") ? 1 : 2)) + "");
        Log.e("mbrthday", mbrthday);
        Observable observable = null;
        if (headImage_part != null) {
            // The sex text is mapped to the API code: empty or 保密 gives 0, 男 gives 1, and anything
            // else gives 2, so 女 sends 2.
            observable = ApiUtils.getApi().modifyBasicInfor(getuser().token, musername, TextUtils.isEmpty(msex) ? 0 : (msex.equals("保密") ? 0 : (msex.equals("男") ? 1 : 2)), mbrthday, headImage_part)
                    .compose(RxHelper.getObservaleTransformer())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (mLoadingDialog == null) {
                                mLoadingDialog = LoadingDialogUtils.createLoadingDialog(UserInfoActivity.this, "正在修改");
                            }
                            LoadingDialogUtils.show(mLoadingDialog);

                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread());

            HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<UserDataBean>(this) {
                @Override
                protected void _onNext(StatusCode<UserDataBean> code) {
                    LoadingDialogUtils.closeDialog(mLoadingDialog);
                    new LogUntil(UserInfoActivity.this, TAG, new Gson().toJson(code));
                    String loginuser = PreferencesUtils.getInstance().getString(LOGINUSER, "");
                    // If nothing is stored, the preference is not rewritten, but setdata still
                    // runs against getuser().
                    if (!TextUtils.isEmpty(loginuser)) {
                        // The returned data replaces only the data part of the stored login
                        // object; the other fields of the stored JSON are kept.
                        LoginUserBean loginUserBean = new Gson().fromJson(loginuser, LoginUserBean.class);
                        loginUserBean.data = code.getData();
                        user = null;
                        PreferencesUtils.getInstance().putString(LOGINUSER, new Gson().toJson(loginUserBean));
                    }
                    // Refreshes this screen from the stored data. The event then lets other
                    // subscribers reload.
                    setdata();
                    //发送事件，更新所有数据
                    EventBus.getDefault().post(new UpdateUserDataEvent());
                }

                @Override
                protected void _onError(String message) {
                    // On error the message is shown and the dialog closed; the views keep the
                    // values the user just chose.
                    ToastUtils.makeText(message);
                    LoadingDialogUtils.closeDialog(mLoadingDialog);
                }
            }, "", lifecycleSubject, false, true);
        } else {
            // Without a crop file, an empty string is passed where the part would go, which calls
            // the other modifyBasicInfor signature.
            observable = ApiUtils.getApi().modifyBasicInfor(getuser().token, musername, TextUtils.isEmpty(msex) ? 0 : (msex.equals("保密") ? 0 : (msex.equals("男") ? 1 : 2)), mbrthday, "")
                    .compose(RxHelper.getObservaleTransformer())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (mLoadingDialog == null) {
                                mLoadingDialog = LoadingDialogUtils.createLoadingDialog(UserInfoActivity.this, "正在修改");
                            }
                            LoadingDialogUtils.show(mLoadingDialog);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread());

            // Same success handling as the avatar branch: merge into LOGINUSER, reset user,
            // refresh, post the event.
            HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<UserDataBean>(this) {
                @Override
                protected void _onNext(StatusCode<UserDataBean> code) {
                    LoadingDialogUtils.closeDialog(mLoadingDialog);
                    new LogUntil(UserInfoActivity.this, TAG, new Gson().toJson(code));
                    String loginuser = PreferencesUtils.getInstance().getString(LOGINUSER, "");
                    if (!TextUtils.isEmpty(loginuser)) {
                        LoginUserBean loginUserBean = new Gson().fromJson(loginuser, LoginUserBean.class);
                        loginUserBean.data = code.getData();
                        user = null;
                        PreferencesUtils.getInstance().putString(LOGINUSER, new Gson().toJson(loginUserBean));
                    }
                    setdata();
                    //发送事件，更新所有数据
                    EventBus.getDefault().post(new UpdateUserDataEvent());
                }

                @Override
                protected void _onError(String message) {
                    ToastUtils.makeText(message);
                    LoadingDialogUtils.closeDialog(mLoadingDialog);
                }
            }, "", lifecycleSubject, false, true);
        }

    }

    /**
     * Launch helper with no extras, since the screen reads everything from the stored user.
     */
    public static void startactivity(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.base_iv_back)
    public void finishactivity() {
        // Bound to the title bar's back icon.
        finish();
    }


    /**
     * 返回键关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the key. Every other key goes to the base
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //第三方接口
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The uid from the authorization result map is sent as the openid of the bind request,
            // together with the login token.
            String uid = data.get("uid");
            String name = data.get("name");
            Log.e("token", "--" + uid);
            bandingWechart(uid, getuser().token);
            new LogUntil(UserInfoActivity.this, TAG, "openid:__" + uid + "name:__" + name);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // On failure or cancel only a toast is shown; the switch is not set back here.
            Toast.makeText(UserInfoActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(UserInfoActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 绑定微信号
     */
    private void bandingWechart(String openid, String token) {
        // Bind request with openid and token. As in updateUserdata, the outer
        // subscribeOn(mainThread) runs the dialog hook on the main thread.
        Observable observable = ApiUtils.getApi().bindingWeChat(openid, token)
                .compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(UserInfoActivity.this, "");
                        }
                        LoadingDialogUtils.show(mLoadingDialog);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<LoginUserBean>(this) {
            @Override
            protected void _onNext(StatusCode<LoginUserBean> code) {
                ToastUtils.makeText("微信绑定成功");
                //绑定成功后将数据存入本地
                updateUserdata();
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                new LogUntil(UserInfoActivity.this, TAG, new Gson().toJson(code));
                // Sets the switch on to match the confirmed binding.
                switchview.setOpened(true);
            }

            @Override
            protected void _onError(String message) {
                // On a failed bind the dialog closes and a toast shows the message.
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the crop file so a later upload from a fresh screen does not attach a stale
        // avatar through the exists check in updateUserdata.
        FileUtils.deleteFile(FileUtils.IMAGE_DIR + "/crop_photo.jpg");
    }

    private void unbandingWechart(String token) {
        // Unbind needs only the token. The success handler then edits local storage directly
        // instead of uploading the profile again.
        Observable observable = ApiUtils.getApi().unbindWeChat(token)
                .compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(UserInfoActivity.this, "");
                        }
                        LoadingDialogUtils.show(mLoadingDialog);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<List<Object>>(this) {
            @Override
            protected void _onNext(StatusCode<List<Object>> code) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                ToastUtils.makeText("微信解绑成功");
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                new LogUntil(UserInfoActivity.this, TAG, new Gson().toJson(code));
                String loginuser = PreferencesUtils.getInstance().getString(LOGINUSER, "");
                if (!TextUtils.isEmpty(loginuser)) {
                    LoginUserBean loginUserBean = new Gson().fromJson(loginuser, LoginUserBean.class);
                    // A null object, null data or null wechat_id leaves the JSON as it is.
                    // Otherwise wechat_id is blanked, so setdata no longer turns the switch on.
                    if (loginUserBean != null && loginUserBean.data != null && loginUserBean.data.wechat_id != null) {
                        loginUserBean.data.wechat_id = "";
                    }
                    // user is reset before the preference is rewritten, following the same order
                    // as the update handlers.
                    user = null;
                    PreferencesUtils.getInstance().putString(LOGINUSER, new Gson().toJson(loginUserBean));
                }
                setdata();
                //发送事件，更新所有数据
                EventBus.getDefault().post(new UpdateUserDataEvent());
                new LogUntil(UserInfoActivity.this, TAG, new Gson().toJson(code));
                // Turns the switch off explicitly, because setdata never switches it off.
                switchview.setOpened(false);
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }
}
