/*
 * Binds Event objects to detail rows that show title, description, start and end dates, entrance
 * price, address and a map marker. Each EventViewHolder caches its text views and takes its
 * GoogleMap from the SupportMapFragment with id map in the FragmentManager passed to the
 * constructor, so that fragment must already be in the manager when holders are created.
 * onBindViewHolder fills the views and centers the map on the event's coordinates. A description
 * too long to show in full becomes clickable and opens DescriptionActivity with the event and the
 * selected Type.
 */
package com.cymevo.pianocity.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.activity.DescriptionActivity;
import com.cymevo.pianocity.utils.Util;
import com.poliveira.parallaxrecycleradapter.ParallaxRecyclerAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParallaxEventDetailAdapter implements ParallaxRecyclerAdapter.RecyclerAdapterMethods {
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    List<Event> events;
    Context ctx;
    FragmentManager fragmentManager;
    /**
     * Passed on as the "typeSelected" extra when a long description opens DescriptionActivity.
     */
    Type typeSelected;


    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView eventTitle;
        TextView eventDescription;
        TextView startDate;
        TextView endDate;
        TextView entrance;
        TextView address;
        ImageView arrow;
        GoogleMap map;

        EventViewHolder(View itemView) {
            super(itemView);

            eventTitle = (TextView) itemView.findViewById(R.id.eventTitle);
            eventDescription = (TextView) itemView.findViewById(R.id.eventDescription);
            startDate = (TextView) itemView.findViewById(R.id.startDateValue);
            endDate = (TextView) itemView.findViewById(R.id.endDateValue);
            entrance = (TextView) itemView.findViewById(R.id.entranceValue);
            address = (TextView) itemView.findViewById(R.id.addressValue);
            // The map is looked up in the adapter's fragment manager, not in itemView, so every
            // holder built while that fragment is present uses the same fragment's GoogleMap.
            map = ((SupportMapFragment) fragmentManager
                    .findFragmentById(R.id.map)).getMap();
            arrow = (ImageView) itemView.findViewById(R.id.rightarrow);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Read at click time, so taps before SetOnItemClickListener are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    public ParallaxEventDetailAdapter(Context ctx, List<Event> events, FragmentManager fragmentManager, Type typeSelected) {
        this.events = events;
        this.ctx = ctx;
        this.fragmentManager = fragmentManager;
        this.typeSelected = typeSelected;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        EventViewHolder eventViewHolder = (EventViewHolder) viewHolder;
        final Event event = events.get(position);
        // A null title leaves the view's current text as it is.
        if (event.getTitle() != null)
            eventViewHolder.eventTitle.setText(event.getTitle());
        if (event.getDescription() != null) {
            // Descriptions under 115 characters show whole; longer ones show their first 110
            // characters plus "...", so a 200-character description appears as 113 characters with
            // the arrow visible.
            eventViewHolder.eventDescription.setText(event.getDescription().length() < 115 ? event.getDescription() : event.getDescription().substring(0, 110) + "...");
            if (event.getDescription().length() < 115) {
                eventViewHolder.arrow.setVisibility(View.INVISIBLE);

                // A do-nothing listener replaces any launcher left on a recycled holder, so a
                // short description never opens DescriptionActivity.
                eventViewHolder.eventDescription.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            } else {
                eventViewHolder.arrow.setVisibility(View.VISIBLE);
                eventViewHolder.eventDescription.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ctx, DescriptionActivity.class);
                                // passing the selected item
                                intent.putExtra("itemSelected", event);
                                intent.putExtra("typeSelected", typeSelected);
                                // Starting an activity from a Context that is not an Activity
                                // needs FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent);
                            }
                        });
            }
        } else {
            // With no description, the arrow is hidden and the click handler removed.
            eventViewHolder.arrow.setVisibility(View.INVISIBLE);
            eventViewHolder.eventDescription.setOnClickListener(null);
        }
        // A null start date leaves the view unchanged, while a non-numeric one shows "--"; the
        // value is read as epoch milliseconds.
        if (event.getStartDate() != null) {
            try {
                long millis = Long.valueOf(event.getStartDate());
                eventViewHolder.startDate.setText(Util.getDate(millis, true));
            } catch (NumberFormatException e) {
                eventViewHolder.startDate.setText("--");
            }
        }
        if (event.getEndDate() != null) {
            try {
                long millis = Long.valueOf(event.getEndDate());
                eventViewHolder.endDate.setText(Util.getDate(millis, true));
            } catch (NumberFormatException e) {
                eventViewHolder.endDate.setText("--");
            }
        }
        // Mode "false" shows the free-entrance string, "true" shows the price with a euro sign
        // (price 10 gives "10€"), and any other value or null shows "--".
        if (event.getMode() != null) {
            if (event.getMode().equals("false")) {
                eventViewHolder.entrance.setText(ctx.getResources().getString(R.string.entranceValueFree));
            } else if (event.getMode().equals("true")) {
                eventViewHolder.entrance.setText(event.getPrice() + "€");
            } else {
                eventViewHolder.entrance.setText("--");
            }
        } else {
            eventViewHolder.entrance.setText("--");
        }
        if (event.getAddress() != null) {
            // Addresses of 35 characters or more are cut to their first 30 plus "...".
            eventViewHolder.address.setText(event.getAddress().length() < 35 ? event.getAddress() : event.getAddress().substring(0, 30) + "...");
        }
        // Coordinates that fail to parse stay 0; if only the longitude fails, the parsed latitude
        // is kept with longitude 0.
        double latitude = 0;
        double longitude = 0;
        try {
            latitude = Double.valueOf(event.getLatitude());
            longitude = Double.valueOf(event.getLongitude());
        } catch (NumberFormatException e) {
        }
        // Enabling the my-location layer requires location permission at run time, or the map call
        // throws SecurityException.
        eventViewHolder.map.setMyLocationEnabled(true);
        eventViewHolder.map.setBuildingsEnabled(true);
        LatLng posizione = new LatLng(latitude, longitude);
        // Each bind adds a marker with the eventomarker icon at the event's position, titled with
        // the event title.
        eventViewHolder.map.addMarker(new MarkerOptions()
                .position(posizione)
                .icon(BitmapDescriptorFactory.fromResource(
                        R.mipmap.eventomarker))
                .title(event.getTitle()));
        // Zoom level 12 centers the camera on the marker.
        eventViewHolder.map.moveCamera(CameraUpdateFactory.newLatLngZoom(posizione, 12));
    }

    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows come from the itemeventdetail layout, which must hold all the ids looked up in the
        // holder constructor.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemeventdetail, viewGroup, false);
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
