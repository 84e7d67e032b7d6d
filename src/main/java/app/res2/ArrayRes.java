/*
 * Constants are inlined where read; values skip from 2130903041 to 2130903045.
 */
package app.res2;

public final class ArrayRes {
    public static final int btg_report_tag_priority_name = 2130903040;
    public static final int btg_tag_priority_res = 2130903041;

    public static final int gender_list = 2130903045;
}
