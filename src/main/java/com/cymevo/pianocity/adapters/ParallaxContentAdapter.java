/*
 * Binds each Content's title and description into rows inflated from itemcontentdetail. It
 * implements ParallaxRecyclerAdapter's method interface, so the parallax library drives creation,
 * binding and counting. ContentViewHolder forwards row clicks, with the bound position, to the
 * listener last passed to SetOnItemClickListener.
 */
package com.cymevo.pianocity.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.Content;
import com.cymevo.pianocity.R;
import com.poliveira.parallaxrecycleradapter.ParallaxRecyclerAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParallaxContentAdapter implements ParallaxRecyclerAdapter.RecyclerAdapterMethods {

    private final static Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private final static Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    /**
     * Held by reference from the constructor; getItemCount and onBindViewHolder read the same
     * list.
     */
    List<Content> contents;
    Context ctx;
    ParallaxContentAdapter.OnItemClickListener mItemClickListener;

    public ParallaxContentAdapter(Context ctx, List<Content> contents) {
        this.contents = contents;
        this.ctx = ctx;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        // The cast holds because the holders passed in come from onCreateViewHolder below.
        final ParallaxContentAdapter.ContentViewHolder contentViewHolder = (ParallaxContentAdapter.ContentViewHolder) viewHolder;
        final Content content = contents.get(position);

        // A null title or description clears the text from the holder's previous bind.
        if(content.getTitle() != null)
            contentViewHolder.contentTitle.setText(content.getTitle());
        else
            contentViewHolder.contentTitle.setText("");

        if(content.getDescription() != null){
            contentViewHolder.contentDescription.setText(content.getDescription());
        } else {
            contentViewHolder.contentDescription.setText("");
        }
    }

    @Override
    public ParallaxContentAdapter.ContentViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                               int i) {
        // attachToRoot is false because the recycler attaches the row itself; the parent only
        // supplies layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemcontentdetail, viewGroup, false);
        return new ParallaxContentAdapter.ContentViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // One row per list entry.
        return contents.size();
    }

    /**
     * Method used for the click events of the card view.
     *
     * @param position
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Inner (non-static) so onClick reads the adapter's current mItemClickListener.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView contentTitle;
        TextView contentDescription;

        ContentViewHolder(View itemView) {
            super(itemView);
            contentTitle = (TextView)itemView.findViewById(R.id.contentTitle);
            contentDescription = (TextView)itemView.findViewById(R.id.contentDescription);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Nothing happens on click until a listener is set; the position given is the one
                // the holder was last bound to.
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns row clicks off.
     */
    public void SetOnItemClickListener(final ParallaxContentAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
