/*
 * Named int constants rising with name order from 2131558400 to 2131558418; each class that reads
 * one keeps the value fixed when it was compiled.
 */
package app.res2;

public final class MenuRes {
    public static final int complete = 2131558400;
    public static final int feedback = 2131558401;
    public static final int finance_detail = 2131558402;
    /**
     * Numbers skip from 2131558402 to 2131558409, so no value can be derived from a neighbour.
     */
    public static final int ucrop_menu_activity = 2131558409;
    public static final int user_cancel = 2131558410;
    public static final int user_code_login = 2131558411;
    public static final int user_complete = 2131558412;
    public static final int user_edit = 2131558413;
    public static final int user_more = 2131558414;
    public static final int user_more_white = 2131558415;
    public static final int user_password_login = 2131558416;
    public static final int user_post_moment = 2131558417;
    public static final int user_save = 2131558418;
}
