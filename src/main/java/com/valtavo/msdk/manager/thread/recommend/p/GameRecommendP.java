package com.valtavo.msdk.manager.thread.recommend.p;

import com.valtavo.msdk.model.GameRecommendModel;

/**
 * Replies of the game-recommend thread. The model is also stored in ParamUtil before this call.
 */
public interface GameRecommendP {

    /**
     * 游戏推荐
     *
     * @param gameRecommendModel parsed recommend reply, never null
     */
    void onShowGameRecommend(GameRecommendModel gameRecommendModel);
}
