/*
 * Filled once when the class initializes: LIVE_OWNER's slot holds 1, LIVE_GUEST's holds 2, and any
 * other role's slot keeps the int default 0.
 */
package app.live.util;

import app.core.live.LiveRole;

// Maps LiveRole ordinals to the case labels of switch statements over LiveRole.
public final class LiveRoleSwitchMap {
    public static final int[] $SwitchMap$app$core$live$LiveRole = new int[LiveRole.values().length];

    static {
        $SwitchMap$app$core$live$LiveRole[LiveRole.LIVE_OWNER.ordinal()] = 1;
        $SwitchMap$app$core$live$LiveRole[LiveRole.LIVE_GUEST.ordinal()] = 2;
    }
}
