package com.valtavo.taptap;

public final class R {
  private R() {}

  public static final class xml {
    public static final int tapupdate_file_provider = 0x7f130006;

    private xml() {}
  }

  public static final class styleable {
    public static final int TagFlowLayout_max_select = 0;

    public static final int TagFlowLayout_tag_gravity = 1;

    public static final int[] TagFlowLayout = { 0x7f030287, 0x7f03036d };

    private styleable() {}
  }

  public static final class style {
    public static final int TapFullScreenTheme = 0x7f110182;
    public static final int compliance_common_text_style = 0x7f110428;
    public static final int tap_china_caption_10_b = 0x7f11042d;
    public static final int tap_china_caption_10_r = 0x7f11042e;
    public static final int tap_china_caption_11_B = 0x7f11042f;
    public static final int tap_china_caption_11_r = 0x7f110430;
    public static final int tap_china_caption_12_b = 0x7f110431;
    public static final int tap_china_caption_12_r = 0x7f110432;
    public static final int tap_china_caption_8_r = 0x7f110433;
    public static final int tap_china_heading_14_b = 0x7f110434;
    public static final int tap_china_heading_14_r = 0x7f110435;
    public static final int tap_china_heading_16_b = 0x7f110436;
    public static final int tap_china_heading_16_r = 0x7f110437;
    public static final int tap_china_heading_18_b = 0x7f110438;
    public static final int tap_china_heading_18_r = 0x7f110439;
    public static final int tap_china_heading_20_b = 0x7f11043a;
    public static final int tap_china_heading_20_r = 0x7f11043b;
    public static final int tap_china_heading_22_B = 0x7f11043c;
    public static final int tap_china_heading_24_B = 0x7f11043d;
    public static final int tap_china_heading_28_B = 0x7f11043e;
    public static final int tap_china_paragraph_14_r = 0x7f11043f;
    public static final int tap_china_paragraph_15_b = 0x7f110440;
    public static final int tap_china_paragraph_16_r = 0x7f110441;
    public static final int tap_china_space_paragraph_14_r = 0x7f110442;
    public static final int tap_china_space_paragraph_15_r = 0x7f110443;
    public static final int tap_china_space_paragraph_16_r = 0x7f110444;

    private style() {}
  }

  public static final class string {
    public static final int compliance_dialog_tap_authorization_title = 0x7f100026;
    public static final int compliance_fetch_realname_fail = 0x7f100027;
    public static final int compliance_network_error = 0x7f100028;
    public static final int compliance_realname_success = 0x7f100029;
    public static final int compliance_retry = 0x7f10002a;
    public static final int compliance_return_game = 0x7f10002b;
    public static final int gravity_center = 0x7f100030;
    public static final int gravity_left = 0x7f100031;
    public static final int gravity_right = 0x7f100032;
    public static final int login_account_logged_tip = 0x7f100039;
    public static final int tap_event_switch_tips = 0x7f100095;

    private string() {}
  }

  public static final class layout {
    public static final int activty_tap_login = 0x7f0c0022;
    public static final int compliance_dialog_common_title_bar = 0x7f0c0026;
    public static final int compliance_dialog_compliance_alert = 0x7f0c0027;
    public static final int compliance_dialog_health_reminder = 0x7f0c0028;
    public static final int compliance_dialog_real_name = 0x7f0c0029;
    public static final int compliance_dialog_tap_authorization = 0x7f0c002a;
    public static final int compliance_loading_dialog = 0x7f0c002b;
    public static final int compliance_view_toast_message = 0x7f0c002c;
    public static final int fragment_webview_login = 0x7f0c0049;
    public static final int layout_tap_toast = 0x7f0c0051;
    public static final int tapupdate_dialog_confrim = 0x7f0c0090;
    public static final int tapupdate_dialog_error = 0x7f0c0091;
    public static final int tapupdate_dialog_force_update = 0x7f0c0092;
    public static final int tapupdate_dialog_loading = 0x7f0c0093;
    public static final int tapupdate_dialog_update = 0x7f0c0094;
    public static final int toast_layout = 0x7f0c00a4;

    private layout() {}
  }

  public static final class id {
    public static final int alert_root = 0x7f09005c;
    public static final int center = 0x7f0900a1;
    public static final int close = 0x7f0900b3;
    public static final int container = 0x7f0900be;
    public static final int et_user_identification = 0x7f0900f2;
    public static final int et_user_real_name = 0x7f0900f3;
    public static final int fl_root_container = 0x7f090100;
    public static final int fl_toast_loading = 0x7f090101;
    public static final int flex_link_container = 0x7f090102;
    public static final int force_update_confirm = 0x7f090105;
    public static final int force_update_content = 0x7f090106;
    public static final int force_update_content_title = 0x7f090107;
    public static final int force_update_date = 0x7f090108;
    public static final int force_update_exit = 0x7f090109;
    public static final int force_update_game_version = 0x7f09010a;
    public static final int force_update_root = 0x7f09010b;
    public static final int include_title_bar = 0x7f090129;
    public static final int iv_back = 0x7f090135;
    public static final int iv_close = 0x7f090136;
    public static final int iv_download_speed_triangle_1 = 0x7f090138;
    public static final int iv_download_speed_triangle_2 = 0x7f090139;
    public static final int iv_icon_retry = 0x7f09013a;
    public static final int iv_loading = 0x7f090144;
    public static final int iv_request_error = 0x7f090146;
    public static final int iv_toast_loading = 0x7f090147;
    public static final int iv_update_cancel = 0x7f090148;
    public static final int left = 0x7f09014f;
    public static final int ll_detail_tips = 0x7f090159;
    public static final int ll_download_container = 0x7f09015b;
    public static final int ll_func_container = 0x7f09015c;
    public static final int ll_progress_container = 0x7f09015d;
    public static final int ll_ready_container = 0x7f09015e;
    public static final int ll_retry = 0x7f09015f;
    public static final int ll_speed_triangle = 0x7f090160;
    public static final int ll_use_tap_real_name_tips = 0x7f090161;
    public static final int pb_download_progress = 0x7f0901c0;
    public static final int progress = 0x7f0901d3;
    public static final int right = 0x7f0901ec;
    public static final int tap_toast_text = 0x7f09025a;
    public static final int tips_container = 0x7f090272;
    public static final int tv_agree_use_button = 0x7f0902a3;
    public static final int tv_alert_button_container = 0x7f0902a4;
    public static final int tv_alert_negative = 0x7f0902a5;
    public static final int tv_alert_positive = 0x7f0902a6;
    public static final int tv_detail_information_tips = 0x7f0902ad;
    public static final int tv_developer_info = 0x7f0902ae;
    public static final int tv_disagree_use_button = 0x7f0902af;
    public static final int tv_download_content_title = 0x7f0902b0;
    public static final int tv_download_speed = 0x7f0902b1;
    public static final int tv_error_tips = 0x7f0902b3;
    public static final int tv_func_button = 0x7f0902b4;
    public static final int tv_func_negative = 0x7f0902b5;
    public static final int tv_func_positive = 0x7f0902b6;
    public static final int tv_func_tips = 0x7f0902b7;
    public static final int tv_function_button = 0x7f0902b8;
    public static final int tv_limit_tips = 0x7f0902ba;
    public static final int tv_other_tips = 0x7f0902be;
    public static final int tv_ready_tips = 0x7f0902c1;
    public static final int tv_real_name_tips = 0x7f0902c2;
    public static final int tv_switch_account_button = 0x7f0902c4;
    public static final int tv_tap_toast = 0x7f0902c5;
    public static final int tv_title = 0x7f0902c6;
    public static final int tv_toast_message = 0x7f0902c7;
    public static final int tv_update_title = 0x7f0902c8;
    public static final int tv_user_authorization_verifying_tips = 0x7f0902c9;
    public static final int update_error_dialog_cancel = 0x7f0902cf;
    public static final int update_error_dialog_retry = 0x7f0902d0;
    public static final int update_error_dialog_root_container = 0x7f0902d1;
    public static final int web_container = 0x7f0902e4;
    public static final int web_content = 0x7f0902e5;
    public static final int webview = 0x7f0902e6;

    private id() {}
  }

  public static final class font {
    public static final int taptap_ratings_bold = 0x7f080000;

    private font() {}
  }

  public static final class drawable {
    public static final int bg_avatar_circle = 0x7f070078;
    public static final int bg_loading = 0x7f07007a;
    public static final int bg_tap_toast = 0x7f07007d;
    public static final int cancel = 0x7f070086;
    public static final int cancel_pressed = 0x7f070087;
    public static final int compliance_alert_disable_bg = 0x7f07008c;
    public static final int compliance_alert_negative_gray_bg = 0x7f07008d;
    public static final int compliance_alert_positive_bg = 0x7f07008e;
    public static final int compliance_bg_white_radius_8dp = 0x7f07008f;
    public static final int compliance_common_bg_toast = 0x7f070090;
    public static final int compliance_edit_cursor = 0x7f070091;
    public static final int compliance_loading = 0x7f070092;
    public static final int compliance_loading_bg = 0x7f070093;
    public static final int compliance_real_name_submit_bg = 0x7f070094;
    public static final int compliance_shape_bg_edit_text_18dp = 0x7f070095;
    public static final int compliance_shape_bg_switch_account = 0x7f070096;
    public static final int compliance_shape_solid_black_bg_12dp = 0x7f070097;
    public static final int ic_webview_close = 0x7f0700ab;
    public static final int icon_back = 0x7f0700ac;
    public static final int icon_close = 0x7f0700ad;
    public static final int icon_triangle = 0x7f0700af;
    public static final int logo_tap_certification_service = 0x7f0700b8;
    public static final int relation_avatar_placeholder_dark = 0x7f0700e6;
    public static final int relation_avatar_placeholder_light = 0x7f0700e7;
    public static final int tap_toast_avatar = 0x7f0700e9;
    public static final int tap_update_tips = 0x7f0700ea;
    public static final int tapupdate_bg_dialog_update = 0x7f0700eb;
    public static final int tapupdate_bg_download_progress = 0x7f0700ec;
    public static final int tapupdate_bg_loading = 0x7f0700ed;
    public static final int tapupdate_download_progress_bar = 0x7f0700ee;
    public static final int tapupdate_icon_close = 0x7f0700ef;
    public static final int tapupdate_icon_close_pressed = 0x7f0700f0;
    public static final int tapupdate_icon_download_speed = 0x7f0700f1;
    public static final int tapupdate_icon_download_speed_triangle = 0x7f0700f2;
    public static final int tapupdate_icon_error = 0x7f0700f3;
    public static final int tapupdate_icon_loading = 0x7f0700f4;
    public static final int tapupdate_icon_retry = 0x7f0700f5;
    public static final int tapupdate_link_divider = 0x7f0700f6;
    public static final int tapupdate_selector_close_button = 0x7f0700f7;
    public static final int tapupdate_selector_func_button_negative = 0x7f0700f8;
    public static final int tapupdate_selector_func_button_positive = 0x7f0700f9;
    public static final int toast_bg = 0x7f0700fc;
    public static final int web_container_background = 0x7f0701ae;

    private drawable() {}
  }

  public static final class color {
    public static final int compliance_color_15c5ce = 0x7f050030;
    public static final int compliance_color_222222 = 0x7f050031;
    public static final int compliance_color_888888 = 0x7f050032;
    public static final int compliance_color_bfbfbf = 0x7f050033;
    public static final int compliance_color_black_a30 = 0x7f050034;
    public static final int tap_sdk_common_BDBDBD = 0x7f050251;
    public static final int tap_sdk_common_C89A7B = 0x7f050252;
    public static final int tap_sdk_common_FDDA58 = 0x7f050253;
    public static final int tap_sdk_common_gray_01 = 0x7f050254;
    public static final int tap_sdk_common_gray_02 = 0x7f050255;
    public static final int tap_sdk_common_gray_03 = 0x7f050256;
    public static final int tap_sdk_common_gray_04 = 0x7f050257;
    public static final int tap_sdk_common_gray_05 = 0x7f050258;
    public static final int tap_sdk_common_gray_06 = 0x7f050259;
    public static final int tap_sdk_common_gray_07 = 0x7f05025a;
    public static final int tap_sdk_common_gray_08 = 0x7f05025b;
    public static final int tap_sdk_common_landscape_friends_background = 0x7f05025c;
    public static final int tap_sdk_common_notification_background_color = 0x7f05025d;
    public static final int tap_sdk_common_primary_black = 0x7f05025e;
    public static final int tap_sdk_common_primary_blue_gardient_strong = 0x7f05025f;
    public static final int tap_sdk_common_primary_blue_gardient_weak = 0x7f050260;
    public static final int tap_sdk_common_primary_deepblue = 0x7f050261;
    public static final int tap_sdk_common_primary_orange = 0x7f050262;
    public static final int tap_sdk_common_primary_orange_gardient_strong = 0x7f050263;
    public static final int tap_sdk_common_primary_orange_gardient_weak = 0x7f050264;
    public static final int tap_sdk_common_primary_orange_light = 0x7f050265;
    public static final int tap_sdk_common_primary_purple = 0x7f050266;
    public static final int tap_sdk_common_primary_purple_light = 0x7f050267;
    public static final int tap_sdk_common_primary_red = 0x7f050268;
    public static final int tap_sdk_common_primary_red_light = 0x7f050269;
    public static final int tap_sdk_common_primary_tap_blue = 0x7f05026a;
    public static final int tap_sdk_common_primary_tap_blue_a50 = 0x7f05026b;
    public static final int tap_sdk_common_primary_tap_blue_light = 0x7f05026c;
    public static final int tap_sdk_common_primary_tap_blue_text = 0x7f05026d;
    public static final int tap_sdk_common_primary_white = 0x7f05026e;
    public static final int tap_sdk_common_primary_white_gardient_strong = 0x7f05026f;
    public static final int tap_sdk_common_primary_white_gardient_weak = 0x7f050270;
    public static final int tap_sdk_common_tab_count_selected_color = 0x7f050271;
    public static final int tap_sdk_common_tab_count_unselected_color = 0x7f050272;
    public static final int tap_sdk_common_tab_title_selected_color = 0x7f050273;
    public static final int tap_sdk_common_tab_title_unselected_color = 0x7f050274;
    public static final int tap_sdk_extension_background_gray = 0x7f050275;
    public static final int tap_sdk_extension_background_keep_black = 0x7f050276;
    public static final int tap_sdk_extension_background_keep_white = 0x7f050277;
    public static final int tap_sdk_extension_background_white = 0x7f050278;
    public static final int tap_sdk_extension_background_white_new = 0x7f050279;
    public static final int tap_sdk_extension_blue = 0x7f05027a;
    public static final int tap_sdk_extension_blue_light = 0x7f05027b;
    public static final int tap_sdk_extension_buttonlabel_white = 0x7f05027c;
    public static final int tap_sdk_extension_card_shadow_color = 0x7f05027d;
    public static final int tap_sdk_extension_components_black = 0x7f05027e;
    public static final int tap_sdk_extension_components_gray = 0x7f05027f;
    public static final int tap_sdk_extension_coral = 0x7f050280;
    public static final int tap_sdk_extension_coral_light = 0x7f050281;
    public static final int tap_sdk_extension_cover_a60 = 0x7f050282;
    public static final int tap_sdk_extension_darker_gray = 0x7f050283;
    public static final int tap_sdk_extension_dialog_white = 0x7f050284;
    public static final int tap_sdk_extension_divider_gray = 0x7f050285;
    public static final int tap_sdk_extension_green = 0x7f050286;
    public static final int tap_sdk_extension_green_light = 0x7f050287;
    public static final int tap_sdk_extension_lime = 0x7f050288;
    public static final int tap_sdk_extension_lime_light = 0x7f050289;
    public static final int tap_sdk_extension_link = 0x7f05028a;
    public static final int tap_sdk_extension_loading_gradient_gray = 0x7f05028b;
    public static final int tap_sdk_extension_magenta = 0x7f05028c;
    public static final int tap_sdk_extension_magenta_light = 0x7f05028d;
    public static final int tap_sdk_extension_mazarine = 0x7f05028e;
    public static final int tap_sdk_extension_mazarine_light = 0x7f05028f;
    public static final int tap_sdk_extension_orange = 0x7f050290;
    public static final int tap_sdk_extension_orange_light = 0x7f050291;
    public static final int tap_sdk_extension_overlay_black = 0x7f050292;
    public static final int tap_sdk_extension_pink = 0x7f050293;
    public static final int tap_sdk_extension_pink_light = 0x7f050294;
    public static final int tap_sdk_extension_purple = 0x7f050295;
    public static final int tap_sdk_extension_purple_light = 0x7f050296;
    public static final int tap_sdk_extension_shadow_bg_white = 0x7f050297;
    public static final int tap_sdk_extension_shadow_bg_white_02 = 0x7f050298;
    public static final int tap_sdk_extension_surface_gray = 0x7f050299;
    public static final int tap_sdk_extension_surface_white = 0x7f05029a;
    public static final int tap_sdk_extension_toast_black = 0x7f05029b;
    public static final int tap_sdk_extension_yellow = 0x7f05029c;
    public static final int tap_sdk_extension_yellow_light = 0x7f05029d;

    private color() {}
  }

  public static final class attr {
    public static final int max_select = 0x7f030287;

    public static final int tag_gravity = 0x7f03036d;

    private attr() {}
  }

  public static final class anim {
    public static final int compliance_anim_loading = 0x7f010026;

    private anim() {}
  }
}
