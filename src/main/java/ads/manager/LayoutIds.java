/*
 * Maps layout names to fixed int identifiers, one public static final field per name. The fields
 * are listed in name order, and the values rise along with the names, mostly in unbroken runs per
 * prefix such as abc_, design_, notification_ and tt_. Most fields get their value at declaration,
 * so they are constant expressions that javac copies into any class that reads them. Ten are blank
 * finals whose values come only from the static initializer at the end, so reading one of them
 * loads this class at run time. There are no methods, so the only ordering rule is that the
 * initializer assigns each blank field exactly once.
 */
package ads.manager;

/**
 * The class has only static fields and one static initializer. No constructor is declared, so
 * javac supplies a public no-argument one, and any instance carries no state.
 */
public final class LayoutIds {
    /**
     * The abc_ entries run without gaps from 2131427328 here to 2131427354 at abc_tooltip, one
     * step per line. No value inside that range is free for a new entry without colliding with an
     * existing one.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_header_item_layout = 2131427345;
    public static final int abc_popup_menu_item_layout = 2131427346;
    public static final int abc_screen_content_include = 2131427347;
    public static final int abc_screen_simple = 2131427348;
    public static final int abc_screen_simple_overlay_action_mode = 2131427349;
    public static final int abc_screen_toolbar = 2131427350;
    public static final int abc_search_dropdown_item_icons_2line = 2131427351;
    public static final int abc_search_view = 2131427352;
    public static final int abc_select_dialog_material = 2131427353;
    public static final int abc_tooltip = 2131427354;
    /**
     * The run breaks here: 2131427355 is skipped between abc_tooltip (2131427354) and this field
     * (2131427356), so values are not dense across the whole class.
     */
    public static final int actiondialog_view = 2131427356;
    public static final int activity_base_web_view = 2131427361;
    /**
     * This is a blank final with no initializer, so the static block must assign it exactly once
     * or compilation fails. Its value, 2131427370, falls between activity_base_web_view
     * (2131427361) and activity_global (2131427374), which keeps name order and value order
     * aligned.
     */
    public static final int activity_feedback_input;
    public static final int activity_global = 2131427374;
    /**
     * This blank final is set to 2131427375, directly after activity_global's 2131427374, which
     * shows that which fields are blank does not follow their values.
     */
    public static final int activity_gold;
    /**
     * This blank final is set to 2131427392. Because it is not a constant expression, it cannot be
     * a switch case label or an annotation value, unlike its initialized neighbours.
     */
    public static final int activity_privacy_policy_web;
    public static final int activity_simulate = 2131427401;
    /**
     * This blank final is set to 2131427402, one past activity_simulate's 2131427401.
     */
    public static final int activity_splash_ad;
    public static final int activity_wenjuan;
    public static final int agentweb_error_page = 2131427420;
    public static final int app_rate_button_for_menu = 2131427421;
    public static final int appdownloader_notification_layout = 2131427422;
    /**
     * This blank final is set to 2131427423, one past appdownloader_notification_layout's
     * 2131427422 and before bind_layout's 2131427426.
     */
    public static final int apply_permission_layout;
    public static final int bind_layout = 2131427426;
    public static final int bottom_menu_ios = 2131427428;
    public static final int bottom_menu_kongzue = 2131427429;
    public static final int bottom_menu_material = 2131427430;
    /**
     * The bxm_native_express_view_ values follow the alphabetical order of the spelled-out suffix,
     * not its number: eight is 2131427431, one is 2131427435 and two comes last at 2131427439. A
     * value therefore cannot be computed from the suffix.
     */
    public static final int bxm_native_express_view_eight = 2131427431;
    public static final int bxm_native_express_view_five = 2131427432;
    public static final int bxm_native_express_view_four = 2131427433;
    public static final int bxm_native_express_view_nine = 2131427434;
    public static final int bxm_native_express_view_one = 2131427435;
    public static final int bxm_native_express_view_seven = 2131427436;
    public static final int bxm_native_express_view_six = 2131427437;
    public static final int bxm_native_express_view_three = 2131427438;
    public static final int bxm_native_express_view_two = 2131427439;
    /**
     * The design_ entries run without gaps from 2131427444 to 2131427457.
     */
    public static final int design_bottom_navigation_item = 2131427444;
    public static final int design_bottom_sheet_dialog = 2131427445;
    public static final int design_layout_snackbar = 2131427446;
    public static final int design_layout_snackbar_include = 2131427447;
    public static final int design_layout_tab_icon = 2131427448;
    public static final int design_layout_tab_text = 2131427449;
    public static final int design_menu_item_action_area = 2131427450;
    public static final int design_navigation_item = 2131427451;
    public static final int design_navigation_item_header = 2131427452;
    public static final int design_navigation_item_separator = 2131427453;
    public static final int design_navigation_item_subheader = 2131427454;
    public static final int design_navigation_menu = 2131427455;
    public static final int design_navigation_menu_item = 2131427456;
    public static final int design_text_input_password_icon = 2131427457;
    public static final int dialog_gold = 2131427460;
    public static final int dialog_input = 2131427462;
    public static final int dialog_select = 2131427466;
    public static final int dialog_select_ios = 2131427468;
    public static final int dialog_tip = 2131427469;
    public static final int dialog_wait = 2131427474;
    public static final int feed_back_layout = 2131427481;
    public static final int finishdialog_view = 2131427482;
    public static final int heat_layout = 2131427503;
    /**
     * The three item_bottom_menu_ ids are consecutive, 2131427512 to 2131427514. They use the same
     * ios, kongzue, material order as the bottom_menu_ group at 2131427428 to 2131427430.
     */
    public static final int item_bottom_menu_ios = 2131427512;
    public static final int item_bottom_menu_kongzue = 2131427513;
    public static final int item_bottom_menu_material = 2131427514;
    /**
     * The jc_ entries are consecutive, 2131427538 to 2131427541.
     */
    public static final int jc_layout_base = 2131427538;
    public static final int jc_layout_standard = 2131427539;
    public static final int jc_progress_dialog = 2131427540;
    public static final int jc_volume_dialog = 2131427541;
    public static final int layout_bxm_full_screen_video_paly = 2131427566;
    public static final int layout_bxm_video_paly = 2131427567;
    public static final int layout_bxm_video_play_completed_page = 2131427568;
    public static final int login_view = 2131427581;
    /**
     * The notification_ entries run without gaps from 2131427604 to 2131427621 at
     * notification_template_part_time.
     */
    public static final int notification_action = 2131427604;
    public static final int notification_action_tombstone = 2131427605;
    public static final int notification_ios = 2131427606;
    public static final int notification_kongzue = 2131427607;
    public static final int notification_material = 2131427608;
    public static final int notification_media_action = 2131427609;
    public static final int notification_media_cancel_action = 2131427610;
    public static final int notification_template_big_media = 2131427611;
    public static final int notification_template_big_media_custom = 2131427612;
    public static final int notification_template_big_media_narrow = 2131427613;
    public static final int notification_template_big_media_narrow_custom = 2131427614;
    public static final int notification_template_custom_big = 2131427615;
    public static final int notification_template_icon_group = 2131427616;
    public static final int notification_template_lines_media = 2131427617;
    public static final int notification_template_media = 2131427618;
    public static final int notification_template_media_custom = 2131427619;
    public static final int notification_template_part_chronometer = 2131427620;
    public static final int notification_template_part_time = 2131427621;
    /**
     * This blank final is set to 2131427623, so no field in this class holds 2131427622, the value
     * between it and notification_template_part_time.
     */
    public static final int permission_item_layout;
    public static final int policy_layout = 2131427635;
    /**
     * This blank final is set to 2131427639, one below prompt_layout's 2131427640.
     */
    public static final int privacy_policy_layout;
    public static final int prompt_layout = 2131427640;
    /**
     * This blank final is set to 2131427641, one above prompt_layout's 2131427640.
     */
    public static final int rate_dialog;
    public static final int sdk_bxm_icon_view = 2131427647;
    public static final int sdk_bxm_splash_view = 2131427648;
    public static final int sdk_bxm_web_activity = 2131427649;
    public static final int select_dialog_item_material = 2131427650;
    public static final int select_dialog_multichoice_material = 2131427651;
    public static final int select_dialog_singlechoice_material = 2131427652;
    /**
     * This blank final is set to 2131427653.
     */
    public static final int send_successful_layout;
    public static final int suggestion_item = 2131427657;
    public static final int support_simple_spinner_dropdown_item = 2131427658;
    /**
     * The tt_ entries occupy 2131427664 through 2131427711, one step per line, and
     * user_feel_layout continues the sequence at 2131427712.
     */
    public static final int tt_activity_full_video = 2131427664;
    public static final int tt_activity_full_video_new_bar_3_style = 2131427665;
    public static final int tt_activity_full_video_newstyle = 2131427666;
    public static final int tt_activity_reward_and_full_video_bar = 2131427667;
    public static final int tt_activity_reward_and_full_video_new_bar = 2131427668;
    public static final int tt_activity_reward_video_newstyle = 2131427669;
    public static final int tt_activity_rewardvideo = 2131427670;
    public static final int tt_activity_rewardvideo_new_bar_3_style = 2131427671;
    public static final int tt_activity_ttlandingpage = 2131427672;
    public static final int tt_activity_ttlandingpage_playable = 2131427673;
    public static final int tt_activity_videolandingpage = 2131427674;
    public static final int tt_backup_ad = 2131427675;
    public static final int tt_backup_ad1 = 2131427676;
    public static final int tt_backup_ad2 = 2131427677;
    public static final int tt_backup_banner_layout1 = 2131427678;
    public static final int tt_backup_banner_layout2 = 2131427679;
    public static final int tt_backup_banner_layout3 = 2131427680;
    public static final int tt_backup_draw = 2131427681;
    public static final int tt_backup_feed_horizontal = 2131427682;
    public static final int tt_backup_feed_img_group = 2131427683;
    public static final int tt_backup_feed_img_small = 2131427684;
    public static final int tt_backup_feed_vertical = 2131427685;
    public static final int tt_backup_feed_video = 2131427686;
    public static final int tt_backup_full_reward = 2131427687;
    public static final int tt_backup_insert_layout1 = 2131427688;
    public static final int tt_backup_insert_layout2 = 2131427689;
    public static final int tt_backup_insert_layout3 = 2131427690;
    public static final int tt_browser_download_layout = 2131427691;
    public static final int tt_browser_titlebar = 2131427692;
    public static final int tt_browser_titlebar_for_dark = 2131427693;
    public static final int tt_custom_dailog_layout = 2131427694;
    public static final int tt_dialog_listview_item = 2131427695;
    public static final int tt_dislike_dialog_layout = 2131427696;
    public static final int tt_insert_ad_layout = 2131427697;
    public static final int tt_install_dialog_layout = 2131427698;
    public static final int tt_native_video_ad_view = 2131427699;
    public static final int tt_native_video_img_cover_layout = 2131427700;
    public static final int tt_playable_loading_layout = 2131427701;
    public static final int tt_splash_view = 2131427702;
    public static final int tt_top_full_1 = 2131427703;
    public static final int tt_top_reward_1 = 2131427704;
    public static final int tt_top_reward_dislike_2 = 2131427705;
    public static final int tt_video_ad_cover_layout = 2131427706;
    public static final int tt_video_detail_layout = 2131427707;
    public static final int tt_video_draw_btn_layout = 2131427708;
    public static final int tt_video_play_layout_for_live = 2131427709;
    public static final int tt_video_traffic_tip = 2131427710;
    public static final int tt_video_traffic_tips_layout = 2131427711;
    public static final int user_feel_layout = 2131427712;

    // Assigned at class init, so these ids are not compile-time constants.
    static {
        // Each of these ten assignments pairs with one blank final above. Their order does not
        // matter because none reads another field, but dropping one or assigning a field twice
        // fails compilation.
        activity_feedback_input = 2131427370;
        activity_gold = 2131427375;
        activity_privacy_policy_web = 2131427392;
        activity_splash_ad = 2131427402;
        activity_wenjuan = 2131427409;
        apply_permission_layout = 2131427423;
        permission_item_layout = 2131427623;
        privacy_policy_layout = 2131427639;
        rate_dialog = 2131427641;
        // This block runs once, during class initialization, before another class can read these
        // ten fields. Reading an initialized field does not trigger it, since javac has already
        // copied that value into the reader.
        send_successful_layout = 2131427653;
    }
}
