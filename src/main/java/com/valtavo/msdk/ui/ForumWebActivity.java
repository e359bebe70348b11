package com.valtavo.msdk.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;

/**
 * 论坛（圈子）页面
 * <p>
 * The in-app browser on the forum. The page is the "url" extra (put alone, or inside the Bundle
 * handed to XiPuSDK.openForumView), else the config's community_url. Back walks the web history,
 * then closes.
 */
public class ForumWebActivity extends BrowserActivity {

    @Override
    public void initExecute() {
        Intent intent = getIntent();
        ConfigModel configModel = ParamUtil.getConfigModel();
        if (TextUtils.isEmpty(intent.getStringExtra("url")) && configModel != null) {
            intent.putExtra("url", configModel.getCommunity_url());
        }
        intent.putExtra("is_close_view", true);
        super.initExecute();
    }
}
