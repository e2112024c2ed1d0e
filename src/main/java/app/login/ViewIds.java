/*
 * View id handles as int constants, in name order by character code. Entries come in two kinds:
 * those written as literals, whose values rise down the list, and those copied from R.id of this
 * package. Only the literal ones are sure to be compile-time constants that may appear in switch
 * case labels; an R.id-based entry is one only if the R field it copies is a constant itself.
 * Literal values are copied into reading classes at compile time, while R.id-based ones follow the
 * generated R class.
 */
package app.login;

public final class ViewIds {
    /**
     * The action_ entries climb by one from 2131296282 to 2131296299, except that 2131296285 is
     * skipped between action_bar_container and action_bar_root.
     */
    public static final int action_bar = 2131296282;
    public static final int action_bar_activity_content = 2131296283;
    public static final int action_bar_container = 2131296284;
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
    /**
     * actions sorts after action_text because the underscore comes before s in character order;
     * its value 2131296310 continues the rise.
     */
    public static final int actions = 2131296310;
    public static final int activity_chooser_view_content = 2131296312;
    public static final int add = 2131296316;
    public static final int alertTitle = 2131296324;
    public static final int async = 2131296343;
    public static final int blocking = 2131296387;
    public static final int bottom = 2131296390;
    /**
     * First of the R.id-based entries; bt_next, btn_goLogin and btn_submit sit between the
     * literals bottom 2131296390 and buttonPanel 2131296438 with no number of their own written
     * here.
     */
    public static final int bt_next = R.id.bt_next;
    public static final int btn_goLogin = R.id.btn_goLogin;
    public static final int btn_submit = R.id.btn_submit;
    public static final int buttonPanel = 2131296438;
    public static final int cancel_btn = 2131296481;
    /**
     * cb_ok is taken from R.id while checkbox and chronometer after it are literals; a mixed
     * stretch like this cannot be renumbered by counting.
     */
    public static final int cb_ok = R.id.cb_ok;
    public static final int checkbox = 2131296499;
    public static final int chronometer = 2131296504;
    public static final int contentPanel = 2131296529;
    public static final int custom = 2131296546;
    public static final int customPanel = 2131296547;
    public static final int decor_content_parent = 2131296556;
    public static final int default_activity_button = 2131296557;
    public static final int edit_query = 2131296599;
    public static final int end = 2131296602;
    /**
     * The five et_ entries all come from R.id.
     */
    public static final int et_code = R.id.et_code;
    public static final int et_order = R.id.et_order;
    public static final int et_psw0 = R.id.et_psw0;
    public static final int et_psw1 = R.id.et_psw1;
    public static final int et_user = R.id.et_user;
    public static final int expand_activities_button = 2131296621;
    public static final int expanded_menu = 2131296622;
    /**
     * forever and home are literals; the jump from expanded_menu 2131296622 to forever 2131296657
     * shows the values are not dense.
     */
    public static final int forever = 2131296657;
    public static final int home = 2131296699;
    public static final int ib_back = R.id.ib_back;
    public static final int icon = 2131296709;
    public static final int icon_group = 2131296711;
    /**
     * The five im_ entries all come from R.id.
     */
    public static final int im_ali = R.id.im_ali;
    public static final int im_alichoice = R.id.im_alichoice;
    public static final int im_close = R.id.im_close;
    public static final int im_wx = R.id.im_wx;
    public static final int im_wxchoice = R.id.im_wxchoice;
    public static final int image = 2131296726;
    public static final int info = 2131296731;
    public static final int italic = 2131296735;
    /**
     * iv_alilogin is a literal but the six entries after it come from R.id; the rest of the iv_
     * group mixes the two kinds.
     */
    public static final int iv_alilogin = 2131296745;

    public static final int iv_close = R.id.iv_close;
    public static final int iv_close0 = R.id.iv_close0;
    public static final int iv_close1 = R.id.iv_close1;
    public static final int iv_findpsw_back = R.id.iv_findpsw_back;
    public static final int iv_login_back = R.id.iv_login_back;
    public static final int iv_loginclose = R.id.iv_loginclose;
    /**
     * iv_phonelogin and iv_qqlogin are literals three apart, 2131296784 and 2131296787.
     */
    public static final int iv_phonelogin = 2131296784;
    public static final int iv_qqlogin = 2131296787;
    public static final int iv_resetpsw_back = R.id.iv_resetpsw_back;
    public static final int iv_vipclose = 2131296795;
    public static final int iv_wblogin = 2131296797;
    public static final int iv_wxlogin = 2131296798;
    public static final int left = 2131296845;
    public static final int line1 = 2131296849;
    public static final int line3 = 2131296850;
    public static final int listMode = 2131296854;
    public static final int list_item = 2131296857;
    /**
     * ll_acclogin and ll_result come from R.id; ll_vipnotice is a literal.
     */
    public static final int ll_acclogin = R.id.ll_acclogin;
    public static final int ll_result = R.id.ll_result;
    public static final int ll_vipnotice = 2131296884;
    public static final int login_type_ll = 2131296900;
    public static final int message = 2131296951;
    public static final int multiply = 2131296965;
    public static final int none = 2131296999;
    public static final int normal = 2131297000;
    /**
     * The three notification_ entries are consecutive, 2131297003 to 2131297005.
     */
    public static final int notification_background = 2131297003;
    public static final int notification_main_column = 2131297004;
    public static final int notification_main_column_container = 2131297005;
    public static final int parentPanel = 2131297044;
    public static final int progress_circular = 2131297089;
    public static final int progress_horizontal = 2131297091;
    public static final int radio = 2131297104;
    public static final int right = 2131297123;
    public static final int right_icon = 2131297125;
    public static final int right_side = 2131297126;


    /**
     * The rl_ group mixes kinds: rl_ali, rl_login1 to rl_login5 and rl_wx come from R.id, while
     * rl_hasvip 2131297130 and rl_sure 2131297148 are literals.
     */
    public static final int rl_ali = R.id.rl_ali;

    public static final int rl_hasvip = 2131297130;


    public static final int rl_login1 = R.id.rl_login1;

    public static final int rl_login2 = R.id.rl_login2;

    public static final int rl_login3 = R.id.rl_login3;

    public static final int rl_login4 = R.id.rl_login4;

    public static final int rl_login5 = R.id.rl_login5;

    public static final int rl_sure = 2131297148;


    public static final int rl_wx = R.id.rl_wx;

    public static final int screen = 2131297172;
    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView are consecutive, 2131297174 to
     * 2131297176.
     */
    public static final int scrollIndicatorDown = 2131297174;
    public static final int scrollIndicatorUp = 2131297175;
    public static final int scrollView = 2131297176;
    /**
     * The search_ entries run from 2131297181 to 2131297189 one apart, then search_voice_btn skips
     * to 2131297191.
     */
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
    public static final int spacer = 2131297241;
    public static final int split_action_bar = 2131297242;
    /**
     * src_atop, src_in and src_over take consecutive values, 2131297248 to 2131297250.
     */
    public static final int src_atop = 2131297248;
    public static final int src_in = 2131297249;
    public static final int src_over = 2131297250;
    public static final int start = 2131297257;
    public static final int submenuarrow = 2131297273;
    public static final int submit_area = 2131297274;
    public static final int tabMode = 2131297281;
    public static final int tag_transition_group = 2131297284;
    /**
     * text, text2, textSpacerNoButtons and textSpacerNoTitle take consecutive values, 2131297288
     * to 2131297291.
     */
    public static final int text = 2131297288;
    public static final int text2 = 2131297289;
    public static final int textSpacerNoButtons = 2131297290;
    public static final int textSpacerNoTitle = 2131297291;
    public static final int time = 2131297303;
    public static final int title = 2131297311;
    public static final int titleDividerNoCustom = 2131297312;
    public static final int title_template = 2131297321;
    public static final int top = 2131297331;
    public static final int topPanel = 2131297333;

    /**
     * The tv_ group is mostly R.id-based; tv_aliagainlogingo, tv_aliagainloginknow and
     * tv_aliagainloginmsg are literals, 2131297502 to 2131297504, while the tv_changeruser and
     * tv_vipoverdue trios with the same endings come from R.id.
     */
    public static final int tv_ali = R.id.tv_ali;
    public static final int tv_aliagainlogingo = 2131297502;
    public static final int tv_aliagainloginknow = 2131297503;
    public static final int tv_aliagainloginmsg = 2131297504;
    public static final int tv_alilogin = R.id.tv_alilogin;

    public static final int tv_changerusergo = R.id.tv_changerusergo;

    public static final int tv_changeruserknow = R.id.tv_changeruserknow;

    public static final int tv_changerusermsg = R.id.tv_changerusermsg;

    public static final int tv_findpsw = R.id.tv_findpsw;
    public static final int tv_getcode = R.id.tv_getcode;
    /**
     * tv_hasacc is a literal, 2131297550, between two R.id-based entries.
     */
    public static final int tv_hasacc = 2131297550;

    public static final int tv_loginType = R.id.tv_loginType;
    public static final int tv_login_change = R.id.tv_login_change;

    public static final int tv_login_wechat = R.id.tv_login_wechat;

    public static final int tv_oldlogin = 2131297580;


    public static final int tv_paymoney = R.id.tv_paymoney;


    public static final int tv_phonelogin = R.id.tv_phonelogin;

    public static final int tv_qqlogin = R.id.tv_qqlogin;

    /**
     * tv_result, tv_resultHint and tv_resultOrderNo all come from R.id, as does tv_suggest.
     */
    public static final int tv_result = R.id.tv_result;
    public static final int tv_resultHint = R.id.tv_resultHint;
    public static final int tv_resultOrderNo = R.id.tv_resultOrderNo;
    public static final int tv_suggest = R.id.tv_suggest;

    public static final int tv_sure = R.id.tv_sure;

    /**
     * tv_tip, tv_tologin and tv_tovip are literals, 2131297615, 2131297618 and 2131297619, with
     * the R.id-based tv_title between them.
     */
    public static final int tv_tip = 2131297615;
    public static final int tv_title = R.id.tv_title;

    public static final int tv_tologin = 2131297618;

    public static final int tv_tovip = 2131297619;


    public static final int tv_userId = R.id.tv_userId;
    /**
     * tv_vipnotice1 and tv_vipnotice2 are consecutive literals, 2131297626 and 2131297627.
     */
    public static final int tv_vipnotice1 = 2131297626;
    public static final int tv_vipnotice2 = 2131297627;

    public static final int tv_vipoverduego = R.id.tv_vipoverduego;

    public static final int tv_vipoverdueknow = R.id.tv_vipoverdueknow;

    public static final int tv_vipoverduemsg = R.id.tv_vipoverduemsg;

    /**
     * tv_viptitle is a literal, 2131297631, after the R.id-based tv_vipoverdue trio.
     */
    public static final int tv_viptitle = 2131297631;

    /**
     * tv_wblogin, tv_wx and tv_wxlogin all come from R.id.
     */
    public static final int tv_wblogin = R.id.tv_wblogin;

    public static final int tv_wx = R.id.tv_wx;

    public static final int tv_wxlogin = R.id.tv_wxlogin;

    /**
     * The last four entries are literals; wrap_content holds the highest literal value here,
     * 2131297720.
     */
    public static final int uniform = 2131297654;
    public static final int up = 2131297657;
    public static final int vw_bottomline = 2131297711;
    public static final int wrap_content = 2131297720;
}
