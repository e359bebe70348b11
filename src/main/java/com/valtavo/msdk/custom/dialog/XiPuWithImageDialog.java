/*
 * A quit-confirmation dialog created only through its Builder, whose create(QuitModel) copies
 * texts, listeners and cancelability into the private constructor. onCreate builds the view tree
 * once: a centred card whose top is either the quit image, with its optional link, or a text
 * question. Which one appears depends on whether the model has an image URL, and a null QuitModel
 * is treated like one with neither image nor link. A two-button row follows. There is no rebuild
 * method, so the layout keeps the screen size it had when onCreate ran.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.model.QuitModel;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * 带有图片可点击的弹窗（退出游戏）
 * <p>
 * A white card with the quit config's image above a cancel and a confirm button. Tapping the
 * image opens the config's URL in the system browser when one is set. Without an image the card
 * shows the xp_is_exit question instead. The buttons call the Builder's listeners with
 * BUTTON_NEGATIVE / BUTTON_POSITIVE and do not dismiss by themselves.
 */
public class XiPuWithImageDialog extends Dialog {
    private static final String TAG = XiPuWithImageDialog.class.getName();
    private Activity mActivity;
    /**
     * May be null, in which case initView takes the text branch and the image has no link.
     */
    private QuitModel mQuitModel;
    private String mCancel;
    private String mConfirm;
    /**
     * Applied through setCancelable in onCreate; Builder leaves it false.
     */
    private boolean mCancelable;
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;

    /**
     * Every value is copied from the Builder here, so changing the Builder afterwards does not
     * affect a dialog it already created.
     */
    private XiPuWithImageDialog(Builder builder, QuitModel quitModel) {
        super(builder.mActivity, XiPuUtil.selectFindRes(builder.mActivity, "style", "xp_Mask_NavigateDialog"));
        mActivity = builder.mActivity;
        mCancel = builder.mCancel;
        mConfirm = builder.mConfirm;
        mCancelable = builder.mCancelable;
        mPositiveListener = builder.mPositiveListener;
        mNegativeListener = builder.mNegativeListener;
        mQuitModel = quitModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // mCancelable decides only whether Back closes the dialog; closing on outside taps is not
        // set here.
        setCancelable(mCancelable);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        // 阻止点击弹窗外部影响关闭
        rootLayout.setClickable(true);

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        // The card is 80% of the shorter screen side wide; the image keeps a 2:1 frame inside it.
        int shortSide = Math.min(screenHeight, screenWidth);
        // On a 1080 px short side the card is 864 px wide.
        int cardWidth = (int) (shortSide * 0.8);
        int padding = SODensityUtil.fromPxWidth(mActivity, 24);

        LinearLayout cardLayout = new LinearLayout(mActivity);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "drawable", "xp_round_bg_white"));
        cardLayout.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // A null model yields null URLs, which TextUtils.isEmpty treats as empty, giving the text
        // branch and no link.
        final String imgUrl = mQuitModel == null ? null : mQuitModel.getImg();
        final String linkUrl = mQuitModel == null ? null : mQuitModel.getUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView quitImg = new ImageView(mActivity);
            quitImg.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mActivity).load(imgUrl).into(quitImg);
            // The image spans the card's inner width with half that as its height. With a scaled
            // padding of 24, an 864 px card gives 864 - 48 = 816 by 408.
            int imgWidth = cardWidth - padding * 2;
            cardLayout.addView(quitImg, new LinearLayout.LayoutParams(imgWidth, imgWidth / 2));
            // Without a link the image gets no click listener, so taps on it do nothing.
            if (!TextUtils.isEmpty(linkUrl)) {
                quitImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // startActivity throws when no installed app handles ACTION_VIEW for this
                        // URI. The failure is logged and the dialog stays as it was.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            SOLogUtil.e(TAG, "open quit url failed: " + e.getMessage());
                        }
                    }
                });
            }
        } else {
            TextView hintText = new TextView(mActivity);
            // Shown only when there is no image, so the card never carries both the image and the
            // question.
            hintText.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_is_exit")));
            hintText.setTextColor(Color.parseColor("#333333"));
            hintText.setGravity(Gravity.CENTER);
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 30));
            LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            hintParams.topMargin = padding;
            hintParams.bottomMargin = padding;
            cardLayout.addView(hintText, hintParams);
        }

        // 按钮行：左取消，右确认
        LinearLayout buttonLayout = new LinearLayout(mActivity);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row has a fixed height of 72 design px scaled by fromPxWidth, and both buttons fill
        // that height.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SODensityUtil.fromPxWidth(mActivity, 72));
        buttonLayoutParams.topMargin = padding;
        cardLayout.addView(buttonLayout, buttonLayoutParams);

        TextView cancelText = createButton(mCancel, Color.parseColor("#666666"));
        cancelText.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // Width 0 with weight 1.0 on both buttons splits the row into equal halves. The
        // half-padding inner margins leave a gap of about one padding: 24 gives 12 + 12, and an
        // odd 25 gives 12 + 12 = 24 through integer division.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        cancelParams.rightMargin = padding / 2;
        buttonLayout.addView(cancelText, cancelParams);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses anything itself; closing is up to the listener, which
                // receives this dialog as the DialogInterface.
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(XiPuWithImageDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        TextView confirmText = createButton(mConfirm, Color.WHITE);
        confirmText.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "drawable", "xp_bg_login_but_selector"));
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        confirmParams.leftMargin = padding / 2;
        buttonLayout.addView(confirmText, confirmParams);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(XiPuWithImageDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        rootLayout.addView(cardLayout, cardParams);
        return rootLayout;
    }

    /**
     * The shared text styling for both buttons. A text never set on the Builder is null, and a
     * TextView shows null as an empty label.
     */
    private TextView createButton(String text, int textColor) {
        TextView button = new TextView(mActivity);
        button.setText(text);
        button.setTextColor(textColor);
        button.setGravity(Gravity.CENTER);
        button.setIncludeFontPadding(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 28));
        return button;
    }

    @Override
    public void show() {
        try {
            // As in the other SDK dialogs, system UI is hidden first and any exception from either
            // step is dropped, so show() never throws to the caller.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Collects the button texts, the listeners and cancelability. Unset texts stay null and the
     * dialog is not cancelable unless setCanceable(true) is called. create() only constructs the
     * dialog; show() must still be called on it.
     */
    public static class Builder {
        private Activity mActivity;
        private String mCancel;
        private String mConfirm;
        private boolean mCancelable;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        //取消按钮文案
        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        //确认按钮文案
        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setCanceable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        //确认按钮点击
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        //取消按钮点击
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        /**
         * The QuitModel is passed here and not stored on the Builder, so one Builder can create
         * dialogs for different models, each call making a new dialog.
         */
        public XiPuWithImageDialog create(QuitModel quitModel) {
            return new XiPuWithImageDialog(this, quitModel);
        }
    }
}
