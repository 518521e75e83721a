/*
 * Shows one itemnews row per Event, with a shortened title, a start date and a rounded image.
 * onBindViewHolder formats the date, tolerating a missing or non-numeric value, and cancels any
 * pending Picasso load for the row. It then treats the event's image URL field as a JSON array and
 * loads the first entry flagged as logo from the image endpoint. When nothing is flagged or
 * parsing fails, it falls back to the segnaposto mipmap. addItem lets callers insert into the
 * shared list with an animated update, and taps go to the listener given to
 * SetOnItemClickListener.
 */
package com.cymevo.pianocity.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.Constants;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventHolder> {
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");


    /**
     * Shared with the caller and mutated in place by addItem, so it must be a list type that
     * supports add at an index.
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
     * Inner class; each tap reads the adapter's listener at that moment.
     */
    public class EventHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView eventName;
        TextView eventDate;
        RoundedImageView circularImageView;

        EventHolder(View itemView) {
            super(itemView);
            eventName = (TextView) itemView.findViewById(R.id.newName);
            eventDate = (TextView) itemView.findViewById(R.id.newDate);
            circularImageView = (RoundedImageView) itemView.findViewById(R.id.newImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }

    }

    public EventListAdapter(Context ctx, List<Event> events) {
        this.events = events;
        this.ctx = ctx;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemnews, viewGroup, false);
        return new EventHolder(v);
    }

    @Override
    public void onBindViewHolder(EventHolder eventHolder, int i) {
        Event event = events.get(i);
        // A null event is skipped, leaving the recycled row's old content on screen.
        if (event != null) {
            // Titles under 25 characters stay whole; longer ones keep 23 characters plus "...", so
            // a 40-character title shows as 26.
            eventHolder.eventName.setText(event.getTitle().length() < 25 ? event.getTitle() : event.getTitle().substring(0, 23) + "...");
            try {
                // A null start date leaves the date text as it was; a non-numeric one clears it,
                // and the image is still bound.
                if (event.getStartDate() != null) {
                    eventHolder.eventDate.setText(Util.getDate(Long.valueOf(event.getStartDate()), false));
                }
            } catch (NumberFormatException ex) {
                eventHolder.eventDate.setText("");
            }
            // A load still pending for this recycled row would later cover the placeholder.
            Picasso.with(ctx).cancelRequest(eventHolder.circularImageView);
            try {
                //take logo from url_images of event
                JSONArray logos = new JSONArray(event.getImageUrl());
                String imageLogoName = null;
                boolean isLogoFound = false;
                JSONObject image = null;
                // Walks the array until an entry's logo equals "true"; image then holds that
                // entry. For [{"logo":"true","name":"x"},{"logo":"true","name":"y"}] it stops at j
                // = 0 and uses "x". An entry lacking the logo key throws and the placeholder is
                // shown.
                for (int j = 0; (!isLogoFound) && j < logos.length(); j++) {
                    image = (JSONObject) logos.get(j);
                    String logo = image.getString("logo");
                    if (logo != null) {
                        if (logo.equals("true")) {
                            isLogoFound = true;
                        }
                    }
                }
                if (isLogoFound) {
                    imageLogoName = image.getString("name");
                    if (imageLogoName != null) {

                        // Gives END_POINT_FOR_IMAGES + "/event/img/" + the trimmed file name.
                        StringBuilder stringPath = new StringBuilder(Constants.END_POINT_FOR_IMAGES).append("/event");
                        stringPath.append("/img").append(File.separator);
                        stringPath.append(imageLogoName.trim());
                        // segnaposto is shown while loading; NO_CACHE means every bind downloads
                        // again rather than using or filling the memory cache, and the callback
                        // ignores both results.
                        Picasso.with(ctx).load(stringPath.toString())
                                .placeholder(R.mipmap.segnaposto).memoryPolicy(MemoryPolicy.NO_CACHE).into(eventHolder.circularImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                } else {
                    // Resolved by name at run time; this covers an array with no flagged entry,
                    // including an empty one.
                    int resourceId = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                    Drawable imageDrawable = ctx.getResources().getDrawable(resourceId);
                    eventHolder.circularImageView.setImageDrawable(imageDrawable);
                }
            } catch (JSONException e) {
                int resourceId = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable imageDrawable = ctx.getResources().getDrawable(resourceId);
                eventHolder.circularImageView.setImageDrawable(imageDrawable);
            } catch (Exception e) {
                int resourceId = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable imageDrawable = ctx.getResources().getDrawable(resourceId);
                eventHolder.circularImageView.setImageDrawable(imageDrawable);
            }
        }
    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Position must lie between 0 and the list size inclusive, or List.add throws;
     * notifyItemInserted then lets the RecyclerView animate only the new row instead of rebinding
     * everything.
     */
    public void addItem(Event item, int position) {
        events.add(position, item);
        notifyItemInserted(position);
    }
}
