/*
 * Supplies a RecyclerView with one itemcontent row per Content, showing a shortened title and a
 * rounded image. onBindViewHolder first cancels any Picasso load still aimed at the row's image
 * view. It then parses the content's url_images JSON for the first entry flagged as logo and loads
 * it from the image endpoint. If no entry is flagged, or parsing fails, it sets the segnaposto
 * mipmap directly. Taps are forwarded with the row position to the listener set through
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
import com.cymevo.backendpianocity.backend.model.Content;
import com.cymevo.pianocity.R;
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

public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ContentViewHolder> {
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    /**
     * The caller's list, held without copying; its size is the item count, so edits need a notify
     * call to reach the view.
     */
    List<Content> contents;
    Context ctx;
    // Define listener member variable
    OnItemClickListener mItemClickListener;

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Being an inner class, the holder sees whichever listener the adapter holds at tap time.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView contentName;
        RoundedImageView circularImageView;

        ContentViewHolder(View itemView) {
            super(itemView);
            contentName = (TextView) itemView.findViewById(R.id.contentName);
            circularImageView = (RoundedImageView) itemView.findViewById(R.id.contentImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public ContentListAdapter(Context ctx, List<Content> contents) {
        this.contents = contents;
        this.ctx = ctx;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemcontent, viewGroup, false);
        return new ContentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder contentViewHolder, int i) {
        // There is no null check here, so every entry and its title must be non-null.
        Content content = contents.get(i);
        // Titles shorter than 45 characters stay whole; a 60-character title becomes its first 42
        // characters plus "...", 45 in all.
        contentViewHolder.contentName.setText(content.getTitle().length() < 45 ? content.getTitle() : content.getTitle().substring(0, 42) + "...");
        // A load still pending for this recycled view would later cover the placeholder set below.
        Picasso.with(ctx).cancelRequest(contentViewHolder.circularImageView);
        try {
            //take logo from url_images of content
            JSONArray logos = new JSONArray(content.getUrl_images());
            String imageLogoName = null;
            boolean isLogoFound = false;
            JSONObject image = null;
            // The loop ends as soon as an entry's logo value equals "true", so image is left on
            // that entry. With three entries where only the second is flagged, j stops at 1. A
            // missing logo key throws JSONException and the placeholder is used.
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

                    // Produces END_POINT_FOR_IMAGES + "/content/img/" + the trimmed name;
                    // surrounding spaces in the stored name are dropped.
                    StringBuilder stringPath = new StringBuilder(Constants.END_POINT_FOR_IMAGES).append("/content");
                    stringPath.append("/img").append(File.separator);
                    stringPath.append(imageLogoName.trim());
                    // segnaposto stays visible until the download finishes; NO_CACHE makes Picasso
                    // neither read nor fill its memory cache, and both callback methods are empty.
                    Picasso.with(ctx).load(stringPath.toString())
                            .placeholder(R.mipmap.segnaposto).memoryPolicy(MemoryPolicy.NO_CACHE).into(contentViewHolder.circularImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            } else {
                // No entry was flagged as logo, so the placeholder, resolved by name, replaces the
                // previous row's image.
                int resourceId = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable imageDrawable = ctx.getResources().getDrawable(resourceId);
                contentViewHolder.circularImageView.setImageDrawable(imageDrawable);
            }
        } catch (JSONException e) {
            int resourceId = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
            Drawable imageDrawable = ctx.getResources().getDrawable(resourceId);
            contentViewHolder.circularImageView.setImageDrawable(imageDrawable);
        } catch (Exception e) {
            int resourceId = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
            Drawable imageDrawable = ctx.getResources().getDrawable(resourceId);
            contentViewHolder.circularImageView.setImageDrawable(imageDrawable);
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * Later calls overwrite the listener; null makes taps do nothing.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
