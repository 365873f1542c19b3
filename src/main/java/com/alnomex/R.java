package com.alnomex;

public final class R {
	public static final class style {
		public static final int dialogFragmentStyle = 0x7f090001;
		public static final int swl350_login_input_et = 0x7f090002;

		public static final int swl350_login_switch_btn = 0x7f090003;
		public static final int TFZ_SDKTransparent = 0x7f090000;
		public static final int tfz_common_Dialog = 0x7f090004;
		public static final int tfz_custom_Dialog = 0x7f090005;

		private style() {
		}
	}

	public static final class layout {
		public static final int act_main = 0x7f060000;
		public static final int tfz_activity_account = 0x7f060001;
		public static final int tfz_activity_customer_service = 0x7f060002;
		public static final int tfz_activity_login = 0x7f060003;
		public static final int tfz_activity_pay_webview = 0x7f060004;
		public static final int tfz_activity_user_center = 0x7f060005;
		public static final int tfz_activity_webview = 0x7f060006;
		public static final int tfz_agentweb_error_page = 0x7f060007;
		public static final int tfz_base_title_layout = 0x7f060008;
		public static final int tfz_dialog_common = 0x7f060009;
		public static final int tfz_dialog_common_tips = 0x7f06000a;
		public static final int tfz_dialog_get_red_packet = 0x7f06000b;
		public static final int tfz_dialog_loading = 0x7f06000c;
		public static final int tfz_dialog_login = 0x7f06000d;
		public static final int tfz_dialog_red_packet = 0x7f06000e;
		public static final int tfz_dialog_user_protocol = 0x7f06000f;
		public static final int tfz_dialog_user_protocol2 = 0x7f060010;
		public static final int tfz_float_view = 0x7f060011;
		public static final int tfz_fragment_account = 0x7f060012;
		public static final int tfz_fragment_base_webview = 0x7f060013;
		public static final int tfz_fragment_bindphone = 0x7f060014;
		public static final int tfz_fragment_change_bindphone = 0x7f060015;
		public static final int tfz_fragment_changepwd = 0x7f060016;
		public static final int tfz_fragment_customer_service = 0x7f060017;
		public static final int tfz_fragment_exit = 0x7f060018;
		public static final int tfz_fragment_forget_step1 = 0x7f060019;
		public static final int tfz_fragment_forget_step2 = 0x7f06001a;
		public static final int tfz_fragment_forget_step3 = 0x7f06001b;
		public static final int tfz_fragment_forgetpwd = 0x7f06001c;
		public static final int tfz_fragment_login = 0x7f06001d;
		public static final int tfz_fragment_pay_webview = 0x7f06001e;
		public static final int tfz_fragment_realname = 0x7f06001f;
		public static final int tfz_fragment_share = 0x7f060020;
		public static final int tfz_fragment_user_protocol = 0x7f060021;
		public static final int tfz_fragment_wx_official_account = 0x7f060022;

		public static final int tfz_item_customer_service = 0x7f060023;
		public static final int tfz_item_history_account = 0x7f060024;
		public static final int tfz_layout_line = 0x7f060025;
		public static final int tfz_layout_notice = 0x7f060026;
		public static final int tfz_layout_toast = 0x7f060027;
		public static final int tfz_pop_bindphone = 0x7f060028;
		public static final int tfz_pop_download_apk = 0x7f060029;
		public static final int tfz_pop_download_apk_tips = 0x7f06002a;
		public static final int tfz_pop_forgetpwd = 0x7f06002b;
		public static final int tfz_pop_history_account = 0x7f06002c;
		public static final int tfz_pop_menu = 0x7f06002d;
		public static final int tfz_pop_realname = 0x7f06002e;

		private layout() {
		}
	}

	public static final class array {
		public static final int tfz_str_customer_service_array = 0x7f020000;
		public static final int tfz_str_customer_service_array1 = 0x7f020001;
		public static final int tfz_str_customer_service_array2 = 0x7f020002;
		public static final int tfz_str_user_center_title_array = 0x7f020003;

		private array() {
		}
	}

	public static final class drawable {
		public static final int tfz_bg_agreement = 0x7f040000;
		public static final int tfz_bg_agreement_check = 0x7f040001;
		public static final int tfz_bg_agreement_uncheck = 0x7f040002;
		public static final int tfz_bg_bottom = 0x7f040003;

		public static final int tfz_bg_button_blue_round = 0x7f040004;
		public static final int tfz_bg_comfirm_btn = 0x7f040005;
		public static final int tfz_bg_corners = 0x7f040006;
		public static final int tfz_bg_download_tips_top = 0x7f040007;
		public static final int tfz_bg_forget_step = 0x7f040008;
		public static final int tfz_bg_loading = 0x7f040009;
		public static final int tfz_bg_login = 0x7f04000a;
		public static final int tfz_bg_login_dialog_round = 0x7f04000b;
		public static final int tfz_bg_login_title = 0x7f04000c;
		public static final int tfz_bg_main_login = 0x7f04000d;
		public static final int tfz_bg_menu = 0x7f04000e;
		public static final int tfz_bg_nexttime = 0x7f04000f;
		public static final int tfz_bg_notice = 0x7f040010;
		public static final int tfz_bg_red_top_title = 0x7f040011;
		public static final int tfz_ic_account = 0x7f040012;
		public static final int tfz_ic_back = 0x7f040013;
		public static final int tfz_ic_bg_forget = 0x7f040014;
		public static final int tfz_ic_bg_forget_content = 0x7f040015;
		public static final int tfz_ic_bg_forget_step2 = 0x7f040016;
		public static final int tfz_ic_bg_forget_title = 0x7f040017;
		public static final int tfz_ic_call_phone = 0x7f040018;
		public static final int tfz_ic_call_qq = 0x7f040019;
		public static final int tfz_ic_call_service = 0x7f04001a;
		public static final int tfz_ic_change_pwd = 0x7f04001b;
		public static final int tfz_ic_clear_content = 0x7f04001c;
		public static final int tfz_ic_close = 0x7f04001d;
		public static final int tfz_ic_customer_bg = 0x7f04001e;
		public static final int tfz_ic_customer_callphone = 0x7f04001f;
		public static final int tfz_ic_customer_item0 = 0x7f040020;
		public static final int tfz_ic_customer_item1 = 0x7f040021;
		public static final int tfz_ic_customer_item2 = 0x7f040022;
		public static final int tfz_ic_customer_item3 = 0x7f040023;
		public static final int tfz_ic_customer_item4 = 0x7f040024;
		public static final int tfz_ic_customer_item6 = 0x7f040025;
		public static final int tfz_ic_customer_online = 0x7f040026;
		public static final int tfz_ic_customer_qq = 0x7f040027;
		public static final int tfz_ic_customer_screenshot = 0x7f040028;
		public static final int tfz_ic_customer_wx = 0x7f040029;
		public static final int tfz_ic_down_arrow = 0x7f04002a;
		public static final int tfz_ic_download = 0x7f04002b;
		public static final int tfz_ic_floatview = 0x7f04002c;
		public static final int tfz_ic_forget_step2_phone = 0x7f04002d;
		public static final int tfz_ic_forgetcode = 0x7f04002e;
		public static final int tfz_ic_gift_bag = 0x7f04002f;
		public static final int tfz_ic_login_account = 0x7f040030;
		public static final int tfz_ic_login_change = 0x7f040031;
		public static final int tfz_ic_login_loading = 0x7f040032;
		public static final int tfz_ic_login_succ = 0x7f040033;
		public static final int tfz_ic_notice = 0x7f040034;
		public static final int tfz_ic_online_service = 0x7f040035;
		public static final int tfz_ic_password_hide = 0x7f040036;
		public static final int tfz_ic_password_show = 0x7f040037;
		public static final int tfz_ic_platform_money = 0x7f040038;
		public static final int tfz_ic_privacy_agreement = 0x7f040039;
		public static final int tfz_ic_realname = 0x7f04003a;
		public static final int tfz_ic_red_back = 0x7f04003b;
		public static final int tfz_ic_redbag_floatview = 0x7f04003c;
		public static final int tfz_ic_refresh_account = 0x7f04003d;
		public static final int tfz_ic_right_arrow = 0x7f04003e;
		public static final int tfz_ic_right_red_arrow = 0x7f04003f;
		public static final int tfz_ic_right_red_arrow1 = 0x7f040040;
		public static final int tfz_ic_share_game = 0x7f040041;
		public static final int tfz_ic_strategy = 0x7f040042;
		public static final int tfz_ic_user_center_account = 0x7f040043;
		public static final int tfz_icon_open_red_packet1 = 0x7f040044;
		public static final int tfz_icon_open_red_packet10 = 0x7f040045;
		public static final int tfz_icon_open_red_packet11 = 0x7f040046;
		public static final int tfz_icon_open_red_packet2 = 0x7f040047;
		public static final int tfz_icon_open_red_packet3 = 0x7f040048;
		public static final int tfz_icon_open_red_packet4 = 0x7f040049;
		public static final int tfz_icon_open_red_packet5 = 0x7f04004a;
		public static final int tfz_icon_open_red_packet6 = 0x7f04004b;
		public static final int tfz_icon_open_red_packet7 = 0x7f04004c;
		public static final int tfz_icon_open_red_packet8 = 0x7f04004d;
		public static final int tfz_icon_open_red_packet9 = 0x7f04004e;
		public static final int tfz_listview_divider_bg = 0x7f04004f;
		public static final int tfz_login_switch_selector = 0x7f040050;
		public static final int tfz_progress_bar_color = 0x7f040051;
		public static final int tfz_red_bag = 0x7f040052;
		public static final int tfz_red_packet_bg = 0x7f040053;
		public static final int tfz_toast_shape_bg = 0x7f040054;

		private drawable() {
		}

	}

	public static final class id {
		public static final int account_info_tv = 0x7f050000;
		public static final int account_tv = 0x7f050001;
		public static final int affirm_phone_et = 0x7f050002;
		public static final int agreement_cb = 0x7f050003;
		public static final int agreement_ll = 0x7f050004;
		public static final int agreement_tv = 0x7f050005;
		public static final int app_name_tv = 0x7f050006;

		public static final int base_ll = 0x7f050007;
		public static final int base_rl = 0x7f050008;
		public static final int bind_phone_btn = 0x7f050009;
		public static final int bind_phone_line = 0x7f05000a;
		public static final int bind_phone_ll = 0x7f05000b;
		public static final int bind_phone_tv = 0x7f05000c;
		public static final int btn_account_center = 0x7f05000d;
		public static final int btn_enter = 0x7f05000e;
		public static final int btn_exit = 0x7f05000f;

		public static final int btn_login = 0x7f050010;
		public static final int btn_pay = 0x7f050011;
		public static final int btn_updata = 0x7f050012;
		public static final int call_phone_ll = 0x7f050013;
		public static final int cancel_btn = 0x7f050014;
		public static final int cancel_tv = 0x7f050015;
		public static final int change_pwd_ll = 0x7f050016;
		public static final int change_succ_ll = 0x7f050017;
		public static final int check_password_iv = 0x7f050018;
		public static final int clear_iv = 0x7f050019;
		public static final int close_iv = 0x7f05001a;
		public static final int code_et = 0x7f05001b;
		public static final int code_iv = 0x7f05001c;
		public static final int comfirm_btn = 0x7f05001d;
		public static final int contact_number_tv = 0x7f05001e;
		public static final int contact_qq_tv = 0x7f05001f;
		public static final int contentFrame = 0x7f050020;
		public static final int content_iv = 0x7f050021;
		public static final int content_ll = 0x7f050022;
		public static final int content_rl = 0x7f050023;
		public static final int content_tv = 0x7f050024;
		public static final int copy_address_tv = 0x7f050025;
		public static final int copy_qq_ll = 0x7f050026;
		public static final int float_iv = 0x7f050027;
		public static final int float_ll = 0x7f050028;
		public static final int forget_content_ll = 0x7f050029;
		public static final int forget_fragment = 0x7f05002a;
		public static final int forget_title_rl = 0x7f05002b;
		public static final int forget_tv = 0x7f05002c;
		public static final int frameLayout_user = 0x7f05002d;
		public static final int get_code_btn = 0x7f05002e;
		public static final int get_code_tv = 0x7f05002f;
		public static final int getcode_btn = 0x7f050030;
		public static final int go_tv = 0x7f050031;
		public static final int gridview = 0x7f050032;
		public static final int history_iv = 0x7f050033;
		public static final int history_lv = 0x7f050034;
		public static final int id_verified_tv = 0x7f050035;
		public static final int idcard_et = 0x7f050036;
		public static final int iv_back = 0x7f050037;
		public static final int iv_circle = 0x7f050038;
		public static final int iv_img = 0x7f050039;
		public static final int iv_img_suc = 0x7f05003a;
		public static final int iv_open = 0x7f05003b;
		public static final int iv_red_close = 0x7f05003c;
		public static final int line = 0x7f05003e;
		public static final int line1 = 0x7f05003f;
		public static final int left_tv = 0x7f05003d;

		public static final int ll_content = 0x7f050040;
		public static final int ll_login_anim1 = 0x7f050041;
		public static final int ll_login_anim2 = 0x7f050042;
		public static final int loading_iv = 0x7f050043;
		public static final int login_btn = 0x7f050044;
		public static final int login_loading_iv = 0x7f050045;
		public static final int login_rl = 0x7f050046;
		public static final int login_switch_account = 0x7f050047;
		public static final int login_switch_fastregister = 0x7f050048;
		public static final int login_switch_layout = 0x7f050049;
		public static final int login_switch_phone = 0x7f05004a;
		public static final int login_switch_rg = 0x7f05004b;
		public static final int logout_ll = 0x7f05004c;
		public static final int money_ll = 0x7f05004d;
		public static final int name_succ_tv = 0x7f05004e;
		public static final int name_tv = 0x7f05004f;
		public static final int newpwd_again_et = 0x7f050050;
		public static final int newpwd_et = 0x7f050051;
		public static final int next_code_tv = 0x7f050052;

		public static final int next_time_btn = 0x7f050053;
		public static final int next_time_tv = 0x7f050054;
		public static final int notice_ll = 0x7f050055;
		public static final int notice_tv = 0x7f050056;
		public static final int old_pwd_ll = 0x7f050057;
		public static final int oldpwd_et = 0x7f050058;
		public static final int online_service_ll = 0x7f050059;
		public static final int password_et = 0x7f05005a;
		public static final int phone_bound_title_tv = 0x7f05005b;
		public static final int phone_bound_tv = 0x7f05005c;
		public static final int phone_et = 0x7f05005d;
		public static final int platform_money_line = 0x7f05005e;
		public static final int platform_money_ll = 0x7f05005f;
		public static final int platform_money_tv = 0x7f050060;
		public static final int privacy_agreement_line = 0x7f050061;
		public static final int privacy_agreement_ll = 0x7f050062;
		public static final int real_name_et = 0x7f050063;
		public static final int real_name_line = 0x7f050064;
		public static final int real_name_ll = 0x7f050065;
		public static final int refresh_iv = 0x7f050066;
		public static final int right_tv = 0x7f050068;
		public static final int right_title_tv = 0x7f050067;
		public static final int send_code_tip_tv = 0x7f050069;
		public static final int step1_tv = 0x7f05006a;
		public static final int step2_tv = 0x7f05006b;
		public static final int step3_tv = 0x7f05006c;
		public static final int submit_btn = 0x7f05006d;
		public static final int succ_back_btn = 0x7f05006e;
		public static final int sure_btn = 0x7f05006f;
		public static final int switch_account_iv = 0x7f050070;
		public static final int switch_account_tv = 0x7f050071;
		public static final int swl350_login_passwd_layout = 0x7f050072;
		public static final int swl350_login_username_layout = 0x7f050073;
		public static final int tfz_id_error_container = 0x7f050074;
		public static final int tfz_id_error_viewsub = 0x7f050075;

		public static final int tfz_id_web_parent_layout = 0x7f050076;
		public static final int tfz_left_account = 0x7f050077;
		public static final int tfz_left_get_gift = 0x7f050078;
		public static final int tfz_left_get_strategy = 0x7f050079;
		public static final int tfz_left_gift_bag = 0x7f05007a;
		public static final int tfz_left_menu = 0x7f05007b;
		public static final int tfz_left_service = 0x7f05007c;
		public static final int tfz_left_share_game = 0x7f05007d;
		public static final int tfz_right_account = 0x7f05007e;
		public static final int tfz_right_get_gift = 0x7f05007f;
		public static final int tfz_right_get_strategy = 0x7f050080;
		public static final int tfz_right_gift_bag = 0x7f050081;
		public static final int tfz_right_menu = 0x7f050082;
		public static final int tfz_right_service = 0x7f050083;
		public static final int tfz_right_share_game = 0x7f050084;
		public static final int tfz_toast_tip = 0x7f050085;
		public static final int tip1_tv = 0x7f050086;
		public static final int title_iv = 0x7f050087;
		public static final int title_ll = 0x7f050088;
		public static final int title_rl = 0x7f050089;
		public static final int title_tv = 0x7f05008a;

		public static final int tv_go = 0x7f05008b;
		public static final int tv_money = 0x7f05008c;
		public static final int tv_msg = 0x7f05008d;

		public static final int tv_name = 0x7f05008e;
		public static final int tv_notice_content = 0x7f05008f;
		public static final int tv_pre = 0x7f050090;
		public static final int update_content_tv = 0x7f050091;
		public static final int update_now_tv = 0x7f050092;
		public static final int update_schedule_pg = 0x7f050093;

		public static final int update_schedule_tv = 0x7f050094;
		public static final int user_center_base_layout = 0x7f050095;
		public static final int user_center_indicator = 0x7f050096;
		public static final int user_center_scrollview = 0x7f050097;
		public static final int user_center_viewpager = 0x7f050098;
		public static final int username_et = 0x7f050099;
		public static final int viewpager = 0x7f05009a;
		public static final int webview = 0x7f05009b;

		public static final int wechat_iv = 0x7f05009c;
		public static final int wechat_tv = 0x7f05009d;

		private id() {
		}
	}

	public static final class mipmap {
		public static final int ic_launcher = 0x7f070000;

		private mipmap() {
		}
	}

	public static final class string {
		public static final int app_name = 0x7f080000;
		public static final int tfz_init_loading_tip = 0x7f080001;
		public static final int tfz_please_enter_game = 0x7f080002;

		public static final int tfz_str_access_method_prompt0 = 0x7f080003;
		public static final int tfz_str_access_method_prompt1 = 0x7f080004;
		public static final int tfz_str_account_information = 0x7f080005;
		public static final int tfz_str_account_password_saved_to_the_phone_album = 0x7f080006;
		public static final int tfz_str_account_switch = 0x7f080007;
		public static final int tfz_str_adult_verify_tips = 0x7f080008;
		public static final int tfz_str_affirm_the_switch = 0x7f080009;
		public static final int tfz_str_age_16_pay_tip = 0x7f08000a;
		public static final int tfz_str_age_18_pay_tip = 0x7f08000b;
		public static final int tfz_str_age_8_pay_tip = 0x7f08000c;
		public static final int tfz_str_agent_web_default_page_error = 0x7f08000d;
		public static final int tfz_str_agreement = 0x7f08000e;
		public static final int tfz_str_another_image = 0x7f08000f;
		public static final int tfz_str_anti_addiction_content = 0x7f080010;
		public static final int tfz_str_back = 0x7f080011;
		public static final int tfz_str_bind = 0x7f080012;
		public static final int tfz_str_bind_fail = 0x7f080013;
		public static final int tfz_str_bind_phone_tips = 0x7f080014;
		public static final int tfz_str_bind_success = 0x7f080015;
		public static final int tfz_str_binding_phone = 0x7f080016;

		public static final int tfz_str_call_phone = 0x7f080017;
		public static final int tfz_str_change_bind_phone = 0x7f080018;
		public static final int tfz_str_change_bind_phone1 = 0x7f080019;
		public static final int tfz_str_change_password = 0x7f08001a;
		public static final int tfz_str_collect_device_information = 0x7f08001b;
		public static final int tfz_str_collect_device_information_content = 0x7f08001c;
		public static final int tfz_str_confirm_new_phone = 0x7f08001d;
		public static final int tfz_str_connect_coustomer_service = 0x7f08001e;
		public static final int tfz_str_contact_service = 0x7f08001f;
		public static final int tfz_str_continue_game = 0x7f080020;
		public static final int tfz_str_coustomer_service_qq = 0x7f080021;
		public static final int tfz_str_customer_service_hot_line = 0x7f080022;
		public static final int tfz_str_denied_external_storage_permission = 0x7f080023;
		public static final int tfz_str_download_address = 0x7f080024;
		public static final int tfz_str_download_progress = 0x7f080025;
		public static final int tfz_str_empty_data = 0x7f080026;
		public static final int tfz_str_exit_confirmation = 0x7f080027;
		public static final int tfz_str_fail_reconnection = 0x7f080028;
		public static final int tfz_str_forget_change_succ = 0x7f080029;
		public static final int tfz_str_forget_password = 0x7f08002a;
		public static final int tfz_str_forget_phone = 0x7f08002b;
		public static final int tfz_str_forget_step2_tips = 0x7f08002c;
		public static final int tfz_str_forget_step2_tips1 = 0x7f08002d;
		public static final int tfz_str_forget_step3_tips = 0x7f08002e;
		public static final int tfz_str_forget_step3_tips1 = 0x7f08002f;
		public static final int tfz_str_get_gift = 0x7f080030;
		public static final int tfz_str_gift_package = 0x7f080031;
		public static final int tfz_str_give_up_change = 0x7f080032;
		public static final int tfz_str_go_to_cancel = 0x7f080033;
		public static final int tfz_str_have_a_new_version = 0x7f080034;
		public static final int tfz_str_home = 0x7f080035;
		public static final int tfz_str_id_card = 0x7f080036;
		public static final int tfz_str_inconsistent_mobile_number = 0x7f080037;
		public static final int tfz_str_inconsistent_password = 0x7f080038;
		public static final int tfz_str_input_new_phone = 0x7f080039;
		public static final int tfz_str_let_me_think = 0x7f08003a;

		public static final int tfz_str_loading = 0x7f08003b;
		public static final int tfz_str_logging_in = 0x7f08003c;
		public static final int tfz_str_login_account_text = 0x7f08003d;
		public static final int tfz_str_login_checkcode_hint_text = 0x7f08003e;
		public static final int tfz_str_login_content_null = 0x7f08003f;
		public static final int tfz_str_login_failure = 0x7f080040;
		public static final int tfz_str_login_fastregister_text = 0x7f080041;
		public static final int tfz_str_login_get_code = 0x7f080042;
		public static final int tfz_str_login_passwd_hint_text = 0x7f080043;
		public static final int tfz_str_login_phone_hint_text = 0x7f080044;
		public static final int tfz_str_login_phone_null = 0x7f080045;
		public static final int tfz_str_login_phone_text = 0x7f080046;
		public static final int tfz_str_login_text = 0x7f080047;
		public static final int tfz_str_login_username_hint_text = 0x7f080048;

		public static final int tfz_str_network_error = 0x7f080049;
		public static final int tfz_str_new_password_cannot_be_empty = 0x7f08004a;
		public static final int tfz_str_next_time_bind = 0x7f08004b;
		public static final int tfz_str_no_qq = 0x7f08004c;
		public static final int tfz_str_nonage_tip = 0x7f08004d;
		public static final int tfz_str_not_certified = 0x7f08004e;
		public static final int tfz_str_old_password_cannot_be_empty = 0x7f08004f;
		public static final int tfz_str_onclick_copy = 0x7f080050;
		public static final int tfz_str_online_service = 0x7f080051;
		public static final int tfz_str_online_service_txt = 0x7f080052;
		public static final int tfz_str_open = 0x7f080053;
		public static final int tfz_str_open_qq_tips = 0x7f080054;
		public static final int tfz_str_open_wechat = 0x7f080055;
		public static final int tfz_str_open_wechat_title = 0x7f080056;
		public static final int tfz_str_ordering_please_do_not_repeat = 0x7f080057;
		public static final int tfz_str_phone_bind = 0x7f080058;
		public static final int tfz_str_phone_number_cannot_be_empty = 0x7f080059;
		public static final int tfz_str_platform_money = 0x7f08005a;
		public static final int tfz_str_please_confirm_the_changes = 0x7f08005b;
		public static final int tfz_str_please_enter_platform_account = 0x7f08005c;
		public static final int tfz_str_please_enter_the_eighteen_digit_id_number = 0x7f08005d;
		public static final int tfz_str_please_enter_the_new_password = 0x7f08005e;
		public static final int tfz_str_please_enter_the_old_password = 0x7f08005f;
		public static final int tfz_str_please_enter_the_phone_number = 0x7f080060;
		public static final int tfz_str_please_enter_verification_code = 0x7f080061;
		public static final int tfz_str_please_enter_your_password_repeatedly = 0x7f080062;
		public static final int tfz_str_please_enter_your_real_name = 0x7f080063;
		public static final int tfz_str_privacy_agreement = 0x7f080064;
		public static final int tfz_str_privacy_agreement2 = 0x7f080065;
		public static final int tfz_str_quit_game = 0x7f080066;
		public static final int tfz_str_quit_str = 0x7f080067;
		public static final int tfz_str_real_name = 0x7f080068;
		public static final int tfz_str_real_name_tip0 = 0x7f080069;
		public static final int tfz_str_real_name_tips = 0x7f08006a;
		public static final int tfz_str_real_name_tips1 = 0x7f08006b;
		public static final int tfz_str_realname_verified = 0x7f08006c;
		public static final int tfz_str_refuse = 0x7f08006d;
		public static final int tfz_str_register_agreement = 0x7f08006e;
		public static final int tfz_str_register_agreement_key = 0x7f08006f;
		public static final int tfz_str_register_agreement_tips = 0x7f080070;
		public static final int tfz_str_retry_get_code = 0x7f080071;
		public static final int tfz_str_save = 0x7f080072;
		public static final int tfz_str_save_success = 0x7f080073;
		public static final int tfz_str_screenshot_success = 0x7f080074;
		public static final int tfz_str_second = 0x7f080075;
		public static final int tfz_str_share_game = 0x7f080076;
		public static final int tfz_str_show_cancel = 0x7f080077;
		public static final int tfz_str_show_ensure = 0x7f080078;
		public static final int tfz_str_storage_permission_description = 0x7f080079;
		public static final int tfz_str_storage_permission_description_content = 0x7f08007a;
		public static final int tfz_str_strategy = 0x7f08007b;
		public static final int tfz_str_submit = 0x7f08007c;
		public static final int tfz_str_successful_copy = 0x7f08007d;
		public static final int tfz_str_switch_account_tips = 0x7f08007e;

		public static final int tfz_str_the_is_simulator = 0x7f08007f;
		public static final int tfz_str_the_network_is_not_available = 0x7f080080;
		public static final int tfz_str_update = 0x7f080081;
		public static final int tfz_str_update_cancel = 0x7f080082;
		public static final int tfz_str_update_fail = 0x7f080083;
		public static final int tfz_str_update_tip1 = 0x7f080084;
		public static final int tfz_str_update_tips = 0x7f080085;
		public static final int tfz_str_update_title = 0x7f080086;
		public static final int tfz_str_updating = 0x7f080087;
		public static final int tfz_str_user_agreement = 0x7f080088;
		public static final int tfz_str_user_agreement_title = 0x7f080089;
		public static final int tfz_str_user_center = 0x7f08008a;
		public static final int tfz_str_user_center_bottom_tips = 0x7f08008b;
		public static final int tfz_str_user_notice = 0x7f08008c;
		public static final int tfz_str_user_notice_content = 0x7f08008d;
		public static final int tfz_str_user_protocol_cancel_tip = 0x7f08008e;
		public static final int tfz_str_user_protocol_description_content = 0x7f08008f;
		public static final int tfz_str_username_can_not_be_empty = 0x7f080090;
		public static final int tfz_str_verification_code_must_be_filled = 0x7f080091;
		public static final int tfz_str_verified = 0x7f080092;
		public static final int tfz_str_warm_prompt = 0x7f080093;
		public static final int tfz_str_wx_official_account = 0x7f080094;
		public static final int tfz_str_you_have_not_installed_alipay = 0x7f080095;
		public static final int tfz_str_you_have_not_installed_weChat = 0x7f080096;

		public static final int tfz_str_yyb_agreement = 0x7f080097;
		public static final int tfz_str_yyb_agreement_tip = 0x7f080098;

		private string() {
		}
	}

	public static final class styleable {
		public static final int[] HorseTaceLampTextView = { 0x7f030000, 0x7f030001, 0x7f030002, 0x7f030003 };
		public static final int HorseTaceLampTextView_HorseTaceLamIsNeedMove = 0x00000000;
		public static final int HorseTaceLampTextView_HorseTaceLampText = 0x00000001;
		public static final int HorseTaceLampTextView_HorseTaceLampTextColor = 0x00000002;
		public static final int HorseTaceLampTextView_HorseTaceLampTextSize = 0x00000003;
		public static final int[] tfz_base_layout = { 0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000A, 0x7f03000B, 0x7f03000C, 0x7f03000D, 0x7f03000F, 0x7f030010, 0x7f030011 };
		public static final int tfz_base_layout_full_screen = 0x00000000;
		public static final int tfz_base_layout_height_adjust = 0x00000001;
		public static final int tfz_base_layout_icon = 0x00000002;
		public static final int tfz_base_layout_isNewYear = 0x00000003;
		public static final int tfz_base_layout_right_text = 0x00000004;
		public static final int tfz_base_layout_show_back = 0x00000005;
		public static final int tfz_base_layout_show_notice = 0x00000006;
		public static final int tfz_base_layout_title = 0x00000007;
		public static final int tfz_base_layout_title_background = 0x00000008;
		public static final int tfz_base_layout_title_icon = 0x00000009;
		public static final int[] tfz_viewpager_indicator = { 0x7f030004, 0x7f030005, 0x7f030006, 0x7f03000E };
		public static final int tfz_viewpager_indicator_colorIndicator = 0x00000000;
		public static final int tfz_viewpager_indicator_colorTextHighlightColor = 0x00000001;
		public static final int tfz_viewpager_indicator_colorTextNormal = 0x00000002;
		public static final int tfz_viewpager_indicator_textSize = 0x00000003;

		private styleable() {
		}
	}

	public static final class anim {
		public static final int tfz_anim_floatview_edge_left = 0x7f010000;
		public static final int tfz_anim_floatview_edge_right = 0x7f010001;
		public static final int tfz_anim_floatview_hide_left = 0x7f010002;
		public static final int tfz_anim_floatview_hide_right = 0x7f010003;

		private anim() {
		}
	}

	public static final class attr {
		// 文字是否一直跑动
		public static final int HorseTaceLamIsNeedMove = 0x7f030000;
		// 设置文字内容
		public static final int HorseTaceLampText = 0x7f030001;
		// 设置文字颜色
		public static final int HorseTaceLampTextColor = 0x7f030002;
		// 设置文字大小
		public static final int HorseTaceLampTextSize = 0x7f030003;

		public static final int full_screen = 0x7f030007;
		public static final int height_adjust = 0x7f030008;
		public static final int icon = 0x7f030009;
		public static final int isNewYear = 0x7f03000A;
		public static final int right_text = 0x7f03000B;
		public static final int show_back = 0x7f03000C;
		public static final int show_notice = 0x7f03000D;
		public static final int title = 0x7f03000F;
		public static final int title_background = 0x7f030010;
		public static final int title_icon = 0x7f030011;

		// default text color
		public static final int colorTextNormal = 0x7f030006;
		// 指示器的颜色
		public static final int colorIndicator = 0x7f030004;
		// 设置高亮的颜色
		public static final int colorTextHighlightColor = 0x7f030005;
		// 标签的文本大小
		public static final int textSize = 0x7f03000E;

		private attr() {
		}
	}

	public static final class xml {
		public static final int network_security_config = 0x7f0b0000;
		public static final int tfz_sdk_file_paths = 0x7f0b0001;

		private xml() {
		}
	}

	private R() {
	}
}
