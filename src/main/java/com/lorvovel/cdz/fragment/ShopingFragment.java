/*
 * Shows the shopping tab: a refreshable list that holds no rows of its own and carries everything
 * in a header (banner, core class grid, flipping notices) and a footer (horizontal category bar,
 * product grid). initData builds both views, then loads the categories. A LocationBean event sets
 * the area and village ids and reloads the banner, class grid, notices and products;
 * pull-to-refresh repeats those four loads, and load-more pages the products. The requests share
 * are_id, cunId, choiceid, isCharacter, countpage and one loading dialog. Adding a product to the
 * cart posts a request and flies a dot to MainActivity's cart icon, so the host must be
 * MainActivity.
 */
package com.lorvovel.cdz.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.activity.AdvActivity;
import com.lorvovel.cdz.activity.GetLocaltionActivty;
import com.lorvovel.cdz.activity.Login_infoActivity;
import com.lorvovel.cdz.activity.MWebViewActivity;
import com.lorvovel.cdz.activity.MainActivity;
import com.lorvovel.cdz.adpater.Home_head_bottomAdpater;
import com.lorvovel.cdz.adpater.Local_adpater;
import com.lorvovel.cdz.adpater.ShoppingAdpater;
import com.lorvovel.cdz.adpater.Shopping_HeandAdpater;
import com.lorvovel.cdz.application.BaseApplication;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.base.BaseFragment;
import com.lorvovel.cdz.bean.BannerBean;
import com.lorvovel.cdz.bean.BannerListdata;
import com.lorvovel.cdz.bean.CategorieBean;
import com.lorvovel.cdz.bean.CategorieListDatabean;
import com.lorvovel.cdz.bean.CoreCLassBean;
import com.lorvovel.cdz.bean.CoreClass_DataListBean;
import com.lorvovel.cdz.bean.LocationBean;
import com.lorvovel.cdz.bean.NewMessageBean;
import com.lorvovel.cdz.bean.ProductBean;
import com.lorvovel.cdz.bean.ProductListBean;
import com.lorvovel.cdz.bean.ProductNoticeBean;
import com.lorvovel.cdz.bean.StatusCode;
import com.lorvovel.cdz.eventbus.GoBack_Event;
import com.lorvovel.cdz.eventbus.ShopUpdateProductEvent;
import com.lorvovel.cdz.eventbus.UpdateShopingCartDataEvent;
import com.lorvovel.cdz.http.HttpUtil;
import com.lorvovel.cdz.http.ProgressSubscriber;
import com.lorvovel.cdz.http.RxHelper;
import com.lorvovel.cdz.interfice.ListOnclickLister;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.util.LoadingDialogUtils;
import com.lorvovel.cdz.util.LogUntil;
import com.lorvovel.cdz.util.ToastUtils;
import com.lorvovel.cdz.util.UIUtils;
import com.lorvovel.cdz.view.BezierTypeEvaluator;
import com.lorvovel.cdz.view.HeaderAndFooterWrapper;
import com.lorvovel.cdz.view.MyGridView;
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
 * Registered with EventBus from initData until onDestroy. It takes location changes, scroll-to-top
 * requests and notice reloads on the main thread.
 */
public class ShopingFragment extends BaseFragment {
    @BindView(R.id.main_image_back)
    ImageView main_image_back;
    /**
     * Banner inside the header view; getbannerdata fills its pages, and it turns only between
     * onResume and onPause.
     */
    public ConvenientBanner mConvenientBanner;
    private ShoppingAdpater mShoppinageadpater;
    @BindView(R.id.recycle_fragment_home)
    YRecycleview recycle_fragment_home;
    @BindView(R.id.shop_main)
    public RelativeLayout shop_main;

    @BindView(R.id.path)
    TextView adreess_text;
    private MyGridView myGridView;
    MyGridView shoping_heandgrid;
    RecyclerView footview_list;
    private LinearLayoutManager linearLayoutManager;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private Local_adpater mLocal_adpater;
    private Dialog mLoadingDialog;
    /**
     * Area id from the last LocationBean, used by the banner and class grid requests; empty until
     * the first location event.
     */
    private String are_id = "";
    private View mHeandView;
    private ViewFlipper vf;
    private Shopping_HeandAdpater mtopadpater;
    private Home_head_bottomAdpater mheandbottomAdpater;
    private List<CoreClass_DataListBean> mheandcorclassListData = new ArrayList<>();
    private List<CategorieListDatabean> mheandbottomlistdata = new ArrayList<>();
    /**
     * Village id from the last LocationBean; it keys the notices and the product list, and
     * getproducatlist does nothing while it is empty.
     */
    private String cunId = "";
    /**
     * Category id the product list is filtered by. It is set from the first server category on
     * load or from a tapped category, then reused by every refresh and load-more.
     */
    private String choiceid = "";
    private View mFootView;
    /**
     * Page number of the latest product request; a refresh resets it to 1 and each load-more
     * raises it by one before asking.
     */
    private int countpage = 1;
    /**
     * Copied from the total field of each product response; load-more keeps asking while countpage
     * is at most this value.
     */
    private int last_page = 1;
    /**
     * Raised by each refresh request of the product list. An answer to a request made before the
     * newest refresh is dropped, whatever order the answers arrive in.
     */
    private int productrequest = 0;
    /**
     * Notices shown two to a ViewFlipper page by updatedata.
     */
    private List<NewMessageBean> limitlistdata = new ArrayList<>();
    /**
     * Product rows shared with ShoppingAdpater; the click and add handlers index into it by grid
     * position, so it must keep the grid's order.
     */
    private List<ProductListBean> listdata = new ArrayList<>();
    /**
     * When true, product requests send is_character "1", otherwise "0"; only the entry at position
     * 0 of the category bar turns it on.
     */
    boolean isCharacter = false;

    @Override
    public View initView(Context context) {
        return UIUtils.inflate(mContext, R.layout.fragment_shopping);
    }

    @OnClick(R.id.path)
    public void choseaity() {
        GetLocaltionActivty.startactivity(mContext);
    }


    @Override
    protected void initData() {
        super.initData();
        // Paired with the unregister in onDestroy; events posted before this call do not reach the
        // fragment.
        EventBus.getDefault().register(this);
        // The header and footer are inflated by hand, so their views (banner, grid, flipper,
        // product grid) are looked up here rather than bound by BindView.
        mHeandView = UIUtils.inflate(mContext, R.layout.layout_shoppinghead);

        mConvenientBanner = (ConvenientBanner) mHeandView.findViewById(R.id.id_cb);
        shoping_heandgrid = mHeandView.findViewById(R.id.shoping_heandgrid);
        mtopadpater = new Shopping_HeandAdpater(mContext, mheandcorclassListData);
        shoping_heandgrid.setAdapter(mtopadpater);
        vf = (ViewFlipper) mHeandView.findViewById(R.id.vf);
        mFootView = UIUtils.inflate(mContext, R.layout.layout_footshopping);
        footview_list = mFootView.findViewById(R.id.footview_list);
        mheandbottomAdpater = new Home_head_bottomAdpater(mContext, mheandbottomlistdata);
        LinearLayoutManager linearLayoutM = new LinearLayoutManager(mContext);
        linearLayoutM.setOrientation(LinearLayoutManager.HORIZONTAL);
        footview_list.setLayoutManager(linearLayoutM);
        footview_list.setAdapter(mheandbottomAdpater);
        // Position 0 is the local-specialty entry that getproductClass puts first, so only it sets
        // isCharacter; any tap reloads the products from page 1 for that entry's id.
        mheandbottomAdpater.setListOnclicklister(new ListOnclickLister() {
            @Override
            public void onclick(View view, int posion) {
                choiceid = mheandbottomlistdata.get(posion).id + "";
                if (posion == 0) {
                    isCharacter = true;
                } else {
                    isCharacter = false;
                }
                getproducatlist(false, choiceid);
            }
        });
        myGridView = (MyGridView) mFootView.findViewById(R.id.mygridview);
        mShoppinageadpater = new ShoppingAdpater(mContext, listdata);
        myGridView.setAdapter(mShoppinageadpater);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recycle_fragment_home.setLayoutManager(linearLayoutManager);
        recycle_fragment_home.setItemAnimator(new DefaultItemAnimator());
        // The wrapped adapter gets an empty list, so the list shows only the header and footer
        // views and all content lives inside them.
        mLocal_adpater = new Local_adpater(mContext, new ArrayList<>());
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mLocal_adpater);
        mHeaderAndFooterWrapper.addHeaderView(mHeandView);
        mHeaderAndFooterWrapper.addFootView(mFootView);
        recycle_fragment_home.setAdapter(mHeaderAndFooterWrapper);
        mtopadpater.setlistOnclicklister(new ListOnclickLister() {
            @Override
            public void onclick(View view, int posion) {
                MWebViewActivity.startmactivity(mContext, MWebViewActivity.SHOPING_DATA, mheandcorclassListData.get(posion));
            }
        });
        mShoppinageadpater.setlistOnclicklister(new ListOnclickLister() {
            @Override
            public void onclick(View view, int posion) {
                MWebViewActivity.startmactivity(mContext, MWebViewActivity.SHOPING_DATA_LIST, listdata.get(posion));
            }
        });

        // Without a logged-in user this opens login with request code 111 and adds nothing.
        // Otherwise it sends the cart request and starts the animation at once, without waiting
        // for the server's answer.
        mShoppinageadpater.setAddOnclicklister(new ListOnclickLister() {
            @Override
            public void onclick(View view, int posion) {
                if (BaseActivity.getuser() == null) {
                    Login_infoActivity.startactivity(mContext, 111);
                } else {
                    ProductListBean mProductListBean = listdata.get(posion);
                    addShopingCart(mProductListBean);
                    // Window coordinates of the tapped button, MainActivity's cart icon and the
                    // list; the cast means the host activity must be MainActivity.
                    int[] start_location = new int[2];
                    int[] end_location = new int[2];
                    int[] parent_location = new int[2];
                    view.getLocationInWindow(start_location);  //获取起点坐标
                    ((MainActivity) mContext).shoping_cart_iv.getLocationInWindow(end_location);// 获取终点的坐标
                    recycle_fragment_home.getLocationInWindow(parent_location);  //获取父布局的相对位置
                    PointF startF = new PointF();
                    PointF endF = new PointF();
                    PointF controlF = new PointF();
                    startF.x = start_location[0];
                    // Only y is made relative to the list's window top. For example, a button at
                    // window y 900 with the list top at 150 starts the dot at y 750.
                    startF.y = start_location[1] - parent_location[1];  //获取起点坐标
                    endF.x = end_location[0];
                    endF.y = end_location[1] - parent_location[1];// 获取终点的坐标

                    // The control point sits at the cart's x and the button's y;
                    // BezierTypeEvaluator uses it to shape the path from startF to endF.
                    controlF.x = endF.x;
                    controlF.y = startF.y;
                    // addView gives the new dot layout params, which is why its 8dp size can only
                    // be set after it is added to shop_main.
                    final ImageView imageView = new ImageView(mContext);
                    shop_main.addView(imageView);
                    imageView.setImageResource(R.drawable.goods_cont_shape);
                    imageView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.dp_8);
                    imageView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp_8);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setX(startF.x);
                    imageView.setY(startF.y);
                    /**
                     *  属性动画
                     */
                    ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierTypeEvaluator(controlF), startF, endF);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame moves the dot to the point the evaluator produced for
                            // that fraction.
                            PointF pointF = (PointF) animation.getAnimatedValue();
                            imageView.setX(pointF.x);
                            imageView.setY(pointF.y);
                            Log.i("wangjtiao", "viewF:" + view.getX() + "," + view.getY());
                        }
                    });
                    // The dot is removed once it has reached the cart.
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            shop_main.removeView(imageView);
                        }
                    });


                    // The cart icon pulses from 0.6 to full size on both axes.
                    ObjectAnimator scaleX = new ObjectAnimator();
                    scaleX = ObjectAnimator.ofFloat(((MainActivity) mContext).shoping_cart_iv, "scaleX", 0.6f, 1f);
                    ObjectAnimator scaleY = new ObjectAnimator();
                    scaleY = ObjectAnimator.ofFloat(((MainActivity) mContext).shoping_cart_iv, "scaleY", 0.6f, 1f);
                    scaleX.setInterpolator(new AccelerateInterpolator());
                    scaleY.setInterpolator(new AccelerateInterpolator());
                    AnimatorSet set01 = new AnimatorSet();
                    // The pulse starts only after the flight ends. setDuration(800) on the set
                    // applies to each child, the flight included, so the whole sequence takes
                    // about 1.6 seconds.
                    set01.play(scaleX).with(scaleY).after(valueAnimator);
                    set01.setDuration(800);  //播放动画时间
                    set01.start();
                }


            }
        });
        // A tap on the notice strip opens the web page for SHOPPING_NEWMESSAGE with an empty
        // CategorieBean.
        mHeandView.findViewById(R.id.newmessage_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MWebViewActivity.startmactivity(mContext, MWebViewActivity.SHOPPING_NEWMESSAGE, new CategorieBean());
            }
        });


        // Fades the back-to-top image in as the list scrolls away from its start and hides it when
        // the list is back at the start.
        recycle_fragment_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of the negated scroll deltas since the listener was added, so scrolling
            // down makes it negative and only its size is used.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy = totalDy - dy;
                new LogUntil(mContext, TAG, "scrollstat" + totalDy);
                int change = Math.abs(totalDy);
                if (change > 0) {
                    //显示
                    if (main_image_back.getVisibility() == View.GONE) {
                        main_image_back.setVisibility(View.VISIBLE);
                    }
                    // Example: 1200 px scrolled gives alpha 120; 2550 px or more is capped at 255;
                    // a sum of 0 hides the image.
                    int alpha = change / 10;
                    if (alpha >= 255) {
                        alpha = 255;
                    }
                    main_image_back.setAlpha(alpha);

                } else {
                    //隐藏
                    if (main_image_back.getVisibility() == View.VISIBLE) {
                        main_image_back.setVisibility(View.GONE);
                    }


                }
            }
        });
        // Starts the category load; its product request returns early until a LocationBean has set
        // cunId.
        getproductClass();
    }


    @OnClick({R.id.newmessage_layout, R.id.newmessage_iv})
    public void gotofindactivity() {
        MWebViewActivity.startmactivity(mContext, MWebViewActivity.SHOPPING_FIND, new CategorieBean());
    }

    /**
     * 接受修改收获地址成功之后的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updategedata(LocationBean mData) {
        setdata(mData);
        getbannerdata(are_id);
        getclasslistdat(are_id);
        getProductNoticeBean(cunId);
        getproducatlist(false, choiceid);
    }

    /**
     * Does nothing on null. The address reads P_name on one line and Name on the next, each with a
     * leading space, and an empty part is left out. The ids are built by string concatenation, so
     * cunId is never empty after this runs, and it is also copied into MainActivity.cun_id.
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
            cunId = mData.getCunId() + "";
            MainActivity.cun_id = mData.getCunId() + "";
            if (BaseActivity.getuser() != null) {
                uploadUMToken();
            }
        }
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        recycle_fragment_home.setRefreshAndLoadMoreListener(new YRecycleview.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                getbannerdata(are_id);
                getclasslistdat(are_id);
                getProductNoticeBean(cunId);
                getproducatlist(false, choiceid);
            }

            @Override
            public void onLoadMore() {
                if (countpage <= last_page) {
                    getproducatlist(true, choiceid);
                } else {
                    recycle_fragment_home.setNoMoreData(true);
                }

            }
        });
    }

    /**
     * 上传友盟的token
     */
    private void uploadUMToken() {
        // Sends BaseApplication.Drice_Token with the village id and the user's id. It reads
        // getuser().data, so it needs a logged-in user, as setdata checks. Both callbacks are
        // empty, so success and failure are both ignored.
        Observable ob = ApiUtils.getApi().uploadUMToken(BaseApplication.Drice_Token, cunId, BaseActivity.getuser().data.id + "", "1").compose(RxHelper.<StatusCode>getObservaleTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {


            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<StatusCode>(mContext) {
            @Override
            protected void _onNext(StatusCode mStatusCode) {

            }

            @Override
            protected void _onError(String message) {

            }


        }, "", lifecycleSubject, false, true);
    }

    /**
     * 获取banner的数据
     */
    private void getbannerdata(String are_id) {
        new LogUntil(mContext, TAG, are_id);
        // Like every request here, it creates the shared loading dialog only if the field is still
        // null, so the first request to subscribe creates it.
        Observable ob = ApiUtils.getApi().bannerImg(are_id, 2).compose(RxHelper.<BannerBean>getObservaleTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                }

            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<BannerBean>(mContext) {
            @Override
            protected void _onNext(StatusCode<BannerBean> mStatusCode) {
                new LogUntil(mContext, TAG, new Gson().toJson(mStatusCode));
                // The banner pages are replaced only when the response has data; otherwise the old
                // pages stay.
                if (mStatusCode != null && mStatusCode.getData() != null) {
                    addbannerdata(mStatusCode.getData().data);
                }
            }

            @Override
            protected void _onError(String message) {
                // Any failure shows the message and closes the shared loading dialog, the same in
                // every request below.
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }


        }, "", lifecycleSubject, false, true);
    }

    /**
     * Each call replaces all banner pages with the list, one ImageViewHolder per page, and centres
     * the page indicator.
     */
    private void addbannerdata(final List<BannerListdata> list) {
        mConvenientBanner.setPages(
                new CBViewHolderCreator<ImageViewHolder>() {
                    @Override
                    public ImageViewHolder createHolder() {
                        return new ImageViewHolder();
                    }
                }, list).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);


    }

    /**
     * The holder keeps the view it inflated, so UpdateUI works only after createView has run on
     * the same instance.
     */
    public class ImageViewHolder implements com.bigkoo.convenientbanner.holder.Holder<BannerListdata> {
        private ImageView imageView;
        private View mhandeview;

        @Override
        public View createView(Context context) {
            mhandeview = UIUtils.inflate(mContext, R.layout.banner_item);
            return mhandeview;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerListdata data) {
            imageView = (ImageView) mhandeview.findViewById(R.id.image);
            // Captured per page, so a tap opens that page's url in AdvActivity under the "url"
            // extra.
            final String weburl = data.url;
            // The image is drawn with 6dp corners, converted to pixels.
            UIUtils.loadImageViewRoud(mContext, UIUtils.getimage(data.img_path), imageView, UIUtils.dip2px(6));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(mContext, AdvActivity.class);
                    mIntent.putExtra("url", weburl);
                    mContext.startActivity(mIntent);
                }
            });


        }


    }

    /**
     * 购物车不断的添加修改
     */
    private void addShopingCart(ProductListBean mProductListBean) {
        // Reads the user's token, so it is reached only after the login check in the add handler;
        // it sends the product's sku_id.
        Observable ob = ApiUtils.getApi().addShopCart(BaseActivity.getuser().token, mProductListBean.sku_id + "", "1").compose(RxHelper.<CoreCLassBean>getObservaleTransformer()).doOnSubscribe(new Consumer<Disposable>() {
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
                // Code 0 means success; it posts UpdateShopingCartDataEvent for that event's
                // subscribers. Any other code shows the server's message.
                if (mStatusCode.getCode() != 0) {
                    ToastUtils.makeText(mStatusCode.getMsg());
                } else {
                    ToastUtils.makeText("购物车添加成功");
                    EventBus.getDefault().post(new UpdateShopingCartDataEvent());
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
     * 获取第一个banner下展示的数据
     */
    private void getclasslistdat(String are_id) {
        Observable ob = ApiUtils.getApi().getclasslistdat(are_id, 1).compose(RxHelper.<CoreCLassBean>getObservaleTransformer()).doOnSubscribe(new Consumer<Disposable>() {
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
                // Cleared before the refill, so a null or empty response empties the class grid.
                mheandcorclassListData.clear();
                if (mStatusCode != null && mStatusCode.getData() != null && mStatusCode.getData().data.size() > 0) {
                    mheandcorclassListData.addAll(mStatusCode.getData().data);
                }
                mtopadpater.notifyDataSetChanged();
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }


        }, "", lifecycleSubject, false, true);
    }


    /**
     * 获取商品滚动显示的字条
     */
    private void getProductNoticeBean(String cunId) {
        Observable ob = ApiUtils.getApi().ProductNoticeBean(cunId).compose(RxHelper.<ProductNoticeBean>getObservaleTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                }

            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ProductNoticeBean>(mContext) {
            @Override
            protected void _onNext(StatusCode<ProductNoticeBean> mStatusCode) {
                new LogUntil(mContext, TAG, "nessage_" + new Gson().toJson(mStatusCode));
                // Cleared first as well, so an empty response still rebuilds the flipper, with no
                // pages.
                limitlistdata.clear();
                if (mStatusCode != null && mStatusCode.getData() != null && mStatusCode.getData().data.size() > 0) {
                    limitlistdata.addAll(mStatusCode.getData().data);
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
     * 获取商店分类
     */
    private void getproductClass() {
        Observable ob = ApiUtils.getApi().productClass().compose(RxHelper.<List<CategorieListDatabean>>getObservaleTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                }

            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<List<CategorieListDatabean>>(mContext) {
            @Override
            protected void _onNext(StatusCode<List<CategorieListDatabean>> mStatusCode) {
                // Only a non-empty category list replaces the bar. An empty or null response
                // leaves the earlier categories and products as they were.
                if (mStatusCode != null && mStatusCode.getData() != null && mStatusCode.getData().size() > 0) {
                    mheandbottomlistdata.clear();
                    CategorieListDatabean mCategorieListDatabean = new CategorieListDatabean();
                    // This entry is built locally, so it sits at index 0 and every server category
                    // shifts one place to the right in the bar.
                    mCategorieListDatabean.name = "本村特色";
                    mheandbottomlistdata.add(mCategorieListDatabean);
                    mheandbottomlistdata.addAll(mStatusCode.getData());
                    // The first load shows the specialty flag together with the first server
                    // category's id. choiceid keeps that id, so a later refresh or load-more asks
                    // for the same list.
                    isCharacter = true;
                    mheandbottomAdpater.setalldatanotclick(mheandbottomlistdata);
                    mheandbottomAdpater.notifyDataSetChanged();
                    choiceid = mStatusCode.getData().get(0).id + "";
                    getproducatlist(false, choiceid);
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
     * 获取商品列表
     */
    private void getproducatlist(final boolean ismore, String typeid) {

        // cunId is empty only before the first LocationBean, so early product loads are dropped
        // rather than sent without a village.
        if (TextUtils.isEmpty(cunId)) {
            return;
        }
        String is_character = "0";
        if (isCharacter) {
            is_character = "1";
        }
        // Load-more does not raise productrequest. If a load-more is sent with request 3 and a
        // refresh then raises it to 4, the load-more answer is dropped.
        if (ismore) {
            countpage++;
        } else {
            countpage = 1;
            productrequest++;
        }
        final int request = productrequest;

        Observable ob = ApiUtils.getApi().getproductList(typeid, cunId, is_character, countpage).compose(RxHelper.<ProductBean>getObservaleTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialogUtils.createLoadingDialog(mContext, "");
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());

        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ProductBean>(mContext) {
            @Override
            protected void _onNext(StatusCode<ProductBean> mStatusCode) {
                if (request != productrequest) {
                    return;
                }
                // Page 1 and any refresh both clear the rows; only load-more answers for later
                // pages are appended.
                if (countpage == 1) {
                    listdata.clear();
                }
                if (ismore) {
                    recycle_fragment_home.setloadMoreComplete();
                } else {
                    recycle_fragment_home.setReFreshComplete();
                    listdata.clear();
                }
                // last_page is overwritten from total on each accepted answer.
                if (mStatusCode.getData() != null && mStatusCode.getData() != null) {
                    last_page = mStatusCode.getData().total;
                }

                Log.e("last_page_shop", last_page + "");
                // An empty page marks no more data. This happens on a refresh too, so a category
                // with no products shows no-more straight away.
                if (mStatusCode != null && mStatusCode.getData() != null && mStatusCode.getData().data.size() > 0) {
                    listdata.addAll(mStatusCode.getData().data);
                } else {
                    recycle_fragment_home.setNoMoreData(true);
                }

                mShoppinageadpater.notifyDataSetChanged();
            }


            @Override
            protected void _onError(String message) {
                if (request != productrequest) {
                    return;
                }
                ToastUtils.makeText(message);
                // A failed load-more marks no more data with countpage already raised; a failed
                // refresh only ends the refresh spinner.
                if (ismore) {
                    recycle_fragment_home.setNoMoreData(true);
                } else {
                    recycle_fragment_home.setReFreshComplete();
                }
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }

        }, "", lifecycleSubject, false, true);
    }

    /**
     * Puts the notices two to a page. For example, 4 notices make 2 pages, 5 make 3 pages (0-1,
     * 2-3, 4), and 0 make no pages while flipping still starts.
     */
    private void updatedata() {
        int size = 0;
        if (limitlistdata.size() % 2 == 0) {
            size = limitlistdata.size() / 2 + limitlistdata.size() % 2;
        } else {
            size = limitlistdata.size() / 2 + 1;
        }
        // Old pages are removed first, so repeated loads do not pile pages up.
        vf.removeAllViews();
        for (int i = 0; i < size; i++) {
            View mineview = UIUtils.inflate(mContext, R.layout.item_newmessage);
            TextView messageicon = (TextView) mineview.findViewById(R.id.iv_icon);
            TextView messagecontent = (TextView) mineview.findViewById(R.id.tv_text);
            TextView messageicon1 = (TextView) mineview.findViewById(R.id.iv_icon1);
            TextView messagecontent1 = (TextView) mineview.findViewById(R.id.tv_text1);
            // Both icon TextViews are hidden on every page even though their text is set below.
            messageicon.setVisibility(View.GONE);
            messageicon1.setVisibility(View.GONE);
            if (i == 0) {
                if (!TextUtils.isEmpty(limitlistdata.get(0).data)) {
                    messageicon.setText(limitlistdata.get(0).data);
                }
                if (!TextUtils.isEmpty(limitlistdata.get(0).title)) {
                    messagecontent.setText(limitlistdata.get(0).title);
                }
                if (limitlistdata.size() > 1) {
                    if (!TextUtils.isEmpty(limitlistdata.get(1).data)) {
                        messageicon1.setText(limitlistdata.get(1).data);
                    }
                    if (!TextUtils.isEmpty(limitlistdata.get(1).title)) {
                        messagecontent1.setText(limitlistdata.get(1).title);
                    }
                }
            } else {
                // The second slot is filled only when index i*2+1 exists. With 5 notices and i =
                // 2, 5 > 5 is false, so only notice 4 shows and the second slot is hidden.
                if (limitlistdata.size() > i * 2 + 1) {
                    if (!TextUtils.isEmpty(limitlistdata.get(i * 2).data)) {
                        messageicon.setText(limitlistdata.get(i * 2).data);
                    }
                    if (!TextUtils.isEmpty(limitlistdata.get(i * 2).title)) {
                        messagecontent.setText(limitlistdata.get(i * 2).title);
                    }
                    if (!TextUtils.isEmpty(limitlistdata.get(i * 2 + 1).data)) {
                        messageicon1.setText(limitlistdata.get(i * 2 + 1).data);
                    }
                    if (!TextUtils.isEmpty(limitlistdata.get(i * 2 + 1).title)) {
                        messagecontent1.setText(limitlistdata.get(i * 2 + 1).title);
                    }
                } else {
                    if (!TextUtils.isEmpty(limitlistdata.get(i * 2).data)) {
                        messageicon.setText(limitlistdata.get(i * 2).data);
                    }
                    if (!TextUtils.isEmpty(limitlistdata.get(i * 2).title)) {
                        messagecontent.setText(limitlistdata.get(i * 2).title);
                    }
                    messageicon1.setVisibility(View.GONE);
                    messagecontent1.setVisibility(View.GONE);
                }
            }
            vf.addView(mineview);
        }
        vf.startFlipping();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gobackevet(GoBack_Event mEvent) {
        // Only events with index 2 scroll the list back to the top; other indexes are ignored.
        if (mEvent.index == 2) {
            recycle_fragment_home.smoothScrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProductBean(ShopUpdateProductEvent mEvent) {
        // Only the notices reload; the products and banner stay as they are.
        getProductNoticeBean(cunId);
    }


    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mConvenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        mConvenientBanner.stopTurning();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initData, so events stop reaching this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.shoping_gotop)
    public void gototop() {
        recycle_fragment_home.smoothScrollToPosition(0);
    }


}
