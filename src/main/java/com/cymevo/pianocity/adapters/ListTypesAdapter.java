/*
 * Fills a RecyclerView with one itemtype row per Type, each showing a shortened name and an icon
 * drawn from the app's own resources. The icon resource name comes from the type's icon file name
 * without its extension, placed under RESOURCE_IMAGE_DIR. A null icon, or a name that matches no
 * resource, leads to the segnaposto mipmap. Taps go to the listener registered through
 * SetOnItemClickListener.
 */
package com.cymevo.pianocity.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.utils.Constants;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListTypesAdapter extends RecyclerView.Adapter<ListTypesAdapter.TypeViewHolder> {
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");


    /**
     * The caller's list, kept by reference; its size is the item count.
     */
    List<Type> types;
    Context ctx;
    // Define listener member variable
    OnItemClickListener mItemClickListener;

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Inner class, so the listener is read from the adapter when each tap happens.
     */
    public class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView typeName;
        ImageView iconType;

        TypeViewHolder(View itemView) {
            super(itemView);
            typeName = (TextView) itemView.findViewById(R.id.typename);
            iconType = (ImageView) itemView.findViewById(R.id.icontype);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }

    }

    public ListTypesAdapter(Context ctx, List<Type> types) {
        this.types = types;
        this.ctx = ctx;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemtype, viewGroup, false);

        return new TypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder typeViewHolder, int i) {
        Type type = types.get(i);
        // A null entry is skipped and the recycled row keeps its previous name and icon.
        if (type != null) {
            // Names under 25 characters show whole; longer ones keep 24 characters plus "...", so
            // a 30-character name shows as 27.
            typeViewHolder.typeName.setText(type.getName().length() < 25 ? type.getName() : type.getName().substring(0, 24) + "...");
            String value = null;
            if (type.getIconImage() != null) {
                // split takes a regex, so the dot is escaped; "guitar.png" yields
                // RESOURCE_IMAGE_DIR + "/guitar", and a name with several dots keeps only the part
                // before the first one.
                value = Constants.RESOURCE_IMAGE_DIR + File.separator + type.getIconImage().split("\\.")[0];
            } else {
                value = "@mipmap/segnaposto";
            }
            // Returns 0 when no resource has this name; that case fails in getDrawable below.
            int resourceId = ctx.getResources().getIdentifier(value, null, ctx.getPackageName());
            Drawable imageDrawable = null;
            // getDrawable throws Resources.NotFoundException for an unknown id such as 0, so a
            // missing icon falls back to the placeholder instead of crashing the bind.
            try {
                imageDrawable = ctx.getResources().getDrawable(resourceId);
            } catch (Exception ex) {
                int placeholderId = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                imageDrawable = ctx.getResources().getDrawable(placeholderId);
            }
            if (imageDrawable != null) {
                typeViewHolder.iconType.setImageDrawable(imageDrawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * Overwrites any earlier listener; null disables taps.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
