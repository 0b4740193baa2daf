/*
 * Builds and feeds the home screen: a list whose header holds a banner carousel, a grid of hot
 * categories, six fixed category tiles with counts and avatar piles, a flipper of the newest
 * messages, and a horizontal category strip above the paged message list. A LocationBean posted on
 * the EventBus sets are_id, and from it five requests fill the header and the first list page.
 * Strip taps, pull-to-refresh and load-more all go through getmessageall, which pages with
 * countpager and last_page. The lists handed to the adapters are shared state: each response
 * clears or appends to them and then notifies the adapter. initData must run before any data
 * arrives, because the callbacks write into the header views it looks up.
 */
package com.lorvovel.cdz.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.activity.GetLocaltionActivty;
import com.lorvovel.cdz.activity.MWebViewActivity;
import com.lorvovel.cdz.activity.MainActivity;
import com.lorvovel.cdz.adpater.Home_adpater;
import com.lorvovel.cdz.adpater.Home_head_bottomAdpater;
import com.lorvovel.cdz.adpater.Home_heand_corclassAdpater;
import com.lorvovel.cdz.base.BaseFragment;
import com.lorvovel.cdz.bean.BannerBean;
import com.lorvovel.cdz.bean.BannerListdata;
import com.lorvovel.cdz.bean.CategorieBean;
import com.lorvovel.cdz.bean.CategorieListDatabean;
import com.lorvovel.cdz.bean.CoreCLassBean;
import com.lorvovel.cdz.bean.CoreClass_DataListBean;
import com.lorvovel.cdz.bean.LocationBean;
import com.lorvovel.cdz.bean.NewMessageBean;
import com.lorvovel.cdz.bean.NoteCoreClassBean;
import com.lorvovel.cdz.bean.OtherInfoDetailsBean;
import com.lorvovel.cdz.bean.OtherinfoBeanListBean;
import com.lorvovel.cdz.bean.StatusCode;
import com.lorvovel.cdz.eventbus.GoBack_Event;
import com.lorvovel.cdz.http.HttpUtil;
import com.lorvovel.cdz.http.ProgressSubscriber;
import com.lorvovel.cdz.http.RxHelper;
import com.lorvovel.cdz.interfice.ListOnclickLister;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.util.LoadingDialogUtils;
import com.lorvovel.cdz.util.LogUntil;
import com.lorvovel.cdz.util.StringUtils;
import com.lorvovel.cdz.util.ToastUtils;
import com.lorvovel.cdz.util.UIUtils;
import com.lorvovel.cdz.view.HeaderAndFooterWrapper;
import com.lorvovel.cdz.view.MyGridView;
import com.lorvovel.cdz.view.PileAvertView;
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
 * 记录:主页选择城市和城市类别首页回调列表
 */
public class HomeFragment extends BaseFragment {
    /**
     * Shows the selected area's p_name with a leading space, set in setdata when a location
     * arrives.
     */
    @BindView(R.id.adreess_text)
    TextView adreess_text;
    /**
     * Faded in as the list scrolls: the scroll listener in initData sets its alpha from the
     * scrolled distance and hides it again once the distance returns to zero.
     */
    @BindView(R.id.main_image_back)
    ImageView main_image_back;
    /**
     * Main list. mHeandView is attached as its header, and initEvent wires its refresh and
     * load-more callbacks.
     */
    @BindView(R.id.recycle_fragment_home)
    YRecycleview recycle_fragment_home;
    /**
     * Starts turning in onResume and stops in onPause. Pages are set by addbannerdata.
     */
    public ConvenientBanner mConvenientBanner;
    MyGridView corclass_home_heand;//头部部分菜单类别显示
    /**
     * Six header tiles. Slot i gets the name and count of entry i of the getnotCoreClass response.
     * The same views are gathered in textview1 and textview2 so they can be reached by index.
     */
    private TextView name_1, name_2, name_3, name_4, name_5, name_6, count_1, count_2, count_3, count_4, count_5, count_6;

    /**
     * Avatar piles for the six tiles, kept in pileAvertViewList in the same slot order as the
     * labels.
     */
    private PileAvertView PileAvertView1, PileAvertView2, PileAvertView3, PileAvertView4, PileAvertView5, PileAvertView6;

    /**
     * Horizontal category strip filled by getotherInfoDetails. Its first entry is always a locally
     * added item with id 1.
     */
    RecyclerView heand_listview_botom;
    private Home_heand_corclassAdpater mheandcorclassAdpater;//热门分类
    private Home_head_bottomAdpater mheandbottomAdpater;//头部横向分类列表
    /**
     * Page last asked for by getmessageall. It is reset to 1 on refresh and by
     * getotherInfoDetails, incremented for load-more, and stepped back when a load-more fails.
     */
    private int countpager = 1;
    /**
     * Taken from info.total of the latest list response, and kept when info is missing. onLoadMore
     * asks for another page only while countpager is below it. For example, with a total of 3 it
     * loads pages 2 and 3 and then reports no more data.
     */
    private int last_page = 1;
    private Home_adpater mHome_adpater;
    /**
     * Backs mHome_adpater. Item clicks index it directly with the position the adapter reports.
     */
    private List<OtherinfoBeanListBean> homelistdata = new ArrayList<>();
    private List<CategorieListDatabean> mheandbottomlistdata = new ArrayList<>();
    /**
     * Created lazily by the first request that subscribes and shared by all of them. Only
     * getbanners ever shows it, while every success or error path that finishes a load closes it.
     */
    private Dialog mLoadingDialog;
    private View mFooterView;
    /**
     * Empty until the first LocationBean arrives. While it is empty a refresh skips the five
     * header requests. setdata also copies it to MainActivity.are_id.
     */
    private String are_id = "";
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * Backs the hot-category grid. getclasslistdat replaces its contents on each response.
     */
    private List<CoreClass_DataListBean> mheandcorclassListData = new ArrayList<>();
    private View mHeandView;
    /**
     * textview1, textview2 and pileAvertViewList are index-aligned: entry i of each belongs to
     * tile i. The tile click handlers read their label back from textview1.
     */
    private List<TextView> textview1 = new ArrayList<TextView>();
    private List<TextView> textview2 = new ArrayList<TextView>();
    private List<PileAvertView> pileAvertViewList = new ArrayList<>();
    private ViewFlipper vf;
    /**
     * Category currently selected for the list. It starts at -1, becomes 1 when
     * getotherInfoDetails receives categories, and otherwise holds the id of the tapped strip
     * entry. Refresh and load-more pass "1" as featured only when it equals 1, so before any
     * choice a refresh goes through the category branch with id "-1".
     */
    private int choiceid = -1;
    /**
     * Newest messages that updatedata lays out two to a flipper page. It is cleared and refilled
     * by getnewmesage.
     */
    private List<NewMessageBean> limitlistdata = new ArrayList<>();

    /**
     * Inflates the fragment's own layout. The header is inflated separately in initData.
     */
    @Override
    public View initView(Context context) {
        return UIUtils.inflate(mContext, R.layout.frragment_home);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered first so updategedata and gobackevet can receive events; onDestroy
        // unregisters. The header views are looked up on mHeandView itself, because that tree is
        // separate from the fragment layout until it is added as the list header.
        EventBus.getDefault().register(this);
        mHeandView = UIUtils.inflate(mContext, R.layout.layout_homeheand);
        mFooterView = UIUtils.inflate(mContext, R.layout.laoyou_footer_no_message);
        mConvenientBanner = (ConvenientBanner) mHeandView.findViewById(R.id.id_cb);
        corclass_home_heand = (MyGridView) mHeandView.findViewById(R.id.corclass_home_heand);
        heand_listview_botom = (RecyclerView) mHeandView.findViewById(R.id.heand_listview_botom);
        vf = (ViewFlipper) mHeandView.findViewById(R.id.vf);
        //设置头部热门类别
        mheandcorclassAdpater = new Home_heand_corclassAdpater(mContext, mheandcorclassListData);
        corclass_home_heand.setAdapter(mheandcorclassAdpater);
        // A tap opens the web activity in START_HOME_HEAND mode with the grid item at that
        // position. The banner holder opens the same mode.
        mheandcorclassAdpater.setonitemclicklister(new ListOnclickLister() {
            @Override
            public void onclick(View view, int position) {
                CoreClass_DataListBean mcoreclass_DataListBean = mheandcorclassListData.get(position);
                MWebViewActivity.startmactivity(mContext, MWebViewActivity.START_HOME_HEAND, mcoreclass_DataListBean);
            }
        });

        mheandbottomAdpater = new Home_head_bottomAdpater(mContext, mheandbottomlistdata);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        heand_listview_botom.setLayoutManager(linearLayoutManager);
        heand_listview_botom.setAdapter(mheandbottomAdpater);
        // Stores the tapped entry's id and reloads page 1. The label "精选" picks the featured
        // branch of getmessageall. For example, tapping the first entry (id 1, label "精选") calls
        // getmessageall(false, "1", "1"), while an entry with id 7 calls getmessageall(false, "",
        // "7").
        mheandbottomAdpater.setListOnclicklister(new ListOnclickLister() {
            @Override
            public void onclick(View view, int position) {
                choiceid = mheandbottomlistdata.get(position).id;
                getmessageall(false, mheandbottomlistdata.get(position).name.equals("精选") ? "1" : "", choiceid + "");
            }
        });

        // Slot order here, from name_1 to name_6, fixes the index that getnotCoreClass writes into
        // and that the layout_1 to layout_6 handlers read from.
        name_1 = (TextView) mHeandView.findViewById(R.id.name_1);
        name_2 = (TextView) mHeandView.findViewById(R.id.name_2);
        name_3 = (TextView) mHeandView.findViewById(R.id.name_3);
        name_4 = (TextView) mHeandView.findViewById(R.id.name_4);
        name_5 = (TextView) mHeandView.findViewById(R.id.name_5);
        name_6 = (TextView) mHeandView.findViewById(R.id.name_6);
        textview1.add(name_1);
        textview1.add(name_2);
        textview1.add(name_3);
        textview1.add(name_4);
        textview1.add(name_5);
        textview1.add(name_6);

        count_1 = (TextView) mHeandView.findViewById(R.id.count_1);
        count_2 = (TextView) mHeandView.findViewById(R.id.count_2);
        count_3 = (TextView) mHeandView.findViewById(R.id.count_3);
        count_4 = (TextView) mHeandView.findViewById(R.id.count_4);
        count_5 = (TextView) mHeandView.findViewById(R.id.count_5);
        count_6 = (TextView) mHeandView.findViewById(R.id.count_6);
        textview2.add(count_1);
        textview2.add(count_2);
        textview2.add(count_3);
        textview2.add(count_4);
        textview2.add(count_5);
        textview2.add(count_6);
        PileAvertView1 = (PileAvertView) mHeandView.findViewById(R.id.pile_view1);
        PileAvertView2 = (PileAvertView) mHeandView.findViewById(R.id.pile_view2);
        PileAvertView3 = (PileAvertView) mHeandView.findViewById(R.id.pile_view3);
        PileAvertView4 = (PileAvertView) mHeandView.findViewById(R.id.pile_view4);
        PileAvertView5 = (PileAvertView) mHeandView.findViewById(R.id.pile_view5);
        PileAvertView6 = (PileAvertView) mHeandView.findViewById(R.id.pile_view6);
        pileAvertViewList.add(PileAvertView1);
        pileAvertViewList.add(PileAvertView2);
        pileAvertViewList.add(PileAvertView3);
        pileAvertViewList.add(PileAvertView4);
        pileAvertViewList.add(PileAvertView5);
        pileAvertViewList.add(PileAvertView6);


        // The main list is vertical. Its adapter shares homelistdata, so the requests below update
        // it in place and then notify.
        recycle_fragment_home.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_fragment_home.setItemAnimator(new DefaultItemAnimator());
        mHome_adpater = new Home_adpater(mContext, homelistdata);

        recycle_fragment_home.setAdapter(mHome_adpater);

        // Added after setAdapter, so the header made above becomes part of the list and scrolls
        // with it.
        recycle_fragment_home.addHeadView(mHeandView);

        // Opens HOEM_MESSAGE_LIST with the homelistdata entry at the reported position. The
        // flipper rows in updatedata open the same mode with a bean they build themselves.
        mHome_adpater.setListOnclicklister(new ListOnclickLister() {
            @Override
            public void onclick(View view, int position) {
                MWebViewActivity.startmactivity(mContext, MWebViewActivity.HOEM_MESSAGE_LIST, homelistdata.get(position));
            }
        });

        // Each of the six tile handlers passes the label its name view shows at tap time. The
        // target therefore follows the server-supplied name now in that slot, not the slot number.
        mHeandView.findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickstartxinxijisan(textview1.get(0).getText().toString());
            }
        });
        mHeandView.findViewById(R.id.layout_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickstartxinxijisan(textview1.get(1).getText().toString());
            }
        });
        mHeandView.findViewById(R.id.layout_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickstartxinxijisan(textview1.get(2).getText().toString());
            }
        });
        mHeandView.findViewById(R.id.layout_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickstartxinxijisan(textview1.get(3).getText().toString());
            }
        });
        mHeandView.findViewById(R.id.layout_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickstartxinxijisan(textview1.get(4).getText().toString());
            }
        });
        mHeandView.findViewById(R.id.layout_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickstartxinxijisan(textview1.get(5).getText().toString());
            }
        });
        mHeandView.findViewById(R.id.all_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HOME_NEWMESSAGE with an empty CategorieBean.
                MWebViewActivity.startmactivity(mContext, MWebViewActivity.HOME_NEWMESSAGE, new CategorieBean());
            }
        });

        recycle_fragment_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running scroll offset, kept per listener. Each dy is subtracted, so scrolling down
            // makes it negative; only its absolute value is used below.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalDy -= dy;
                // Logs the offset on every scroll event.
                new LogUntil(mContext, TAG, "scrollstat" + totalDy);
                int mAlpha = Math.abs(totalDy);
                // Example: 1200 px scrolled gives 1200 / 10 = 120 as the alpha. Any distance of
                // 2550 px or more is capped at the 0 to 255 range that setAlpha(int) takes. Back
                // at exactly zero the image is hidden rather than shown fully transparent.
                if (mAlpha > 0) {
                    if (main_image_back.getVisibility() == View.GONE) {
                        main_image_back.setVisibility(View.VISIBLE);
                    }
                    if (mAlpha / 10 >= 255) {
                        mAlpha = 255;
                    }else{
                        mAlpha = mAlpha / 10;
                    }
                    main_image_back.setAlpha(mAlpha);
                }else{
                    if (main_image_back.getVisibility() == View.VISIBLE) {
                        main_image_back.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Opens the location picker activity.
     */
    @OnClick(R.id.choase_layout)
    public void choseaity() {
        GetLocaltionActivty.startactivity(mContext);
    }

    private void getbanners(String area_id) {


        Observable mobservable = ApiUtils.getApi()
                .bannerImg(area_id, 1)
                .compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                        }
                        LoadingDialogUtils.show(mLoadingDialog);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(mobservable, new ProgressSubscriber<BannerBean>(mContext) {
            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
            }

            @Override
            protected void _onNext(StatusCode<BannerBean> value) {


            }
        }, "", lifecycleSubject, false, true);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        recycle_fragment_home.setRefreshAndLoadMoreListener(new YRecycleview.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is ended at once. getmessageall's callbacks call
                // setReFreshComplete again when the list page arrives.
                recycle_fragment_home.setReFreshComplete();
                // The header requests need an area id, so they run only after a location has set
                // are_id. The list reload below runs either way.
                if (!StringUtils.isEmpty(are_id)) {
                    getbannerdata(are_id);
                    getclasslistdat(are_id);
                    getnewmesage(are_id);
                    getnotCoreClass(are_id);
                    getotherInfoDetails(are_id);
                }

                // Always reloads from page 1. The featured branch is chosen when choiceid is 1,
                // the id of the locally added first strip entry.
                getmessageall(false, choiceid == 1 ? "1" : "", choiceid + "");
            }

            @Override
            public void onLoadMore() {
                // Example: countpager 2 and last_page 3 loads page 3. When countpager reaches 3
                // the list is marked as having no more data and no request is made.
                if (countpager < last_page) {
                    getmessageall(true, choiceid == 1 ? "1" : "", choiceid + "");
                } else {
                    recycle_fragment_home.setNoMoreData(true);
                }
            }
        });
    }


    //收到定位后的切城市返回消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updategedata(LocationBean mLocationBean) {

        // setdata must run first because the five requests read the are_id it assigns. A null bean
        // leaves are_id unchanged, so the requests then repeat the previous area.
        setdata(mLocationBean);
        getbannerdata(are_id);
        getclasslistdat(are_id);
        getnewmesage(are_id);
        getnotCoreClass(are_id);
        getotherInfoDetails(are_id);

    }

    /**
     * Replaces the banner pages with data. Each page is built by a new ImageViewHolder, and the
     * page indicator is centred horizontally.
     */
    private void addbannerdata(final List<BannerListdata> data) {
        mConvenientBanner.setPages(new CBViewHolderCreator<ImageViewHolder>() {
            @Override
            public ImageViewHolder createHolder() {
                return new ImageViewHolder();
            }
        }, data).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Copies the location name to the title and its id, as a string, to are_id and
     * MainActivity.are_id. A null bean changes nothing.
     */
    private void setdata(LocationBean mLocationBean) {

        if (mLocationBean != null) {
            adreess_text.setText(" " + mLocationBean.p_name);
            are_id = mLocationBean.id + "";
            MainActivity.are_id = are_id;
        }

    }

    //首页轮播广告
    private void getbannerdata(String area_id) {
        // Loads the banner list for the area, asking for bannerImg with 1 as the second argument.
        // Its doOnSubscribe only makes sure the shared dialog exists.
        new LogUntil(mContext, TAG, area_id);
        Observable mobservable = ApiUtils.getApi()
                .bannerImg(area_id, 1)
                .compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                        }

                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(mobservable, new ProgressSubscriber<BannerBean>(mContext) {

            @Override
            protected void _onNext(StatusCode<BannerBean> value) {
                new LogUntil(mContext, TAG, new Gson().toJson(value));
                // The banner is replaced only when a response with data arrives. Otherwise the
                // earlier pages stay.
                if (value != null && value.getData() != null) {
                    addbannerdata(value.getData().data);
                }
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }

    //首头部分类
    private void getclasslistdat(String area_id) {

        // Loads the hot-category grid, with 0 as the second argument to getclasslistdat.
        Observable mobservable = ApiUtils.getApi()
                .getclasslistdat(area_id, 0)
                .compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                        }

                    }
                }).subscribeOn(AndroidSchedulers.mainThread());

        HttpUtil.getInstance().toSubscribe(mobservable, new ProgressSubscriber<CoreCLassBean>(mContext) {
            @Override
            protected void _onNext(StatusCode<CoreCLassBean> value) {
                // Clearing before the check means a null or empty response empties the grid.
                // notifyDataSetChanged runs in every case.
                mheandcorclassListData.clear();
                if (value != null && value.getData() != null && value.getData().data.size() > 0) {
                    mheandcorclassListData.addAll(value.getData().data);
                }
                mheandcorclassAdpater.notifyDataSetChanged();
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }


    /**
     * Fetches the newest messages for the area and rebuilds the flipper through updatedata.
     */
    private void getnewmesage(String area_id) {
        Observable mobservable = ApiUtils.getApi()
                .getnewmesage(area_id)
                .compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                        }

                    }
                }).subscribeOn(AndroidSchedulers.mainThread());

        HttpUtil.getInstance().toSubscribe(mobservable, new ProgressSubscriber<List<NewMessageBean>>(mContext) {
            @Override
            protected void _onNext(StatusCode<List<NewMessageBean>> value) {
                new LogUntil(mContext, TAG, "___getnewmesage:" + new Gson().toJson(value));
                // The list is cleared and updatedata runs even for an empty response. The flipper
                // is then rebuilt with no pages.
                limitlistdata.clear();
                if (value != null && value.getData() != null && value.getData().size() > 0) {
                    limitlistdata.addAll(value.getData());
                }
                updatedata();
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }

    /**
     * Fills the six header tiles with category names, new-item counts and avatars.
     */
    private void getnotCoreClass(String area_id) {
        Observable mobservable = ApiUtils.getApi()
                .getnotCoreClass(area_id)
                .compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                        }

                    }
                }).subscribeOn(AndroidSchedulers.mainThread());

        HttpUtil.getInstance().toSubscribe(mobservable, new ProgressSubscriber<NoteCoreClassBean>(mContext) {
            @Override
            protected void _onNext(StatusCode<NoteCoreClassBean> value) {
                // Success closes the shared dialog before any data is checked.
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                new LogUntil(mContext, TAG + "____getnotCoreClass:", new Gson().toJson(value));
                if (value != null && value.getData() != null && value.getData().data.size() > 0) {
                    // Entry i writes into slot i. With more than six entries, get(6) throws and
                    // the catch ends the loop after six slots are filled. With fewer entries, the
                    // remaining slots keep their earlier text. An exception in any entry, such as
                    // a null informations list, also stops the loop at that entry.
                    try {
                        for (int i = 0; i < value.getData().data.size(); i++) {
                            textview1.get(i).setText(value.getData().data.get(i).name);
                            textview2.get(i).setText(value.getData().data.get(i).counts + "条新需求");
                            List<OtherinfoBeanListBean> iniformation = value.getData().data.get(i).informations;
                            // One avatar URL per information item of the entry, in response order,
                            // passed to that tile's pile view.
                            List<String> piIconurl = new ArrayList<>();
                            for (OtherinfoBeanListBean mOtherinfoBeanListBean : iniformation) {
                                piIconurl.add(mOtherinfoBeanListBean.avatar);
                            }
                            pileAvertViewList.get(i).setAvertImages(piIconurl);
                        }
                    } catch (Exception e) {
                    }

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
     * Loads the first featured page ("1", page 1) together with the categories for the strip. It
     * is the request that resets paging and selection for a new area.
     */
    private void getotherInfoDetails(String area_id) {
        Observable mobservablegetotherInfoDetails = ApiUtils.getApi()
                .otherInfoDetails1(area_id, "1", 1)
                .compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                        }

                    }
                }).subscribeOn(AndroidSchedulers.mainThread());

        HttpUtil.getInstance().toSubscribe(mobservablegetotherInfoDetails, new ProgressSubscriber<OtherInfoDetailsBean>(mContext) {
            @Override
            protected void _onNext(StatusCode<OtherInfoDetailsBean> value) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                new LogUntil(mContext, TAG, "getotherInfoDetails:____" + new Gson().toJson(value));
                // Both lists are emptied before the response is checked, so a response without
                // data leaves the strip and the list empty.
                mheandbottomlistdata.clear();
                homelistdata.clear();
                if (value != null && value.getData() != null) {
                    // A new first page starts paging over: countpager goes back to 1, last_page
                    // takes info.total when present, and the no-more-data flag is cleared.
                    countpager = 1;
                    last_page = value.getData().info == null ? last_page : value.getData().info.total;
                    recycle_fragment_home.setNoMoreData(false);

                    // choiceid becomes 1 only when categories arrive, but the "精选" entry with id 1
                    // is inserted at index 0 either way. Example: server categories A (id 5) and B
                    // (id 7) give the strip "精选" (1), A, B.
                    if (value.getData().categorie.size() > 0) {
                        mheandbottomlistdata.addAll(value.getData().categorie);
                        choiceid = 1;
                        mheandbottomAdpater.setalldatanotclick(mheandbottomlistdata);
                    }
                    CategorieListDatabean mcdataitembean = new CategorieListDatabean();
                    mcdataitembean.name = "精选";
                    mcdataitembean.id = 1;
                    mheandbottomlistdata.add(0, mcdataitembean);
                    if (value.getData().info != null && value.getData().info.data.size() > 0) {
                        homelistdata.addAll(value.getData().info.data);
                    }
                }
                // These strip calls run after the inserted first entry is in place, whether or not
                // the response had data.
                mheandbottomAdpater.notifyDataSetChanged();
                mheandbottomAdpater.setalldatanotclick();
                mheandbottomAdpater.setdataindex0data();
                mHome_adpater.notifyDataSetChanged();

            }

            @Override
            protected void _onError(String message) {
                // A failed request empties the strip and the list and refreshes both adapters.
                mheandbottomlistdata.clear();
                homelistdata.clear();
                mheandbottomAdpater.notifyDataSetChanged();
                mHome_adpater.notifyDataSetChanged();
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }

    //更新所有数据
    private void getmessageall(final boolean isloadmore, String featured, String id) {
        // Load-more moves to the next page. Any other call starts again from page 1.
        if (isloadmore) {
            countpager++;
        } else {
            countpager = 1;
        }

        Observable mobservablegetotherInfoDetails;
        // A non-empty `featured` selects the featured list through otherInfoDetails1 with "1".
        // Otherwise the list is filtered by category id through otherInfoDetails2.
        if (!TextUtils.isEmpty(featured)) {
            mobservablegetotherInfoDetails = ApiUtils.getApi()
                    .otherInfoDetails1(are_id, "1", countpager)
                    .compose(RxHelper.getObservaleTransformer())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                        }
                    }).subscribeOn(AndroidSchedulers.mainThread());
        } else {
            mobservablegetotherInfoDetails = ApiUtils.getApi()
                    .otherInfoDetails2(are_id, id, countpager)
                    .compose(RxHelper.getObservaleTransformer())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (mLoadingDialog == null) {
                                mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                            }

                        }
                    }).subscribeOn(AndroidSchedulers.mainThread());
        }


        // Both branches share this subscriber, which handles featured and category pages alike.
        HttpUtil.getInstance().toSubscribe(mobservablegetotherInfoDetails, new ProgressSubscriber<OtherInfoDetailsBean>(mContext) {
            @Override
            protected void _onNext(StatusCode<OtherInfoDetailsBean> value) {

                // A null response or one without data changes nothing here: the list, counters and
                // indicators stay as they are.
                if (null != value && value.getData() != null) {


                    // Load-more appends to the current items. A reload clears them first, so page
                    // 1 replaces the list.
                    if (isloadmore) {
                        recycle_fragment_home.setloadMoreComplete();
                    } else {
                        homelistdata.clear();
                        recycle_fragment_home.setReFreshComplete();
                    }
                    if (value.getData() != null) {
                        last_page = value.getData().info == null ? last_page : value.getData().info.total;
                    }

                    Log.e("last_page_home", "" + last_page);

                    // An empty or missing page marks the end of data. This happens after a reload
                    // too, so an empty category shows an empty list with no load-more.
                    if (value.getData().info != null && value.getData().info.data.size() > 0) {
                        homelistdata.addAll(value.getData().info.data);
                    } else {
                        recycle_fragment_home.setNoMoreData(true);
                    }
                    mHome_adpater.notifyDataSetChanged();
                    LoadingDialogUtils.closeDialog(mLoadingDialog);
                }

            }

            @Override
            protected void _onError(String message) {
                // A failed load-more goes back to the page before it, so the next one asks again.
                // A failed refresh shows the emptied list.
                if (isloadmore) {
                    countpager--;
                    recycle_fragment_home.setloadMoreComplete();
                } else {
                    homelistdata.clear();
                    recycle_fragment_home.setReFreshComplete();
                    mHome_adpater.notifyDataSetChanged();
                }
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }

    /**
     * Turns the banner every 3000 ms while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mConvenientBanner.startTurning(3000);
    }

    /**
     * Stops turning when the fragment pauses. onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mConvenientBanner.stopTurning();
    }

    /**
     * Matches the register call in initData, so events stop reaching this fragment once it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A banner page holder. It is an inner class so it can use the fragment's mContext.
     */
    public class ImageViewHolder implements com.bigkoo.convenientbanner.holder.Holder<BannerListdata> {
        private ImageView imageView;
        private View mhandeview;

        @Override
        public View createView(Context context) {
            // The inflated view is kept in a field because UpdateUI finds the image inside it.
            // createView must run before UpdateUI on the same holder.
            mhandeview = UIUtils.inflate(mContext, R.layout.banner_item);
            return mhandeview;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerListdata data) {
            imageView = (ImageView) mhandeview.findViewById(R.id.image);
            String weburl = data.url;
            // Loads the banner's img_path through UIUtils.getimage into the image with corners
            // rounded by 6 dp.
            UIUtils.loadImageViewRoud(mContext, UIUtils.getimage(data.img_path), imageView, UIUtils.dip2px(6));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // url 格式为 "id_name"
                    CoreClass_DataListBean mCoreClass_DataListBean = new CoreClass_DataListBean();
                    // The banner url is expected as "id_name". For example, "12_food" opens
                    // START_HOME_HEAND with id 12 and name "food", the same target as a tap in the
                    // hot-category grid.
                    mCoreClass_DataListBean.id = Integer.parseInt(weburl.split("_")[0]);
                    mCoreClass_DataListBean.name = weburl.split("_")[1];
                    MWebViewActivity.startmactivity(mContext, MWebViewActivity.START_HOME_HEAND, mCoreClass_DataListBean);
                }
            });
        }
    }


    /**
     * Maps a tile label to a type name by checking six fixed substrings in order, and the first
     * match wins. Example: a label containing "拉货" and no "拼车" gives "lahuo". If no substring
     * matches, typename stays "". The result is sent as the bean's name in MESSAGE_HOME_ADD mode.
     */
    public void clickstartxinxijisan(String value) {
        String typename = "";
        if (value.indexOf("拼车") >= 0) {
            typename = "pinche";
        } else if (value.indexOf("拉货") >= 0) {
            typename = "lahuo";
        } else if (value.indexOf("闲置") >= 0) {
            typename = "xianzhi";
        } else if (value.indexOf("求职") >= 0) {
            typename = "qiuzhi";
        } else if (value.indexOf("换货") >= 0) {
            typename = "huanhuo";
        } else if (value.indexOf("其他") >= 0) {
            typename = "other";
        }

        CategorieListDatabean mc = new CategorieListDatabean();
        mc.name = typename;
        MWebViewActivity.startmactivity(mContext, MWebViewActivity.MESSAGE_HOME_ADD, mc);
    }

    /**
     * Rebuilds the flipper with two messages per page, so pagecount is size / 2 rounded up.
     * Example: 5 messages give 3 pages holding indices 0 and 1, 2 and 3, and 4. With 0 messages
     * the loop does not run.
     */
    private void updatedata() {

        int pagecount;
        if (limitlistdata.size() % 2 == 0) {
            pagecount = limitlistdata.size() / 2;
        } else {
            pagecount = (limitlistdata.size() / 2) + 1;
        }


        // Old pages are removed so each response replaces the flipper's contents instead of adding
        // to them.
        vf.removeAllViews();

        for (int i = 0; i < pagecount; i++) {
            View mVf = UIUtils.inflate(mContext, R.layout.item_newmessage);
            TextView iv_icon = (TextView) mVf.findViewById(R.id.iv_icon);
            TextView tv_text = (TextView) mVf.findViewById(R.id.tv_text);
            TextView iv_icon1 = (TextView) mVf.findViewById(R.id.iv_icon1);
            TextView tv_text1 = (TextView) mVf.findViewById(R.id.tv_text1);
            int index1 = -1;
            int index2 = -1;
            // The first page checks the size before each row, because it may be built for a single
            // message. Even then index2 is set to 1, which is why the second click handler checks
            // the size again.
            if (i == 0) {
                if (limitlistdata.size() >= 1 && !TextUtils.isEmpty(limitlistdata.get(0).content)) {
                    tv_text.setText(limitlistdata.get(0).content);
                    iv_icon.setText(limitlistdata.get(0).type);
                    if (TextUtils.isEmpty(limitlistdata.get(0).type)) {
                        iv_icon.setVisibility(View.GONE);
                    } else {
                        iv_icon.setVisibility(View.VISIBLE);
                    }
                }
                if (limitlistdata.size() >= 2 && !TextUtils.isEmpty(limitlistdata.get(1).content)) {
                    tv_text1.setText(limitlistdata.get(1).content);
                    iv_icon1.setText(limitlistdata.get(1).type);
                    if (TextUtils.isEmpty(limitlistdata.get(1).type)) {
                        iv_icon1.setVisibility(View.GONE);
                    } else {
                        iv_icon1.setVisibility(View.VISIBLE);
                    }
                }
                index1 = 0;
                index2 = 1;
            } else {
                // Later pages take indices 2i and 2i+1. When 2i+1 is past the end, only the first
                // row is filled and the second row is hidden.
                int start = i * 2;
                int end = start + 1;
                if (end < limitlistdata.size()) {
                    // A message with empty content leaves its row with whatever text the inflated
                    // layout holds, though the click handler is still attached.
                    if (!TextUtils.isEmpty(limitlistdata.get(start).content)) {
                        tv_text.setText(limitlistdata.get(start).content);
                        iv_icon.setText(limitlistdata.get(start).type);
                        if (TextUtils.isEmpty(limitlistdata.get(start).type)) {
                            iv_icon.setVisibility(View.GONE);
                        } else {
                            iv_icon.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!TextUtils.isEmpty(limitlistdata.get(end).content)) {
                        tv_text1.setText(limitlistdata.get(end).content);
                        iv_icon1.setText(limitlistdata.get(end).type);
                        if (TextUtils.isEmpty(limitlistdata.get(end).type)) {
                            iv_icon1.setVisibility(View.GONE);
                        } else {
                            iv_icon1.setVisibility(View.VISIBLE);
                        }
                    }
                    index1 = start;
                    index2 = end;
                } else {
                    if (!TextUtils.isEmpty(limitlistdata.get(start).content)) {
                        tv_text.setText(limitlistdata.get(start).content);
                        iv_icon.setText(limitlistdata.get(start).type);
                        if (TextUtils.isEmpty(limitlistdata.get(start).type)) {
                            iv_icon.setVisibility(View.GONE);
                        } else {
                            iv_icon.setVisibility(View.VISIBLE);
                        }
                    }
                    iv_icon1.setVisibility(View.GONE);
                    tv_text1.setVisibility(View.GONE);
                    index1 = start;
                }
            }

            // A tap builds an OtherinfoBeanListBean from the message's id, type (as canme) and
            // role, then opens HOEM_MESSAGE_LIST, the mode list item taps also use.
            if (index1 >= 0) {
                final int finalIndex1 = index1;
                tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new LogUntil(mContext, TAG, new Gson().toJson(limitlistdata.get(finalIndex1)));
                        OtherinfoBeanListBean item = new OtherinfoBeanListBean();
                        item.id = limitlistdata.get(finalIndex1).id;
                        item.canme = limitlistdata.get(finalIndex1).type;
                        item.role = limitlistdata.get(finalIndex1).role;
                        MWebViewActivity.startmactivity(mContext, MWebViewActivity.HOEM_MESSAGE_LIST, item);
                    }
                });
            }
            if (index2 >= 0) {
                final int finalIndex2 = index2;
                tv_text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards the case where page 0 was built for a single message and index 1
                        // does not exist.
                        if (limitlistdata.size() > finalIndex2) {
                            new LogUntil(mContext, TAG, new Gson().toJson(limitlistdata.get(finalIndex2)));
                            OtherinfoBeanListBean item = new OtherinfoBeanListBean();
                            item.id = limitlistdata.get(finalIndex2).id;
                            item.canme = limitlistdata.get(finalIndex2).type;
                            item.role = limitlistdata.get(finalIndex2).role;
                            MWebViewActivity.startmactivity(mContext, MWebViewActivity.HOEM_MESSAGE_LIST, item);
                        }
                    }
                });
            }
            vf.addView(mVf);
        }
        // Flipping restarts after each rebuild so the new pages cycle.
        vf.startFlipping();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gobackevet(GoBack_Event mGoBack_Event) {
        // Only events with index below 1 scroll the list back to the top. Other indices are
        // ignored.
        if (mGoBack_Event.index < 1) {
            recycle_fragment_home.smoothScrollToPosition(0);
        }
    }

    @OnClick(R.id.detail_top_foot_home)
    public void gotolisttop() {
        recycle_fragment_home.smoothScrollToPosition(0);
    }
}
