/*
 * Grid layout manager that gives each header position the full span count and each item one span.
 * An item decoration draws a pinned copy of the current section's header over the list. The
 * decoration builds one header holder with the adapter's u method, rebinds it with r on every draw
 * for the section of the first visible child, and shifts it up as the next header comes near.
 * Attaching to a window and changing the adapter both refresh the adapter reference and drop the
 * cached holder.
 */
package com.jk.module.library.common.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid for a StickyHeaderGridAdapter: each header takes a whole row, and the header of the
 * section at the top stays pinned there until the next header pushes it up.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {
    /**
     * Null whenever the RecyclerView's adapter is not a StickyHeaderGridAdapter; then every
     * position takes one span and no header is pinned.
     */
    private StickyHeaderGridAdapter adapter;
    private final StickyHeaderDecoration decoration = new StickyHeaderDecoration();

    public StickyHeaderGridLayoutManager(int spanCount) {
        // This constructor form gives a vertical grid.
        super(null, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example with span count 3: a header fills its row, so that section's items start
                // on a fresh row below it. isHeader walks the sections from the start, so each
                // lookup passes over all earlier sections.
                return adapter != null && adapter.isHeader(position) ? getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        setAdapter(view.getAdapter());
        // Removing before adding keeps a repeated attach from registering the decoration twice.
        view.removeItemDecoration(decoration);
        view.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(decoration);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        setAdapter(newAdapter);
    }

    private void setAdapter(RecyclerView.Adapter<?> newAdapter) {
        adapter = newAdapter instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) newAdapter : null;
        // Dropping the holder makes the next draw create one from the new adapter.
        decoration.header = null;
    }

    private class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
        /**
         * Created on the first draw and reused afterwards; it is never added to the RecyclerView,
         * so it is measured, laid out and drawn by hand.
         */
        StickyHeaderGridAdapter.HeaderViewHolder header;

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Nothing is pinned when there is no adapter or the list shows no children.
            if (adapter == null || parent.getChildCount() == 0) return;
            int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
            // A child being removed or animated can lack an adapter position; that frame is
            // skipped.
            if (firstPosition == RecyclerView.NO_POSITION) return;
            int section = adapter.locate(firstPosition)[0];
            // locate answers -1 for a position past the last section.
            if (section < 0) return;
            if (header == null) {
                header = adapter.u(parent, StickyHeaderGridAdapter.TYPE_HEADER);
                if (header.itemView.getLayoutParams() == null) {
                    header.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                }
            }
            // Rebinding on every draw keeps the pinned header showing the section of whichever
            // child is first.
            adapter.r(header, section);
            View view = header.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            // Width is fixed to the list's inner width; height is UNSPECIFIED, so the header takes
            // its natural height.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Laid out at the origin; the canvas translation below places it.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // The next section's header pushes the pinned one up as it arrives.
            int top = parent.getPaddingTop();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                // Only the first header after the top child matters, so the loop stops at it.
                if (position != RecyclerView.NO_POSITION && position != firstPosition && adapter.isHeader(position)) {
                    if (child.getTop() < top + view.getMeasuredHeight()) {
                        // Example: top padding 0, header height 60, next header's top at 40: 40 <
                        // 60, so top = min(0, 40 - 60) = -20, and the pinned header slides 20 px
                        // above the list.
                        top = Math.min(top, child.getTop() - view.getMeasuredHeight());
                    }
                    break;
                }
            }
            canvas.save();
            // The left padding lines the header up with the items' inner edge.
            canvas.translate(parent.getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
