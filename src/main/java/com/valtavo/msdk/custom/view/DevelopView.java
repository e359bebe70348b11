/*
 * Shows a developer panel listing the SDK's current configuration values. init() splits the row by
 * weight into a white content column and a translucent dark strip, and tapping the strip reports
 * onClose through the DevCallback. The content column stacks a logo-and-title header, a red hint
 * and a ListView backed by ConfigAdapter. The list starts empty and is filled by
 * obtainLastConfigInfo() at the end of init(). Tapping a list entry copies its text to the
 * clipboard and shows a toast, and sizes are scaled from the mDevicesWHPercent array inherited
 * from BaseLinearLayout.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuConfigCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.adapter.ConfigAdapter;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.DevCallback;
import com.valtavo.msdk.util.BaiDuUtils;
import com.valtavo.msdk.util.GDTUtils;
import com.valtavo.msdk.util.KSUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class DevelopView extends BaseLinearLayout {
    /**
     * Created in init(); obtainLastConfigInfo() relies on it, so it cannot run before init().
     */
    private ConfigAdapter mConfigAdapter;
    /**
     * May stay null; the close tap checks for that before calling it.
     */
    private DevCallback mDevCallback;

    public DevelopView(Context context) {
        super(context, BaseSize.DEV);
    }

    public DevelopView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.DEV);
    }

    public DevelopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.DEV);
    }

    @Override
    public LinearLayout init() {
        setOrientation(LinearLayout.HORIZONTAL);

        //是否是横屏
        boolean isLandscape = SODensityUtil.isScreenLandscape(mContext);

        //内容主布局
        LinearLayout mContentLayout = new LinearLayout(mContext);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with a weight makes the two columns share the row's width in proportion: 6:4 in
        // landscape and 8:2 in portrait, so the content column takes 60% or 80%.
        LinearLayout.LayoutParams mContentLayoutLp = new LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        if (isLandscape) mContentLayoutLp.weight = 6.0f;
        else mContentLayoutLp.weight = 8.0f;
        mContentLayout.setBackgroundColor(Color.WHITE);
        addView(mContentLayout, mContentLayoutLp);
        //退出主控件
        LinearLayout mSonLinearLayout = new LinearLayout(mContext);
        mSonLinearLayout.setBackgroundColor(Color.parseColor("#99000000"));
        LinearLayout.LayoutParams mSonLinearLayoutLp = new LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        if (isLandscape) mSonLinearLayoutLp.weight = 4.0f;
        else mSonLinearLayoutLp.weight = 2.0f;
        addView(mSonLinearLayout, mSonLinearLayoutLp);
        mSonLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap is ignored.
                if (mDevCallback != null)
                    mDevCallback.onClose();
            }
        });

        //第一行
        LinearLayout mFirLinearLayout = new LinearLayout(mContext);
        // Shared padding is 2.6% of mDevicesWHPercent[0]; e.g. 1000 gives 26 px, used around the
        // header, beside the hint and around the list.
        int mPadding = (int) (mDevicesWHPercent[0] * 0.026);
        mFirLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mFirLinearLayout.setPadding(mPadding, mPadding, mPadding, mPadding);
        mFirLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The header row's height comes from index 1 (20% of it), while the logo, title and hint
        // sizes use index 0.
        mContentLayout.addView(mFirLinearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.2)));
        //logo
        ImageView mLogoImg = new ImageView(mContext);
        mLogoImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_logo"));
        // With index 0 at 1000, the logo is 518 x 134 px and the title text below is 50 px.
        mFirLinearLayout.addView(mLogoImg, new LayoutParams((int) (mDevicesWHPercent[0] * 0.518), (int) (mDevicesWHPercent[0] * 0.134)));
        //标题
        TextView mTitleText = new TextView(mContext);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setText("欢迎进入蓝鲸sdk开发者界面");
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.05));
        mTitleText.setTextColor(Color.parseColor("#CC000000"));
        mTitleText.setTypeface(BaseTypeface.getCq_T(mContext));
        mFirLinearLayout.addView(mTitleText, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        //提示文字
        TextView mTipText = new TextView(mContext);
        mTipText.setText("小提示: 点击条目信息可复制到剪切板");
        mTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        mTipText.setTextColor(Color.RED);
        mTipText.setTypeface(BaseTypeface.getCq_T(mContext));
        mTipText.setPadding(mPadding, 0, 0, mPadding);
        mContentLayout.addView(mTipText);

        //配置列表
        ListView mListView = new ListView(mContext);
        mListView.setPadding(mPadding, mPadding, mPadding, mPadding);
        // The adapter starts with an empty array; rows appear once obtainLastConfigInfo() pushes
        // data.
        mConfigAdapter = new ConfigAdapter(mContext, new String[]{}, new XiPuConfigCallback() {
            @Override
            public void configListItemClick(String info) {
                // The full row string, label included, is what gets copied.
                XiPuUtil.putTextIntoClip(mContext, info);
                SOToastUtil.showShort(info + " 已复制到剪切板");
            }
        });
        mListView.setAdapter(mConfigAdapter);
        mContentLayout.addView(mListView);

        // Fills the list as the last step, after the adapter exists.
        obtainLastConfigInfo();
        return this;
    }

    /**
     * 更新SDK配置信息到列表上面
     * {@link ParamUtil}
     */
    public void obtainLastConfigInfo() {
        // Each entry is a "label : value" string built from the values current at call time, so
        // calling this again refreshes the list. The environment row reads "testApi" when
        // SERVER_URL contains "test" and "api" otherwise.
        String[] mDevInfo = new String[]{
                "sdk版本号 : " + 169,
                "包名 : " + mContext.getPackageName(),
                "渠道号 : " + ParamUtil.getChannel(),
                "环境 : " + (XiPuConfigInfo.SERVER_URL.contains("test") ? "testApi" : "api"),
                "设备号(kid) : " + ParamUtil.getCommonParams(mContext).get("kid"),
                "oaid : " + ParamUtil.getOaid(),
                "ip : " + ParamUtil.getIP(),
                "蓝鲸id : " + ParamUtil.getAppID(),
                "闪屏开关 : " + ParamUtil.isUseSplash(),
                "头条开关 : " + ParamUtil.isUseJrtt(),
                "头条id : " + ParamUtil.getJrttAid(),
                "头条app名称 : " + ParamUtil.getJrttAppName(),
                "头条渠道 : " + ParamUtil.getJrttChannel(),
                "UC开关 : " + ParamUtil.isUseUC(),
                "UCid : " + ParamUtil.getUCAppId(),
                "UCapp名称 : " + ParamUtil.getUCAppName(),
                "UC渠道 : " + ParamUtil.getUCAppChannel(),
                "广点通开关 : " + ParamUtil.isUseGDT(),
                "广点通id : " + GDTUtils.getInstance().getUserActionSetID(mContext),
                "广点通key : " + GDTUtils.getInstance().getAppSecretKey(mContext),
                "快手开关 : " + ParamUtil.isUseKS(),
                "快手id : " + KSUtils.getInstance().getKSAppid(mContext),
                "快手app名称 : " + KSUtils.getInstance().getKSAppName(mContext),
                "快手渠道 : " + KSUtils.getInstance().getKSChannel(mContext),
                "百度开关 : " + ParamUtil.isUseBaiDu(),
                "百度id : " + BaiDuUtils.getInstance().getUserActionSetID(mContext),
                "百度key : " + BaiDuUtils.getInstance().getAppSecretKey(mContext),
        };

        // Hands the whole array to the adapter in place of its previous data.
        mConfigAdapter.notifyUserDataChange(mDevInfo);
    }

    /**
     * 平台接口监听
     *
     * @param callback 监听
     */
    public DevelopView setCallback(DevCallback callback) {
        // Returns this so the setter can be chained.
        this.mDevCallback = callback;
        return this;
    }
}
