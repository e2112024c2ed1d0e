/*
 * Maps string names to fixed int identifiers, one public static final field per name. Names are
 * mostly in ASCII order, and values rise with them across runs such as abc_, appdownloader_ and
 * tt_. Most fields are initialized where declared and so are constant expressions. Twenty-two are
 * blank finals that get their values only in the static initializer at the end. There are no
 * methods: callers read a field, and for a blank one the first read triggers class initialization,
 * which must have assigned each such field exactly once.
 */
package ads.manager;

/**
 * No constructor is declared, so javac supplies a public no-argument one. Instances carry no
 * state, because every field is static.
 */
public final class StringIds {
    /**
     * This entry is listed first because uppercase letters sort before lowercase in ASCII. Its
     * value, 2131689475, is also the lowest in the class, below abc_action_bar_home_description's
     * 2131689499.
     */
    public static final int Tips = 2131689475;
    /**
     * The abc_ entries run without gaps from 2131689499 to 2131689527, one step per line, so no
     * value in that range is free for a new entry.
     */
    public static final int abc_action_bar_home_description = 2131689499;
    public static final int abc_action_bar_up_description = 2131689500;
    public static final int abc_action_menu_overflow_description = 2131689501;
    public static final int abc_action_mode_done = 2131689502;
    public static final int abc_activity_chooser_view_see_all = 2131689503;
    public static final int abc_activitychooserview_choose_application = 2131689504;
    public static final int abc_capital_off = 2131689505;
    public static final int abc_capital_on = 2131689506;
    public static final int abc_font_family_body_1_material = 2131689507;
    public static final int abc_font_family_body_2_material = 2131689508;
    public static final int abc_font_family_button_material = 2131689509;
    public static final int abc_font_family_caption_material = 2131689510;
    public static final int abc_font_family_display_1_material = 2131689511;
    public static final int abc_font_family_display_2_material = 2131689512;
    public static final int abc_font_family_display_3_material = 2131689513;
    public static final int abc_font_family_display_4_material = 2131689514;
    public static final int abc_font_family_headline_material = 2131689515;
    public static final int abc_font_family_menu_material = 2131689516;
    public static final int abc_font_family_subhead_material = 2131689517;
    public static final int abc_font_family_title_material = 2131689518;
    public static final int abc_search_hint = 2131689519;
    public static final int abc_searchview_description_clear = 2131689520;
    public static final int abc_searchview_description_query = 2131689521;
    public static final int abc_searchview_description_search = 2131689522;
    public static final int abc_searchview_description_submit = 2131689523;
    public static final int abc_searchview_description_voice = 2131689524;
    public static final int abc_shareactionprovider_share_with = 2131689525;
    public static final int abc_shareactionprovider_share_with_application = 2131689526;
    public static final int abc_toolbar_collapse_description = 2131689527;
    /**
     * action1 to action4 are consecutive, 2131689534 to 2131689537; actiontoast then jumps to
     * 2131689543.
     */
    public static final int action1 = 2131689534;
    public static final int action2 = 2131689535;
    public static final int action3 = 2131689536;
    public static final int action4 = 2131689537;
    public static final int actiontoast = 2131689543;
    public static final int ad_too_more = 2131689544;
    /**
     * This blank final is assigned 2131689555 in the static block, one below agentweb_camera's
     * 2131689556. It is not a constant expression, so switch case labels and annotation values
     * cannot use it.
     */
    public static final int again_to_exit_app;
    /**
     * The agentweb_ entries run from 2131689556 to 2131689572 without gaps, and agree continues at
     * 2131689573.
     */
    public static final int agentweb_camera = 2131689556;
    public static final int agentweb_cancel = 2131689557;
    public static final int agentweb_click_open = 2131689558;
    public static final int agentweb_coming_soon_download = 2131689559;
    public static final int agentweb_current_downloading_progress = 2131689560;
    public static final int agentweb_download = 2131689561;
    public static final int agentweb_download_fail = 2131689562;
    public static final int agentweb_download_task_has_been_exist = 2131689563;
    public static final int agentweb_file_chooser = 2131689564;
    public static final int agentweb_file_download = 2131689565;
    public static final int agentweb_honeycomblow = 2131689566;
    public static final int agentweb_leave = 2131689567;
    public static final int agentweb_leave_app_and_go_other_page = 2131689568;
    public static final int agentweb_loading = 2131689569;
    public static final int agentweb_max_file_length_limit = 2131689570;
    public static final int agentweb_tips = 2131689571;
    public static final int agentweb_trickter = 2131689572;
    public static final int agree = 2131689573;
    public static final int android_animations_lib_name = 2131689584;
    /**
     * This blank final is set to 2131689586, between android_animations_lib_name (2131689584) and
     * appbar_scrolling_view_behavior (2131689588).
     */
    public static final int app_name;
    public static final int appbar_scrolling_view_behavior = 2131689588;
    /**
     * The appdownloader_ entries run without gaps from 2131689589 to 2131689627, and
     * application_too_simple takes the next value, 2131689628.
     */
    public static final int appdownloader_button_cancel_download = 2131689589;
    public static final int appdownloader_button_queue_for_wifi = 2131689590;
    public static final int appdownloader_button_start_now = 2131689591;
    public static final int appdownloader_download_percent = 2131689592;
    public static final int appdownloader_download_remaining = 2131689593;
    public static final int appdownloader_download_unknown_title = 2131689594;
    public static final int appdownloader_duration_hours = 2131689595;
    public static final int appdownloader_duration_minutes = 2131689596;
    public static final int appdownloader_duration_seconds = 2131689597;
    public static final int appdownloader_jump_unknown_source = 2131689598;
    public static final int appdownloader_label_cancel = 2131689599;
    public static final int appdownloader_label_ok = 2131689600;
    public static final int appdownloader_notification_download = 2131689601;
    public static final int appdownloader_notification_download_complete_open = 2131689602;
    public static final int appdownloader_notification_download_complete_with_install = 2131689603;
    public static final int appdownloader_notification_download_complete_without_install = 2131689604;
    public static final int appdownloader_notification_download_delete = 2131689605;
    public static final int appdownloader_notification_download_failed = 2131689606;
    public static final int appdownloader_notification_download_install = 2131689607;
    public static final int appdownloader_notification_download_open = 2131689608;
    public static final int appdownloader_notification_download_pause = 2131689609;
    public static final int appdownloader_notification_download_restart = 2131689610;
    public static final int appdownloader_notification_download_resume = 2131689611;
    public static final int appdownloader_notification_download_space_failed = 2131689612;
    public static final int appdownloader_notification_download_waiting_net = 2131689613;
    public static final int appdownloader_notification_download_waiting_wifi = 2131689614;
    public static final int appdownloader_notification_downloading = 2131689615;
    public static final int appdownloader_notification_need_wifi_for_size = 2131689616;
    public static final int appdownloader_notification_paused_in_background = 2131689617;
    public static final int appdownloader_notification_prepare = 2131689618;
    public static final int appdownloader_notification_request_btn_no = 2131689619;
    public static final int appdownloader_notification_request_btn_yes = 2131689620;
    public static final int appdownloader_notification_request_message = 2131689621;
    public static final int appdownloader_notification_request_title = 2131689622;
    public static final int appdownloader_tip = 2131689623;
    public static final int appdownloader_wifi_recommended_body = 2131689624;
    public static final int appdownloader_wifi_recommended_title = 2131689625;
    public static final int appdownloader_wifi_required_body = 2131689626;
    public static final int appdownloader_wifi_required_title = 2131689627;
    public static final int application_too_simple = 2131689628;
    public static final int bottom_sheet_behavior = 2131689636;
    public static final int bxm_sdk_ad_mark = 2131689641;
    public static final int bxm_sdk_app_install_tip = 2131689642;
    public static final int bxm_sdk_wifi_mark = 2131689643;
    public static final int can_ren_ju_jue = 2131689646;
    /**
     * This blank final is set to 2131689647, one past can_ren_ju_jue's 2131689646. No field in
     * this class lies between it and character_counter_pattern's 2131689662.
     */
    public static final int cancel;
    public static final int character_counter_pattern = 2131689662;
    /**
     * This blank final is set to 2131689669.
     */
    public static final int close;
    public static final int commit = 2131689674;
    public static final int commit_feedback_failed = 2131689675;
    /**
     * This blank final is set to 2131689676, between commit_feedback_failed (2131689675) and the
     * first common_google_play_services_ entry (2131689677).
     */
    public static final int commit_success;
    /**
     * The common_google_play_services_ entries and the three common_ entries after them run
     * without gaps from 2131689677 to 2131689694.
     */
    public static final int common_google_play_services_enable_button = 2131689677;
    public static final int common_google_play_services_enable_text = 2131689678;
    public static final int common_google_play_services_enable_title = 2131689679;
    public static final int common_google_play_services_install_button = 2131689680;
    public static final int common_google_play_services_install_text = 2131689681;
    public static final int common_google_play_services_install_title = 2131689682;
    public static final int common_google_play_services_notification_channel_name = 2131689683;
    public static final int common_google_play_services_notification_ticker = 2131689684;
    public static final int common_google_play_services_unknown_issue = 2131689685;
    public static final int common_google_play_services_unsupported_text = 2131689686;
    public static final int common_google_play_services_update_button = 2131689687;
    public static final int common_google_play_services_update_text = 2131689688;
    public static final int common_google_play_services_update_title = 2131689689;
    public static final int common_google_play_services_updating_text = 2131689690;
    public static final int common_google_play_services_wear_update_text = 2131689691;
    public static final int common_open_on_phone = 2131689692;
    public static final int common_signin_button_text = 2131689693;
    public static final int common_signin_button_text_long = 2131689694;
    public static final int contact_us = 2131689699;
    public static final int dialog_agree = 2131689731;
    public static final int dialog_permission_button = 2131689732;
    public static final int dialog_permission_name = 2131689733;
    public static final int disagree = 2131689734;
    public static final int disagree_exit = 2131689735;
    /**
     * This blank final is set to 2131689736, continuing disagree (2131689734) and disagree_exit
     * (2131689735).
     */
    public static final int disagree_info;
    public static final int easy_to_use = 2131689744;
    /**
     * email_contact, exit and feedback are blank finals set to 2131689748, 2131689751 and
     * 2131689757. Unlike the initialized fields, their values are read from this class at run
     * time, so a change here reaches readers without recompiling them.
     */
    public static final int email_contact;
    public static final int exit;
    public static final int feedback;
    /**
     * feedback_commit through feedback_desc run from 2131689758 to 2131689762, directly after
     * feedback's 2131689757; feedback_input_placeholder then skips 2131689763.
     */
    public static final int feedback_commit = 2131689758;
    public static final int feedback_commit_again = 2131689759;
    public static final int feedback_commit_faile = 2131689760;
    public static final int feedback_commit_success = 2131689761;
    public static final int feedback_desc = 2131689762;
    public static final int feedback_input_placeholder = 2131689764;
    /**
     * feedback_success, feedback_success_subtitle and feedback_text are blank finals set to
     * 2131689766, 2131689767 and 2131689769. No field here holds 2131689765 or 2131689768.
     */
    public static final int feedback_success;
    public static final int feedback_success_subtitle;
    public static final int feedback_text;
    public static final int finishsure = 2131689780;
    public static final int go_app_store_rate = 2131689800;
    public static final int gold_center_title = 2131689801;
    public static final int gold_exchange_title = 2131689802;
    public static final int hint = 2131689818;
    public static final int hours_ago = 2131689821;
    public static final int input_contact_placeholder = 2131689827;
    public static final int input_contact_title_option = 2131689828;
    public static final int input_contact_title_required = 2131689829;
    public static final int interaction_not_reasonable = 2131689833;
    public static final int issues_and_suggestions = 2131689837;
    /**
     * The value jumps from this field's 2131689838 to just_now's 2131689961.
     */
    public static final int jian_yin_item_title = 2131689838;
    public static final int just_now = 2131689961;
    public static final int liu_jian_yi_p = 2131689963;
    public static final int minutes_ago = 2131690024;
    /**
     * This blank final is set to 2131690045, between minutes_ago (2131690024) and no_url
     * (2131690048).
     */
    public static final int no_market_install_message;
    public static final int no_url = 2131690048;
    public static final int not_easy_to_use = 2131690050;
    public static final int notice_detail = 2131690054;
    public static final int other_suggestion = 2131690062;
    public static final int password_toggle_content_description = 2131690076;
    public static final int path_password_eye = 2131690077;
    public static final int path_password_eye_mask_strike_through = 2131690078;
    public static final int path_password_eye_mask_visible = 2131690079;
    public static final int path_password_strike_through = 2131690080;
    public static final int please_describe_your_issues_or_suggestions_here = 2131690115;
    public static final int please_input_contact = 2131690116;
    public static final int please_input_feedback = 2131690117;
    public static final int please_install_qq = 2131690118;
    /**
     * prolicy and protocol are blank finals set to 2131690167 and 2131690168, just before
     * qq_contact's 2131690169.
     */
    public static final int prolicy;
    public static final int protocol;
    public static final int qq_contact = 2131690169;
    public static final int quit = 2131690171;
    /**
     * rate_cancel_button_title through rate_suggestion_button_title form an unbroken run from
     * 2131690172 to 2131690178. The four in the middle are blank finals, so initialized and blank
     * fields interleave within one sequence.
     */
    public static final int rate_cancel_button_title = 2131690172;
    public static final int rate_exit_button_title = 2131690173;
    public static final int rate_message;
    public static final int rate_message_2;
    public static final int rate_now;
    public static final int rate_rate_button_title;
    public static final int rate_suggestion_button_title = 2131690178;
    public static final int rough_interface_design = 2131690213;
    public static final int search_menu_title = 2131690229;
    public static final int select_mail_client = 2131690238;
    public static final int skip = 2131690284;
    public static final int status_bar_notification_info_overflow = 2131690305;
    public static final int suggestion_hint = 2131690311;
    public static final int sure = 2131690313;
    public static final int thanks_for_your_feedback = 2131690324;
    public static final int think_this_app_feel = 2131690325;
    /**
     * tips_message and tips_message2 are blank finals, 2131690326 and 2131690328, around the
     * initialized tips_message1 (2131690327). The run continues without gaps to
     * tips_not_wifi_confirm at 2131690333.
     */
    public static final int tips_message;
    public static final int tips_message1 = 2131690327;
    public static final int tips_message2;
    public static final int tips_message3 = 2131690329;
    public static final int tips_message4 = 2131690330;
    public static final int tips_not_wifi = 2131690331;
    public static final int tips_not_wifi_cancel = 2131690332;
    public static final int tips_not_wifi_confirm = 2131690333;
    /**
     * This entry breaks both name and value order. Its 2131690413 sits between uset_contact
     * (2131690412) and vipoverduenever (2131690432), yet it is listed before the tt_ entries, so
     * its neighbours in the listing are not its neighbours in value.
     */
    public static final int uset_name = 2131690413;
    /**
     * The tt_ entries run without gaps from 2131690351 to 2131690388.
     */
    public static final int tt_00_00 = 2131690351;
    public static final int tt_ad = 2131690352;
    public static final int tt_ad_logo_txt = 2131690353;
    public static final int tt_app_name = 2131690354;
    public static final int tt_auto_play_cancel_text = 2131690355;
    public static final int tt_cancel = 2131690356;
    public static final int tt_comment_num = 2131690357;
    public static final int tt_comment_num_backup = 2131690358;
    public static final int tt_comment_score = 2131690359;
    public static final int tt_confirm_download = 2131690360;
    public static final int tt_confirm_download_have_app_name = 2131690361;
    public static final int tt_dislike_header_tv_back = 2131690362;
    public static final int tt_dislike_header_tv_title = 2131690363;
    public static final int tt_full_screen_skip_tx = 2131690364;
    public static final int tt_label_cancel = 2131690365;
    public static final int tt_label_ok = 2131690366;
    public static final int tt_no_network = 2131690367;
    public static final int tt_permission_denied = 2131690368;
    public static final int tt_playable_btn_play = 2131690369;
    public static final int tt_request_permission_descript_external_storage = 2131690370;
    public static final int tt_request_permission_descript_location = 2131690371;
    public static final int tt_request_permission_descript_read_phone_state = 2131690372;
    public static final int tt_reward_feedback = 2131690373;
    public static final int tt_reward_screen_skip_tx = 2131690374;
    public static final int tt_splash_skip_tv_text = 2131690375;
    public static final int tt_tip = 2131690376;
    public static final int tt_unlike = 2131690377;
    public static final int tt_video_bytesize = 2131690378;
    public static final int tt_video_bytesize_M = 2131690379;
    public static final int tt_video_bytesize_MB = 2131690380;
    public static final int tt_video_continue_play = 2131690381;
    public static final int tt_video_dial_phone = 2131690382;
    public static final int tt_video_download_apk = 2131690383;
    public static final int tt_video_mobile_go_detail = 2131690384;
    public static final int tt_video_retry_des_txt = 2131690385;
    public static final int tt_video_without_wifi_tips = 2131690386;
    public static final int tt_web_title_default = 2131690387;
    public static final int tt_will_play = 2131690388;
    /**
     * user_info_title (2131690407) and uset_contact (2131690412) resume value order after the tt_
     * run.
     */
    public static final int user_info_title = 2131690407;
    public static final int uset_contact = 2131690412;
    public static final int vipoverduenever = 2131690432;
    /**
     * This blank final is set to 2131690437, the highest value in the class.
     */
    public static final int wenjuan_commit_subtitle;

    // Assigned at class init, so these ids are not compile-time constants.
    static {
        // Each of these 22 lines assigns one blank final declared above, in declaration order.
        // That order is not required, since no assignment reads another field.
        again_to_exit_app = 2131689555;
        app_name = 2131689586;
        cancel = 2131689647;
        close = 2131689669;
        commit_success = 2131689676;
        disagree_info = 2131689736;
        email_contact = 2131689748;
        exit = 2131689751;
        feedback = 2131689757;
        feedback_success = 2131689766;
        feedback_success_subtitle = 2131689767;
        feedback_text = 2131689769;
        no_market_install_message = 2131690045;
        prolicy = 2131690167;
        protocol = 2131690168;
        rate_message = 2131690174;
        rate_message_2 = 2131690175;
        rate_now = 2131690176;
        rate_rate_button_title = 2131690177;
        tips_message = 2131690326;
        tips_message2 = 2131690328;
        // Class initialization runs this block once, before another class's first read of any
        // blank field. Reading an initialized field never triggers it, because javac has already
        // copied that value into the reader.
        wenjuan_commit_subtitle = 2131690437;
    }
}
