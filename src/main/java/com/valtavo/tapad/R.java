package com.valtavo.tapad;

public final class R {
    private R() {
    }

    public static final class style {
        /**
         * 全屏对话框
         */
        public static final int tapad_dirichlet_full_screen_dialog = 0x7f100424;
        /**
         * 半透明广告页
         */
        public static final int tapad_dirichlet_translucent_ad_activity = 0x7f100425;
        /**
         * 下载进度条
         */
        public static final int tapad_download_progress_green = 0x7f100426;

        private style() {
        }
    }

    public static final class string {
        public static final int tapad_btn_cancel = 0x7f0f0095;
        public static final int tapad_btn_continue = 0x7f0f0096;
        public static final int tapad_btn_install = 0x7f0f0097;
        public static final int tapad_dirichlet_download_complete = 0x7f0f0098;
        public static final int tapad_dirichlet_download_error = 0x7f0f0099;
        public static final int tapad_dirichlet_download_paused = 0x7f0f009a;
        public static final int tapad_download_complete = 0x7f0f009b;
        public static final int tapad_download_error = 0x7f0f009c;
        public static final int tapad_download_last_duration = 0x7f0f009d;
        public static final int tapad_download_paused = 0x7f0f009e;
        public static final int tapad_download_preparing = 0x7f0f009f;
        public static final int tapad_huawei_identifier_hiad_str_2 = 0x7f0f00a0;
        public static final int tapad_huawei_identifier_hiad_str_3 = 0x7f0f00a1;
        public static final int tapad_str_seconds = 0x7f0f00a2;

        private string() {
        }
    }

    public static final class layout {
        public static final int tapad_install_foward = 0x7f0c007f;
        public static final int tapad_notification_content = 0x7f0c0080;
        public static final int tapad_webview_bottom_downloading = 0x7f0c0081;

        private layout() {
        }
    }

    public static final class id {
        public static final int download_close_icon = 0x7f0900b5;
        public static final int download_file_name_text = 0x7f0900b6;
        public static final int download_file_size_text = 0x7f0900b7;
        public static final int download_progress = 0x7f0900b8;
        public static final int download_state_icon = 0x7f0900b9;
        /**
         * 呼吸动画标记 key
         */
        public static final int tapad_dirichlet_breathing_animator_tag = 0x7f0901da;
        /**
         * 核心动作区标记 key
         */
        public static final int tapad_dirichlet_core_action_tag = 0x7f0901db;
        /**
         * 调试按钮标记 key
         */
        public static final int tapad_dirichlet_debug_key_tag = 0x7f0901dc;
        /**
         * 绘制 drawable left padding 标记 key
         */
        public static final int tapad_dirichlet_drawable_left_padding_tag = 0x7f0901dd;
        /**
         * 绘制 drawable left size 标记 key
         */
        public static final int tapad_dirichlet_drawable_left_size_tag = 0x7f0901de;
        /**
         * 绘制 drawable left 标记 key
         */
        public static final int tapad_dirichlet_drawable_left_tag = 0x7f0901df;
        /**
         * 画面宿主标记 key
         */
        public static final int tapad_dirichlet_inline_surface_host_tag = 0x7f0901e0;
        /**
         * 动画语义 key
         */
        public static final int tapad_dirichlet_named_animation_tag = 0x7f0901e1;
        /**
         * WebView 素材绑定标记 key
         */
        public static final int tapad_dirichlet_playable_webview_binding_tag = 0x7f0901e2;
        /**
         * provider action 回调标记 key
         */
        public static final int tapad_dirichlet_provider_action_callback_tag = 0x7f0901e3;
        /**
         * provider action 角色标记 key
         */
        public static final int tapad_dirichlet_provider_action_role_tag = 0x7f0901e4;
        /**
         * provider action 视图槽位标记 key
         */
        public static final int tapad_dirichlet_provider_action_slot_tag = 0x7f0901e5;
        /**
         * provider 归因槽位标记 key
         */
        public static final int tapad_dirichlet_provider_attribution_slot_tag = 0x7f0901e6;
        /**
         * provider 媒体槽位标记 key
         */
        public static final int tapad_dirichlet_provider_media_slot_tag = 0x7f0901e7;
        /**
         * 过渡动作标记 key
         */
        public static final int tapad_dirichlet_transition_motion_tag = 0x7f0901e8;
        /**
         * 视图 id 注册标记 key
         */
        public static final int tapad_dirichlet_view_id_tag = 0x7f0901e9;
        public static final int tapad_notification_action = 0x7f0901ea;
        public static final int tapad_notification_cancel = 0x7f0901eb;
        public static final int tapad_notification_content = 0x7f0901ec;
        public static final int tapad_notification_icon = 0x7f0901ed;
        /**
         * 进度条
         */
        public static final int tapad_notification_progress = 0x7f0901ee;
        public static final int tapad_notification_progress_text = 0x7f0901ef;
        public static final int tapad_notification_sub_content = 0x7f0901f0;
        public static final int tapad_notification_title = 0x7f0901f1;

        private id() {
        }
    }

    public static final class drawable {
        public static final int tapad_banner_extreme_fallback = 0x7f0700dc;
        public static final int tapad_bubble_default = 0x7f0700dd;
        public static final int tapad_default_lava = 0x7f0700de;
        public static final int tapad_dirichlet_ic_back = 0x7f0700df;
        public static final int tapad_dirichlet_ic_close = 0x7f0700e0;
        public static final int tapad_feed_extreme_fallback = 0x7f0700e1;
        public static final int tapad_ic_close = 0x7f0700e2;
        public static final int tapad_notification_button = 0x7f0700e3;
        public static final int tapad_progress_horizontal_green = 0x7f0700e4;
        public static final int tapad_webview_downloading_icon = 0x7f0700e5;
        public static final int tapad_webview_downloading_pause_icon = 0x7f0700e6;

        private drawable() {
        }
    }
}
