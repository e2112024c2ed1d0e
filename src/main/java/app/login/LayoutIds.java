/*
 * Layout resource handles kept as literal int constants, listed by name with values rising down
 * the list. Each is a static final int set from a literal, so the compiler copies the value into
 * any class that reads it. A changed number here reaches such a class only after that class is
 * recompiled.
 */
package app.login;

public final class LayoutIds {
    /**
     * The abc_ entries from here through abc_tooltip form an unbroken run, each one above the
     * last, from 2131427328 up to 2131427354.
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
     * The run breaks here: abc_tooltip is 2131427354 and this is 2131427384, a gap of 30, so a
     * value cannot be worked out by counting from a neighbouring entry.
     */
    public static final int activity_login_layer = 2131427384;
    public static final int dialog_alilogin_again = 2131427458;
    public static final int dialog_user_change = 2131427470;
    public static final int dialog_vip_overdue = 2131427471;
    /**
     * The notification_ entries come in adjacent pairs, 2131427604 and 2131427605, 2131427615 and
     * 2131427616, 2131427620 and 2131427621, with gaps between the pairs.
     */
    public static final int notification_action = 2131427604;
    public static final int notification_action_tombstone = 2131427605;
    public static final int notification_template_custom_big = 2131427615;
    public static final int notification_template_icon_group = 2131427616;
    public static final int notification_template_part_chronometer = 2131427620;
    public static final int notification_template_part_time = 2131427621;
    public static final int pay = 2131427622;
    public static final int remind_dialog_layout = 2131427644;
    /**
     * The three select_dialog_ layouts take consecutive values, 2131427650 to 2131427652.
     */
    public static final int select_dialog_item_material = 2131427650;
    public static final int select_dialog_multichoice_material = 2131427651;
    public static final int select_dialog_singlechoice_material = 2131427652;
    public static final int support_simple_spinner_dropdown_item = 2131427658;
    public static final int vip_dialog_layer = 2131427721;
}
