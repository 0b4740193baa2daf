/*
 * Lets the user choose a location from a three-level list loaded from the server and saves that
 * choice. initData inflates a header holding a grid of grade-2 items and places it above a list,
 * then calls getAlllocationdata. Its response fills countylist with the grade-2 items, listdata
 * with their children and allchundata with their grandchildren, then calls updatedata to restore
 * the saved choice. Tapping a grid item swaps the list rows for that item's children, and typing
 * in serach_et filters allchundata by name and hides the header. Tapping a list entry goes to
 * updatalocation, which saves the bean, posts it on EventBus and closes the screen.
 */
package com.lorvovel.cdz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorvovel.cdz.R;
import com.lorvovel.cdz.adpater.ChoiceLocationAdpater;
import com.lorvovel.cdz.adpater.Location_newAdpater;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.bean.Area;
import com.lorvovel.cdz.bean.LocationBean;
import com.lorvovel.cdz.bean.StatusCode;
import com.lorvovel.cdz.http.HttpUtil;
import com.lorvovel.cdz.http.ProgressSubscriber;
import com.lorvovel.cdz.http.RxHelper;
import com.lorvovel.cdz.interfice.CliclkLocationLister;
import com.lorvovel.cdz.interfice.ListOnclickLister;
import com.lorvovel.cdz.rxjava.ApiUtils;
import com.lorvovel.cdz.util.LoadingDialogUtils;
import com.lorvovel.cdz.util.PreferencesUtils;
import com.lorvovel.cdz.util.ToastUtils;
import com.lorvovel.cdz.util.UIUtils;
import com.lorvovel.cdz.view.MyGridView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取地址的 activit
 */
public class GetLocaltionActivty extends BaseActivity {
    @BindView(R.id.adress_text)
    TextView adress_text;
    /**
     * These four views live in the inflated header, not in the activity layout, so they are not
     * bound and stay null until initData looks them up.
     */
    TextView county_tv;
    TextView mcun;
    TextView mcun_text;
    MyGridView mygridview_1;
    @BindView(R.id.name_listview)
    ListView sortListView;

    @BindView(R.id.serach_et)
    EditText serach_et;
    private View mHeandView;
    /**
     * Created on the first subscribe of the location request and reused for later shows and
     * closes.
     */
    private Dialog mLoadingDialog;
    private Location_newAdpater newlistadpater;
    private ChoiceLocationAdpater madpaterforcounty;
    @BindView(R.id.now_location_ll)
    LinearLayout now_location_ll;
    @BindView(R.id.no_location_tv)
    TextView no_location_tv;
    @BindView(R.id.find)
    TextView find;
    private List<LocationBean> countylist = new ArrayList<>();//区级集合
    private List<LocationBean> locationlist = new ArrayList<>();
    private List<LocationBean> allchundata = new ArrayList<>();//所有村集合，用于搜索
    private List<LocationBean> listdata = new ArrayList<>();//村列表集合
    /**
     * Set by updatedata: true when the saved location has a non-empty name.
     */
    private boolean isShowCun = false;
    /**
     * County name from the saved location. It stays empty until updatedata reads one and is passed
     * to the grid adapter's setonclic after each load.
     */
    String pname = "";
    @Override
    protected void initView() {
        setContentView(R.layout.activity_getlocaltion);
    }

    @Override
    protected void initData() {
        super.initData();
        // The header must exist before the grid adapter is built, because the grid and the other
        // header views are looked up inside it.
        mHeandView = UIUtils.inflate(mcontent, R.layout.location_head_layout);
        county_tv = (TextView) mHeandView.findViewById(R.id.county_tv);
        mygridview_1 = (MyGridView) mHeandView.findViewById(R.id.mygridview_1);
        mcun_text = (TextView) mHeandView.findViewById(R.id.cun_text);
        mcun = (TextView) mHeandView.findViewById(R.id.cun);
        madpaterforcounty = new ChoiceLocationAdpater(this, countylist);//添加所有区集合
        mygridview_1.setAdapter(madpaterforcounty);
        getAlllocationdata();//获取区

        // On a grid tap, the list rows become the children of the tapped grade-2 item. Clearing
        // and refilling keeps the same listdata object that was handed to Location_newAdpater, so
        // notifyDataSetChanged is enough.
        madpaterforcounty.setonitemclicklister(new ListOnclickLister() {
            @Override
            public void onclick(View v, int position) {
                LocationBean mlocationbean = countylist.get(position);
                listdata.clear();
                listdata.addAll(mlocationbean.parent_id);//村层的数据添加
                newlistadpater.notifyDataSetChanged();//刷新
            }

        });
        newlistadpater = new Location_newAdpater(mcontent, listdata);
        sortListView.setAdapter(newlistadpater);
        sortListView.addHeaderView(mHeandView);
        newlistadpater.setclicklister(new CliclkLocationLister() {
            @Override
            public void click(LocationBean mlocationbean) {
                // With a county selected, the clicked entry is rewritten before saving. Its own id
                // moves to cunId, and id and p_name take the values of the county that holds it,
                // which for a search hit may be another than the selected one. Example: entry id
                // 305 under county 12 is saved with cunId "305" and id 12. This changes the shared
                // bean in place.
                LocationBean county = madpaterforcounty.getclickdata();
                // The search runs only when the grid adapter reports a selection. If no child list
                // contains the entry, that selection is kept, and if several do, the last one in
                // countylist order wins.
                if (county != null) {
                    for (LocationBean c : countylist) {
                        for (LocationBean town : c.parent_id) {
                            if (town.parent_id.contains(mlocationbean)) {
                                county = c;
                            }
                        }
                    }
                    mlocationbean.setCunId(mlocationbean.id + "");
                    mlocationbean.setId(county.getId());
                    mlocationbean.setP_name(county.getName());
                }
                updatalocation(mlocationbean);

            }
        });
        serach_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The text is re-read from the field and trimmed, so a query of only spaces counts
                // as empty.
                String search = serach_et.getText().toString().trim();
                // An empty query shows the header again and gives the list back the current
                // listdata. Any other text lists only the allchundata entries whose name contains
                // it as a case-sensitive substring. For example, "ab" matches "cab" but not "AB".
                if (TextUtils.isEmpty(search) || search.length() <= 0) {
                    find.setText("搜索");
                    setIsShow(true);
                    newlistadpater.setlistdata(listdata, -1);
                } else {
                    find.setText("取消");
                    List<LocationBean> list = new ArrayList<>();
                    for (int i = 0; i < allchundata.size(); i++) {
                        if (allchundata.get(i).name.indexOf(search) >= 0) {
                            list.add(allchundata.get(i));
                        }
                    }
                    setIsShow(false);
                    // The "no result" label is shown only when the filtered list is empty.
                    if (list.size() > 0) {
                        no_location_tv.setVisibility(View.GONE);
                    } else {
                        no_location_tv.setVisibility(View.VISIBLE);
                    }
                    newlistadpater.setlistdata(list, 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Restores the saved selection from the JSON under LOCATION_INFO and does nothing when nothing
     * is stored. A non-empty p_name selects that county in the grid and refills the list rows from
     * the adapter's getclicklist. It needs the loaded data, which is why getAlllocationdata calls
     * it last.
     */
    private void updatedata() {
        String json = PreferencesUtils.getInstance().getString(LOCATION_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            LocationBean getbean = new Gson().fromJson(json, LocationBean.class);
            if (getbean != null) {
                String adress = "";
                if (!TextUtils.isEmpty(getbean.getP_name())) {
                    adress = getbean.getP_name() + "-";
                    pname=getbean.getP_name();
                    if (madpaterforcounty != null) {
                        madpaterforcounty.setonclic(pname);
                        listdata.clear();
                        listdata.addAll(madpaterforcounty.getclicklist());
                        newlistadpater.notifyDataSetChanged();
                    }
                }
                if (!TextUtils.isEmpty(getbean.getName())) {
                    isShowCun = true;
                    adress += getbean.getName();
                    mcun_text.setVisibility(View.GONE);
                    mcun.setText(getbean.getName());
                    mcun.setVisibility(View.GONE);

                } else {
                    isShowCun = false;
                    mcun_text.setVisibility(View.GONE);
                    mcun.setVisibility(View.GONE);
                }
                // Example: a saved p_name of "A" and name "B" show "A-B". With only a name, the
                // text is "B", and with only a p_name it is "A-".
                adress_text.setText(adress);
                locationben(getbean);
            }
        }


    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    public static void startactivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, GetLocaltionActivty.class));
    }


    /**
     * Requests the full location tree with argument 0. The loading dialog is shown in
     * doOnSubscribe, and subscribeOn with the main-thread scheduler runs that subscribe step, and
     * so the dialog call, on the UI thread.
     */
    private void getAlllocationdata() {
        Observable ob = ApiUtils.getApi().getlocationList(0).compose(RxHelper.getObservaleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = LoadingDialogUtils.createLoadingDialog(GetLocaltionActivty.this, "");
                        }
                        LoadingDialogUtils.show(mLoadingDialog);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<List<LocationBean>>(this) {
            @Override
            protected void _onNext(StatusCode<List<LocationBean>> t) {
                LoadingDialogUtils.closeDialog(mLoadingDialog);
                // A null or empty result leaves all three lists as they were, and only the dialog
                // is closed.
                if (t!=null&&t.getData().size() > 0) {
                    countylist.clear();
                    listdata.clear();
                    allchundata.clear();
                    for (int i = 0; i < t.getData().size(); i++) {
                        // Only grade-2 items become grid entries. Their children make up the
                        // default list rows, and every grandchild goes into allchundata, the pool
                        // that the search box filters.
                        if (t.getData().get(i).grade == 2) {
                            countylist.add(t.getData().get(i));
                            if (t.getData().get(i).parent_id.size() > 0) {
                                listdata.addAll(t.getData().get(i).parent_id);
                                for (int j = 0; j < t.getData().get(i).parent_id.size(); j++) {
                                    allchundata.addAll(t.getData().get(i).parent_id.get(j).parent_id);//添加所有的村
                                }
                            }
                        }
                    }

                    // The adapters are refreshed first. The saved county name is then applied, and
                    // updatedata runs last so that getclicklist reads the data just loaded.
                    madpaterforcounty.notifyDataSetChanged();//直辖区数据
                    madpaterforcounty.sethashmapdata();
                    madpaterforcounty.setonclic(pname);
                    newlistadpater.notifyDataSetChanged();//村数据
                    updatedata();
                }
            }

            @Override
            protected void _onError(String message) {
                // On failure the message is shown as a toast and the lists stay as they were.
                ToastUtils.makeText(message);
                LoadingDialogUtils.closeDialog(mLoadingDialog);
            }
        }, "", lifecycleSubject, false, true);
    }

    //改变地址信息
    public void updatalocation(LocationBean locationbean) {
        // When the name and id strings are non-empty, the bean is stored as JSON under
        // LOCATION_INFO, posted on the default EventBus for other screens, and the activity
        // finishes. Otherwise nothing happens and the screen stays open.
        if (!TextUtils.isEmpty(locationbean.name) && !TextUtils.isEmpty(locationbean.id + "")) {
            PreferencesUtils.getInstance().putString(LOCATION_INFO, new Gson().toJson(locationbean));
            EventBus.getDefault().post(locationbean);
            finish();
        }

    }

    @OnClick(R.id.colse)
    public void close() {
        this.finish();
    }

    @OnClick(R.id.find)
    public void find() {
        // The button reads "取消" only while a query is active. Clearing the field then fires
        // onTextChanged with empty text, which resets the label and the rows. In the "搜索" state a
        // click does nothing.
        if (find.getText().toString().equals("取消")) {
            serach_et.setText("");
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            setIsShow(true);
        }

    }

    /**
     * true shows the current-location row, the county label and the grid and hides the "no result"
     * label. false hides the header parts while search results are listed.
     */
    private void setIsShow(boolean isShow) {
        if (isShow) {
            now_location_ll.setVisibility(View.VISIBLE);
            county_tv.setVisibility(View.VISIBLE);
            mygridview_1.setVisibility(View.VISIBLE);
            no_location_tv.setVisibility(View.GONE);
            if (isShowCun) {
                mcun_text.setVisibility(View.GONE);
                mcun.setVisibility(View.GONE);
            } else {
                mcun_text.setVisibility(View.GONE);
                mcun.setVisibility(View.GONE);
            }
        } else {
            now_location_ll.setVisibility(View.GONE);
            county_tv.setVisibility(View.GONE);
            mygridview_1.setVisibility(View.GONE);
            mcun_text.setVisibility(View.GONE);
            mcun.setVisibility(View.GONE);
        }
    }


    /**
     * 根据输入的值过滤数据
     */
    public List<Area> searchContact(String filterStr, List<Area> contacts) {
        // Filters contacts by filterStr and returns a new list in input order, with repeats
        // dropped through the contains check.
        List<Area> filterDateList = new ArrayList<>();
        //正则表达式，判断是否以数字、/ 或 + 开头
        if (filterStr.matches("^([0-9]|[/+]).*")) {
            for (Area contact : contacts) {
                boolean isNameContains = contact.getName() != null && contact.getName().contains(filterStr);
                if (isNameContains && !filterDateList.contains(contact)) {
                    filterDateList.add(contact);
                }
            }
        } else {
            for (Area contact : contacts) {
                if (contact.getName() != null
                        && (contact.getName().toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE))
                        || contact.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE))
                        || contact.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE)))
                        && !filterDateList.contains(contact)) {
                    filterDateList.add(contact);
                }
            }
        }
        return filterDateList;
    }
    private void locationben(LocationBean getbean){
        ArrayList<LocationBean> list=new ArrayList<>();


    }
}
