/*
 * Builds the qg real-name verification panel by adding, in order, a title without close, a tip
 * text, a name field, an ID-card field and a confirm button on the qg background, all sized from
 * the base's mDevicesWHPercent values. Clicking confirm reads both fields at that moment and
 * passes their texts to the IdentityCallback set through setCallback.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * qg 实名认证: title without close, a tip line, name and ID-card fields and a confirm button that
 * hands both texts, unchecked, to IdentityCallback.
 */
public class QgIdentityView extends BaseLinearLayout {

    /**
     * Read when confirm is clicked, so setCallback takes effect whether it is called before or
     * after build.
     */
    private IdentityCallback mIdentityCallback;

    public QgIdentityView(Context context) {
        super(context, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));
        addView(new QgTitleView(mContext).setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_title_bind_identity"))).build());

        TextView tip = new TextView(mContext);
        tip.setIncludeFontPadding(false);
        tip.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_bind_identity")));
        // The pixel size is 3% of mDevicesWHPercent[0], e.g. 1000 gives 30 px; the tip box below
        // is 61.78% of it, 617 px after truncation.
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        // An opaque colour, the same one the qg tips message uses.
        tip.setTextColor(Color.parseColor("#C98555"));
        tip.setTypeface(BaseTypeface.getMr_W(mContext));
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.6178), LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = (int) (mDevicesWHPercent[1] * 0.0320);
        addView(tip, tipParams);

        // Kept in a final local so the confirm listener can read the field's current text on
        // click.
        final QgEditView nameEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_a"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_name")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .build();
        addView(nameEdit);

        final QgEditView identityEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_identity"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_identity_card")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .build();
        addView(identityEdit);

        // Vertical gaps per 1000 of mDevicesWHPercent[1] are 32 above the tip, 40 above each field
        // and 60 above this button.
        addView(new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.06))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        // Without a callback the click is ignored; the texts go out in name,
                        // ID-card order.
                        if (mIdentityCallback != null) {
                            mIdentityCallback.onConfirm(view, nameEdit.getEdiText(), identityEdit.getEdiText());
                        }
                    }
                })
                .build());
        return this;
    }

    public QgIdentityView setCallback(IdentityCallback identityCallback) {
        this.mIdentityCallback = identityCallback;
        return this;
    }
}
