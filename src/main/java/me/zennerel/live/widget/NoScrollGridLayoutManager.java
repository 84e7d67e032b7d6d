/*
 * Grid layout manager with one span whose vertical scrolling stays off until verticalScrollEnabled
 * is set to true.
 */
package me.zennerel.live.widget;

import android.support.v7.widget.GridLayoutManager;

public class NoScrollGridLayoutManager extends GridLayoutManager {

    public boolean verticalScrollEnabled = false;

    protected NoScrollGridLayoutManager() {
        super(null, 1);
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }
}
