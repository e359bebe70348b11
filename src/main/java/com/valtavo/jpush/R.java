package com.valtavo.jpush;

public final class R {
    private R() {}

    public static final class drawable {

        private drawable() {}

        public static final int jpush_btn_blue_bg = 2131165346;
        public static final int jpush_btn_grey_bg = 2131165347;
        public static final int jpush_cancel_btn_bg = 2131165348;
        public static final int jpush_close = 2131165349;
        public static final int jpush_ic_richpush_actionbar_back = 2131165350;
        public static final int jpush_ic_richpush_actionbar_divider = 2131165351;
        public static final int jpush_interstitial_bg = 2131165352;
        public static final int jpush_richpush_btn_selector = 2131165353;
        public static final int jpush_richpush_progressbar = 2131165354;
    }

    public static final class layout {

        private layout() {}

        public static final int jpush_banner = 2131492929;
        public static final int jpush_full = 2131492930;
        public static final int jpush_interstitial = 2131492931;
        public static final int jpush_popwin_layout = 2131492932;
        public static final int jpush_webview_layout = 2131492933;
    }

    public static final class id {

        private id() {}

        public static final int actionbarLayoutId = 2131296321;
        public static final int banner = 2131296366;
        public static final int banner_content = 2131296367;
        public static final int bg_view = 2131296372;
        public static final int btn_countdown = 2131296376;
        public static final int btn_one = 2131296377;
        public static final int btn_parent_view = 2131296378;
        public static final int btn_two = 2131296379;
        public static final int content_view = 2131296410;
        public static final int countdown_container = 2131296414;
        public static final int frame = 2131296484;
        public static final int image = 2131296506;
        public static final int image_close = 2131296507;
        public static final int image_only = 2131296508;
        public static final int image_small = 2131296509;
        public static final int imgRichpushBtnBack = 2131296510;
        public static final int imgView = 2131296511;
        public static final int img_bottom_close = 2131296512;
        public static final int img_top_close = 2131296513;
        public static final int margeview = 2131296550;
        public static final int popLayoutId = 2131296642;
        public static final int pushPrograssBar = 2131296648;
        public static final int rlRichpushTitleBar = 2131296657;
        public static final int text_content = 2131296765;
        public static final int text_title = 2131296770;
        public static final int tvRichpushTitle = 2131296795;
        public static final int wvPopwin = 2131296847;
    }

    public static final class string {

        private string() {}

        public static final int jg_channel_name_p_default = 2131689527;
        public static final int jg_channel_name_p_high = 2131689528;
        public static final int jg_channel_name_p_low = 2131689529;
        public static final int jg_channel_name_p_min = 2131689530;
    }

    public static final class style {

        private style() {}

        public static final int JPushDialogStyle = 2131755287;
        public static final int JPushTheme = 2131755288;
    }
}
