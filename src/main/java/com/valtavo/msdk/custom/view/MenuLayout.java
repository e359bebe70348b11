/*
 * Builds a horizontal, centred row of menu entries from a list of menu models, showing only those
 * whose is_show value is 1. Callers chain the setters for the Activity, data, click listener and
 * orientation, then call build(), which clears the row and inflates one icon-and-text item per
 * visible model. The orientation flag only changes the margins between items. Tapping an item
 * opens that model's base URL and then notifies the listener.
 */
package com.valtavo.msdk.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuLayout extends LinearLayout {

    private Activity mActivity;
    private List<BallMenuModel> mBallMenuModels;
    /**
     * Visible subset of the data. It is cleared at the start of each build so a rebuild does not
     * add duplicates.
     */
    private List<BallMenuModel> mShowBallMenuModels = new ArrayList<>();

    private OnMenuLayoutClickListener mOnMenuLayoutClickListener;

    /**
     * Marks the first item that is added. init resets it to true on each build.
     */
    private boolean isFirstIcon = true;

    private boolean isLeftOrientation = false;

    public MenuLayout(Context context) {
        super(context);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuLayout setMenuData(List<BallMenuModel> ballMenuModels){
        this.mBallMenuModels = ballMenuModels;
        return this;
    }

    public MenuLayout setActivity(Activity activity){
        this.mActivity = activity;
        return this;
    }

    public MenuLayout setMenuLayoutClickListener(OnMenuLayoutClickListener onMenuLayoutClickListener){
        this.mOnMenuLayoutClickListener = onMenuLayoutClickListener;
        return this;
    }

    /**
     * Clears the old children first, so build can be called again after the data or orientation
     * changes.
     */
    public void build(){
        removeAllViews();
        init();
    }

    private void init(){
        isFirstIcon = true;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Without an Activity nothing can be inflated, so the row stays empty.
        if(mActivity == null){
            Log.d(XiPuUtil.TAG, "MenuLayout mActivity is null");
            return;
        }

        if(mBallMenuModels != null && mBallMenuModels.size() > 0){
            mShowBallMenuModels.clear();
            for(int i = 0; i < mBallMenuModels.size(); i++){
                if(mBallMenuModels.get(i).getIs_show() == 1){
                    mShowBallMenuModels.add(mBallMenuModels.get(i));
                }
            }

            for (int i = 0; i < mShowBallMenuModels.size(); i++) {
                final BallMenuModel ballMenuModel = mShowBallMenuModels.get(i);
                // Each item is inflated from the resource looked up by name. Icon and text sizes
                // are scaled through fromPxWidth.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(XiPuUtil.selectFindRes(mActivity, "layout", "xp_bubble_item2"), null);
                ImageView menuIcon = (ImageView) linearLayout.findViewById(XiPuUtil.selectFindRes(mActivity, "id", "xp_menu_icon"));
                menuIcon.setLayoutParams(new LinearLayout.LayoutParams(SODensityUtil.fromPxWidth(mActivity, 28),
                        SODensityUtil.fromPxWidth(mActivity, 28)));
                TextView menuText = (TextView) linearLayout.findViewById(XiPuUtil.selectFindRes(mActivity, "id", "xp_menu_name"));
                menuText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 14));
                menuText.setTextColor(Color.parseColor("#666666"));

                if(!TextUtils.isEmpty(ballMenuModel.getMenu_name())){
                    menuText.setText(ballMenuModel.getMenu_name());
                }

                if(!TextUtils.isEmpty(ballMenuModel.getIcon())){
                    Glide.with(mActivity).load(ballMenuModel.getIcon()).into(menuIcon);
                }

                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // In left orientation the first item gets margins 22 and 11, the last gets 11 and
                // 22, and the others get 11 and 11. With a single item, the first-item branch wins
                // and it gets 22 and 11.
                if(isLeftOrientation){
                    // 左置
                    if (isFirstIcon) {
                        iconLp.setMargins(SODensityUtil.fromPxWidth(mActivity, 22), 0, SODensityUtil.fromPxWidth(mActivity, 11), 0);
                        isFirstIcon = false;
                    } else if(i == mShowBallMenuModels.size() - 1){
                        iconLp.setMargins(SODensityUtil.fromPxWidth(mActivity, 11), 0, SODensityUtil.fromPxWidth(mActivity, 22), 0);
                    } else {
                        iconLp.setMargins(SODensityUtil.fromPxWidth(mActivity, 11), 0, SODensityUtil.fromPxWidth(mActivity, 11), 0);
                    }
                } else {
                    // 右置
                    if (isFirstIcon) {
                        iconLp.setMargins(SODensityUtil.fromPxWidth(mActivity, 24), 0, SODensityUtil.fromPxWidth(mActivity, 22), 0);
                        isFirstIcon = false;
                    } else {
                        iconLp.setMargins(SODensityUtil.fromPxWidth(mActivity, 0), 0, SODensityUtil.fromPxWidth(mActivity, 22), 0);
                    }
                }

                addView(linearLayout, iconLp);

                // The listener runs after openUrl, and only if one was set.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XiPuUtil.openUrl(mActivity, ballMenuModel.getBase_url(), true);

                        if(mOnMenuLayoutClickListener != null){
                            mOnMenuLayoutClickListener.onMenuClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * Must be called before build() to affect the margins. It returns the value just stored.
     */
    public boolean setIsLeftOrientation(boolean orientation) {
        this.isLeftOrientation = orientation;
        return isLeftOrientation;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnMenuLayoutClickListener{
        void onMenuClick();
    }
}
