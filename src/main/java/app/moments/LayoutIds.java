/*
 * Maps names to fixed int identifiers. Fields from complete through ucrop_menu_activity are
 * inlined constants, while moments_complete and moments_next are set in the static block.
 */
package app.moments;

public final class LayoutIds {

    public static final int complete = 2131558400;
    public static final int feedback = 2131558401;
    public static final int finance_detail = 2131558402;
    public static final int moments_complete;
    public static final int moments_next;
    public static final int moments_post = 2131558408;
    public static final int ucrop_menu_activity = 2131558409;

    static {
        moments_complete = 2131558406;
        moments_next = 2131558407;
    }
}
