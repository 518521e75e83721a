/*
 * Binds a list of News items into RecyclerView rows inflated from itemnews, one row per list
 * entry. Each bind shows a shortened title and a formatted start date. It then picks the entry
 * marked as logo from the item's JSON image list and loads it with Picasso, falling back to a
 * placeholder. Row clicks go through NewsHolder to whatever listener SetOnItemClickListener last
 * stored. The holder reads that field at click time, so the listener can be set before or after
 * rows exist.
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
import com.cymevo.backendpianocity.backend.model.News;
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

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsHolder> {

    private final static Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private final static Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read this same list.
     */
    List<News> news;

    Context ctx;

    /**
     * Stays null until SetOnItemClickListener is called; row clicks are ignored while it is null.
     */
    OnItemClickListener mItemClickListener;

    public NewsListAdapter(Context ctx, List<News> news) {
        this.news = news;
        this.ctx = ctx;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup viewGroup,
                                               int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's params are applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemnews, viewGroup, false);
        return new NewsHolder(v);
    }

    /**
     * Method used to set the values of card view views.
     *
     * @param newsHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(NewsHolder newsHolder,
                                 int position) {
        News new_ = news.get(position);

        // A null entry sets nothing, so a recycled holder keeps the title, date and image of
        // whatever it showed before.
        if(new_ != null){
            // Titles shorter than 25 characters are shown whole; longer ones keep 23 characters
            // plus "...", so a 30-character title is shown as 26 characters.
            newsHolder.newName.setText(new_.getTitle().length() < 25 ? new_.getTitle() : new_.getTitle().substring(0, 23) + "...");

            // A null start date leaves the date view untouched, keeping any text from a previous
            // bind.
            try {
                // The start date is stored as text holding a number. Non-numeric text clears the
                // date.
                if(new_.getDataStart() != null)
                    newsHolder.newDate.setText(Util.getDate(Long.valueOf(new_.getDataStart()), false));
            }catch(NumberFormatException nfe) {
                newsHolder.newDate.setText("");
            }

            // A load still pending for this recycled row would later cover the placeholder.
            Picasso.with(ctx).cancelRequest(newsHolder.circularImageView);

            try {
                // The image field must be a JSON array of objects with "logo" and "name" keys;
                // text that does not parse ends in the placeholder branch below.
                JSONArray jsonArray = new JSONArray(new_.getUrlImages());
                boolean found = false;
                JSONObject jsonObject = null;

                // Stops at the first entry whose "logo" is the string "true", leaving jsonObject
                // pointing at it. For [{"logo":"false"},{"logo":"true","name":"a.png"}] the loop
                // ends after j=1. An entry without "logo" makes getString throw, which also leads
                // to the placeholder.
                for(int j=0; found == false && j < jsonArray.length(); j++) {
                    jsonObject = (JSONObject) jsonArray.get(j);

                    String isLogo = jsonObject.getString("logo");
                    if(isLogo != null && isLogo.equals("true")) {
                        found = true;
                    }
                }

                if(found) {
                    String imageLogoName = jsonObject.getString("name");

                    if(imageLogoName != null) {
                        // Builds END_POINT_FOR_IMAGES + "/content/img" + separator + the trimmed
                        // name; on Android the separator is "/", so " a.png " gives
                        // ".../content/img/a.png".
                        StringBuilder stringPath = new StringBuilder(Constants.END_POINT_FOR_IMAGES);
                        stringPath.append("/content").append("/img").append(File.separator).append(imageLogoName.trim());

                        // NO_CACHE skips Picasso's memory cache, so each bind requests the image
                        // again; the placeholder shows until the load finishes.
                        Picasso.with(ctx).load(stringPath.toString()).placeholder(R.mipmap.segnaposto).memoryPolicy(MemoryPolicy.NO_CACHE).into(newsHolder.circularImageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                }
                else {
                    // Reached when no entry is marked as logo, including an empty array; the
                    // placeholder is looked up by name rather than by R constant.
                    int imageResource = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                    Drawable drawable = ctx.getResources().getDrawable(imageResource);
                    newsHolder.circularImageView.setImageDrawable(drawable);
                }
            }
            catch (JSONException jsx) {
                int imageResource = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable drawable = ctx.getResources().getDrawable(imageResource);
                newsHolder.circularImageView.setImageDrawable(drawable);
            }
            catch (Exception e) {
                int imageResource = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable drawable = ctx.getResources().getDrawable(imageResource);
                newsHolder.circularImageView.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every list entry, including null ones that onBindViewHolder skips.
        return news.size();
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
     * Inner (non-static) so that onClick can read the adapter's current mItemClickListener.
     */
    public class NewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView newName;
        TextView newDate;
        RoundedImageView circularImageView;

        NewsHolder(View itemView) {
            super(itemView);
            newName = (TextView)itemView.findViewById(R.id.newName);
            newDate = (TextView)itemView.findViewById(R.id.newDate);
            circularImageView = (RoundedImageView) itemView.findViewById(R.id.newImage);

            // The whole row is the click target, not a single child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Passes the adapter position the holder was last bound to, so the listener can
                // index into the same news list.
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns row clicks off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
