package app.im.chatroom.create;

import app.core.live.LiveRole;

/**
 * Maps LiveRole to case numbers: LIVE_OWNER to 1, LIVE_GUEST to 2, any other constant to 0.
 */
public final class LiveRoleSwitchMap {
    public static final int[] $SwitchMap$app$im$live$api$LiveRole = new int[LiveRole.values().length];

    static {
        // Indexed by ordinal() when the class initializes, so reordering LiveRole constants does
        // not break the lookup.
        $SwitchMap$app$im$live$api$LiveRole[LiveRole.LIVE_OWNER.ordinal()] = 1;
        $SwitchMap$app$im$live$api$LiveRole[LiveRole.LIVE_GUEST.ordinal()] = 2;
    }
}
