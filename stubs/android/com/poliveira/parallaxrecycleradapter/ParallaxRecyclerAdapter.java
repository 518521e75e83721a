// Stand-in for the ParallaxRecyclerAdapter library (com.poliveira), which is not served with this
// API: it is published only on another repository. Written from the app's calls: a RecyclerView
// adapter whose first row is a header that scrolls at half speed, the other rows come from a
// RecyclerAdapterMethods.
package com.poliveira.parallaxrecycleradapter;

import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Wraps the rows of a {@link RecyclerAdapterMethods} and puts an optional parallax header in front.
 * With a header, row 0 is the header and row n is item n - 1: the RecyclerAdapterMethods are bound
 * with the item index (row - 1), while a ViewHolder's own getPosition() stays the row.
 */
public class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_HEADER = 2;

    private final List<T> mData;
    private RecyclerAdapterMethods mRecyclerAdapterMethods;
    private OnParallaxScroll mParallaxScroll;
    private View mHeader;
    /** The row that currently holds the header; it is the view that is translated and clipped. */
    private FrameLayout mHeaderWrapper;

    public interface RecyclerAdapterMethods {
        void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType);

        int getItemCount();
    }

    public interface OnParallaxScroll {
        /**
         * @param percentage how much of the header is scrolled away, 0..1
         * @param offset     pixels the header row is scrolled past the top of the list
         * @param parallax   the header view
         */
        void onParallaxScroll(float percentage, float offset, View parallax);
    }

    public ParallaxRecyclerAdapter(List<T> data) {
        mData = data;
    }

    public void implementRecyclerAdapterMethods(RecyclerAdapterMethods callbacks) {
        mRecyclerAdapterMethods = callbacks;
    }

    public void setOnParallaxScroll(OnParallaxScroll parallaxScroll) {
        mParallaxScroll = parallaxScroll;
    }

    /**
     * Makes header the first row of view's list; while the list scrolls, the header row moves at
     * half the speed of the other rows.
     */
    public void setParallaxHeader(View header, final RecyclerView view) {
        mHeader = header;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mHeaderWrapper != null && mHeaderWrapper.getParent() == recyclerView) {
                    translateHeader(-mHeaderWrapper.getTop());
                }
            }
        });
    }

    /**
     * Inserts item into the data at position (an index of the data, not a row) and shows it.
     */
    public void addItem(T item, int position) {
        mData.add(position, item);
        notifyItemInserted(position + (hasHeader() ? 1 : 0));
    }

    private boolean hasHeader() {
        return mHeader != null;
    }

    /**
     * The header row is pushed down by half of the distance it is scrolled, so it moves at half
     * speed; its bottom part is clipped where the next row begins.
     */
    private void translateHeader(float offset) {
        float translation = offset / 2;
        int height = mHeaderWrapper.getHeight();
        mHeaderWrapper.setTranslationY(translation);
        ViewCompat.setClipBounds(mHeaderWrapper, translation > 0
                ? new Rect(0, 0, mHeaderWrapper.getWidth(), Math.round(height - translation))
                : null);
        if (mParallaxScroll != null) {
            float percentage = height > 0 ? Math.min(1f, offset / height) : 0f;
            mParallaxScroll.onParallaxScroll(percentage, offset, mHeader);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The header view is moved into each new wrapper, so it always lives in the current one.
            if (mHeader.getParent() != null) {
                ((ViewGroup) mHeader.getParent()).removeView(mHeader);
            }
            mHeaderWrapper = new FrameLayout(parent.getContext());
            mHeaderWrapper.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mHeaderWrapper.addView(mHeader);
            return new HeaderViewHolder(mHeaderWrapper);
        }
        return mRecyclerAdapterMethods.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            mRecyclerAdapterMethods.onBindViewHolder(holder, hasHeader() ? position - 1 : position);
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerAdapterMethods.getItemCount() + (hasHeader() ? 1 : 0);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
