/*
 * Copies three colour resource ids from R into constants under the same names.
 */
package app.login;

/** Colour IDs, read from R. */
public final class ColorIds {
    public static final int out_number = R.color.out_number;
    public static final int out_number_gray = R.color.out_number_gray;
    public static final int white = R.color.white;
}
