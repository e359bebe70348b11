package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the SDK's own activities. onCreate runs the four init steps in a fixed order:
 * initExecute (work before any view exists), initView (builds and sets the content), initListener
 * and initData (with the saved state). releaseView runs in onDestroy, before the activity is torn
 * down. A subclass that overrides onCreate and calls super.onCreate first can still set its own
 * content view afterwards.
 */
public abstract class XiPuBaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExecute();
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        releaseView();
        super.onDestroy();
    }

    /**
     * 初始化执行（视图创建之前）
     */
    public abstract void initExecute();

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 初始化监听。Optional: the default does nothing.
     */
    public void initListener() {
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState the state passed to onCreate, or null
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 释放界面资源，在 onDestroy 中调用
     */
    public abstract void releaseView();
}
