/*
 * Fixed int handles for drawable resources, listed by name. Most are written as literals, while
 * password_invisible and password_visible take their values from the R class of this package.
 */
package app.login;

public final class DrawableIds {
    public static final int bpmb_pay_close = 2131558408;
    public static final int ic_launcher = 2131558420;
    public static final int ic_launcher_round = 2131558421;
    /**
     * Unlike the literal entries around it, this value follows whatever the generated R.drawable
     * field holds.
     */
    public static final int password_invisible = R.drawable.password_invisible;
    public static final int password_visible = R.drawable.password_visible;
    public static final int pay_icon_alipay = 2131558453;

    public static final int pay_icon_alipay_gray = 2131558454;

    public static final int pay_icon_chose = 2131558455;
    public static final int pay_icon_no_chose = 2131558456;

    public static final int pay_icon_wechat = 2131558457;
    public static final int pay_icon_wechat_gray = 2131558458;
    public static final int qiandao_bomb_close = 2131558459;
}
