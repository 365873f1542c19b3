package com.fenneren.a350gamesdk;

public final class R {
    private R() {}

    public static final class anim {
        public static final int tfz_anim_floatview_edge_left = 2130771968;
        public static final int tfz_anim_floatview_edge_right = 2130771969;
        public static final int tfz_anim_floatview_hide_left = 2130771970;
        public static final int tfz_anim_floatview_hide_right = 2130771971;

        private anim() {}
    }

    public static final class array {
        public static final int tfz_str_customer_service_array = 2130837504;
        public static final int tfz_str_customer_service_array1 = 2130837505;
        public static final int tfz_str_customer_service_array2 = 2130837506;
        public static final int tfz_str_user_center_title_array = 2130837507;

        private array() {}
    }

    public static final class attr {
        public static final int HorseTaceLamIsNeedMove = 2130903040;
        public static final int HorseTaceLampText = 2130903041;
        public static final int HorseTaceLampTextColor = 2130903042;
        public static final int HorseTaceLampTextSize = 2130903043;
        public static final int colorIndicator = 2130903044;
        public static final int colorTextHighlightColor = 2130903045;
        public static final int colorTextNormal = 2130903046;
        public static final int full_screen = 2130903047;
        public static final int height_adjust = 2130903048;
        public static final int icon = 2130903049;
        public static final int isNewYear = 2130903050;
        public static final int right_text = 2130903051;
        public static final int show_back = 2130903052;
        public static final int show_notice = 2130903053;
        public static final int textSize = 2130903054;
        public static final int title = 2130903055;
        public static final int title_background = 2130903056;
        public static final int title_icon = 2130903057;

        private attr() {}
    }

    public static final class drawable {
        public static final int tfz_bg_agreement = 2130968576;
        public static final int tfz_bg_agreement_check = 2130968577;
        public static final int tfz_bg_agreement_uncheck = 2130968578;
        public static final int tfz_bg_bottom = 2130968579;
        public static final int tfz_bg_button_blue_round = 2130968580;
        public static final int tfz_bg_comfirm_btn = 2130968581;
        public static final int tfz_bg_corners = 2130968582;
        public static final int tfz_bg_download_tips_top = 2130968583;
        public static final int tfz_bg_forget_step = 2130968584;
        public static final int tfz_bg_loading = 2130968585;
        public static final int tfz_bg_login = 2130968586;
        public static final int tfz_bg_login_dialog_round = 2130968587;
        public static final int tfz_bg_login_title = 2130968588;
        public static final int tfz_bg_main_login = 2130968589;
        public static final int tfz_bg_menu = 2130968590;
        public static final int tfz_bg_nexttime = 2130968591;
        public static final int tfz_bg_notice = 2130968592;
        public static final int tfz_bg_red_top_title = 2130968593;
        public static final int tfz_ic_account = 2130968594;
        public static final int tfz_ic_back = 2130968595;
        public static final int tfz_ic_bg_forget = 2130968596;
        public static final int tfz_ic_bg_forget_content = 2130968597;
        public static final int tfz_ic_bg_forget_step2 = 2130968598;
        public static final int tfz_ic_bg_forget_title = 2130968599;
        public static final int tfz_ic_call_phone = 2130968600;
        public static final int tfz_ic_call_qq = 2130968601;
        public static final int tfz_ic_call_service = 2130968602;
        public static final int tfz_ic_change_pwd = 2130968603;
        public static final int tfz_ic_clear_content = 2130968604;
        public static final int tfz_ic_close = 2130968605;
        public static final int tfz_ic_customer_bg = 2130968606;
        public static final int tfz_ic_customer_callphone = 2130968607;
        public static final int tfz_ic_customer_item0 = 2130968608;
        public static final int tfz_ic_customer_item1 = 2130968609;
        public static final int tfz_ic_customer_item2 = 2130968610;
        public static final int tfz_ic_customer_item3 = 2130968611;
        public static final int tfz_ic_customer_item4 = 2130968612;
        public static final int tfz_ic_customer_item6 = 2130968613;
        public static final int tfz_ic_customer_online = 2130968614;
        public static final int tfz_ic_customer_qq = 2130968615;
        public static final int tfz_ic_customer_screenshot = 2130968616;
        public static final int tfz_ic_customer_wx = 2130968617;
        public static final int tfz_ic_down_arrow = 2130968618;
        public static final int tfz_ic_download = 2130968619;
        public static final int tfz_ic_floatview = 2130968620;
        public static final int tfz_ic_forget_step2_phone = 2130968621;
        public static final int tfz_ic_forgetcode = 2130968622;
        public static final int tfz_ic_gift_bag = 2130968623;
        public static final int tfz_ic_login_account = 2130968624;
        public static final int tfz_ic_login_change = 2130968625;
        public static final int tfz_ic_login_loading = 2130968626;
        public static final int tfz_ic_login_succ = 2130968627;
        public static final int tfz_ic_notice = 2130968628;
        public static final int tfz_ic_online_service = 2130968629;
        public static final int tfz_ic_password_hide = 2130968630;
        public static final int tfz_ic_password_show = 2130968631;
        public static final int tfz_ic_platform_money = 2130968632;
        public static final int tfz_ic_privacy_agreement = 2130968633;
        public static final int tfz_ic_realname = 2130968634;
        public static final int tfz_ic_red_back = 2130968635;
        public static final int tfz_ic_redbag_floatview = 2130968636;
        public static final int tfz_ic_refresh_account = 2130968637;
        public static final int tfz_ic_right_arrow = 2130968638;
        public static final int tfz_ic_right_red_arrow = 2130968639;
        public static final int tfz_ic_right_red_arrow1 = 2130968640;
        public static final int tfz_ic_share_game = 2130968641;
        public static final int tfz_ic_strategy = 2130968642;
        public static final int tfz_ic_user_center_account = 2130968643;
        public static final int tfz_icon_open_red_packet1 = 2130968644;
        public static final int tfz_icon_open_red_packet10 = 2130968645;
        public static final int tfz_icon_open_red_packet11 = 2130968646;
        public static final int tfz_icon_open_red_packet2 = 2130968647;
        public static final int tfz_icon_open_red_packet3 = 2130968648;
        public static final int tfz_icon_open_red_packet4 = 2130968649;
        public static final int tfz_icon_open_red_packet5 = 2130968650;
        public static final int tfz_icon_open_red_packet6 = 2130968651;
        public static final int tfz_icon_open_red_packet7 = 2130968652;
        public static final int tfz_icon_open_red_packet8 = 2130968653;
        public static final int tfz_icon_open_red_packet9 = 2130968654;
        public static final int tfz_listview_divider_bg = 2130968655;
        public static final int tfz_login_switch_selector = 2130968656;
        public static final int tfz_progress_bar_color = 2130968657;
        public static final int tfz_red_bag = 2130968658;
        public static final int tfz_red_packet_bg = 2130968659;
        public static final int tfz_toast_shape_bg = 2130968660;

        private drawable() {}
    }

    public static final class id {
        public static final int account_info_tv = 2131034112;
        public static final int account_tv = 2131034113;
        public static final int affirm_phone_et = 2131034114;
        public static final int agreement_cb = 2131034115;
        public static final int agreement_ll = 2131034116;
        public static final int agreement_tv = 2131034117;
        public static final int app_name_tv = 2131034118;
        public static final int base_ll = 2131034119;
        public static final int base_rl = 2131034120;
        public static final int bind_phone_btn = 2131034121;
        public static final int bind_phone_line = 2131034122;
        public static final int bind_phone_ll = 2131034123;
        public static final int bind_phone_tv = 2131034124;
        public static final int call_phone_ll = 2131034131;
        public static final int cancel_btn = 2131034132;
        public static final int cancel_tv = 2131034133;
        public static final int change_pwd_ll = 2131034134;
        public static final int change_succ_ll = 2131034135;
        public static final int check_password_iv = 2131034136;
        public static final int clear_iv = 2131034137;
        public static final int close_iv = 2131034138;
        public static final int code_et = 2131034139;
        public static final int code_iv = 2131034140;
        public static final int comfirm_btn = 2131034141;
        public static final int contact_number_tv = 2131034142;
        public static final int contact_qq_tv = 2131034143;
        public static final int contentFrame = 2131034144;
        public static final int content_iv = 2131034145;
        public static final int content_ll = 2131034146;
        public static final int content_rl = 2131034147;
        public static final int content_tv = 2131034148;
        public static final int copy_address_tv = 2131034149;
        public static final int copy_qq_ll = 2131034150;
        public static final int float_iv = 2131034151;
        public static final int float_ll = 2131034152;
        public static final int forget_content_ll = 2131034153;
        public static final int forget_fragment = 2131034154;
        public static final int forget_title_rl = 2131034155;
        public static final int forget_tv = 2131034156;
        public static final int frameLayout_user = 2131034157;
        public static final int get_code_btn = 2131034158;
        public static final int get_code_tv = 2131034159;
        public static final int getcode_btn = 2131034160;
        public static final int go_tv = 2131034161;
        public static final int gridview = 2131034162;
        public static final int history_iv = 2131034163;
        public static final int history_lv = 2131034164;
        public static final int id_verified_tv = 2131034165;
        public static final int idcard_et = 2131034166;
        public static final int iv_back = 2131034167;
        public static final int iv_circle = 2131034168;
        public static final int iv_img = 2131034169;
        public static final int iv_img_suc = 2131034170;
        public static final int iv_open = 2131034171;
        public static final int iv_red_close = 2131034172;
        public static final int left_tv = 2131034173;
        public static final int line = 2131034174;
        public static final int line1 = 2131034175;
        public static final int ll_content = 2131034176;
        public static final int ll_login_anim1 = 2131034177;
        public static final int ll_login_anim2 = 2131034178;
        public static final int loading_iv = 2131034179;
        public static final int login_btn = 2131034180;
        public static final int login_loading_iv = 2131034181;
        public static final int login_rl = 2131034182;
        public static final int login_switch_account = 2131034183;
        public static final int login_switch_fastregister = 2131034184;
        public static final int login_switch_layout = 2131034185;
        public static final int login_switch_phone = 2131034186;
        public static final int login_switch_rg = 2131034187;
        public static final int logout_ll = 2131034188;
        public static final int money_ll = 2131034189;
        public static final int name_succ_tv = 2131034190;
        public static final int name_tv = 2131034191;
        public static final int newpwd_again_et = 2131034192;
        public static final int newpwd_et = 2131034193;
        public static final int next_code_tv = 2131034194;
        public static final int next_time_btn = 2131034195;
        public static final int next_time_tv = 2131034196;
        public static final int notice_ll = 2131034197;
        public static final int notice_tv = 2131034198;
        public static final int old_pwd_ll = 2131034199;
        public static final int oldpwd_et = 2131034200;
        public static final int online_service_ll = 2131034201;
        public static final int password_et = 2131034202;
        public static final int phone_bound_title_tv = 2131034203;
        public static final int phone_bound_tv = 2131034204;
        public static final int phone_et = 2131034205;
        public static final int platform_money_line = 2131034206;
        public static final int platform_money_ll = 2131034207;
        public static final int platform_money_tv = 2131034208;
        public static final int privacy_agreement_line = 2131034209;
        public static final int privacy_agreement_ll = 2131034210;
        public static final int real_name_et = 2131034211;
        public static final int real_name_line = 2131034212;
        public static final int real_name_ll = 2131034213;
        public static final int refresh_iv = 2131034214;
        public static final int right_title_tv = 2131034215;
        public static final int right_tv = 2131034216;
        public static final int send_code_tip_tv = 2131034217;
        public static final int step1_tv = 2131034218;
        public static final int step2_tv = 2131034219;
        public static final int step3_tv = 2131034220;
        public static final int submit_btn = 2131034221;
        public static final int succ_back_btn = 2131034222;
        public static final int sure_btn = 2131034223;
        public static final int switch_account_iv = 2131034224;
        public static final int switch_account_tv = 2131034225;
        public static final int swl350_login_passwd_layout = 2131034226;
        public static final int swl350_login_username_layout = 2131034227;
        public static final int tfz_id_error_container = 2131034228;
        public static final int tfz_id_error_viewsub = 2131034229;
        public static final int tfz_id_web_parent_layout = 2131034230;
        public static final int tfz_left_account = 2131034231;
        public static final int tfz_left_get_gift = 2131034232;
        public static final int tfz_left_get_strategy = 2131034233;
        public static final int tfz_left_gift_bag = 2131034234;
        public static final int tfz_left_menu = 2131034235;
        public static final int tfz_left_service = 2131034236;
        public static final int tfz_left_share_game = 2131034237;
        public static final int tfz_right_account = 2131034238;
        public static final int tfz_right_get_gift = 2131034239;
        public static final int tfz_right_get_strategy = 2131034240;
        public static final int tfz_right_gift_bag = 2131034241;
        public static final int tfz_right_menu = 2131034242;
        public static final int tfz_right_service = 2131034243;
        public static final int tfz_right_share_game = 2131034244;
        public static final int tfz_toast_tip = 2131034245;
        public static final int tip1_tv = 2131034246;
        public static final int title_iv = 2131034247;
        public static final int title_ll = 2131034248;
        public static final int title_rl = 2131034249;
        public static final int title_tv = 2131034250;
        public static final int tv_go = 2131034251;
        public static final int tv_money = 2131034252;
        public static final int tv_msg = 2131034253;
        public static final int tv_name = 2131034254;
        public static final int tv_notice_content = 2131034255;
        public static final int tv_pre = 2131034256;
        public static final int update_content_tv = 2131034257;
        public static final int update_now_tv = 2131034258;
        public static final int update_schedule_pg = 2131034259;
        public static final int update_schedule_tv = 2131034260;
        public static final int user_center_base_layout = 2131034261;
        public static final int user_center_indicator = 2131034262;
        public static final int user_center_scrollview = 2131034263;
        public static final int user_center_viewpager = 2131034264;
        public static final int username_et = 2131034265;
        public static final int viewpager = 2131034266;
        public static final int webview = 2131034267;
        public static final int wechat_iv = 2131034268;
        public static final int wechat_tv = 2131034269;

        private id() {}
    }

    public static final class layout {
        public static final int tfz_activity_account = 2131099649;
        public static final int tfz_activity_customer_service = 2131099650;
        public static final int tfz_activity_login = 2131099651;
        public static final int tfz_activity_pay_webview = 2131099652;
        public static final int tfz_activity_user_center = 2131099653;
        public static final int tfz_activity_webview = 2131099654;
        public static final int tfz_agentweb_error_page = 2131099655;
        public static final int tfz_base_title_layout = 2131099656;
        public static final int tfz_dialog_common = 2131099657;
        public static final int tfz_dialog_common_tips = 2131099658;
        public static final int tfz_dialog_get_red_packet = 2131099659;
        public static final int tfz_dialog_loading = 2131099660;
        public static final int tfz_dialog_login = 2131099661;
        public static final int tfz_dialog_red_packet = 2131099662;
        public static final int tfz_dialog_user_protocol = 2131099663;
        public static final int tfz_dialog_user_protocol2 = 2131099664;
        public static final int tfz_float_view = 2131099665;
        public static final int tfz_fragment_account = 2131099666;
        public static final int tfz_fragment_base_webview = 2131099667;
        public static final int tfz_fragment_bindphone = 2131099668;
        public static final int tfz_fragment_change_bindphone = 2131099669;
        public static final int tfz_fragment_changepwd = 2131099670;
        public static final int tfz_fragment_customer_service = 2131099671;
        public static final int tfz_fragment_exit = 2131099672;
        public static final int tfz_fragment_forget_step1 = 2131099673;
        public static final int tfz_fragment_forget_step2 = 2131099674;
        public static final int tfz_fragment_forget_step3 = 2131099675;
        public static final int tfz_fragment_forgetpwd = 2131099676;
        public static final int tfz_fragment_login = 2131099677;
        public static final int tfz_fragment_pay_webview = 2131099678;
        public static final int tfz_fragment_realname = 2131099679;
        public static final int tfz_fragment_share = 2131099680;
        public static final int tfz_fragment_user_protocol = 2131099681;
        public static final int tfz_fragment_wx_official_account = 2131099682;
        public static final int tfz_item_customer_service = 2131099683;
        public static final int tfz_item_history_account = 2131099684;
        public static final int tfz_layout_line = 2131099685;
        public static final int tfz_layout_notice = 2131099686;
        public static final int tfz_layout_toast = 2131099687;
        public static final int tfz_pop_bindphone = 2131099688;
        public static final int tfz_pop_download_apk = 2131099689;
        public static final int tfz_pop_download_apk_tips = 2131099690;
        public static final int tfz_pop_forgetpwd = 2131099691;
        public static final int tfz_pop_history_account = 2131099692;
        public static final int tfz_pop_menu = 2131099693;
        public static final int tfz_pop_realname = 2131099694;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int tfz_init_loading_tip = 2131230721;
        public static final int tfz_please_enter_game = 2131230722;
        public static final int tfz_str_access_method_prompt0 = 2131230723;
        public static final int tfz_str_access_method_prompt1 = 2131230724;
        public static final int tfz_str_account_information = 2131230725;
        public static final int tfz_str_account_password_saved_to_the_phone_album = 2131230726;
        public static final int tfz_str_account_switch = 2131230727;
        public static final int tfz_str_adult_verify_tips = 2131230728;
        public static final int tfz_str_affirm_the_switch = 2131230729;
        public static final int tfz_str_age_16_pay_tip = 2131230730;
        public static final int tfz_str_age_18_pay_tip = 2131230731;
        public static final int tfz_str_age_8_pay_tip = 2131230732;
        public static final int tfz_str_agent_web_default_page_error = 2131230733;
        public static final int tfz_str_agreement = 2131230734;
        public static final int tfz_str_another_image = 2131230735;
        public static final int tfz_str_anti_addiction_content = 2131230736;
        public static final int tfz_str_back = 2131230737;
        public static final int tfz_str_bind = 2131230738;
        public static final int tfz_str_bind_fail = 2131230739;
        public static final int tfz_str_bind_phone_tips = 2131230740;
        public static final int tfz_str_bind_success = 2131230741;
        public static final int tfz_str_binding_phone = 2131230742;
        public static final int tfz_str_call_phone = 2131230743;
        public static final int tfz_str_change_bind_phone = 2131230744;
        public static final int tfz_str_change_bind_phone1 = 2131230745;
        public static final int tfz_str_change_password = 2131230746;
        public static final int tfz_str_collect_device_information = 2131230747;
        public static final int tfz_str_collect_device_information_content = 2131230748;
        public static final int tfz_str_confirm_new_phone = 2131230749;
        public static final int tfz_str_connect_coustomer_service = 2131230750;
        public static final int tfz_str_contact_service = 2131230751;
        public static final int tfz_str_continue_game = 2131230752;
        public static final int tfz_str_coustomer_service_qq = 2131230753;
        public static final int tfz_str_customer_service_hot_line = 2131230754;
        public static final int tfz_str_denied_external_storage_permission = 2131230755;
        public static final int tfz_str_download_address = 2131230756;
        public static final int tfz_str_download_progress = 2131230757;
        public static final int tfz_str_empty_data = 2131230758;
        public static final int tfz_str_exit_confirmation = 2131230759;
        public static final int tfz_str_fail_reconnection = 2131230760;
        public static final int tfz_str_forget_change_succ = 2131230761;
        public static final int tfz_str_forget_password = 2131230762;
        public static final int tfz_str_forget_phone = 2131230763;
        public static final int tfz_str_forget_step2_tips = 2131230764;
        public static final int tfz_str_forget_step2_tips1 = 2131230765;
        public static final int tfz_str_forget_step3_tips = 2131230766;
        public static final int tfz_str_forget_step3_tips1 = 2131230767;
        public static final int tfz_str_get_gift = 2131230768;
        public static final int tfz_str_gift_package = 2131230769;
        public static final int tfz_str_give_up_change = 2131230770;
        public static final int tfz_str_go_to_cancel = 2131230771;
        public static final int tfz_str_have_a_new_version = 2131230772;
        public static final int tfz_str_home = 2131230773;
        public static final int tfz_str_id_card = 2131230774;
        public static final int tfz_str_inconsistent_mobile_number = 2131230775;
        public static final int tfz_str_inconsistent_password = 2131230776;
        public static final int tfz_str_input_new_phone = 2131230777;
        public static final int tfz_str_let_me_think = 2131230778;
        public static final int tfz_str_loading = 2131230779;
        public static final int tfz_str_logging_in = 2131230780;
        public static final int tfz_str_login_account_text = 2131230781;
        public static final int tfz_str_login_checkcode_hint_text = 2131230782;
        public static final int tfz_str_login_content_null = 2131230783;
        public static final int tfz_str_login_failure = 2131230784;
        public static final int tfz_str_login_fastregister_text = 2131230785;
        public static final int tfz_str_login_get_code = 2131230786;
        public static final int tfz_str_login_passwd_hint_text = 2131230787;
        public static final int tfz_str_login_phone_hint_text = 2131230788;
        public static final int tfz_str_login_phone_null = 2131230789;
        public static final int tfz_str_login_phone_text = 2131230790;
        public static final int tfz_str_login_text = 2131230791;
        public static final int tfz_str_login_username_hint_text = 2131230792;
        public static final int tfz_str_network_error = 2131230793;
        public static final int tfz_str_new_password_cannot_be_empty = 2131230794;
        public static final int tfz_str_next_time_bind = 2131230795;
        public static final int tfz_str_no_qq = 2131230796;
        public static final int tfz_str_nonage_tip = 2131230797;
        public static final int tfz_str_not_certified = 2131230798;
        public static final int tfz_str_old_password_cannot_be_empty = 2131230799;
        public static final int tfz_str_onclick_copy = 2131230800;
        public static final int tfz_str_online_service = 2131230801;
        public static final int tfz_str_online_service_txt = 2131230802;
        public static final int tfz_str_open = 2131230803;
        public static final int tfz_str_open_qq_tips = 2131230804;
        public static final int tfz_str_open_wechat = 2131230805;
        public static final int tfz_str_open_wechat_title = 2131230806;
        public static final int tfz_str_ordering_please_do_not_repeat = 2131230807;
        public static final int tfz_str_phone_bind = 2131230808;
        public static final int tfz_str_phone_number_cannot_be_empty = 2131230809;
        public static final int tfz_str_platform_money = 2131230810;
        public static final int tfz_str_please_confirm_the_changes = 2131230811;
        public static final int tfz_str_please_enter_platform_account = 2131230812;
        public static final int tfz_str_please_enter_the_eighteen_digit_id_number = 2131230813;
        public static final int tfz_str_please_enter_the_new_password = 2131230814;
        public static final int tfz_str_please_enter_the_old_password = 2131230815;
        public static final int tfz_str_please_enter_the_phone_number = 2131230816;
        public static final int tfz_str_please_enter_verification_code = 2131230817;
        public static final int tfz_str_please_enter_your_password_repeatedly = 2131230818;
        public static final int tfz_str_please_enter_your_real_name = 2131230819;
        public static final int tfz_str_privacy_agreement = 2131230820;
        public static final int tfz_str_privacy_agreement2 = 2131230821;
        public static final int tfz_str_quit_game = 2131230822;
        public static final int tfz_str_quit_str = 2131230823;
        public static final int tfz_str_real_name = 2131230824;
        public static final int tfz_str_real_name_tip0 = 2131230825;
        public static final int tfz_str_real_name_tips = 2131230826;
        public static final int tfz_str_real_name_tips1 = 2131230827;
        public static final int tfz_str_realname_verified = 2131230828;
        public static final int tfz_str_refuse = 2131230829;
        public static final int tfz_str_register_agreement = 2131230830;
        public static final int tfz_str_register_agreement_key = 2131230831;
        public static final int tfz_str_register_agreement_tips = 2131230832;
        public static final int tfz_str_retry_get_code = 2131230833;
        public static final int tfz_str_save = 2131230834;
        public static final int tfz_str_save_success = 2131230835;
        public static final int tfz_str_screenshot_success = 2131230836;
        public static final int tfz_str_second = 2131230837;
        public static final int tfz_str_share_game = 2131230838;
        public static final int tfz_str_show_cancel = 2131230839;
        public static final int tfz_str_show_ensure = 2131230840;
        public static final int tfz_str_storage_permission_description = 2131230841;
        public static final int tfz_str_storage_permission_description_content = 2131230842;
        public static final int tfz_str_strategy = 2131230843;
        public static final int tfz_str_submit = 2131230844;
        public static final int tfz_str_successful_copy = 2131230845;
        public static final int tfz_str_switch_account_tips = 2131230846;
        public static final int tfz_str_the_is_simulator = 2131230847;
        public static final int tfz_str_the_network_is_not_available = 2131230848;
        public static final int tfz_str_update = 2131230849;
        public static final int tfz_str_update_cancel = 2131230850;
        public static final int tfz_str_update_fail = 2131230851;
        public static final int tfz_str_update_tip1 = 2131230852;
        public static final int tfz_str_update_tips = 2131230853;
        public static final int tfz_str_update_title = 2131230854;
        public static final int tfz_str_updating = 2131230855;
        public static final int tfz_str_user_agreement = 2131230856;
        public static final int tfz_str_user_agreement_title = 2131230857;
        public static final int tfz_str_user_center = 2131230858;
        public static final int tfz_str_user_center_bottom_tips = 2131230859;
        public static final int tfz_str_user_notice = 2131230860;
        public static final int tfz_str_user_notice_content = 2131230861;
        public static final int tfz_str_user_protocol_cancel_tip = 2131230862;
        public static final int tfz_str_user_protocol_description_content = 2131230863;
        public static final int tfz_str_username_can_not_be_empty = 2131230864;
        public static final int tfz_str_verification_code_must_be_filled = 2131230865;
        public static final int tfz_str_verified = 2131230866;
        public static final int tfz_str_warm_prompt = 2131230867;
        public static final int tfz_str_wx_official_account = 2131230868;
        public static final int tfz_str_you_have_not_installed_alipay = 2131230869;
        public static final int tfz_str_you_have_not_installed_weChat = 2131230870;
        public static final int tfz_str_yyb_agreement = 2131230871;
        public static final int tfz_str_yyb_agreement_tip = 2131230872;

        private string() {}
    }

    public static final class style {
        public static final int TFZ_SDKTransparent = 2131296256;
        public static final int dialogFragmentStyle = 2131296257;
        public static final int swl350_login_input_et = 2131296258;
        public static final int swl350_login_switch_btn = 2131296259;
        public static final int tfz_common_Dialog = 2131296260;
        public static final int tfz_custom_Dialog = 2131296261;

        private style() {}
    }

    public static final class styleable {
        public static final int[] HorseTaceLampTextView = new int[]{R.attr.HorseTaceLamIsNeedMove, R.attr.HorseTaceLampText, R.attr.HorseTaceLampTextColor, R.attr.HorseTaceLampTextSize};
        public static final int HorseTaceLampTextView_HorseTaceLamIsNeedMove = 0;
        public static final int HorseTaceLampTextView_HorseTaceLampText = 1;
        public static final int HorseTaceLampTextView_HorseTaceLampTextColor = 2;
        public static final int HorseTaceLampTextView_HorseTaceLampTextSize = 3;
        public static final int[] tfz_base_layout = new int[]{R.attr.full_screen, R.attr.height_adjust, R.attr.icon, R.attr.isNewYear, R.attr.right_text, R.attr.show_back, R.attr.show_notice, R.attr.title, R.attr.title_background, R.attr.title_icon};
        public static final int tfz_base_layout_full_screen = 0;
        public static final int tfz_base_layout_height_adjust = 1;
        public static final int tfz_base_layout_icon = 2;
        public static final int tfz_base_layout_isNewYear = 3;
        public static final int tfz_base_layout_right_text = 4;
        public static final int tfz_base_layout_show_back = 5;
        public static final int tfz_base_layout_show_notice = 6;
        public static final int tfz_base_layout_title = 7;
        public static final int tfz_base_layout_title_background = 8;
        public static final int tfz_base_layout_title_icon = 9;
        public static final int[] tfz_viewpager_indicator = new int[]{R.attr.colorIndicator, R.attr.colorTextHighlightColor, R.attr.colorTextNormal, R.attr.textSize};
        public static final int tfz_viewpager_indicator_colorIndicator = 0;
        public static final int tfz_viewpager_indicator_colorTextHighlightColor = 1;
        public static final int tfz_viewpager_indicator_colorTextNormal = 2;
        public static final int tfz_viewpager_indicator_textSize = 3;

        private styleable() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131427328;
        public static final int tfz_sdk_file_paths = 2131427329;

        private xml() {}
    }
}
