package com.valtavo.msdk.manager.thread.game.p;

/**
 * Decisions of the game-view thread about the outer game button.
 */
public interface GameP {

    /**
     * 显示游戏菜单
     */
    void onShowGameView();

    /**
     * 隐藏游戏菜单
     */
    void onHideGameView();
}
