package me.zennerel.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import me.zennerel.core.util.level.LevelUtils;

/** A small level badge: "Lv N" on the level's background; showFreshLevel turns it into the newcomer badge. */
public class LevelCardView extends AppCompatTextView {
    private int level;

    public LevelCardView(Context context) {
        this(context, null);
    }

    public LevelCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        setText("Lv " + level);
        setBackground(LevelUtils.INSTANCE.getLevelBackground(getContext(), level, false, true,
                (int) (2 * getResources().getDisplayMetrics().density), false));
    }

    public void showFreshLevel() {
        level = 0;
        setText("New");
        setBackgroundColor(Color.parseColor("#9BC535"));
    }
}
