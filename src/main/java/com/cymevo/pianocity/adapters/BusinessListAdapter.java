/*
 * Feeds a RecyclerView with one itembusiness row per Business, each row holding a name label and a
 * rounded image. onBindViewHolder shortens long names, then parses the business's url_images JSON
 * for the first entry marked as logo and loads that file with Picasso from the image endpoint.
 * When no entry is marked, or the JSON can't be read, the row gets the segnaposto mipmap instead.
 * Row clicks pass through the holder to the listener last given to SetOnItemClickListener.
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
import com.cymevo.backendpianocity.backend.model.Business;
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

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.BusinessHolder> {
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");


    /**
     * Kept by reference, so changes the caller makes to this list show up only after a matching
     * notify call; getItemCount reads its size directly.
     */
    List<Business> businesses;
    Context ctx;
    // Define listener member variable
    OnItemClickListener mItemClickListener;

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Non-static inner class, so each click reads the adapter's current listener, and a listener
     * set after rows exist still gets their clicks.
     */
    public class BusinessHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView businessName;
        RoundedImageView circularImageView;

        BusinessHolder(View itemView) {
            super(itemView);
            businessName = (TextView) itemView.findViewById(R.id.businessName);
            circularImageView = (RoundedImageView) itemView.findViewById(R.id.businessImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }

    }

    public BusinessListAdapter(Context ctx, List<Business> businesses) {
        this.businesses = businesses;
        this.ctx = ctx;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public BusinessHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itembusiness, viewGroup, false);
        return new BusinessHolder(v);
    }

    @Override
    public void onBindViewHolder(BusinessHolder businessHolder, int i) {
        // A null entry leaves the recycled row showing what it last displayed; a non-null entry
        // must have a non-null name.
        Business business = businesses.get(i);
        if (business != null) {
            // Names of up to 44 characters show whole; longer ones keep 42 characters plus "...",
            // so a 50-character name shows as 45.
            businessHolder.businessName.setText(business.getName().length() < 45 ? business.getName() : business.getName().substring(0, 42) + "...");
            try {
                //take logo from url_images of business
                JSONArray logos = new JSONArray(business.getUrl_images());
                String imageLogoName = null;
                boolean isLogoFound = false;
                JSONObject image = null;
                // Stops at the first entry whose logo string is "true", leaving image on that
                // entry: for [{"logo":"false","name":"a"},{"logo":"true","name":"b"}] it ends at j
                // = 1 and uses "b". An entry without a logo key makes getString throw, which ends
                // in the placeholder.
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

                        // A name " shop.png " gives END_POINT_FOR_IMAGES +
                        // "/business/img/shop.png".
                        StringBuilder stringPath = new StringBuilder(Constants.END_POINT_FOR_IMAGES).append("/business");
                        stringPath.append("/img").append(File.separator);
                        stringPath.append(imageLogoName.trim());
                        // NO_CACHE skips the memory cache for both lookup and storage, so every
                        // bind fetches again; logopiano shows while loading, and the callback does
                        // nothing either way.
                        Picasso.with(ctx).load(stringPath.toString())
                                .placeholder(R.mipmap.logopiano).memoryPolicy(MemoryPolicy.NO_CACHE).into(businessHolder.circularImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                } else {
                    // Looked up by name at run time; it replaces any image the recycled row still
                    // shows.
                    int resourceId = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                    Drawable imageDrawable = ctx.getResources().getDrawable(resourceId);
                    businessHolder.circularImageView.setImageDrawable(imageDrawable);
                }
            } catch (JSONException e) {
                int resourceId = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable imageDrawable = ctx.getResources().getDrawable(resourceId);
                businessHolder.circularImageView.setImageDrawable(imageDrawable);
            } catch (Exception e) {
                int resourceId = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable imageDrawable = ctx.getResources().getDrawable(resourceId);
                businessHolder.circularImageView.setImageDrawable(imageDrawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    /**
     * Replaces any earlier listener; passing null turns clicks off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
