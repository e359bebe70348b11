package com.valtavo.msdk.custom.game.callback;

/**
 * The agreement check box changed, or a rule page was asked for.
 */
public interface RuleCallback {
    void onSelected(boolean isSelected);

    void onShowRule(String title, String content);
}
