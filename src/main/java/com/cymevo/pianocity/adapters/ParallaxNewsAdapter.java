/*
 * Binds a list of News items to rows showing title, start date and description, following the same
 * holder and click-listener pattern as the event adapters. onCreateViewHolder inflates the
 * itemnewsdetail layout into a NewsViewHolder, and onBindViewHolder fills its three text views
 * from the News at that position. Row taps go to the listener set through SetOnItemClickListener,
 * read at click time.
 */
package com.cymevo.pianocity.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.News;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.utils.Util;
import com.poliveira.parallaxrecycleradapter.ParallaxRecyclerAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParallaxNewsAdapter implements ParallaxRecyclerAdapter.RecyclerAdapterMethods {
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    /**
     * The constructor keeps the caller's list reference, so the item count follows that list.
     */
    List<News> newses;
    Context ctx;


    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView newTitle;
        TextView newDescription;
        TextView newDate;
        NewsViewHolder(View itemView) {
            super(itemView);

            newTitle = (TextView) itemView.findViewById(R.id.newTitle);
            newDescription = (TextView) itemView.findViewById(R.id.newDescription);
            newDate = (TextView) itemView.findViewById(R.id.newDate);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    public ParallaxNewsAdapter(Context ctx, List<News> newses) {
        this.newses = newses;
        this.ctx = ctx;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
        News news = newses.get(position);
        // A null title or description leaves that view's current text untouched.
        if (news.getTitle()!= null)
            newsViewHolder.newTitle.setText(news.getTitle());
        // The start date is read as epoch milliseconds; a non-numeric value is swallowed and
        // leaves the date view unchanged.
        try {
            if (news.getDataStart() != null)
                newsViewHolder.newDate.setText(Util.getDate(Long.valueOf(news.getDataStart()),false));
        } catch (NumberFormatException e) {}
        if (news.getDescription()!= null)
            newsViewHolder.newDescription.setText(news.getDescription());

    }

    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemnewsdetail, viewGroup, false);
        return new NewsViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return newses.size();
    }


    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns row clicks off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
