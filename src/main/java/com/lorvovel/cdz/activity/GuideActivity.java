/*
 * Shows a full-screen pager of three guide images and records that the first launch has happened.
 * A background thread counts down from 15 and sends one message per second to a main-thread
 * Handler, which shows the remaining seconds on start_btn. When the count passes zero it opens
 * MainActivity and finishes. Tapping startl_ll does the same at once. The volatile startthread
 * flag, shared by both threads, stops the countdown and makes later messages be ignored.
 */
package com.lorvovel.cdz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvovel.cdz.R;
import com.lorvovel.cdz.base.BaseActivity;
import com.lorvovel.cdz.util.PreferencesUtils;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
    /**
     * One pager page per drawable, so the pager has three pages.
     */
    private int[] mImageIds = new int[]{R.drawable.iv_ydy1, R.drawable.iv_ydy_2, R.drawable.iv_ydy3};
    @BindView(R.id.vp_guide)
    ViewPager mViewPager;

    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.start_btn)
    TextView start_btn;
    private ArrayList<ImageView> mImageViewList;
    /**
     * Cleared by start() and onDestroy so that the countdown stops and its messages stop taking
     * effect.
     */
    private volatile boolean startthread = true;
    private int countdown = 15;
    /**
     * Built in a field initializer on the main thread, so it handles messages on the main looper
     * and may touch start_btn.
     */
    Handler mhander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After start() or onDestroy, a message still in the queue is dropped instead of
            // opening MainActivity a second time.
            if (!startthread) return;
            // arg1 counts 15 down to 0 as a label such as "3S". The final value of -1 ends the
            // guide.
            if (msg.arg1 >= 0) {
                start_btn.setText(msg.arg1 + "S");
            } else {
                MainActivity.startactivity(mcontent);
                GuideActivity.this.finish();
            }

        }

    };

    public static void startactivity(Context mcontent) {
        mcontent.startActivity(new Intent(mcontent, GuideActivity.class));
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
    }


    @Override
    protected void initData() {
        super.initData();
        // Stores "1" under FIRST_LOGIN as soon as the guide loads.
        PreferencesUtils.getInstance().putString(BaseActivity.FIRST_LOGIN, "1");//第一次登录
        mImageViewList = new ArrayList<>();
        for (int i = 0; i < mImageIds.length; i++) {
            ImageView img = new ImageView(this);
            img.setBackgroundResource(mImageIds[i]);
            mImageViewList.add(img);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = 20;
            }
        }
        GuideAdapter mAdapter = new GuideAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                System.out.println("position:" + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                System.out.println("state:" + state);
            }
        });
        startthreadtime();
    }

    /**
     * The loop sends arg1 = 15, 14, …, 0, -1 with one second between them, which is 17 messages.
     * The -1 arrives about 16 seconds after the start, then countdown becomes -2 and the loop
     * ends. The loop also stops within one second after startthread is cleared.
     */
    private void startthreadtime() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (startthread)
                        while (startthread && countdown >= -1) {
                            // A new Message on each pass, because a sent message belongs to the
                            // queue until it is handled.
                            Message mesage = new Message();
                            mesage.arg1 = countdown;
                            mhander.sendMessage(mesage);
                            Thread.sleep(1000);
                            countdown--;
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Serves the prebuilt ImageViews. Each page object is the view itself, so isViewFromObject
     * compares by identity, and destroyItem removes that same view from the container.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageViewList.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    @OnClick(R.id.startl_ll)
    public void start() {
        // Clears the flag before leaving, so the countdown thread stops and any queued message is
        // ignored.
        startthread = false;
        MainActivity.startactivity(mcontent);
        GuideActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown if the screen is closed some other way, for example with the back
        // key.
        startthread = false;
        super.onDestroy();
    }
}
