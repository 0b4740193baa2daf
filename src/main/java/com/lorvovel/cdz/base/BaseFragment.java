/*
 * Base for fragments. Each time the fragment creates a view, it binds the subclass's annotated
 * fields to that view and runs the set-up hooks. Bindings are released with the view, and the
 * DESTROY signal is sent once the fragment itself is destroyed.
 */
package com.lorvovel.cdz.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.subjects.PublishSubject;

/**
 * initView builds the root view, then the views are bound and initData and initEvent run.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected String TAG = getClass().getSimpleName();
    protected PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is the host activity, taken here rather than on attach, so it is set only once
        // a view is being created.
        mContext = getActivity();
        View view = initView(mContext);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initEvent();
        return view;
    }

    public abstract View initView(Context context);

    protected void initData() {
    }

    protected void initEvent() {
    }

    @Override
    public void onDestroyView() {
        // Unbinding with the view matters because a fragment can outlive its view and later create
        // a new one, which binds again in onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Emitting DESTROY lets HttpUtil end the requests that were tied to lifecycleSubject.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }
}
