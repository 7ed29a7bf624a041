/*
 * Places adapter position i at i times itemOffset pixels along the path, less the scroll offset,
 * centred on the point sampled there. Scrolling changes only offset and lays everything out again.
 * Positions that fall off the path get no view. In wrap mode, distances are taken modulo the
 * items' total length, so items that leave one end come back at the other.
 */
package com.dianping.picassocommonmodules.views.gridview.pathlayoutmanager;

import android.graphics.Path;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.picassocommonmodules.views.gridview.pathlayoutmanager.keyframes.PathSampler;
import com.dianping.picassocommonmodules.views.gridview.pathlayoutmanager.keyframes.PosTan;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a list's items out along a path, one every {@code itemOffset} pixels of the path, centred
 * on their points; scrolling moves them along the path. Items turn with the path unless their
 * direction is fixed. In the normal scroll mode (0) the first item stops at the path's start and
 * the last one at its end; in any other mode the items wrap around.
 */
public class PathLayoutManager extends RecyclerView.LayoutManager {
    private final PathSampler sampler;
    private final int itemOffset;
    private final int orientation;
    private final float pathLength;
    private boolean itemDirectionFixed;
    private int scrollMode;
    private int offset;
    /**
     * These are the lowest and highest positions laid out in the last pass; in wrap mode they need
     * not be the ends of the path.
     */
    private int firstVisible = -1;
    private int lastVisible = -1;

    /** The orientation is the drag that scrolls: 0 horizontal, 1 vertical. */
    public PathLayoutManager(Path path, int itemOffset, int orientation) {
        this.sampler = new PathSampler(path);
        // itemOffset is kept at least 1: with 0, the loop in a() would never end and every item
        // would share one spot.
        this.itemOffset = Math.max(1, itemOffset);
        this.orientation = orientation;
        // The sampler takes two points per pixel of the path.
        this.pathLength = sampler.getHalfSampleCount();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setItemDirectionFixed(boolean fixed) {
        this.itemDirectionFixed = fixed;
    }

    public void setScrollMode(int mode) {
        this.scrollMode = mode;
    }

    /** The first and last positions laid out on the path, or -1 for none. */
    public int[] getVisibleItemRange() {
        return new int[]{firstVisible, lastVisible};
    }

    /** The points on the path where items sit, from the start, one every item offset. */
    public List<PosTan> a() {
        List<PosTan> points = new ArrayList<>();
        // Points sit at fractions i*itemOffset/pathLength: a 250px path with itemOffset 100 gives
        // 0, 0.4 and 0.8. Null samples are skipped, so the indices can have gaps.
        for (int i = 0; i * itemOffset < pathLength; i++) {
            PosTan point = sampler.getPosTan(i * itemOffset / pathLength);
            if (point != null) {
                points.add(new PosTan(point, i, pathLength));
            }
        }
        return points;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view is scrapped first. Views for positions still on the path come back out of the
        // scrap through getViewForPosition, and whatever is left is recycled at the end.
        detachAndScrapAttachedViews(recycler);
        firstVisible = -1;
        lastVisible = -1;
        int count = getItemCount();
        float total = (float) count * itemOffset;
        for (int i = 0; i < count; i++) {
            float distance = i * itemOffset - offset;
            if (scrollMode != 0 && total > 0) {
                // The double modulo maps negative distances into [0, total). With 3 items,
                // itemOffset 100 (a total of 300) and offset 50, item 0 goes from -50 to 250,
                // while items 1 and 2 stay at 50 and 150.
                distance = ((distance % total) + total) % total;
            }
            PosTan point = distance < 0 || distance >= pathLength ? null : sampler.getPosTan(distance / pathLength);
            if (point == null) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int left = (int) point.x - width / 2;
            int top = (int) point.y - height / 2;
            layoutDecorated(child, left, top, left + width, top + height);
            child.setRotation(itemDirectionFixed ? 0 : point.getAngle());
            if (firstVisible < 0) {
                firstVisible = i;
            }
            lastVisible = i;
        }
        removeAndRecycleScrapInt(recycler);
    }

    private void removeAndRecycleScrapInt(RecyclerView.Recycler recycler) {
        // Recycling a scrapped view takes it off the scrap list, so the loop walks a copy of the
        // list.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == 0;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == 1;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = offset + delta;
        if (scrollMode == 0) {
            // The last item may go only as far as the path's end. With 10 items, itemOffset 100
            // and a 500px path, max is 900-500+1 = 401, which leaves the last item at distance
            // 499, just inside the path. A short list gets a max of 0 and cannot scroll.
            int max = Math.max(0, (int) ((getItemCount() - 1) * itemOffset - pathLength + 1));
            target = Math.max(0, Math.min(max, target));
        }
        int moved = target - offset;
        offset = target;
        onLayoutChildren(recycler, state);
        // Returning less than delta tells RecyclerView that the edge was reached.
        return moved;
    }
}
