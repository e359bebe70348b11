/*
 * Holds the server-supplied SDK configuration as plain fields: URLs, display switches, intervals,
 * nested models for login, ads, the quit dialog, the dynamic ball and game settings, and lists of
 * broadcasts and notices, each read and written through a getter and setter pair. Most String
 * getters pass the stored value through retString inherited from BaseModel, while a few return it
 * unchanged, so the same field can read differently through its getter and in toString. The class
 * is Serializable and carries no logic beyond this mapping.
 */
package com.valtavo.msdk.model;

import com.valtavo.common.tapad.model.TapAdModel;
import com.valtavo.common.taptap.model.TAPTAPModel;
import com.valtavo.common.tentcentads.model.TencentAdsModel;

import java.io.Serializable;
import java.util.List;

/**
 * There is no constructor, so every field starts at the Java default (null, false or 0) until a
 * setter fills it.
 */
public class ConfigModel extends BaseModel implements Serializable {

	/**
	 * 登录方式.
	 */
	private LoginWayModel login_way;
	/**
	 * 社区地址.
	 */
	private String community_url;
	/**
	 * 帮助url.
	 */
	private String help_url;
	/**
	 * 是否显示帮助.
	 */
	private boolean show_help;
	/**
	 * 推荐间隔.
	 */
	private int recommend_interval;
	/**
	 * 推荐url.
	 */
	private String recommend_url;
	/**
	 * 是否为企业用户.
	 */
	private boolean is_enterprise;
	/**
	 * ysdk上报.
	 */
	private boolean ysdk_report;
	/**
	 * hio上报.
	 */
	private boolean hio_report;

	/**
	 * 开启红包.
	 */
	private boolean open_red_packet;
	/**
	 * 只有手机号登录.
	 */
	private boolean only_phone_login;
	/**
	 * 红包接口地址.
	 */
	private String red_url;

	/**
	 * service_url is the only String field without a doc note; getService_url reads it through
	 * retString like most URLs.
	 */
	private String service_url;

	/**
	 * 协议地址.
	 */
	private String agreement_url;
	/**
	 * 协议内容.
	 */
	private String agreement;
	/**
	 * 隐私协议地址.
	 */
	private String policy_url;
	/**
	 * 隐私协议内容.
	 */
	private String policy;
	/**
	 * 第三方支付地址.
	 */
	private String third_pay_url;
	/**
	 * 支付地址.
	 */
	private String pay_url;
	/**
	 * 修改密码地址.
	 */
	private String password_url;
	/**
	 * 反馈地址.
	 */
	private String suggest_url;
	/**
	 * 是否显示反馈.
	 */
	private boolean show_suggest;
	/**
	 * 是否显示logo.
	 */
	private boolean show_logo;
	/**
	 * 实名认证地址.
	 */
	private String identity_url;
	/**
	 * 强制认证地址.
	 */
	private String force_identity_url;
	/**
	 * 匿名登录.
	 */
	private String anonymous_login;
	/**
	 * 是否使用随机名字.
	 */
	private boolean use_randname;
	/**
	 * 随机名字前缀.
	 */
	private String randname_prefix;
	/**
	 * 上传状态间隔时间.
	 */
	private int status_interval;

	/**
	 * 官方渠道.
	 */
	private String official_channel;

	/**
	 * 心跳地址.
	 */
	private String heartbeat_url;

	/**
	 * 开启第三方登录.
	 */
	private boolean switch_third;

	/**
	 * 开启ysdk登录.
	 */
	private boolean switch_ysdk;
	/**
	 * 游戏外部配置.
	 */
	private GameConfigModel game_outer_config;

	/**
	 * 广播列表.
	 */
	private List<BroadcastModel> broadcast;

	/**
	 * 公告列表.
	 */
	private List<NoticeModel> notice;

	/**
	 * 退出配置.
	 */
	private QuitModel quit_config;
	/**
	 * 动态球.
	 */
	private DynamicBallModel ball_config;
	/**
	 * 广告信息.
	 */
	private TTAdBaseModel ttad;

	/**
	 * TapAd广告信息.
	 */
	private TapAdModel tapad;

	/**
	 * 腾讯广告信息.
	 */
	private TencentAdsModel tencent_ads;

	/**
	 * 防沉迷实名认证上报地址.
	 */
	private String fg_transmit_url;
	/**
	 * 防沉迷实名认证上报间隔.
	 */
	private int fg_transmit_interval;

	/**
	 * taptap配置.
	 */
	private TAPTAPModel taptapModel;
	/**
	 * 是否开启查询支付上报
	 */
	private int open_query_pay_report;

	/**
	 * 是否开启运营商登录
	 */
	private boolean open_carrier_login;

	/**
	 * 登录方式排序
	 */
	private List<String> login_way_seq;

	/**
	 * The login way model is stored and returned by reference, with no retString or null handling.
	 */
	public void setLogin_way(LoginWayModel login_way) {
		this.login_way = login_way;
	}

	public LoginWayModel getLogin_way() {
		return login_way;
	}

	/**
	 * Goes through retString, unlike getPolicy_url and getPolicy below, which return the raw
	 * field.
	 */
	public String getAgreement_url() {
		return retString(agreement_url);
	}

	/**
	 * Setters store the argument unchanged; retString is applied only on reading, so the field
	 * itself may still hold null.
	 */
	public void setAgreement_url(String agreement_url) {
		this.agreement_url = agreement_url;
	}

	public String getAgreement() {
		return retString(agreement);
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	/**
	 * Returns the stored value directly, so a null set here comes back as null, unlike the
	 * agreement getters above.
	 */
	public String getPolicy_url() {
		return policy_url;
	}

	public void setPolicy_url(String policy_url) {
		this.policy_url = policy_url;
	}

	/**
	 * Returns the policy text as stored, without retString.
	 */
	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getThird_pay_url() {
		return retString(third_pay_url);
	}

	public void setThird_pay_url(String third_pay_url) {
		this.third_pay_url = third_pay_url;
	}

	public String getPay_url() {
		return retString(pay_url);
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getHelp_url() {
		return retString(help_url);
	}

	public void setHelp_url(String help_url) {
		this.help_url = help_url;
	}

	public String getPassword_url() {
		return retString(password_url);
	}

	public void setPassword_url(String password_url) {
		this.password_url = password_url;
	}

	public String getSuggest_url() {
		return retString(suggest_url);
	}

	public void setSuggest_url(String suggest_url) {
		this.suggest_url = suggest_url;
	}

	public String getIdentity_url() {
		return retString(identity_url);
	}

	public void setIdentity_url(String identity_url) {
		this.identity_url = identity_url;
	}

	public String getForce_identity_url() {
		return retString(force_identity_url);
	}

	public void setForce_identity_url(String force_identity_url) {
		this.force_identity_url = force_identity_url;
	}

	public String getCommunity_url() {
		return retString(community_url);
	}

	public void setCommunity_url(String community_url) {
		this.community_url = community_url;
	}

	/**
	 * The boolean switches are primitive fields, so each reads false when never set.
	 */
	public boolean isShow_help() {
		return show_help;
	}

	public void setShow_help(boolean show_help) {
		this.show_help = show_help;
	}

	public boolean isShow_suggest() {
		return show_suggest;
	}

	public void setShow_suggest(boolean show_suggest) {
		this.show_suggest = show_suggest;
	}

	public boolean isUse_randname() {
		return use_randname;
	}

	public void setUse_randname(boolean use_randname) {
		this.use_randname = use_randname;
	}

	public String getRandname_prefix() {
		return retString(randname_prefix);
	}

	public void setRandname_prefix(String randname_prefix) {
		this.randname_prefix = randname_prefix;
	}

	/**
	 * Returns the list held by this object, not a copy; changes a caller makes to it show up here,
	 * and the same holds for the list passed to setBroadcast.
	 */
	public List<BroadcastModel> getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(List<BroadcastModel> broadcast) {
		this.broadcast = broadcast;
	}

	/**
	 * Same sharing as broadcast: the notice list is neither copied nor null-checked.
	 */
	public List<NoticeModel> getNotice() {
		return notice;
	}

	public void setNotice(List<NoticeModel> notice) {
		this.notice = notice;
	}

	/**
	 * Kept as a String rather than a boolean switch, and read through retString.
	 */
	public String getAnonymous_login() {
		return retString(anonymous_login);
	}

	public void setAnonymous_login(String anonymous_login) {
		this.anonymous_login = anonymous_login;
	}

	public String getOfficial_channel() {
		return retString(official_channel);
	}

	public void setOfficial_channel(String official_channel) {
		this.official_channel = official_channel;
	}

	public boolean isShow_logo() {
		return show_logo;
	}

	public void setShow_logo(boolean show_logo) {
		this.show_logo = show_logo;
	}

	/**
	 * Primitive int, so 0 when never set; no unit conversion or range check happens here.
	 */
	public int getStatus_interval() {
		return status_interval;
	}

	public void setStatus_interval(int status_interval) {
		this.status_interval = status_interval;
	}

	public String getHeartbeat_url() {
		return retString(heartbeat_url);
	}
	public void setHeartbeat_url(String heartbeat_url) {
		this.heartbeat_url = heartbeat_url;
	}

	public void setRecommend_interval(int recommend_interval) {
		this.recommend_interval = recommend_interval;
	}

	public void setRecommend_url(String recommend_url) {
		this.recommend_url = recommend_url;
	}

	/**
	 * Returns the stored int with no conversion or range check; 0 when never set.
	 */
	public int getRecommend_interval() {
		return recommend_interval;
	}

	public String getRecommend_url() {
		return retString(recommend_url);
	}

	public boolean isIs_enterprise() {
		return is_enterprise;
	}

	public void setIs_enterprise(boolean is_enterprise) {
		this.is_enterprise = is_enterprise;
	}

	public boolean isYsdk_report() {
		return ysdk_report;
	}

	public void setYsdk_report(boolean ysdk_report) {
		this.ysdk_report = ysdk_report;
	}

	public boolean isHio_report() {
		return hio_report;
	}

	public void setHio_report(boolean hio_report) {
		this.hio_report = hio_report;
	}

	public String getService_url() {
		return retString(service_url);
	}

	public void setService_url(String service_url) {
		this.service_url = service_url;
	}

	public boolean isSwitch_ysdk() {
		return switch_ysdk;
	}

	public void setSwitch_ysdk(boolean switch_ysdk) {
		this.switch_ysdk = switch_ysdk;
	}

	public boolean isSwitch_third() {
		return switch_third;
	}

	public void setSwitch_third(boolean switch_third) {
		this.switch_third = switch_third;
	}

	public boolean isOpen_red_packet() {
		return open_red_packet;
	}

	public void setOpen_red_packet(boolean open_red_packet) {
		this.open_red_packet = open_red_packet;
	}

	public boolean isOnly_phone_login() {
		return only_phone_login;
	}
	public void setOnly_phone_login(boolean only_phone_login) {
		this.only_phone_login = only_phone_login;
	}

	public String getRed_url() {
		return retString(red_url);
	}
	public void setRed_url(String red_url) {
		this.red_url = red_url;
	}
	/**
	 * Nested config objects are returned by reference, so edits made through the returned model
	 * change this config.
	 */
	public DynamicBallModel getBall_config() {
		return ball_config;
	}

	public void setBall_config(DynamicBallModel ball_config) {
		this.ball_config = ball_config;
	}

	public QuitModel getQuit_config() {
		return quit_config;
	}

	public void setQuit_config(QuitModel quit_config) {
		this.quit_config = quit_config;
	}

	public GameConfigModel getGame_outer_config() {
		return game_outer_config;
	}

	public void setGame_outer_config(GameConfigModel game_outer_config) {
		this.game_outer_config = game_outer_config;
	}

	public TTAdBaseModel getTtad() {
		return ttad;
	}

	public void setTtad(TTAdBaseModel ttad) {
		this.ttad = ttad;
	}

	public TapAdModel getTapad() {
		return tapad;
	}

	public void setTapad(TapAdModel tapad) {
		this.tapad = tapad;
	}

	public TAPTAPModel getTaptapModel() {
		return taptapModel;
	}

	public void setTaptapModel(TAPTAPModel taptapModel) {
		this.taptapModel = taptapModel;
	}

	/**
	 * Held as an int rather than a boolean switch, so callers test its numeric value; it is 0 when
	 * never set.
	 */
	public int getOpen_query_pay_report() {
		return open_query_pay_report;
	}

	public void setOpen_query_pay_report(int open_query_pay_report) {
		this.open_query_pay_report = open_query_pay_report;
	}

	/**
	 * Returns the field unwrapped, unlike most URL getters, which use retString.
	 */
	public String getFg_transmit_url() {
		return fg_transmit_url;
	}

	public void setFg_transmit_url(String fg_transmit_url) {
		this.fg_transmit_url = fg_transmit_url;
	}

	/**
	 * Interval kept as a plain int, 0 by default, with no conversion here.
	 */
	public int getFg_transmit_interval() {
		return fg_transmit_interval;
	}

	public void setFg_transmit_interval(int fg_transmit_interval) {
		this.fg_transmit_interval = fg_transmit_interval;
	}

	public TencentAdsModel getTencent_ads() {
		return tencent_ads;
	}

	public void setTencent_ads(TencentAdsModel tencent_ads) {
		this.tencent_ads = tencent_ads;
	}

	public boolean isOpen_carrier_login() {
		return open_carrier_login;
	}

	public void setOpen_carrier_login(boolean open_carrier_login) {
		this.open_carrier_login = open_carrier_login;
	}

	/**
	 * Stores the given list reference, so element order stays exactly as supplied.
	 */
	public void setLogin_way_seq(List<String> login_way_seq) {
		this.login_way_seq = login_way_seq;
	}

	public List<String> getLogin_way_seq() {
		return login_way_seq;
	}

	@Override
	public String toString() {
		// Reads every field directly rather than through the getters, so values that getters pass
		// through retString appear here as stored, and the full agreement and policy texts are
		// included; nested models and lists print through their own toString.
		return "ConfigModel{" +
				"agreement_url='" + agreement_url + '\'' +
				", agreement='" + agreement + '\'' +
				", policy_url='" + policy_url + '\'' +
				", policy='" + policy + '\'' +
				", third_pay_url='" + third_pay_url + '\'' +
				", pay_url='" + pay_url + '\'' +
				", help_url='" + help_url + '\'' +
				", password_url='" + password_url + '\'' +
				", suggest_url='" + suggest_url + '\'' +
				", identity_url='" + identity_url + '\'' +
				", force_identity_url='" + force_identity_url + '\'' +
				", community_url='" + community_url + '\'' +
				", show_help=" + show_help +
				", show_suggest=" + show_suggest +
				", use_randname=" + use_randname +
				", randname_prefix='" + randname_prefix + '\'' +
				", broadcast=" + broadcast +
				", notice=" + notice +
				", anonymous_login='" + anonymous_login + '\'' +
				", official_channel='" + official_channel + '\'' +
				", show_logo=" + show_logo +
				", status_interval=" + status_interval +
				", heartbeat_url='" + heartbeat_url + '\'' +
				", recommend_url='" + recommend_url + '\'' +
				", recommend_interval=" + recommend_interval +
				", is_enterprise=" + is_enterprise +
				", ysdk_report=" + ysdk_report +
				", hio_report=" + hio_report +
				", service_url='" + service_url + '\'' +
				", switch_ysdk=" + switch_ysdk +
				", switch_third=" + switch_third +
				", open_red_packet=" + open_red_packet +
				", only_phone_login=" + only_phone_login +
				", red_url='" + red_url + '\'' +
				", ball_config=" + ball_config +
				", quit_config=" + quit_config +
				", game_outer_config=" + game_outer_config +
				", ttad=" + ttad +
				", tapad=" + tapad +
				", tencent_ads=" + tencent_ads +
				", taptapModel=" + taptapModel +
				", fg_transmit_url='" + fg_transmit_url + '\'' +
				", fg_transmit_interval=" + fg_transmit_interval +
				", login_way=" + login_way +
				", open_query_pay_report=" + open_query_pay_report +
				", open_carrier_login=" + open_carrier_login +
				", login_way_seq=" + login_way_seq +
				'}';
	}
}
