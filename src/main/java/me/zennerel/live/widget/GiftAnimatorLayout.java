/*
 * Stacks three GiftAnimatorItemView rows vertically and routes gift combos into them. Effect
 * combos go to itemView0, and plain combos go to itemView1 or itemView2. The user's own combos use
 * each row's self queue, apart from everyone else's. An add either inserts right after a matching
 * combo a row already queues or appends to a queue, then starts an idle row. updateCombo and
 * updateEffectCombo first let a row refresh a combo it holds and fall back to adding it. Row taps
 * report the current combo's sender id through SenderClickListener.
 */
package me.zennerel.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.main.core.UserSession;
import app.util.PreferenceUtils;

import me.zennerel.common.widget.GiftAnimatorItemView;
import me.zennerel.core.model.gift.GiftCombo;

public class GiftAnimatorLayout extends LinearLayout {

    /**
     * Receives the user id of the sender of the combo the tapped row is currently showing.
     */
    public interface SenderClickListener {

        void onSenderClick(int userId);
    }

    /**
     * Row 0 takes effect combos; rows 1 and 2 share plain combos.
     */
    public GiftAnimatorItemView itemView0;
    public GiftAnimatorItemView itemView1;
    public GiftAnimatorItemView itemView2;

    /**
     * May be null; each click handler checks it and does nothing when it is unset.
     */
    public SenderClickListener senderClickListener;

    public GiftAnimatorLayout(Context context) {
        this(context, null);
    }

    public GiftAnimatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftAnimatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All three constructors end here, so the rows exist before any add or update call.
        initViews();
    }

    public void setGiftAnimItemClickListener(SenderClickListener listener) {
        senderClickListener = listener;
    }

    public void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        // Effect limits come from preferences, with defaults of 100, 30 and 10, and all three rows
        // receive the same values.
        int staticEffectLimit = PreferenceUtils.instance.getPrefInt(getContext(), "liveGiftStaticNumEffect", 100);
        int dynamicEffectLimit = PreferenceUtils.instance.getPrefInt(getContext(), "liveGiftDynamicNumEffect", 30);
        int fullscreenEffectLimit = PreferenceUtils.instance.getPrefInt(getContext(), "liveGiftFullscreenNumEffect", 10);
        itemView0 = new GiftAnimatorItemView(getContext(), 0);
        itemView0.setupEffectLimit(staticEffectLimit, dynamicEffectLimit, fullscreenEffectLimit);
        itemView1 = new GiftAnimatorItemView(getContext(), 1);
        itemView1.setupEffectLimit(staticEffectLimit, dynamicEffectLimit, fullscreenEffectLimit);
        itemView2 = new GiftAnimatorItemView(getContext(), 2);
        itemView2.setupEffectLimit(staticEffectLimit, dynamicEffectLimit, fullscreenEffectLimit);

        // The rows are added in the order 0, 2, 1, so from top to bottom they are itemView0,
        // itemView2, itemView1. A field's number is not its screen position.
        addView(itemView0);
        addView(itemView2);
        addView(itemView1);

        // A tap is ignored when the row has no current combo or the combo has no sender.
        itemView0.setOnClickListener(view -> {
            if (senderClickListener == null) {
                return;
            }
            GiftCombo combo = itemView0.getCurrentCombo();
            if (combo != null && combo.sender != null) {
                senderClickListener.onSenderClick(combo.sender.userId);
            }
        });

        itemView1.setOnClickListener(view -> {
            if (senderClickListener == null) {
                return;
            }
            GiftCombo combo = itemView1.getCurrentCombo();
            if (combo != null && combo.sender != null) {
                senderClickListener.onSenderClick(combo.sender.userId);
            }
        });

        itemView2.setOnClickListener(view -> {
            if (senderClickListener == null) {
                return;
            }
            GiftCombo combo = itemView2.getCurrentCombo();
            if (combo != null && combo.sender != null) {
                senderClickListener.onSenderClick(combo.sender.userId);
            }
        });
    }

    public void setDynamicEffectPlayer(GiftAnimatorItemView.DynamicEffectPlayer dynamicEffectPlayer) {
        itemView0.setDynamicEffectPlayer(dynamicEffectPlayer);
        itemView1.setDynamicEffectPlayer(dynamicEffectPlayer);
        itemView2.setDynamicEffectPlayer(dynamicEffectPlayer);
    }

    public void addOtherComboToFirstView(GiftCombo combo) {
        if (combo != null) {
            // If the row already queues this combo at itemIndex, the new one goes right after it
            // so repeats stay together; otherwise it is appended at the end of the queue.
            int itemIndex = itemView0.indexOfOtherCombo(combo);
            int otherQueueSize = itemView0.getOtherComboQueueSize();
            if (itemIndex >= 0) {
                itemView0.addOtherCombo(itemIndex + 1, combo);
            } else {
                itemView0.addOtherCombo(otherQueueSize, combo);
            }
        } else {
            return;
        }

        // Only an idle row is started; a busy row is left on its current animation.
        if (!itemView0.isAnimating()) {
            itemView0.playNext();
        }
    }

    public void addOtherComboToAnyView(GiftCombo combo) {
        if (combo != null) {
            // Both rows are searched before any choice is made, and a match in itemView1 wins over
            // one in itemView2.
            int itemIndex1 = itemView1.indexOfOtherCombo(combo);
            int itemIndex2 = itemView2.indexOfOtherCombo(combo);
            int otherQueueSize1 = itemView1.getOtherComboQueueSize();
            int otherQueueSize2 = itemView2.getOtherComboQueueSize();
            if (itemIndex1 >= 0) {
                itemView1.addOtherCombo(itemIndex1 + 1, combo);
            } else if (itemIndex2 >= 0) {
                itemView2.addOtherCombo(itemIndex2 + 1, combo);
            } else {
                // 都没有，就往队列数量少的一个View增加
                if (otherQueueSize1 <= otherQueueSize2) {
                    // Ties go to itemView1: with queue sizes 2 and 2, the combo is appended at
                    // index 2 of itemView1.
                    itemView1.addOtherCombo(otherQueueSize1, combo);
                } else {
                    itemView2.addOtherCombo(otherQueueSize2, combo);
                }
            }
        } else {
            return;
        }

        // At most one row is started: itemView1 if it is idle, otherwise itemView2 if it is idle.
        // The started row need not be the one that received the combo.
        if (!itemView1.isAnimating()) {
            itemView1.playNext();
        } else if (!itemView2.isAnimating()) {
            itemView2.playNext();
        }
    }

    /**
     * Uses the same placement as addOtherComboToFirstView, but on row 0's self queue, which is
     * kept apart from others' combos.
     */
    public void addSelfComboToFirstView(GiftCombo combo) {
        if (combo != null) {
            int itemIndex = itemView0.indexOfSelfCombo(combo);
            int selfQueueSize = itemView0.getSelfComboQueueSize();
            if (itemIndex >= 0) {
                itemView0.addSelfCombo(itemIndex + 1, combo);
            } else {
                itemView0.addSelfCombo(selfQueueSize, combo);
            }
        } else {
            return;
        }

        if (!itemView0.isAnimating()) {
            itemView0.playNext();
        }
    }

    /**
     * Mirrors addOtherComboToAnyView on the self queues, with the same tie rule and the same rule
     * for starting rows.
     */
    public void addSelfComboToAnyView(GiftCombo combo) {
        if (combo != null) {
            // 有这个礼物combo的，把礼物及数量直接累加上
            int itemIndex1 = itemView1.indexOfSelfCombo(combo);
            int itemIndex2 = itemView2.indexOfSelfCombo(combo);
            int selfQueueSize1 = itemView1.getSelfComboQueueSize();
            int selfQueueSize2 = itemView2.getSelfComboQueueSize();
            if (itemIndex1 >= 0) {
                itemView1.addSelfCombo(itemIndex1 + 1, combo);
            } else if (itemIndex2 >= 0) {
                itemView2.addSelfCombo(itemIndex2 + 1, combo);
            } else {
                // 都没有，就往队列数量少的一个View增加
                if (selfQueueSize1 <= selfQueueSize2) {
                    itemView1.addSelfCombo(selfQueueSize1, combo);
                } else {
                    itemView2.addSelfCombo(selfQueueSize2, combo);
                }
            }
        } else {
            return;
        }

        if (!itemView1.isAnimating()) {
            itemView1.playNext();
        } else if (!itemView2.isAnimating()) {
            itemView2.playNext();
        }
    }

    public void stopFirstItemAnimation() {
        if (itemView0 != null) {
            itemView0.stopAnimation();
        }
    }

    /**
     *  释放三个动画View
     */
    public void release() {
        itemView0.release();
        itemView1.release();
        itemView2.release();
    }

    private static boolean isSelf(GiftCombo combo) {
        // A combo counts as the user's own only when its sender is set and the sender's id equals
        // the session user id; a null sender counts as someone else's.
        return combo.sender != null && combo.sender.userId == UserSession.getUserId();
    }

    /** A plain combo: the user's own or another's, on the two lower rows. */
    public void addCombo(GiftCombo combo) {
        if (isSelf(combo)) {
            addSelfComboToAnyView(combo);
        } else {
            addOtherComboToAnyView(combo);
        }
    }

    /** A combo with a dynamic or full-screen effect: on the first row, which waits for the effect. */
    public void addEffectCombo(GiftCombo combo) {
        if (isSelf(combo)) {
            addSelfComboToFirstView(combo);
        } else {
            addOtherComboToFirstView(combo);
        }
    }

    public void updateCombo(GiftCombo combo) {
        // itemView1 is tried first, and itemView2 only if itemView1 declines. If neither row
        // accepts, addCombo routes the combo as new and sorts it again into self or other.
        if (!itemView1.updateCombo(combo) && !itemView2.updateCombo(combo)) {
            addCombo(combo);
        }
    }

    public void updateEffectCombo(GiftCombo combo) {
        // Only row 0 is tried before falling back to addEffectCombo.
        if (!itemView0.updateCombo(combo)) {
            addEffectCombo(combo);
        }
    }

    /** The first row's effect ended: it moves on. */
    public void resetFirstItemAnimation() {
        itemView0.finishCurrent();
    }

    /** The first row's effect could not play: it moves on. */
    public void playNext() {
        // Takes the same step as resetFirstItemAnimation: row 0 finishes its current combo either
        // way.
        itemView0.finishCurrent();
    }

    public void enableAutoDismiss() {
        if (itemView0 != null) {
            // Only row 0 gets auto-dismiss; rows 1 and 2 are not changed.
            itemView0.setAutoDismiss(true);
        }
    }


}
