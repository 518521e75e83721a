/*
 * Binds a list of Event objects to card rows for a ParallaxRecyclerAdapter. onCreateViewHolder
 * inflates the item layout into an EventViewHolder, which caches the title, date and photo views
 * and passes row taps to the listener given to SetOnItemClickListener. onBindViewHolder shortens
 * the title, formats the start date through Util.getDate, and shows the first image flagged as
 * logo in the event's JSON image list, loaded with Picasso. When there is no such image, or the
 * list cannot be read, it shows the segnaposto mipmap instead.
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
import com.poliveira.parallaxrecycleradapter.ParallaxRecyclerAdapter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Constants;

public class ParallaxEventAdapter implements ParallaxRecyclerAdapter.RecyclerAdapterMethods {

    /**
     * The constructor keeps the caller's list reference, so getItemCount and onBindViewHolder read
     * whatever that list holds at call time.
     */
    List<Event> events;
    Context ctx;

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
            // The whole row is the click target, and onClick reports the holder's position in the
            // list.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, so taps before SetOnItemClickListener is called
            // are ignored, and a listener set later applies to existing rows.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    public ParallaxEventAdapter(Context ctx, List<Event> events) {
        this.events = events;
        this.ctx = ctx;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EventViewHolder eventViewHolder = (EventViewHolder) viewHolder;
        final Event event = events.get(position);
        if (event != null) {
            // Titles of 32 characters or more are cut to their first 29 plus "...", so a
            // 40-character title shows as 32 characters.
            eventViewHolder.eventTitle.setText(event.getTitle().length() < 32 ?
                    event.getTitle() :
                    event.getTitle().substring(0, 29) + "...");
            // A missing or non-numeric start date shows no date.
            try {
                eventViewHolder.eventDate.setText(Util.getDate(Long.valueOf(event.getStartDate()).longValue(), false));
            } catch (NumberFormatException e) {
                eventViewHolder.eventDate.setText("");
            }


            // A load still pending for this recycled card would later cover the placeholder.
            Picasso.with(ctx).cancelRequest(eventViewHolder.eventPhoto);
            JSONArray jsonArray;
            try {
                // The image URL field is parsed as a JSON array of objects, each read for a "logo"
                // flag and a "name".
                jsonArray = new JSONArray(event.getImageUrl());
                boolean found = false;
                JSONObject jsonObject = null;
                int j = 0;
                // Stops at the first element whose "logo" is the string "true", leaving jsonObject
                // on that element; an empty array leaves found false and falls to the placeholder.
                while (!found && j < jsonArray.length()) {
                    jsonObject = (JSONObject) jsonArray.get(j);
                    // getString throws JSONException when "logo" is absent, so one such entry
                    // ahead of the logo ends the search in the catch below.
                    String isLogo = jsonObject.getString("logo");
                    if (isLogo != null && isLogo.equals("true"))
                        found = true;
                    j++;
                }//end while
                if (found) {
                    String imageLogoName = jsonObject.getString("name");
                    if (imageLogoName != null) {
                        // The URL is the images endpoint followed by "/event/img", a separator and
                        // the logo's file name, for example ".../event/img/a.jpg" for the name
                        // "a.jpg".
                        StringBuilder stringPath = new StringBuilder(Constants.END_POINT_FOR_IMAGES);
                        stringPath.append("/event").append("/img").append(File.separator).append(imageLogoName);
                        // NO_CACHE skips Picasso's memory cache for this request, so the image is
                        // fetched again on each bind; a failed load shows the logopiano mipmap.
                        Picasso.with(ctx)
                                .load(stringPath.toString())
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .error(R.mipmap.logopiano)
                                .into((eventViewHolder.eventPhoto));
                    }
                } else {
                    // The placeholder is found by resource name at run time rather than through R.
                    int imageResource = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                    eventViewHolder.eventPhoto.setImageDrawable(ctx.getResources().getDrawable(imageResource));
                }
            } catch (JSONException e) {
                int imageResource = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                eventViewHolder.eventPhoto.setImageDrawable(ctx.getResources().getDrawable(imageResource));
            } catch (Exception e) {
                int imageResource = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                eventViewHolder.eventPhoto.setImageDrawable(ctx.getResources().getDrawable(imageResource));
            }
        }


    }

    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params while RecyclerView does
        // the attaching.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        return new EventViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return events.size();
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
