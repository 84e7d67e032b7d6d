package app.res.drawable;

/**
 * Layout resource ids. Each value must equal the id in the packaged resource table, or lookups
 * fetch the wrong resource.
 */
public final class LayoutResIds {
    /**
     * Fields set by a constant expression are compile-time constants. Other classes copy the
     * number when they compile, so changing it here needs those classes rebuilt.
     */
    public static final int complete = 2131558400;
    public static final int feedback = 2131558401;
    public static final int finance_detail = 2131558402;
    /**
     * Assigned in the static block, so this is not a compile-time constant and cannot be a switch
     * case label.
     */
    public static final int live_billboard;
    public static final int ucrop_menu_activity = 2131558409;

    static {
        live_billboard = 2131558405;
    }
}
