/*
 * Asks the server for the latest app version, offers a download when its version code is above the
 * installed one, and installs the file once the system download finishes. initData() shows the
 * current version name and starts getvesion(), whose reply sets havenewapp, getnewappuri and
 * title; getnewapp() needs these before it enqueues a DownloadManager request. listener() then
 * disables the offer and registers a completion receiver for that one download id. On success the
 * file goes to openAPK(), which installs only when the package name and signatures match the
 * running app; a failed download fetches the version again instead.
 */
package com.lorvovel.cdz.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.StatusCode;
import com.lorvovel.cdz.bean.VesionBean;
import com.lorvovel.cdz.http.HttpUtil;
import com.lorvovel.cdz.http.ProgressSubscriber;
import com.lorvovel.cdz.http.RxHelper;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.util.LoadingDialogUtils;
import com.lorvovel.cdz.util.LogUntil;
import com.lorvovel.cdz.util.ToastUtils;
import com.lorvovel.cdz.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Arrays;

public class Check_NewAppActivity extends BaseActivity {
    @BindView(R.id.tv_title_activity_baseperson)
    TextView tv_title_activity_baseperson;
    @BindView(R.id.getnewapp_button)
    Button getnewapp_button;
    @BindView(R.id.vesion_name)
    TextView vesion_name;
    /**
     * Download URL from the last version reply; stays empty until a reply reports a newer version.
     */
    private String getnewappuri = "";
    private Dialog mLoadingDialog;
    /**
     * Update title from the server, used as the title of the download notification.
     */
    private String title = "";
    /**
     * True only between a reply reporting a newer version and the start of its download; it gates
     * getnewapp().
     */
    private boolean havenewapp = false;
    /**
     * The receiver of the running download's completion, or null. It is unregistered once that
     * download is done or when the screen is destroyed.
     */
    private BroadcastReceiver downloadreceiver;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_checknewapp);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_title_activity_baseperson.setText("检查更新");
        vesion_name.setText(UIUtils.getVersionName(this));
        getvesion();
    }

    public static void  startactivity(Context context){
        context.startActivity(new Intent(context,Check_NewAppActivity.class));
    }

    @OnClick(R.id.getnewapp_button)
    public void getnewapp() {
        // Both conditions are needed, so a tap does nothing while the button shows the
        // latest-version or downloading text.
        if(havenewapp && !TextUtils.isEmpty(getnewappuri)){
            listener(downLoadApk(mcontent,title,getnewappuri));
        }
    }

    private void getvesion() {
        // The loading dialog is created on the first subscription and reused on later calls, such
        // as the re-query after a failed download.
        Observable mObservable = ApiUtils.getApi().getAppVersion(1)
                .compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(Check_NewAppActivity.this, "");
                        }
                        LoadingDialogUtils.show(mLoadingDialog);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(mObservable, new ProgressSubscriber<VesionBean>(this) {

            @Override
            protected void _onNext(StatusCode<VesionBean> statuscode) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                new LogUntil(Check_NewAppActivity.this,TAG,new Gson().toJson(statuscode));
                // Integer version codes are compared: a server code of 12 against an installed 11
                // offers the update, while an equal or lower code shows the latest-version text.
                if(statuscode.getData().version_code > UIUtils.getVersionCode(Check_NewAppActivity.this)){
                    getnewapp_button.setText("更新版本到 V"+statuscode.getData().version_name);
                    getnewapp_button.setBackgroundResource(R.drawable.shape_chenewapp);
                    havenewapp = true;
                    getnewappuri = statuscode.getData().app_url;
                    new LogUntil(mcontent,TAG,getnewappuri);
                    title = statuscode.getData().update_title;
                }else {
                    getnewapp_button.setText("已经是最新版本了");
                    getnewapp_button.setBackgroundResource(R.drawable.shpe_loginbtn);
                    // The URL and title from an earlier reply are left as they were; havenewapp
                    // alone blocks the download.
                    havenewapp =false;
                }
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
                // The dialog is closed on error as well, so a failed request does not leave it
                // showing.
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }


    @OnClick(R.id.iv_back_activity_basepersoninfo)
    public void finishactivity() {
        finish();
    }

    /**
     * Returns the id DownloadManager assigns; listener() compares it with each completion
     * broadcast.
     */
    public long downLoadApk(Context context, String apkName, String apkUrl) {
        String destination = Environment.DIRECTORY_DOWNLOADS; //下载文件夹
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        //仅允许wifi下载，不指定会使用数据流量下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        //文件保存位置，这里是在SDk/Android/data/应用包名/files/Download/cdz.apk
        request.setDestinationInExternalFilesDir(context, destination, "cdz.apk");
        //下载中及下载完成后都在通知栏显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置标题
        request.setTitle(apkName);
        //设置描述
        request.setDescription("下载完成后请点击打开");
        request.setVisibleInDownloadsUi(true);
        //设置可以被扫描到
        request.allowScanningByMediaScanner();
        //设置mimetype
        request.setMimeType("application/vnd.android.package-archive");
        //开始下载
        DownloadManager downloadManager = (DownloadManager) mcontent.getSystemService(DOWNLOAD_SERVICE);
        // enqueue only queues the request; the system service carries out the download and may
        // finish after this screen is gone.
        return downloadManager.enqueue(request);

    }

    /**
     * Id is final so the anonymous receiver can compare each broadcast against it.
     */
    private void  listener( final long Id){
        //开始下载后修改更新按钮的状态
        getnewapp_button.setText("正在下载中...");
        getnewapp_button.setBackgroundResource(R.drawable.shpe_loginbtn);
        // Clearing havenewapp makes further taps do nothing while this download runs.
        havenewapp =false;

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is stored in downloadreceiver so onDestroy() can unregister it if the
        // screen closes first.
        registerReceiver(downloadreceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                // Completion broadcasts for any other id are ignored and leave the receiver
                // registered.
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if(downId == Id){
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(Id);
                    // The query is filtered by this id, so the cursor holds at most one row.
                    Cursor cursor = downloadManager.query(query);
                    //        判断游标指针移动到第一条成功
                    if (cursor.moveToFirst()) {
                        //            获得文件下载路径
                        String apkPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // COLUMN_LOCAL_URI can be null when no file was written. A failed download
                        // or one without a file opens nothing and asks for the version again, so
                        // the button offers the download once more.
                        if (apkPath != null && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                            openAPK(apkPath);
                        } else {
                            getvesion();
                        }
                    }
                    // Closed and unregistered even when no row came back, so the receiver handles
                    // this download only once.
                    cursor.close();
                    unregisterReceiver(this);
                    downloadreceiver = null;
                }
            }
        }, filter);
    }

    @Override
    protected void onDestroy() {
        // Null after the download completed, so the receiver is never unregistered twice.
        if (downloadreceiver != null) {
            unregisterReceiver(downloadreceiver);
        }
        super.onDestroy();
    }

    /**
     * 适配7.0启动APK安装界面
     *
     */
    private void openAPK(String apkDirPath) {
        // COLUMN_LOCAL_URI holds a file URI; its path part names the file on disk.
        final File apkFile = new File(Uri.parse(apkDirPath).getPath());
        String filePath = apkFile.getAbsolutePath();
        // A mismatch declines silently, and the button keeps its downloading text.
        if (!isSameAppAndSigner(filePath)) {
            return;
        }
        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);//跳转动作（查看已下载内容）
        Uri contentUri = null;
        // From Android 7.0 a file URI passed to another app is refused, so the file goes through a
        // FileProvider content URI with a read grant; the authority must match a declared
        // provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(mcontent,
                    "com.lorvovel.cdz",
                    new File(filePath));
            installApkIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(apkFile);
        }
        installApkIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        startActivity(installApkIntent);
    }

    /**
     * Reads the archive's package info with signatures; null means the file could not be parsed as
     * a package.
     */
    private boolean isSameAppAndSigner(String archivePath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
        // Rejects when no signatures were read or the archive's package name differs from this
        // app's.
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element, so they must
            // hold the same signatures in the same order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is treated as a mismatch.
            return false;
        }
    }
}
