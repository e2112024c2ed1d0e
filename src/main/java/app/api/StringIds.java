/*
 * Holds nothing but public static final int constants, grouped loosely by name prefix, so other
 * code can name a number instead of writing it out. Each one is a constant variable, so Java
 * copies its value into every class that reads it when that class is compiled. A changed number
 * here therefore reaches a reader only after the reader is recompiled too. The same rule lets
 * these names serve as case labels in a switch. The class has no methods and no state, and its
 * numbers follow no single order: some runs rise with the declarations, one falls, and others are
 * scattered.
 */
package app.api;

/**
 * 字符串资源Id
 */
public final class StringIds {

	/**
	 * dialog1 through disagree_info take the unbroken run 2131689721 to 2131689736, one per line
	 * in the order declared. dialog6_title gets 2131689727, between dialog6 (726) and dialog7
	 * (728), so the run follows the text order of the names.
	 */
	public static final int dialog1=2131689721;
	public static final int dialog2=2131689722;
	public static final int dialog3=2131689723;
	public static final int dialog4=2131689724;
	public static final int dialog5=2131689725;
	public static final int dialog6=2131689726;
	public static final int dialog6_title=2131689727;
	public static final int dialog7=2131689728;
	public static final int dialog8=2131689729;
	public static final int dialog9=2131689730;
	public static final int dialog_agree=2131689731;
	public static final int dialog_permission_button=2131689732;
	public static final int dialog_permission_name=2131689733;
	public static final int disagree=2131689734;
	public static final int disagree_exit=2131689735;
	public static final int disagree_info=2131689736;
	/**
	 * agree is declared inside the dialog group but numbered 2131689573, far below that run. Its
	 * number does not depend on where it sits in this list.
	 */
	public static final int agree=2131689573;
	/**
	 * The toast numbers follow text order, not digit order. toast1 is 2131690334, toast10 is
	 * 2131690335 and toast2 is 2131690336, so toast10 sorts between toast1 and toast2. Code that
	 * works out a toast id from a digit, for example by adding to toast1, would get toast10 for
	 * the digit 2 and not toast2.
	 */
	public static final int toast1=2131690334;
	public static final int toast10=2131690335;
	public static final int toast2=2131690336;
	public static final int toast3=2131690337;
	public static final int toast4=2131690338;
	public static final int toast5=2131690339;
	public static final int toast6=2131690340;
	public static final int toast7=2131690341;
	public static final int toast8=2131690342;
	public static final int toast9=2131690343;
	public static final int easy_to_use=2131689744;
	public static final int email_contact=2131689748;
	public static final int exit=2131689751;
	/**
	 * quit is 2131690171, one below rate_cancel_button_title (2131690172), although the two are
	 * declared far apart.
	 */
	public static final int quit=2131690171;
	public static final int close=2131689669;
	public static final int cancel=2131689647;
	/**
	 * This feedback run is not contiguous. It rises from 2131689757 to 2131689769 but skips
	 * 2131689763, 2131689765 and 2131689768, so an id in this group cannot be reached by adding an
	 * offset to feedback.
	 */
	public static final int feedback=2131689757;
	public static final int feedback_commit=2131689758;
	public static final int feedback_commit_again=2131689759;
	public static final int feedback_commit_faile=2131689760;
	public static final int feedback_commit_success=2131689761;
	public static final int feedback_desc=2131689762;
	public static final int feedback_input_placeholder=2131689764;
	public static final int feedback_success=2131689766;
	public static final int feedback_success_subtitle=2131689767;
	public static final int feedback_text=2131689769;
	public static final int contact_us=2131689699;
	/**
	 * please_describe_your_issues_or_suggestions_here is 2131690115. It sits directly before
	 * please_input_contact (2131690116), which is declared much further down.
	 */
	public static final int please_describe_your_issues_or_suggestions_here=2131690115;
	public static final int go_app_store_rate=2131689800;
	public static final int prolicy=2131690167;
	public static final int protocol=2131690168;
	public static final int qq_contact=2131690169;
	/**
	 * The rate_ constants hold 2131690172 to 2131690178, rising one per line in the order
	 * declared.
	 */
	public static final int rate_cancel_button_title=2131690172;
	public static final int rate_exit_button_title=2131690173;
	public static final int rate_message=2131690174;
	public static final int rate_message_2=2131690175;
	public static final int rate_now=2131690176;
	public static final int rate_rate_button_title=2131690177;
	public static final int rate_suggestion_button_title=2131690178;
	public static final int sure=2131690313;
	public static final int thanks_for_your_feedback=2131690324;
	public static final int think_this_app_feel=2131690325;
	/**
	 * tips_message through tips_not_wifi_confirm run from 2131690326 to 2131690333. The next
	 * number, 2131690334, is toast1, declared earlier in the class.
	 */
	public static final int tips_message=2131690326;
	public static final int tips_message1=2131690327;
	public static final int tips_message2=2131690328;
	public static final int tips_message3=2131690329;
	public static final int tips_message4=2131690330;
	public static final int tips_not_wifi=2131690331;
	public static final int tips_not_wifi_cancel=2131690332;
	public static final int tips_not_wifi_confirm=2131690333;
	public static final int not_easy_to_use=2131690050;
	public static final int other_suggestion=2131690062;
	public static final int out_number=2131690063;
	/**
	 * password_toggle_content_description and the four path_password_ entries take 2131690076 to
	 * 2131690080. pay_result_callback_msg (2131690081) and pay_result_tip (2131690082), declared
	 * near the end, continue the same run.
	 */
	public static final int password_toggle_content_description=2131690076;
	public static final int path_password_eye=2131690077;
	public static final int path_password_eye_mask_strike_through=2131690078;
	public static final int path_password_eye_mask_visible=2131690079;
	public static final int path_password_strike_through=2131690080;
	public static final int please_input_contact=2131690116;
	public static final int please_input_feedback=2131690117;
	public static final int please_install_qq=2131690118;
	/**
	 * The three input_contact_ numbers are 2131689827 to 2131689829, but input_contact_placeholder
	 * is declared last even though it holds the lowest of the three.
	 */
	public static final int input_contact_title_option=2131689828;
	public static final int input_contact_title_required=2131689829;
	public static final int input_contact_placeholder=2131689827;
	public static final int order_hint=2131690058;
	public static final int order_edit_hint=2131690057;
	/**
	 * The select_order_ entries use 2131690240 to 2131690246 in declared order.
	 * select_mail_client, declared a few lines below, is 2131690238, just under this run.
	 */
	public static final int select_order_Acount=2131690240;
	public static final int select_order_ChangeLogin=2131690241;
	public static final int select_order_Nunber=2131690242;
	public static final int select_order_OldId=2131690243;
	public static final int select_order_Tip=2131690244;
	public static final int select_order_query_btn=2131690245;
	public static final int select_order_title=2131690246;
	public static final int skip=2131690284;
	public static final int suggestion_hint=2131690311;
	public static final int select_mail_client=2131690238;
	public static final int rough_interface_design=2131690213;
	public static final int issues_and_suggestions=2131689837;
	public static final int interaction_not_reasonable=2131689833;
	/**
	 * can_ren_ju_jue is 2131689646, one below cancel (2131689647), which is declared much earlier.
	 */
	public static final int  can_ren_ju_jue=2131689646;
	public static final int liu_jian_yi_p=2131689963;
	public static final int jian_yin_item_title=2131689838;
	/**
	 * commit (2131689674), commit_feedback_failed (2131689675) and commit_success (2131689676) are
	 * consecutive although other lines separate them. The common_google_play_services group
	 * further down begins at the next number, 2131689677.
	 */
	public static final int commit=2131689674;
	public static final int minutes_ago=2131690024;
	/**
	 * The odd spacing around the equals signs and semicolons here and below makes no difference to
	 * the values.
	 */
	public static final int hours_ago= 2131689821;
	public static final int just_now= 2131689961;
	public static final int commit_feedback_failed = 2131689675;
	public static final int commit_success = 2131689676;
	/**
	 * no_url is 2131690048 and not_easy_to_use is 2131690050, declared far apart but only two
	 * numbers apart.
	 */
	public static final int no_url = 2131690048 ;
	public static final int bottom_sheet_behavior=2131689636;
	public static final int character_counter_pattern=2131689662;
	public static final int status_bar_notification_info_overflow=2131690305;
	public static final int appbar_scrolling_view_behavior=2131689588;
	public static final int search_menu_title=2131690229;
	/**
	 * This is the one run that falls as it goes down the page. abc_toolbar_collapse_description is
	 * 2131689527, and each later abc_ line is one lower, ending at abc_action_bar_home_description
	 * with 2131689499. That gives 29 entries over 29 numbers with no gaps.
	 */
	public static final int abc_toolbar_collapse_description=2131689527;
	public static final int abc_shareactionprovider_share_with_application=2131689526;
	public static final int abc_shareactionprovider_share_with=2131689525;
	public static final int abc_searchview_description_voice=2131689524;
	public static final int abc_searchview_description_submit=2131689523;
	public static final int abc_searchview_description_search=2131689522;
	public static final int abc_searchview_description_query=2131689521;
	public static final int abc_searchview_description_clear=2131689520;
	public static final int abc_search_hint=2131689519;
	public static final int abc_font_family_title_material=2131689518;
	public static final int abc_font_family_subhead_material=2131689517;
	public static final int abc_font_family_menu_material=2131689516;
	public static final int abc_font_family_headline_material=2131689515;
	public static final int abc_font_family_display_4_material=2131689514;
	public static final int abc_font_family_display_3_material=2131689513;
	public static final int abc_font_family_display_2_material=2131689512;
	public static final int abc_font_family_display_1_material=2131689511;
	public static final int abc_font_family_caption_material=2131689510;
	public static final int abc_font_family_button_material=2131689509;
	public static final int abc_font_family_body_2_material=2131689508;
	public static final int abc_font_family_body_1_material=2131689507;
	public static final int abc_capital_on=2131689506;
	public static final int abc_capital_off=2131689505;
	public static final int abc_activitychooserview_choose_application=2131689504;
	public static final int abc_activity_chooser_view_see_all=2131689503;
	public static final int abc_action_mode_done=2131689502;
	public static final int abc_action_menu_overflow_description=2131689501;
	public static final int abc_action_bar_up_description=2131689500;
	public static final int abc_action_bar_home_description=2131689499;
	/**
	 * Tips is 2131689475, the lowest number in this class. It is the only value below the bottom
	 * of the abc_ run.
	 */
	public static final int Tips=2131689475;
	/**
	 * The login_ constants are listed out of numeric order. Sorted, they span 2131689969
	 * (login_ali) to 2131690000 (login_wx1) and skip 2131689976 and 2131689980. loginway then
	 * follows at 2131690001.
	 */
	public static final int login_tip=2131689992;
	public static final int login_findpsw=2131689973;
	public static final int login_title=2131689993;
	public static final int login_go0=2131689974;
	public static final int login_go1=2131689975;
	public static final int login_wechat=2131689998;
	public static final int login_qq=2131689983;
	public static final int login_phone=2131689981;
	public static final int login_alipay=2131689971;
	public static final int login_wx=2131689999;
	public static final int login_qq1=2131689984;
	public static final int login_wb=2131689996;
	public static final int login_unkonw=2131689994;
	public static final int login_ali=2131689969;
	public static final int login_register=2131689990;
	public static final int login_info=2131689977;
	public static final int login_noaccount=2131689978;
	public static final int login_psw=2131689982;
	public static final int login_ali1=2131689970;
	public static final int login_wx1=2131690000;
	public static final int login_wb1=2131689997;
	public static final int acc_login=2131689532;
	public static final int loginway=2131690001;
	/**
	 * The moudle_ numbers go from 2131690027 (moudle_ali) to 2131690034 (moudle_wx) in the text
	 * order of their names, not in the order they are declared.
	 */
	public static final int moudle_wx=2131690034;
	public static final int moudle_ali=2131690027;
	public static final int moudle_moneyval=2131690029;
	public static final int moudle_sure=2131690032;
	public static final int moudle_resure=2131690030;
	public static final int moudle_loginpay=2131690028;
	public static final int moudle_suggest=2131690031;
	public static final int moudle_title=2131690033;
	/**
	 * The five login_recent_ entries take 2131689985 to 2131689989 in the text order of their
	 * names. login_recent_phone is 2131689986, ahead of login_recent_qq (2131689987), even though
	 * phone is declared last. These numbers fill the gap between login_qq1 (2131689984) and
	 * login_register (2131689990).
	 */
	public static final int login_recent_alipay=2131689985;
	public static final int login_recent_wechat=2131689988;
	public static final int login_recent_qq=2131689987;
	public static final int login_recent_weibao=2131689989;
	public static final int login_recent_phone=2131689986;
	public static final int getcode_again=2131689798;
	public static final int login_ok=2131689979;
	public static final int login_user=2131689995;
	/**
	 * The changeruser entries are 2131689657 to 2131689661. changerusergo (657) is declared after
	 * changeruserknow (658), and hint is declared among them with the unrelated 2131689818.
	 */
	public static final int changeruserknow=2131689658;
	public static final int login_sure=2131689991;
	public static final int changerusergo=2131689657;
	public static final int hint=2131689818;
	public static final int changerusermsg=2131689659;
	public static final int changerusernever=2131689660;
	public static final int changerusertitle=2131689661;
	public static final int login_change=2131689972;
	/**
	 * The register group spans 2131690186 to 2131690194, from regist_setpsw up to register_title.
	 * It has no constants for 2131690187 or 2131690190.
	 */
	public static final int register_title=2131690194;
	public static final int register_getcode=2131690191;
	public static final int register_code=2131690189;
	public static final int regist_setpsw=2131690186;
	public static final int register_sure=2131690193;
	public static final int register_backlogin=2131690188;
	public static final int register_go=2131690192;
	/**
	 * The resetpsw_ entries are 2131690204 to 2131690207. resetpsw_sure (204) is declared last but
	 * comes before resetpsw_sure0 (205) and resetpsw_sure1 (206).
	 */
	public static final int resetpsw_title=2131690207;
	public static final int resetpsw_sure0=2131690205;
	public static final int resetpsw_sure1=2131690206;
	public static final int resetpsw_sure=2131690204;
	public static final int findpsw_title=2131689778;
	public static final int findpsw_suretel=2131689777;
	public static final int find_pswagain=2131689776;
	public static final int finishsure=2131689780;
	/**
	 * action1 to action4 take 2131689534 to 2131689537. actiontoast is 2131689543, and
	 * ad_too_more, declared near the end, continues at 2131689544.
	 */
	public static final int action1=2131689534;
	public static final int action2=2131689535;
	public static final int action3=2131689536;
	public static final int action4=2131689537;
	public static final int actiontoast=2131689543;
	/**
	 * The vip entries cover 2131690424 (vipnotice1) to 2131690434 (viptitle). The one number this
	 * block leaves out, 2131690429, is vipoverduego, declared on its own a few lines below.
	 */
	public static final int vipoverdueknow=2131690430;
	public static final int vipoverduemsg=2131690431;
	public static final int vipnotice1=2131690424;
	public static final int vipnotice2=2131690425;
	public static final int vipnotice3=2131690426;
	public static final int vipnotice4=2131690427;
	public static final int vipnotice5=2131690428;
	public static final int vipoverduetitle=2131690433;
	public static final int vipoverduenever=2131690432;
	public static final int viptitle=2131690434;
	public static final int wenjuan_commit_subtitle= 2131690437 ;
	public static final int uset_name=2131690413 ;
	public static final int uset_contact=2131690412;
	public static final int user_info_title=2131690407;
	public static final int pay_result_tip=2131690082;
	public static final int pay_result_callback_msg=2131690081;

    /**
     * vipoverduego is 2131690429, between vipnotice5 (2131690428) and vipoverdueknow (2131690430),
     * even though it is declared apart from both.
     */
    public static final int vipoverduego=2131690429;

    /**
     * The aliagainlogin entries use 2131689575 to 2131689579 in the text order of their endings.
     * aliagainlogintitle is declared first but holds the highest of the five.
     */
    public static final int aliagainlogintitle=2131689579;
    public static final int aliagainloginmsg=2131689577;
    public static final int aliagainloginknow=2131689576;
    public static final int aliagainlogingo=2131689575;
    public static final int aliagainloginnever=2131689578;
	/**
	 * app_name (2131689586) and app_tip (2131689587) are followed by
	 * appbar_scrolling_view_behavior (2131689588), declared earlier. The appdownloader_ run below
	 * then starts at 2131689589.
	 */
	public static final int app_name=2131689586;
	public static final int app_tip=2131689587;
	/**
	 * The tt_ numbers run without a break from 2131690351 (tt_00_00) to 2131690388 (tt_will_play),
	 * in the text order of the names. The first nine lines of this group fill numbers from the
	 * middle of that range, and the rest are listed in order after them.
	 */
	public static final int tt_reward_feedback=2131690373;
	public static final int tt_splash_skip_tv_text=2131690375;
	public static final int tt_video_retry_des_txt=2131690385;
	public static final int tt_video_continue_play=2131690381;
	public static final int tt_label_ok=2131690366;
	public static final int tt_request_permission_descript_external_storage=2131690370;
	public static final int tt_request_permission_descript_location=2131690371;
	public static final int tt_request_permission_descript_read_phone_state=2131690372;
	public static final int tt_video_bytesize=2131690378;
	public static final int tt_00_00=2131690351;
	public static final int tt_ad=2131690352;
	public static final int tt_ad_logo_txt=2131690353;
	public static final int tt_app_name=2131690354;
	public static final int tt_auto_play_cancel_text=2131690355;
	public static final int tt_cancel=2131690356;
	public static final int tt_comment_num=2131690357;
	public static final int tt_comment_num_backup=2131690358;
	public static final int tt_comment_score=2131690359;
	public static final int tt_confirm_download=2131690360;
	public static final int tt_confirm_download_have_app_name=2131690361;
	public static final int tt_dislike_header_tv_back=2131690362;
	public static final int tt_dislike_header_tv_title=2131690363;
	public static final int tt_full_screen_skip_tx=2131690364;
	public static final int tt_label_cancel=2131690365;
	public static final int tt_no_network=2131690367;
	public static final int tt_permission_denied=2131690368;
	public static final int tt_playable_btn_play=2131690369;
	public static final int tt_reward_screen_skip_tx=2131690374;
	public static final int tt_tip=2131690376;
	public static final int tt_unlike=2131690377;
	public static final int tt_video_bytesize_M=2131690379;
	public static final int tt_video_bytesize_MB=2131690380;
	public static final int tt_video_dial_phone=2131690382;
	public static final int tt_video_download_apk=2131690383;
	public static final int tt_video_mobile_go_detail=2131690384;
	public static final int tt_video_without_wifi_tips=2131690386;
	public static final int tt_web_title_default=2131690387;
	public static final int tt_will_play=2131690388;

	/**
	 * android_animations_lib_name is 2131689584, just below app_name (2131689586).
	 */
	public static final int android_animations_lib_name=2131689584;
	/**
	 * The appdownloader_ block has 39 entries over 2131689589 to 2131689627, one per line in
	 * declared order with no gaps. application_too_simple, declared near the end, is the next
	 * number, 2131689628.
	 */
	public static final int appdownloader_button_cancel_download=2131689589;
	public static final int appdownloader_button_queue_for_wifi=2131689590;
	public static final int appdownloader_button_start_now=2131689591;
	public static final int appdownloader_download_percent=2131689592;
	public static final int appdownloader_download_remaining=2131689593;
	public static final int appdownloader_download_unknown_title=2131689594;
	public static final int appdownloader_duration_hours=2131689595;
	public static final int appdownloader_duration_minutes=2131689596;
	public static final int appdownloader_duration_seconds=2131689597;
	public static final int appdownloader_jump_unknown_source=2131689598;
	public static final int appdownloader_label_cancel=2131689599;
	public static final int appdownloader_label_ok=2131689600;
	public static final int appdownloader_notification_download=2131689601;
	public static final int appdownloader_notification_download_complete_open=2131689602;
	public static final int appdownloader_notification_download_complete_with_install=2131689603;
	public static final int appdownloader_notification_download_complete_without_install=2131689604;
	public static final int appdownloader_notification_download_delete=2131689605;
	public static final int appdownloader_notification_download_failed=2131689606;
	public static final int appdownloader_notification_download_install=2131689607;
	public static final int appdownloader_notification_download_open=2131689608;
	public static final int appdownloader_notification_download_pause=2131689609;
	public static final int appdownloader_notification_download_restart=2131689610;
	public static final int appdownloader_notification_download_resume=2131689611;
	public static final int appdownloader_notification_download_space_failed=2131689612;
	public static final int appdownloader_notification_download_waiting_net=2131689613;
	public static final int appdownloader_notification_download_waiting_wifi=2131689614;
	/**
	 * The spaces around the equals signs on these three lines do not change the values. They still
	 * continue the run at 2131689615, 2131689616 and 2131689617.
	 */
	public static final int appdownloader_notification_downloading = 2131689615;
	public static final int appdownloader_notification_need_wifi_for_size = 2131689616;
	public static final int appdownloader_notification_paused_in_background = 2131689617;
	public static final int appdownloader_notification_prepare=2131689618;
	public static final int appdownloader_notification_request_btn_no=2131689619;
	public static final int appdownloader_notification_request_btn_yes=2131689620;
	public static final int appdownloader_notification_request_message=2131689621;
	public static final int appdownloader_notification_request_title=2131689622;
	public static final int appdownloader_tip=2131689623;
	public static final int appdownloader_wifi_recommended_body=2131689624;
	public static final int appdownloader_wifi_recommended_title=2131689625;
	public static final int appdownloader_wifi_required_body=2131689626;
	public static final int appdownloader_wifi_required_title=2131689627;
	/**
	 * The agentweb_ entries have 17 lines over 2131689556 to 2131689572, rising one per line.
	 * again_to_exit_app, declared below, is 2131689555, just before agentweb_camera.
	 */
	public static final int agentweb_camera=2131689556;
	public static final int agentweb_cancel=2131689557;
	public static final int agentweb_click_open=2131689558;
	public static final int agentweb_coming_soon_download=2131689559;
	public static final int agentweb_current_downloading_progress=2131689560;
	public static final int agentweb_download=2131689561;
	public static final int agentweb_download_fail=2131689562;
	public static final int agentweb_download_task_has_been_exist=2131689563;
	public static final int agentweb_file_chooser=2131689564;
	public static final int agentweb_file_download=2131689565;
	public static final int agentweb_honeycomblow=2131689566;
	public static final int agentweb_leave=2131689567;
	public static final int agentweb_leave_app_and_go_other_page=2131689568;
	public static final int agentweb_loading=2131689569;
	public static final int agentweb_max_file_length_limit=2131689570;
	public static final int agentweb_tips=2131689571;
	public static final int agentweb_trickter=2131689572;
	/**
	 * The common_ entries take 2131689677 to 2131689694, 18 lines with no gaps in declared order.
	 * This run picks up directly after commit_success (2131689676).
	 */
	public static final int common_google_play_services_enable_button=2131689677;
	public static final int common_google_play_services_enable_text=2131689678;
	public static final int common_google_play_services_enable_title=2131689679;
	public static final int common_google_play_services_install_button=2131689680;
	public static final int common_google_play_services_install_text=2131689681;
	public static final int common_google_play_services_install_title=2131689682;
	public static final int common_google_play_services_notification_channel_name=2131689683;
	public static final int common_google_play_services_notification_ticker=2131689684;
	public static final int common_google_play_services_unknown_issue=2131689685;
	public static final int common_google_play_services_unsupported_text=2131689686;
	public static final int common_google_play_services_update_button=2131689687;
	public static final int common_google_play_services_update_text=2131689688;
	public static final int common_google_play_services_update_title=2131689689;
	public static final int common_google_play_services_updating_text=2131689690;
	public static final int common_google_play_services_wear_update_text=2131689691;
	public static final int common_open_on_phone=2131689692;
	public static final int common_signin_button_text=2131689693;
	public static final int common_signin_button_text_long=2131689694;
	/**
	 * The last entries fill gaps left by the groups above. ad_too_more (2131689544) follows
	 * actiontoast (2131689543), and application_too_simple (2131689628) follows
	 * appdownloader_wifi_required_title (2131689627).
	 */
	public static final int ad_too_more=2131689544;
	public static final int again_to_exit_app=2131689555;
	public static final int application_too_simple=2131689628;
	public static final int bugvip=2131689640;
	/**
	 * The bxm_sdk_ entries are 2131689641 to 2131689643, directly after bugvip (2131689640).
	 */
	public static final int bxm_sdk_ad_mark=2131689641;
	public static final int bxm_sdk_app_install_tip=2131689642;
	public static final int bxm_sdk_wifi_mark=2131689643;
	/**
	 * gold_center_title (2131689801) and gold_exchange_title (2131689802) continue directly from
	 * go_app_store_rate (2131689800).
	 */
	public static final int gold_center_title=2131689801;
	public static final int gold_exchange_title=2131689802;
	/**
	 * no_market_install_message (2131690045) and notice_detail (2131690054) fall in the same range
	 * as no_url (2131690048) and not_easy_to_use (2131690050). Each is still declared in a
	 * different part of the class.
	 */
	public static final int no_market_install_message=2131690045;
	public static final int notice_detail=2131690054;

}
