/*
 * Binds a list of Event objects to item card rows, each showing a shortened title, a formatted
 * start date and a photo. The photo's file name comes straight from the event's image URL field
 * and is appended to the image endpoint, with logopiano shown if Picasso fails to load it. Clicks
 * reach the listener set through SetOnItemClickListener, together with the row position.
 */
package com.cymevo.pianocity.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.utils.Util;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import utils.Constants;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {
    /**
     * The caller's list, not a copy; getItemCount reads it directly.
     */
    List<Event> events;
    Context ctx;

    // Define listener member variable
    OnItemClickListener mItemClickListener;

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Inner class, so taps use the adapter's listener as it stands when the tap happens.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cv;
        TextView eventTitle;
        TextView eventDate;
        ImageView eventPhoto;

        EventViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            eventTitle = (TextView) itemView.findViewById(R.id.eventTitle);
            eventDate = (TextView) itemView.findViewById(R.id.eventDate);
            eventPhoto = (ImageView) itemView.findViewById(R.id.eventPhoto);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }

    }

    public EventAdapter(Context ctx, List<Event> events) {
        this.events = events;
        this.ctx = ctx;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);

        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EventViewHolder eventViewHolder, int i) {
        Event event = events.get(i);
        // Titles under 25 characters stay whole; a 30-character title keeps 22 characters plus
        // "...", 25 in all. A null title would throw.
        eventViewHolder.eventTitle.setText(event.getTitle().length() < 25 ? event.getTitle() : event.getTitle().substring(0, 22) + "...");

        // The start date must parse as a number, or Long.valueOf throws NumberFormatException and
        // binding stops before the photo is loaded.
        eventViewHolder.eventDate.setText(Util.getDate(Long.valueOf(events.get(i).getStartDate()), false));
        // With image URL "p.jpg" the address is END_POINT_FOR_IMAGES + "/event/img/p.jpg".
        StringBuilder stringPath = new StringBuilder(Constants.END_POINT_FOR_IMAGES).append("/event");
        stringPath.append("/img").append(File.separator);
        stringPath.append(events.get(i).getImageUrl());
        // No placeholder is set, so until the load finishes the view can still show a recycled
        // row's photo; NO_CACHE bypasses Picasso's memory cache.
        Picasso.with(ctx).load(stringPath.toString()).memoryPolicy(MemoryPolicy.NO_CACHE)
                .error(R.mipmap.logopiano)
                .into(eventViewHolder.eventPhoto);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
