package com.valtavo.msdk.custom.game.cq;

import android.content.Context;

import com.valtavo.msdk.util.XiPuUtil;

/**
 * cq 退出确认: CqTipsView preset with the exit question and a cancel/confirm pair, reported through
 * the inherited setCallback(ExitViewCallback).
 */
public class CqExitView extends CqTipsView {

    public CqExitView(Context context) {
        super(context);
        setTitleContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_dialog_tip")))
                .setContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_cq_is_exit")))
                .setCancel(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_cancel")))
                .setConfirm(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_confirm")));
    }
}
