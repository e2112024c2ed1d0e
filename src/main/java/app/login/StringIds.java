/*
 * String resource handles held as int constants, every one written as a literal; names follow
 * character-code order and values rise with them. Literal static final int fields are compile-time
 * constants, so a reader of any entry gets the number copied in when it is compiled, and edits
 * here reach it only after it is recompiled. Related texts sit in groups under a shared stem with
 * go, know, msg, never and title endings.
 */
package app.login;

public final class StringIds {
    /**
     * The abc_ entries run without a break from 2131689499 to 2131689527, one value per entry.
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
     * After the abc_ run the values jump: acc_login is 2131689532, five above
     * abc_toolbar_collapse_description.
     */
    public static final int acc_login = 2131689532;
    /**
     * The aliagainlogin group takes five consecutive values, 2131689575 to 2131689579, ordered go,
     * know, msg, never, title by name.
     */
    public static final int aliagainlogingo = 2131689575;
    public static final int aliagainloginknow = 2131689576;
    public static final int aliagainloginmsg = 2131689577;
    public static final int aliagainloginnever = 2131689578;
    public static final int aliagainlogintitle = 2131689579;
    public static final int app_name = 2131689586;
    public static final int app_tip = 2131689587;
    public static final int bugvip = 2131689640;
    public static final int cancel = 2131689647;

    /**
     * The changeruser group follows the same five-ending pattern, 2131689657 to 2131689661.
     */
    public static final int changerusergo = 2131689657;
    public static final int changeruserknow = 2131689658;
    public static final int changerusermsg = 2131689659;
    public static final int changerusernever = 2131689660;
    public static final int changerusertitle = 2131689661;

    /**
     * dialog6 is 2131689726, five above dialog1, and dialog6_title takes the next value,
     * 2131689727, ahead of dialog7.
     */
    public static final int dialog1 = 2131689721;

    public static final int dialog6 = 2131689726;

    public static final int dialog6_title = 2131689727;

    public static final int dialog7 = 2131689728;

    public static final int dialog8 = 2131689729;

    public static final int dialog9 = 2131689730;
    public static final int hint = 2131689818;
    /**
     * The login_ entries run with small gaps, for example login_change 2131689972 then login_go0
     * 2131689974, so neighbours are not always one apart.
     */
    public static final int login_ali1 = 2131689970;
    public static final int login_alipay = 2131689971;
    public static final int login_change = 2131689972;



    public static final int login_go0 = 2131689974;

    public static final int login_go1 = 2131689975;

    public static final int login_phone = 2131689981;

    public static final int login_qq = 2131689983;

    public static final int login_qq1 = 2131689984;

    /**
     * The five login_recent_ entries are consecutive, 2131689985 to 2131689989.
     */
    public static final int login_recent_alipay = 2131689985;

    public static final int login_recent_phone = 2131689986;

    public static final int login_recent_qq = 2131689987;

    public static final int login_recent_wechat = 2131689988;

    public static final int login_recent_weibao = 2131689989;
    public static final int login_tip = 2131689992;
    public static final int login_title = 2131689993;

    public static final int login_wb = 2131689996;
    public static final int login_wb1 = 2131689997;

    public static final int login_wechat = 2131689998;
    /**
     * login_wx1 is 2131690000, two above login_wechat at 2131689998.
     */
    public static final int login_wx1 = 2131690000;

    /**
     * loginway sorts after every login_ name because the underscore comes before w in character
     * order.
     */
    public static final int loginway = 2131690001;
    /**
     * The eight moudle_ entries are consecutive, 2131690027 to 2131690034.
     */
    public static final int moudle_ali = 2131690027;
    public static final int moudle_loginpay = 2131690028;
    public static final int moudle_moneyval = 2131690029;
    public static final int moudle_resure = 2131690030;
    public static final int moudle_suggest = 2131690031;
    public static final int moudle_sure = 2131690032;
    public static final int moudle_title = 2131690033;
    public static final int moudle_wx = 2131690034;

    /**
     * The two pay_result_ entries are adjacent, 2131690081 and 2131690082.
     */
    public static final int pay_result_callback_msg = 2131690081;
    public static final int pay_result_tip = 2131690082;

    public static final int search_menu_title = 2131690229;
    public static final int status_bar_notification_info_overflow = 2131690305;

    /**
     * toast9 is three above toast6, 2131690340 and 2131690343.
     */
    public static final int toast6 = 2131690340;

    public static final int toast9 = 2131690343;
    /**
     * vipnotice1 to vipnotice5 and the five vipoverdue entries form one run, 2131690424 to
     * 2131690433, with viptitle next at 2131690434.
     */
    public static final int vipnotice1 = 2131690424;
    public static final int vipnotice2 = 2131690425;
    public static final int vipnotice3 = 2131690426;
    public static final int vipnotice4 = 2131690427;
    public static final int vipnotice5 = 2131690428;
    public static final int vipoverduego = 2131690429;
    public static final int vipoverdueknow = 2131690430;
    public static final int vipoverduemsg = 2131690431;
    public static final int vipoverduenever = 2131690432;
    public static final int vipoverduetitle = 2131690433;
    public static final int viptitle = 2131690434;
}
