package com.lorvovel.cdz.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.activity.GetLocaltionActivty;
import com.lorvovel.cdz.activity.MWebViewActivity;
import com.lorvovel.cdz.adpater.Local_adpater;
import com.lorvovel.cdz.adpater.Location_HeadAdpaterTow;
import com.lorvovel.cdz.adpater.Location_HeandAdpater;
import com.lorvovel.cdz.base.BaseFragment;
import com.lorvovel.cdz.bean.CategorieBean;
import com.lorvovel.cdz.bean.CategorieInfoBean;
import com.lorvovel.cdz.bean.CoreCLassBean;
import com.lorvovel.cdz.bean.CoreClass_DataListBean;
import com.lorvovel.cdz.bean.LocalInfoBean;
import com.lorvovel.cdz.bean.LocationBean;
import com.lorvovel.cdz.bean.StatusCode;
import com.lorvovel.cdz.eventbus.GoBack_Event;
import com.lorvovel.cdz.http.HttpUtil;
import com.lorvovel.cdz.http.ProgressSubscriber;
import com.lorvovel.cdz.http.RxHelper;
import com.lorvovel.cdz.interfice.ListOnclickLister;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.util.LoadingDialogUtils;
import com.lorvovel.cdz.util.LogUntil;
import com.lorvovel.cdz.util.ToastUtils;
import com.lorvovel.cdz.util.UIUtils;
import com.lorvovel.cdz.view.YRecycleview;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地: the local services of the chosen area. The list header holds the category tabs (type 2 =
 * 本地) and the chosen category's sub-tabs; the list pages through the services of the chosen tab
 * and sub-tab.
 */
public class LocalFragment extends BaseFragment {
    YRecycleview recycle_fragment_home;
    TextView adreess_text;
    private View mHeandView;
    RecyclerView local_class_list;//分类
    RecyclerView local_subclass_list;//子分类
    private Location_HeandAdpater mclassAdpater;
    private Location_HeadAdpaterTow msubclassAdpater;
    private Local_adpater mLocal_adpater;
    private List<CoreClass_DataListBean> classlistdata = new ArrayList<>();
    private List<CategorieBean> subclasslistdata = new ArrayList<>();
    private List<CategorieInfoBean> listdata = new ArrayList<>();
    private Dialog mLoadingDialog;
    /**
     * Empty until a location event arrives; nothing is requested while it is empty.
     */
    private String are_id = "";
    /**
     * The chosen category tab's id, "" when the area has no categories.
     */
    private String classId = "";
    /**
     * The chosen sub-tab's id, "" (all) when the category has no sub-tabs.
     */
    private String subId = "";
    /**
     * 1-based page of the last list request: back to 1 on a refresh, raised before a load-more.
     */
    private int countpage = 1;
    /**
     * Page count from the last list response ("total").
     */
    private int last_page = 1;

    @Override
    public View initView(Context context) {
        return UIUtils.inflate(mContext, R.layout.fragment_local);
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        mHeandView = UIUtils.inflate(mContext, R.layout.layout_localhead);
        local_class_list = mHeandView.findViewById(R.id.local_class_list);
        local_subclass_list = mHeandView.findViewById(R.id.local_subclass_list);

        // 分类 tabs, scrolling sideways
        LinearLayoutManager classLayoutManager = new LinearLayoutManager(mContext);
        classLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        local_class_list.setLayoutManager(classLayoutManager);
        mclassAdpater = new Location_HeandAdpater(mContext, classlistdata);
        local_class_list.setAdapter(mclassAdpater);
        mclassAdpater.setListOnclicklister(new ListOnclickLister() {
            @Override
            public void onclick(View view, int position) {
                // The adapter has already moved its highlight to position.
                classId = classlistdata.get(position).id + "";
                getlocalsubclass(classId);
            }
        });

        // 子分类 tabs, scrolling sideways
        LinearLayoutManager subclassLayoutManager = new LinearLayoutManager(mContext);
        subclassLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        local_subclass_list.setLayoutManager(subclassLayoutManager);
        msubclassAdpater = new Location_HeadAdpaterTow(mContext, subclasslistdata);
        local_subclass_list.setAdapter(msubclassAdpater);
        msubclassAdpater.setListOnclicklister(new ListOnclickLister() {
            @Override
            public void onclick(View view, int position) {
                subId = subclasslistdata.get(position).id + "";
                getlocalList(false);
            }
        });

        recycle_fragment_home.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_fragment_home.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares listdata; updates go through clear/addAll and notifyDataSetChanged.
        mLocal_adpater = new Local_adpater(mContext, listdata);
        recycle_fragment_home.setAdapter(mLocal_adpater);
        recycle_fragment_home.addHeadView(mHeandView);
        mLocal_adpater.setListonClicklister(new ListOnclickLister() {
            @Override
            public void onclick(View view, int position) {
                MWebViewActivity.startmactivity(mContext, MWebViewActivity.LOCALTION_LISTMESSAGE, listdata.get(position));
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        recycle_fragment_home.setRefreshAndLoadMoreListener(new YRecycleview.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                if (TextUtils.isEmpty(are_id)) {
                    recycle_fragment_home.setReFreshComplete();
                    return;
                }
                getlocalList(false);
            }

            @Override
            public void onLoadMore() {
                // More only while the last page asked for is below the page count.
                if (countpage < last_page) {
                    getlocalList(true);
                } else {
                    recycle_fragment_home.setNoMoreData(true);
                }
            }
        });
    }

    //选择地址
    void choseaity() {
        GetLocaltionActivty.startactivity(mContext);
    }

    //搜索
    void gotofindactivity() {
        MWebViewActivity.startmactivity(mContext, MWebViewActivity.SHOPPING_FIND, new CategorieBean());
    }

    /**
     * 接受修改地址成功之后的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updategedata(LocationBean mData) {
        // setdata first: the requests read are_id.
        setdata(mData);
        getclasslistdat(are_id);
    }

    /**
     * The two-line address label (county, then village) and the area id. A null location is
     * ignored.
     */
    private void setdata(LocationBean mData) {
        if (mData != null) {
            String adreess = "";
            if (!TextUtils.isEmpty(mData.getP_name())) {
                adreess = " " + mData.getP_name() + "\n";
            }
            if (!TextUtils.isEmpty(mData.getName())) {
                adreess = adreess + " " + mData.getName();
            }
            adreess_text.setText(adreess);
            are_id = mData.getId() + "";
        }
    }

    /**
     * 获取本地分类; the first tab is chosen and its sub-tabs and list are loaded.
     */
    private void getclasslistdat(String are_id) {
        if (TextUtils.isEmpty(are_id)) {
            return;
        }
        Observable ob = ApiUtils.getApi().getclasslistdat(are_id, 2).compose(RxHelper.<CoreCLassBean>getObservaleTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<CoreCLassBean>(mContext) {
            @Override
            protected void _onNext(StatusCode<CoreCLassBean> mStatusCode) {
                new LogUntil(mContext, TAG, "localclass_" + new Gson().toJson(mStatusCode));
                // Cleared first, so an empty reply leaves no tabs from the previous area.
                classlistdata.clear();
                if (mStatusCode != null && mStatusCode.getData() != null && mStatusCode.getData().data != null
                        && mStatusCode.getData().data.size() > 0) {
                    classlistdata.addAll(mStatusCode.getData().data);
                }
                // Every position needs a flag before it is drawn; tab 0 is the chosen one.
                mclassAdpater.setalldatanotclick(classlistdata);
                mclassAdpater.notifyDataSetChanged();
                local_class_list.scrollToPosition(0);
                if (classlistdata.size() > 0) {
                    classId = classlistdata.get(0).id + "";
                    getlocalsubclass(classId);
                } else {
                    classId = "";
                    setsubclassdata(null);
                    getlocalList(false);
                }
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }

    /**
     * 获取子分类 of a category; the first sub-tab is chosen and the list is loaded from page 1.
     */
    private void getlocalsubclass(String classId) {
        Observable ob = ApiUtils.getApi().getlocalsubclass(classId).compose(RxHelper.<List<CategorieBean>>getObservaleTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<List<CategorieBean>>(mContext) {
            @Override
            protected void _onNext(StatusCode<List<CategorieBean>> mStatusCode) {
                setsubclassdata(mStatusCode == null ? null : mStatusCode.getData());
                getlocalList(false);
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }

    /**
     * Shows the sub-tabs with the first one chosen; without any the row is hidden and subId is ""
     * (all).
     */
    private void setsubclassdata(List<CategorieBean> data) {
        subclasslistdata.clear();
        if (data != null) {
            subclasslistdata.addAll(data);
        }
        msubclassAdpater.setalldatanotclick(subclasslistdata);
        msubclassAdpater.notifyDataSetChanged();
        local_subclass_list.scrollToPosition(0);
        if (subclasslistdata.size() > 0) {
            subId = subclasslistdata.get(0).id + "";
            local_subclass_list.setVisibility(View.VISIBLE);
        } else {
            subId = "";
            local_subclass_list.setVisibility(View.GONE);
        }
    }

    /**
     * 获取本地列表 of the chosen area, tab and sub-tab: page 1 replaces the list, a load-more
     * appends the next page.
     */
    private void getlocalList(final boolean ismore) {
        // Without an area no request is made.
        if (TextUtils.isEmpty(are_id)) {
            return;
        }
        if (ismore) {
            countpage++;
        } else {
            countpage = 1;
        }
        Observable ob = ApiUtils.getApi().getlocalList(are_id, classId, subId, countpage).compose(RxHelper.<LocalInfoBean>getObservaleTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<LocalInfoBean>(mContext) {
            @Override
            protected void _onNext(StatusCode<LocalInfoBean> mStatusCode) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                // A load-more reply is appended; a first page replaces the list.
                if (ismore) {
                    recycle_fragment_home.setloadMoreComplete();
                } else {
                    recycle_fragment_home.setReFreshComplete();
                    listdata.clear();
                }
                if (mStatusCode != null && mStatusCode.getData() != null) {
                    last_page = mStatusCode.getData().total;
                }
                new LogUntil(mContext, TAG, "last_page_local" + last_page);
                if (mStatusCode != null && mStatusCode.getData() != null && mStatusCode.getData().data != null
                        && mStatusCode.getData().data.size() > 0) {
                    listdata.addAll(mStatusCode.getData().data);
                    if (countpage >= last_page) {
                        recycle_fragment_home.setNoMoreData(true);
                    }
                } else {
                    // An empty page marks the end of the list.
                    recycle_fragment_home.setNoMoreData(true);
                }
                mLocal_adpater.notifyDataSetChanged();
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
                // A failed load-more stops further paging; a failed refresh just ends the spinner.
                if (ismore) {
                    recycle_fragment_home.setNoMoreData(true);
                } else {
                    recycle_fragment_home.setReFreshComplete();
                }
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gobackevet(GoBack_Event mEvent) {
        // Index 1 is this tab, chosen again: back to the top.
        if (mEvent.index == 1) {
            recycle_fragment_home.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
