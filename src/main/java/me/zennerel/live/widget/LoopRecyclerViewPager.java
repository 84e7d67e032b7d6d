/*
 * Makes a RecyclerViewPager loop by wrapping its adapter in LoopWrapperAdapter and working with
 * positions far from zero. setAdapter jumps to a position near Integer.MAX_VALUE / 2 that is
 * aligned to a multiple of the real item count. scrollToPosition and smoothScrollToPosition turn a
 * real item index into the closest copy of that item around the current position.
 */
package me.zennerel.live.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import app.base.live.popup.LoopWrapperAdapter;
import app.base.live.popup.WrapperAdapter;

public class LoopRecyclerViewPager extends RecyclerViewPager {

    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int getActualItemCountFromAdapter() {
        // createWrapperAdapter here always returns a LoopWrapperAdapter, and this cast relies on
        // that.
        LoopWrapperAdapter adapter = (LoopWrapperAdapter) getWrapperAdapter();
        return adapter.getActualItemCount();
    }

    private int getMiddlePosition() {
        int itemCount = getActualItemCountFromAdapter();
        // Integer.MAX_VALUE / 2 is 1073741823. With 5 items, mod is 3, so the method returns
        // 1073741820, a multiple of 5 that shows item 0.
        int middlePos = Integer.MAX_VALUE / 2;
        if (itemCount > 0) {
            int mod = middlePos % itemCount;
            return mod == 0 ? middlePos : middlePos - mod;
        } else {
            return middlePos;
        }
    }

    @Override
    public WrapperAdapter createWrapperAdapter(RecyclerView.Adapter adapter) {
        // An adapter that is already a loop wrapper is reused rather than wrapped twice.
        return adapter instanceof LoopWrapperAdapter ? (LoopWrapperAdapter) adapter : new LoopWrapperAdapter<>(this, adapter);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(nearestLoopPosition(position));
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(nearestLoopPosition(position));
    }

    /**
     * Returns 0 for an empty adapter. Otherwise it picks the closest of the same, previous and
     * next lap, and a tie keeps the same lap. With 5 items, the current position 1073741822 and
     * target 4, the candidates are 1073741824, 1073741819 and 1073741829, at distances 2, 3 and 7,
     * so 1073741824 wins.
     */
    public final int nearestLoopPosition(int position) {
        int modeCount = getActualItemCountFromAdapter();
        if (modeCount == 0) {
            return modeCount;
        }

        int realCurrentPosition = getCurrentPosition();
        int currentPositionAdapter = realCurrentPosition % modeCount;
        int nearestLoopPosition = (realCurrentPosition - currentPositionAdapter) + (position % modeCount);
        int forwardPage = getCurrentPosition() - currentPositionAdapter - modeCount + (position % modeCount);
        int nextPage = getCurrentPosition() - currentPositionAdapter + modeCount + (position % modeCount);

        if (Math.abs(nearestLoopPosition - getCurrentPosition()) > Math.abs(forwardPage - getCurrentPosition())) {
            if (Math.abs(forwardPage - getCurrentPosition()) > Math.abs(nextPage - getCurrentPosition())) {
                return nextPage;
            }

            return forwardPage;
        }

        if (Math.abs(nearestLoopPosition - getCurrentPosition()) > Math.abs(nextPage - getCurrentPosition())) {
            return nextPage;
        }

        return nearestLoopPosition;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Calls super directly so the middle position is used as it stands rather than mapped
        // through nearestLoopPosition.
        super.scrollToPosition(getMiddlePosition());
    }

}
