/*
 * Holds a flat table of named int values as public static final fields of one final class, with no
 * methods and no instance state. Most fields get a literal initializer right where they are
 * declared. That makes them constant variables, which javac copies into every class that reads
 * them. The rest are blank finals filled in by the static block at the end, so reading one is a
 * real field access that first runs that block. Taken in name order the values rise, from
 * 2131296280 at accountText to 2131297720 at wrap_content, and they fit well inside the positive
 * int range.
 */
package ads.manager;

/**
 * Every field is static and final, so its value is fixed once the class is initialized and no code
 * can reassign it. Callers read the fields through the class name and never need an instance.
 * Because the class is final, no subclass can declare a field of the same name that hides one of
 * these under a different value.
 */
public final class ViewIds
{
    /**
     * The literal initializer makes this a constant variable, so javac copies 2131296280 straight
     * into any class that reads accountText. That read never touches this class at run time and
     * does not trigger its initialization. Changing the literal reaches a caller only after the
     * caller is recompiled, so a stale caller keeps the old number. Constants like this one may
     * also be used as case labels in a switch statement.
     */
    public static final int accountText = 2131296280;
    public static final int action0 = 2131296281;
    public static final int action_bar = 2131296282;
    public static final int action_bar_activity_content = 2131296283;
    public static final int action_bar_container = 2131296284;
    /**
     * The value 2131296285 sits between action_bar_container and action_bar_root, and no field in
     * the class holds it. The sequence has gaps like this throughout, so a value cannot be worked
     * out from a neighbour's value.
     */
    public static final int action_bar_root = 2131296286;
    public static final int action_bar_spinner = 2131296287;
    public static final int action_bar_subtitle = 2131296288;
    public static final int action_bar_title = 2131296289;
    public static final int action_container = 2131296290;
    public static final int action_context_bar = 2131296291;
    public static final int action_divider = 2131296292;
    public static final int action_image = 2131296293;
    public static final int action_menu_divider = 2131296294;
    public static final int action_menu_presenter = 2131296295;
    public static final int action_mode_bar = 2131296296;
    public static final int action_mode_bar_stub = 2131296297;
    public static final int action_mode_close_button = 2131296298;
    public static final int action_text = 2131296299;
    public static final int actions = 2131296310;
    public static final int activity_chooser_view_content = 2131296312;
    public static final int ad_button = 2131296315;
    public static final int add = 2131296316;
    public static final int adjust_height = 2131296319;
    public static final int adjust_width = 2131296320;
    public static final int agentweb_webview_id = 2131296321;
    /**
     * agree is a blank final. It has no initializer here and gets 2131296322 from the static block
     * below, which puts it between agentweb_webview_id at 2131296321 and alertTitle at 2131296324.
     * The definite-assignment rule requires the block to assign it exactly once. Removing that
     * assignment, or adding a second one, is a compile error rather than a silent zero.
     */
    public static final int agree;
    public static final int alertTitle = 2131296324;
    public static final int all = 2131296325;
    public static final int always = 2131296328;
    /**
     * The appdownloader_ fields take eleven consecutive values, 2131296330 through 2131296340,
     * with no gap between appdownloader_action and appdownloader_root.
     */
    public static final int appdownloader_action = 2131296330;
    public static final int appdownloader_desc = 2131296331;
    public static final int appdownloader_download_progress = 2131296332;
    public static final int appdownloader_download_size = 2131296333;
    public static final int appdownloader_download_status = 2131296334;
    public static final int appdownloader_download_success = 2131296335;
    public static final int appdownloader_download_success_size = 2131296336;
    public static final int appdownloader_download_success_status = 2131296337;
    public static final int appdownloader_download_text = 2131296338;
    public static final int appdownloader_icon = 2131296339;
    public static final int appdownloader_root = 2131296340;
    public static final int async = 2131296343;
    public static final int auto = 2131296360;
    public static final int avi = 2131296362;
    public static final int b_cancel = 2131296363;
    public static final int b_ti_jiao = 2131296364;
    public static final int back = 2131296365;
    public static final int backButton = 2131296366;
    public static final int back_tiny = 2131296370;
    public static final int barrier = 2131296375;
    public static final int beginning = 2131296376;
    public static final int bkg = 2131296386;
    public static final int blocking = 2131296387;
    public static final int bottom = 2131296390;
    public static final int bottom_progressbar = 2131296393;
    public static final int box_bkg = 2131296394;
    public static final int box_body = 2131296395;
    public static final int box_cancel = 2131296396;
    public static final int box_info = 2131296397;
    public static final int box_title = 2131296398;
    public static final int btn_cancel = 2131296410;
    public static final int btn_left = 2131296416;
    public static final int btn_notic = 2131296420;
    public static final int btn_right = 2131296425;
    public static final int btn_selectNegative = 2131296427;
    public static final int btn_selectPositive = 2131296428;
    public static final int buttonPanel = 2131296438;
    /**
     * The bxm_ fields from here through bxm_video_player fill 2131296440 to 2131296477 without a
     * gap: 38 fields for 38 values. All of them are inline constants.
     */
    public static final int bxm_express_view_container = 2131296440;
    public static final int bxm_fl_image_container = 2131296441;
    public static final int bxm_iv_express_ad = 2131296442;
    public static final int bxm_iv_express_ad1 = 2131296443;
    public static final int bxm_iv_express_ad2 = 2131296444;
    public static final int bxm_iv_express_ad3 = 2131296445;
    public static final int bxm_iv_express_close = 2131296446;
    public static final int bxm_iv_express_icon = 2131296447;
    public static final int bxm_rl_image_container = 2131296448;
    public static final int bxm_sdk_complete_container = 2131296449;
    public static final int bxm_sdk_content = 2131296450;
    public static final int bxm_sdk_detail_btn = 2131296451;
    public static final int bxm_sdk_detail_content = 2131296452;
    public static final int bxm_sdk_detail_icon = 2131296453;
    public static final int bxm_sdk_detail_title = 2131296454;
    public static final int bxm_sdk_iv_back = 2131296455;
    public static final int bxm_sdk_iv_close = 2131296456;
    public static final int bxm_sdk_iv_detail_img = 2131296457;
    public static final int bxm_sdk_iv_icon_ad = 2131296458;
    public static final int bxm_sdk_iv_icon_close = 2131296459;
    public static final int bxm_sdk_iv_sound_switch = 2131296460;
    public static final int bxm_sdk_iv_splash_ad = 2131296461;
    public static final int bxm_sdk_reward_ad_content = 2131296462;
    public static final int bxm_sdk_reward_ad_icon = 2131296463;
    public static final int bxm_sdk_reward_ad_title = 2131296464;
    public static final int bxm_sdk_reward_btn = 2131296465;
    public static final int bxm_sdk_tv_close_video = 2131296466;
    public static final int bxm_sdk_tv_skip_video = 2131296467;
    public static final int bxm_sdk_tv_splash_time = 2131296468;
    public static final int bxm_sdk_tv_title = 2131296469;
    public static final int bxm_sdk_tv_video_time = 2131296470;
    public static final int bxm_sdk_video_reward_bar = 2131296471;
    public static final int bxm_sdk_web_container = 2131296472;
    public static final int bxm_tv_ad_btn = 2131296473;
    public static final int bxm_tv_ad_mark = 2131296474;
    public static final int bxm_tv_express_subtitle = 2131296475;
    public static final int bxm_tv_express_title = 2131296476;
    public static final int bxm_video_player = 2131296477;
    public static final int cancel_action = 2131296480;
    /**
     * Like agree, cancel_button is set in the static block, to 2131296482, just above
     * cancel_action at 2131296480 and below cb_suggestion_check at 2131296486. It is not a
     * constant expression, so it cannot be a case label in a switch. Code that dispatches on this
     * value needs an if-else chain or a lookup instead.
     */
    public static final int cancel_button;
    public static final int cb_suggestion_check = 2131296486;
    public static final int center = 2131296487;
    public static final int center_horizontal = 2131296489;
    public static final int center_vertical = 2131296490;
    public static final int chains = 2131296491;
    public static final int chartPager = 2131296492;
    /**
     * checkBox here and checkbox on the next line are separate fields, because Java identifiers
     * are case-sensitive. They hold different values, 2131296495 and 2131296499. The wrong
     * spelling still compiles and simply yields the other number, so a lookup keyed on one will
     * not match what was stored under the other.
     */
    public static final int checkBox;
    public static final int checkbox = 2131296499;
    public static final int chronometer = 2131296504;
    public static final int clip_horizontal = 2131296510;
    public static final int clip_vertical = 2131296511;
    public static final int close_btn = 2131296514;
    public static final int collapseActionView = 2131296516;
    /**
     * commit is set to 2131296517 in the static block, one above collapseActionView at 2131296516.
     * A new blank final needs both a declaration here and an assignment in the block. A
     * declaration alone fails to compile, because a static final must be definitely assigned by
     * the end of class initialization.
     */
    public static final int commit;
    public static final int contact_label = 2131296521;
    public static final int container = 2131296525;
    public static final int content = 2131296526;
    public static final int contentContainer = 2131296527;
    public static final int contentContainerOuter = 2131296528;
    public static final int contentPanel = 2131296529;
    public static final int contentText = 2131296530;
    public static final int coordinator = 2131296540;
    public static final int current = 2131296545;
    public static final int custom = 2131296546;
    public static final int customPanel = 2131296547;
    public static final int dark = 2131296549;
    public static final int decor_content_parent = 2131296556;
    public static final int default_activity_button = 2131296557;
    public static final int design_bottom_sheet = 2131296559;
    public static final int design_menu_item_action_area = 2131296560;
    public static final int design_menu_item_action_area_stub = 2131296561;
    public static final int design_menu_item_text = 2131296562;
    public static final int design_navigation_view = 2131296563;
    public static final int dialog_subtitle = 2131296566;
    public static final int dialog_title = 2131296567;
    public static final int dimensions = 2131296568;
    public static final int direct = 2131296575;
    public static final int disableHome = 2131296576;
    /**
     * disagree is set to 2131296577, directly after disableHome at 2131296576. Unlike that
     * neighbour, reading disagree from another class forces this class to initialize, because its
     * value is only known once the static block has run.
     */
    public static final int disagree;
    public static final int duration_image_tip = 2131296586;
    public static final int duration_progressbar = 2131296587;
    public static final int edit_query = 2131296599;
    public static final int email = 2131296601;
    public static final int end = 2131296602;
    public static final int end_padder = 2131296604;
    public static final int enterAlways = 2131296605;
    public static final int enterAlwaysCollapsed = 2131296606;
    public static final int et_suggestion_edit = 2131296615;
    public static final int et_user_contact = 2131296617;
    public static final int et_user_name = 2131296618;
    public static final int exitUntilCollapsed = 2131296620;
    public static final int expand_activities_button = 2131296621;
    public static final int expanded_menu = 2131296622;
    public static final int fd_success_back = 2131296629;
    /**
     * The fd_success_ run mixes both kinds of field. fd_success_back at 2131296629 and
     * fd_success_img at 2131296631 are inline constants. fd_success_close, fd_success_t1,
     * fd_success_t2 and fd_success_title get 2131296630, 2131296632, 2131296633 and 2131296634 in
     * the static block. Together they fill 2131296629 through 2131296634 without a gap. Moving a
     * field from one kind to the other keeps its value but changes whether callers inline it.
     */
    public static final int fd_success_close;
    public static final int fd_success_img = 2131296631;
    public static final int fd_success_t1;
    public static final int fd_success_t2;
    public static final int fd_success_title;
    /**
     * feedback_content_edit gets 2131296637 at class initialization, one below
     * feedback_input_close at 2131296638, which is an inline constant. So these two neighbours
     * differ in whether callers can use them in a switch.
     */
    public static final int feedback_content_edit;
    public static final int feedback_input_close = 2131296638;
    public static final int fill = 2131296645;
    public static final int fill_horizontal = 2131296646;
    public static final int fill_vertical = 2131296647;
    public static final int fixed = 2131296648;
    public static final int fl_ad = 2131296649;
    public static final int fl_video_view = 2131296653;
    public static final int forever = 2131296657;
    public static final int fullscreen = 2131296670;
    public static final int ghost_view = 2131296671;
    public static final int glide_custom_view_target_tag = 2131296672;
    /**
     * go_rate_button is assigned 2131296673 in the static block, between
     * glide_custom_view_target_tag at 2131296672 and gold_enough_layout at 2131296675.
     */
    public static final int go_rate_button;
    public static final int gold_enough_layout = 2131296675;
    public static final int gone = 2131296676;
    public static final int guideline = 2131296692;
    public static final int guideline2 = 2131296693;
    public static final int home = 2131296699;
    public static final int homeAsUp = 2131296700;
    public static final int icon = 2131296709;
    public static final int icon_group = 2131296711;
    public static final int icon_only = 2131296713;
    public static final int ifRoom = 2131296718;
    /**
     * im_bg gets 2131296722 in the static block, after ifRoom at 2131296718 and before image at
     * 2131296726.
     */
    public static final int im_bg;
    public static final int image = 2131296726;
    public static final int img_icon = 2131296730;
    public static final int info = 2131296731;
    public static final int information;
    public static final int invisible = 2131296734;
    public static final int italic = 2131296735;
    public static final int item_touch_helper_previous_elevation = 2131296742;
    public static final int iv_ad = 2131296743;
    public static final int iv_adclose = 2131296744;
    /**
     * iv_back (2131296748) and iv_gold (2131296771, below) are the blank finals in the iv_ group.
     * The other iv_ fields are inline constants.
     */
    public static final int iv_back;
    public static final int iv_cancel_prompt = 2131296751;
    public static final int iv_gold;
    public static final int iv_sign_in = 2131296789;
    public static final int iv_watch_video = 2131296796;
    public static final int largeLabel = 2131296840;
    public static final int layout_bottom = 2131296843;
    public static final int layout_top = 2131296844;
    public static final int left = 2131296845;
    public static final int light = 2131296848;
    public static final int line1 = 2131296849;
    public static final int line3 = 2131296850;
    public static final int listMode = 2131296854;
    public static final int list_item = 2131296857;
    public static final int list_menu = 2131296858;
    public static final int ll_background_feel = 2131296862;
    public static final int ll_background_prompt = 2131296863;
    /**
     * ll_notTip and ll_splash_ad get 2131296873 and 2131296879 at class initialization. Both
     * values fall between ll_background_prompt at 2131296863 and loading at 2131296887.
     */
    public static final int ll_notTip;
    public static final int ll_splash_ad;
    public static final int loading = 2131296887;
    public static final int loginButton = 2131296893;
    public static final int lv_suggestion_list = 2131296906;
    public static final int mainframe_error_container_id = 2131296920;
    public static final int mainframe_error_viewsub_id = 2131296921;
    public static final int masked = 2131296925;
    public static final int matchPosition = 2131296927;
    public static final int media_actions = 2131296948;
    /**
     * message, messageBottom and messageTextView take the consecutive values 2131296951,
     * 2131296952 and 2131296953 from the static block. The inline constants media_actions at
     * 2131296948 and middle at 2131296956 bracket them. None of the three can be used as a switch
     * label.
     */
    public static final int message;
    public static final int messageBottom;
    public static final int messageTextView;
    public static final int middle = 2131296956;
    public static final int mini = 2131296958;
    public static final int multiply = 2131296965;
    public static final int nameEdit = 2131296987;
    public static final int navigation_header_container = 2131296988;
    public static final int never = 2131296990;
    public static final int none = 2131296999;
    public static final int normal = 2131297000;
    public static final int not_enough_gold_btn = 2131297001;
    public static final int notification_background = 2131297003;
    public static final int notification_main_column = 2131297004;
    public static final int notification_main_column_container = 2131297005;
    /**
     * ok_button is set to 2131297010 in the static block, above notification_main_column_container
     * at 2131297005 and below packed at 2131297039.
     */
    public static final int ok_button;
    public static final int packed = 2131297039;
    public static final int pageBindId = 2131297040;
    public static final int pageEdit = 2131297041;
    public static final int parallax = 2131297042;
    public static final int parent = 2131297043;
    public static final int parentPanel = 2131297044;
    public static final int parent_matrix = 2131297045;
    public static final int pb_progress_bar = 2131297047;
    public static final int percent = 2131297048;
    /**
     * permissionMessage, permissionName and permissionRv take 2131297049, 2131297050 and
     * 2131297051 from the static block, directly after percent at 2131297048.
     */
    public static final int permissionMessage;
    public static final int permissionName;
    public static final int permissionRv;
    public static final int pin = 2131297078;
    public static final int posSwitch = 2131297083;
    /**
     * progress is a blank final set to 2131297086, but progress_circular, progress_container and
     * progress_horizontal below are inline constants. Those three can be switch labels and
     * progress cannot.
     */
    public static final int progress;
    public static final int progress_circular = 2131297089;
    public static final int progress_container = 2131297090;
    public static final int progress_horizontal = 2131297091;
    public static final int psgBar = 2131297094;
    public static final int pwdEdit = 2131297097;
    public static final int qq = 2131297098;
    public static final int radio = 2131297104;
    public static final int repet_continuous = 2131297116;
    public static final int repet_interval = 2131297117;
    public static final int repet_oncetime = 2131297118;
    public static final int right = 2131297123;
    public static final int right_icon = 2131297125;
    public static final int right_side = 2131297126;
    public static final int rl_info = 2131297131;
    public static final int rl_load = 2131297133;
    public static final int rl_sign_in = 2131297146;
    /**
     * rl_sign_in_btn gets 2131297147, one above the inline constant rl_sign_in at 2131297146.
     * rl_watch_video_btn, two lines down, gets 2131297152, one above rl_watch_video at 2131297151.
     * In each pair one field is an inline constant and the other a blank final.
     */
    public static final int rl_sign_in_btn;
    public static final int rl_watch_video = 2131297151;
    public static final int rl_watch_video_btn;
    public static final int saveButton = 2131297162;
    public static final int save_image_matrix = 2131297163;
    public static final int save_non_transition_alpha = 2131297164;
    public static final int save_scale_type = 2131297165;
    public static final int screen = 2131297172;
    public static final int scroll = 2131297173;
    public static final int scrollIndicatorDown = 2131297174;
    public static final int scrollIndicatorUp = 2131297175;
    public static final int scrollView = 2131297176;
    public static final int scrollable = 2131297177;
    public static final int search_badge = 2131297181;
    public static final int search_bar = 2131297182;
    public static final int search_button = 2131297183;
    public static final int search_close_btn = 2131297184;
    public static final int search_edit_frame = 2131297185;
    public static final int search_go_btn = 2131297186;
    public static final int search_mag_icon = 2131297187;
    public static final int search_plate = 2131297188;
    public static final int search_src_text = 2131297189;
    public static final int search_voice_btn = 2131297191;
    public static final int select_dialog_listview = 2131297202;
    public static final int shortcut = 2131297221;
    public static final int shotImage = 2131297222;
    public static final int showCustom = 2131297223;
    public static final int showHome = 2131297224;
    public static final int showTitle = 2131297225;
    public static final int smallLabel = 2131297236;
    public static final int snackbar_action = 2131297237;
    public static final int snackbar_text = 2131297238;
    public static final int snap = 2131297239;
    public static final int spacer = 2131297241;
    public static final int split_action_bar = 2131297242;
    public static final int split_horizontal = 2131297243;
    public static final int split_vertical = 2131297244;
    public static final int spread = 2131297245;
    public static final int spread_inside = 2131297246;
    public static final int src_atop = 2131297248;
    public static final int src_in = 2131297249;
    public static final int src_over = 2131297250;
    public static final int standard = 2131297256;
    public static final int start = 2131297257;
    public static final int status_bar_latest_event_content = 2131297268;
    /**
     * statusbarutil_fake_status_bar_view and statusbarutil_translucent_view get 2131297269 and
     * 2131297270 in the static block, right after status_bar_latest_event_content at 2131297268.
     */
    public static final int statusbarutil_fake_status_bar_view;
    public static final int statusbarutil_translucent_view;
    public static final int submenuarrow = 2131297273;
    public static final int submit_area = 2131297274;
    public static final int surface_container = 2131297277;
    public static final int tabMode = 2131297281;
    public static final int tag_ignore = 2131297283;
    public static final int tag_transition_group = 2131297284;
    public static final int tag_view_name = 2131297285;
    public static final int text = 2131297288;
    public static final int text2 = 2131297289;
    public static final int textSpacerNoButtons = 2131297290;
    public static final int textSpacerNoTitle = 2131297291;
    public static final int text_input_password_toggle = 2131297292;
    public static final int text_tip = 2131297294;
    public static final int textinput_counter = 2131297295;
    public static final int textinput_error = 2131297296;
    public static final int thumb = 2131297302;
    public static final int time = 2131297303;
    public static final int tipLayout = 2131297308;
    public static final int tipText = 2131297309;
    public static final int title = 2131297311;
    public static final int titleDividerNoCustom = 2131297312;
    public static final int titleText = 2131297313;
    public static final int title_template = 2131297321;
    public static final int top = 2131297331;
    public static final int topPanel = 2131297333;
    public static final int total = 2131297336;
    public static final int touch_outside = 2131297338;
    public static final int transition_current_scene = 2131297339;
    public static final int transition_layout_save = 2131297340;
    public static final int transition_position = 2131297341;
    public static final int transition_scene_layoutid_cache = 2131297342;
    public static final int transition_transform = 2131297343;
    /**
     * The tt_ fields from here to tt_video_traffic_tip_tv are all inline constants, spanning
     * 2131297345 to 2131297491. The run has gaps. For example, no field holds 2131297387 or
     * 2131297388, between tt_filer_words_lv_second and tt_image.
     */
    public static final int tt_ad_logo = 2131297345;
    public static final int tt_backup_draw_bg = 2131297346;
    public static final int tt_battery_time_layout = 2131297347;
    public static final int tt_browser_download_btn = 2131297348;
    public static final int tt_browser_download_btn_stub = 2131297349;
    public static final int tt_browser_progress = 2131297350;
    public static final int tt_browser_titlebar_dark_view_stub = 2131297351;
    public static final int tt_browser_titlebar_view_stub = 2131297352;
    public static final int tt_browser_webview = 2131297353;
    public static final int tt_browser_webview_loading = 2131297354;
    public static final int tt_bu_close = 2131297355;
    public static final int tt_bu_desc = 2131297356;
    public static final int tt_bu_download = 2131297357;
    public static final int tt_bu_icon = 2131297358;
    public static final int tt_bu_img = 2131297359;
    public static final int tt_bu_img_1 = 2131297360;
    public static final int tt_bu_img_2 = 2131297361;
    public static final int tt_bu_img_3 = 2131297362;
    public static final int tt_bu_img_container = 2131297363;
    public static final int tt_bu_img_content = 2131297364;
    public static final int tt_bu_name = 2131297365;
    public static final int tt_bu_score = 2131297366;
    public static final int tt_bu_score_bar = 2131297367;
    public static final int tt_bu_title = 2131297368;
    public static final int tt_bu_video_container = 2131297369;
    public static final int tt_bu_video_container_inner = 2131297370;
    public static final int tt_bu_video_icon = 2131297371;
    public static final int tt_bu_video_name1 = 2131297372;
    public static final int tt_bu_video_name2 = 2131297373;
    public static final int tt_bu_video_score = 2131297374;
    public static final int tt_bu_video_score_bar = 2131297375;
    public static final int tt_click_lower_non_content_layout = 2131297376;
    public static final int tt_click_upper_non_content_layout = 2131297377;
    public static final int tt_column_line = 2131297378;
    public static final int tt_comment_backup = 2131297379;
    public static final int tt_comment_vertical = 2131297380;
    public static final int tt_dislike_header_back = 2131297381;
    public static final int tt_dislike_header_tv = 2131297382;
    public static final int tt_dislike_line1 = 2131297383;
    public static final int tt_dislike_title_content = 2131297384;
    public static final int tt_filer_words_lv = 2131297385;
    public static final int tt_filer_words_lv_second = 2131297386;
    public static final int tt_image = 2131297389;
    public static final int tt_insert_ad_img = 2131297390;
    public static final int tt_insert_ad_logo = 2131297391;
    public static final int tt_insert_ad_text = 2131297392;
    public static final int tt_insert_dislike_icon_img = 2131297393;
    public static final int tt_insert_express_ad_fl = 2131297394;
    public static final int tt_install_btn_no = 2131297395;
    public static final int tt_install_btn_yes = 2131297396;
    public static final int tt_install_content = 2131297397;
    public static final int tt_install_title = 2131297398;
    public static final int tt_item_arrow = 2131297399;
    public static final int tt_item_tv = 2131297400;
    public static final int tt_message = 2131297402;
    public static final int tt_native_video_container = 2131297403;
    public static final int tt_native_video_frame = 2131297404;
    public static final int tt_native_video_img_cover = 2131297405;
    public static final int tt_native_video_img_cover_viewStub = 2131297406;
    public static final int tt_native_video_img_id = 2131297407;
    public static final int tt_native_video_layout = 2131297408;
    public static final int tt_native_video_play = 2131297409;
    public static final int tt_native_video_titlebar = 2131297410;
    public static final int tt_negtive = 2131297411;
    public static final int tt_playable_ad_close = 2131297412;
    public static final int tt_playable_ad_close_layout = 2131297413;
    public static final int tt_playable_loading = 2131297414;
    public static final int tt_playable_pb_view = 2131297415;
    public static final int tt_playable_play = 2131297416;
    public static final int tt_playable_progress_tip = 2131297417;
    public static final int tt_positive = 2131297418;
    public static final int tt_rb_score = 2131297419;
    public static final int tt_rb_score_backup = 2131297420;
    public static final int tt_reward_ad_appname = 2131297422;
    public static final int tt_reward_ad_appname_backup = 2131297423;
    public static final int tt_reward_ad_download = 2131297424;
    public static final int tt_reward_ad_download_backup = 2131297425;
    public static final int tt_reward_ad_download_layout = 2131297426;
    public static final int tt_reward_ad_icon = 2131297427;
    public static final int tt_reward_ad_icon_backup = 2131297428;
    public static final int tt_reward_browser_webview = 2131297429;
    public static final int tt_reward_full_endcard_backup = 2131297430;
    public static final int tt_reward_playable_loading = 2131297431;
    public static final int tt_reward_root = 2131297432;
    public static final int tt_rl_download = 2131297434;
    public static final int tt_root_view = 2131297435;
    public static final int tt_splash_ad_gif = 2131297436;
    public static final int tt_splash_express_container = 2131297437;
    public static final int tt_splash_skip_btn = 2131297438;
    public static final int tt_splash_video_ad_mute = 2131297439;
    public static final int tt_splash_video_container = 2131297440;
    public static final int tt_title = 2131297442;
    public static final int tt_titlebar_back = 2131297443;
    public static final int tt_titlebar_close = 2131297444;
    public static final int tt_titlebar_title = 2131297445;
    public static final int tt_top_countdown = 2131297446;
    public static final int tt_top_dislike = 2131297447;
    public static final int tt_top_layout_proxy = 2131297448;
    public static final int tt_top_mute = 2131297449;
    public static final int tt_top_skip = 2131297450;
    public static final int tt_video_ad_bottom_layout = 2131297451;
    public static final int tt_video_ad_button = 2131297452;
    public static final int tt_video_ad_button_draw = 2131297453;
    public static final int tt_video_ad_close = 2131297454;
    public static final int tt_video_ad_close_layout = 2131297455;
    public static final int tt_video_ad_cover = 2131297456;
    public static final int tt_video_ad_cover_center_layout = 2131297457;
    public static final int tt_video_ad_cover_center_layout_draw = 2131297458;
    public static final int tt_video_ad_covers = 2131297459;
    public static final int tt_video_ad_finish_cover_image = 2131297460;
    public static final int tt_video_ad_full_screen = 2131297461;
    public static final int tt_video_ad_logo_image = 2131297462;
    public static final int tt_video_ad_name = 2131297463;
    public static final int tt_video_ad_replay = 2131297464;
    public static final int tt_video_back = 2131297465;
    public static final int tt_video_btn_ad_image_tv = 2131297466;
    public static final int tt_video_close = 2131297467;
    public static final int tt_video_current_time = 2131297468;
    public static final int tt_video_draw_layout_viewStub = 2131297469;
    public static final int tt_video_fullscreen_back = 2131297470;
    public static final int tt_video_loading_cover_image = 2131297471;
    public static final int tt_video_loading_progress = 2131297472;
    public static final int tt_video_loading_retry = 2131297473;
    public static final int tt_video_loading_retry_layout = 2131297474;
    public static final int tt_video_play = 2131297475;
    public static final int tt_video_progress = 2131297476;
    public static final int tt_video_retry = 2131297477;
    public static final int tt_video_retry_des = 2131297478;
    public static final int tt_video_reward_bar = 2131297479;
    public static final int tt_video_reward_container = 2131297480;
    public static final int tt_video_seekbar = 2131297481;
    public static final int tt_video_time_left_time = 2131297482;
    public static final int tt_video_time_play = 2131297483;
    public static final int tt_video_title = 2131297484;
    public static final int tt_video_top_layout = 2131297485;
    public static final int tt_video_top_title = 2131297486;
    public static final int tt_video_traffic_continue_play_btn = 2131297487;
    public static final int tt_video_traffic_continue_play_tv = 2131297488;
    public static final int tt_video_traffic_tip_layout = 2131297489;
    public static final int tt_video_traffic_tip_layout_viewStub = 2131297490;
    public static final int tt_video_traffic_tip_tv = 2131297491;
    public static final int tv_action = 2131297498;
    public static final int tv_cancel = 2131297514;
    public static final int tv_content_feel = 2131297522;
    public static final int tv_content_prompt = 2131297523;
    public static final int tv_current = 2131297526;
    public static final int tv_duration = 2131297532;
    /**
     * The seven tv_gold_ fields take the consecutive values 2131297541 through 2131297547 from the
     * static block, from tv_gold_center to tv_gold_number. They sit between tv_duration at
     * 2131297532 and tv_know at 2131297556.
     */
    public static final int tv_gold_center;
    public static final int tv_gold_exchange_rule_1;
    public static final int tv_gold_exchange_rule_2;
    public static final int tv_gold_exchange_rule_3;
    public static final int tv_gold_exchange_rule_4;
    public static final int tv_gold_exchange_rule_title;
    public static final int tv_gold_number;
    public static final int tv_know = 2131297556;
    public static final int tv_link = 2131297557;
    public static final int tv_load = 2131297558;
    public static final int tv_message = 2131297565;
    public static final int tv_negative_feel = 2131297574;
    public static final int tv_notice = 2131297579;
    public static final int tv_other_suggestion_title = 2131297581;
    public static final int tv_positive_feel = 2131297585;
    /**
     * tv_sign_in and tv_sign_in_title get 2131297602 and 2131297603 at class initialization, just
     * below tv_suggestion at 2131297607.
     */
    public static final int tv_sign_in;
    public static final int tv_sign_in_title;
    public static final int tv_suggestion = 2131297607;
    public static final int tv_suggestion_item_title = 2131297608;
    public static final int tv_suggestion_title = 2131297609;
    public static final int tv_sure = 2131297610;
    public static final int tv_title = 2131297616;
    /**
     * tv_watch_video and tv_watch_video_title get 2131297632 and 2131297633, between tv_title at
     * 2131297616 and txt_dialog_tip at 2131297645.
     */
    public static final int tv_watch_video;
    public static final int tv_watch_video_title;
    public static final int txt_dialog_tip = 2131297645;
    public static final int txt_dialog_title = 2131297646;
    public static final int txt_info = 2131297647;
    public static final int txt_input = 2131297648;
    public static final int txt_message = 2131297649;
    public static final int txt_title = 2131297650;
    public static final int typeRadioGroup = 2131297652;
    public static final int uniform = 2131297654;
    public static final int up = 2131297657;
    public static final int useLogo = 2131297658;
    public static final int v_line1 = 2131297663;
    public static final int v_line2 = 2131297664;
    public static final int viewBindId = 2131297694;
    public static final int viewEdit = 2131297695;
    public static final int view_offset_helper = 2131297701;
    public static final int viewpager_title = 2131297704;
    public static final int visible = 2131297708;
    public static final int volume_progressbar = 2131297710;
    public static final int web_parent_layout_id = 2131297715;
    /**
     * webview is assigned 2131297716 in the static block, between web_parent_layout_id at
     * 2131297715 and wide at 2131297717.
     */
    public static final int webview;
    public static final int wide = 2131297717;
    public static final int withText = 2131297718;
    public static final int wrap = 2131297719;
    /**
     * wrap_content holds the largest value in the class, 2131297720. With accountText at
     * 2131296280 it bounds the table, a span of 1440. Every value stays below Integer.MAX_VALUE,
     * 2147483647, so none needs a long.
     */
    public static final int wrap_content = 2131297720;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // The block runs once, when the JVM initializes the class, for example on the first read
        // of any field assigned here. Reads of the inline constants above do not trigger it. The
        // assignments follow the same name order as the declarations, and their values rise from
        // 2131296322 to 2131297716. Their order does not affect the result, since no assignment
        // reads another field.
        agree = 2131296322;
        cancel_button = 2131296482;
        checkBox = 2131296495;
        commit = 2131296517;
        disagree = 2131296577;
        fd_success_close = 2131296630;
        fd_success_t1 = 2131296632;
        fd_success_t2 = 2131296633;
        fd_success_title = 2131296634;
        feedback_content_edit = 2131296637;
        go_rate_button = 2131296673;
        im_bg = 2131296722;
        information = 2131296732;
        iv_back = 2131296748;
        iv_gold = 2131296771;
        ll_notTip = 2131296873;
        ll_splash_ad = 2131296879;
        message = 2131296951;
        messageBottom = 2131296952;
        messageTextView = 2131296953;
        ok_button = 2131297010;
        permissionMessage = 2131297049;
        permissionName = 2131297050;
        permissionRv = 2131297051;
        progress = 2131297086;
        rl_sign_in_btn = 2131297147;
        rl_watch_video_btn = 2131297152;
        statusbarutil_fake_status_bar_view = 2131297269;
        statusbarutil_translucent_view = 2131297270;
        tv_gold_center = 2131297541;
        tv_gold_exchange_rule_1 = 2131297542;
        tv_gold_exchange_rule_2 = 2131297543;
        tv_gold_exchange_rule_3 = 2131297544;
        tv_gold_exchange_rule_4 = 2131297545;
        tv_gold_exchange_rule_title = 2131297546;
        tv_gold_number = 2131297547;
        tv_sign_in = 2131297602;
        tv_sign_in_title = 2131297603;
        tv_watch_video = 2131297632;
        tv_watch_video_title = 2131297633;
        // webview is the last blank final set. Once this line runs, every field holds its final
        // value, so a read from another class after initialization cannot see the default zero.
        webview = 2131297716;
    }
}
