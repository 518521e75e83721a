/*
 * Fills a business detail row for a parallax RecyclerView. The class implements
 * ParallaxRecyclerAdapter's method interface rather than extending RecyclerView.Adapter. Each bind
 * writes name, description preview, address with a type-based marker icon, map marker, phone,
 * e-mail and a weekly timetable into one BusinessViewHolder. Sections with no data are removed
 * from the main layout rather than hidden. The map does not come from the row: BusinessViewHolder
 * looks it up in the FragmentManager given to the constructor, so that manager must hold the map
 * fragment before any holder is created.
 */
package com.cymevo.pianocity.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cymevo.backendpianocity.backend.model.Business;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.activity.DescriptionActivity;
import com.cymevo.pianocity.utils.Day;
import com.cymevo.pianocity.utils.Giorno;
import com.cymevo.pianocity.utils.Util;
import com.poliveira.parallaxrecycleradapter.ParallaxRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParallaxBusinessDetailAdapter implements ParallaxRecyclerAdapter.RecyclerAdapterMethods {

    private final static Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private final static Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    List<Business> businesses;
    Context ctx;
    /**
     * Used only by BusinessViewHolder's constructor, to find the map fragment by id R.id.map.
     */
    FragmentManager fragmentManager;
    ParallaxBusinessDetailAdapter.OnItemClickListener mItemClickListener;

    public ParallaxBusinessDetailAdapter(Context ctx, List<Business> businesses, FragmentManager fm) {
        this.businesses = businesses;
        this.ctx = ctx;
        this.fragmentManager = fm;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        // The cast holds because the holders passed in are the ones onCreateViewHolder returns.
        final ParallaxBusinessDetailAdapter.BusinessViewHolder businessViewHolder = (ParallaxBusinessDetailAdapter.BusinessViewHolder) viewHolder;
        final Business business = businesses.get(position);

        // A null name leaves the name view as it was.
        if(business.getName() != null)
            businessViewHolder.businessName.setText(business.getName());

        //Descrizione-----------------------------------------------------------------------
        if(business.getDescription() != null && !business.getDescription().isEmpty()){
            // Descriptions under 115 characters are shown whole. Longer ones keep 110 characters
            // plus "...", so a 200-character text shows 113 characters, and they get the arrow and
            // a tap that opens the full text.
            businessViewHolder.businessDescription.setText(business.getDescription().length() < 115 ? business.getDescription() : business.getDescription().substring(0,110) + "...");

            if(business.getDescription().length() < 115) {
                businessViewHolder.arrow.setVisibility(View.INVISIBLE);
                // The empty listener replaces any tap handler a previous bind set on this view, so
                // short descriptions do nothing when tapped.
                businessViewHolder.businessDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {
                businessViewHolder.arrow.setVisibility(View.VISIBLE);
                businessViewHolder.businessDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // pass the business and its type to the description activity
                        Intent intent = new Intent(ctx,DescriptionActivity.class);
                        intent.putExtra("itemSelected", business);
                        intent.putExtra("typeSelected", business.getType());
                        // NEW_TASK is required when ctx is not an Activity context; startActivity
                        // throws without it in that case.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    }
                });
            }
        }
        else {
            // Removing, rather than hiding, means a later bind on this same holder cannot show the
            // section again, since nothing here adds it back.
            ViewManager viewManager = businessViewHolder.businessDetailMainLayout;
            viewManager.removeView(businessViewHolder.descriptionLayout);
        }

        int resourceMarker;

        //Marker-----------------------------------------------------------------------------
        if(business.getType().getFatherType() != null) {
            if(business.getType().getFatherType().getFatherType() != null)
                resourceMarker = Util.getImageResourceForMap(business.getType().getFatherType().getFatherType().getNameCode());
            else
                resourceMarker = Util.getImageResourceForMap(business.getType().getFatherType().getNameCode());
        }
        else
            resourceMarker = Util.getImageResourceForMap(business.getType().getNameCode());

        //Indirizzo--------------------------------------------------------------------------
        if(business.getAddress() != null) {
            // The same icon resource is reused for the map marker below; a null address leaves the
            // address views untouched.
            businessViewHolder.markerAddress.setImageResource(resourceMarker);
            businessViewHolder.address.setText(business.getAddress());
        }

        //Mappa-----------------------------------------------------------------------------
        double latitude = 0;
        double longitude = 0;
        boolean located = true;

        try {
            // If either value fails to parse, the map gets no marker and keeps its camera.
            latitude = Double.valueOf(business.getLatitude());
            longitude = Double.valueOf(business.getLongitude());
        } catch (NumberFormatException e) {
            located = false;
        }

        // Showing the user's location needs a location permission granted to the app.
        businessViewHolder.map.setMyLocationEnabled(true);
        businessViewHolder.map.setBuildingsEnabled(true);

        if (located) {
            // latitude and longitude
            LatLng businessLocation = new LatLng(latitude, longitude);

            // adding marker
            businessViewHolder.map.addMarker(new MarkerOptions().
                    position(businessLocation)
                    .icon(BitmapDescriptorFactory.fromResource(resourceMarker))
                    .title(business.getName()));
            // Centres the camera on the business at zoom level 12.
            businessViewHolder.map.moveCamera(CameraUpdateFactory.newLatLngZoom(businessLocation, 12));
        }

        //Numero Telefono--------------------------------------------------------------------------------
        if(business.getPhone() != null && !business.getPhone().isEmpty()){
            // Numbers under 25 characters are shown whole; longer ones keep 22 characters plus
            // "...", so a 30-character number displays as 25.
            businessViewHolder.phone.setText(business.getPhone().length() < 25 ? business.getPhone() : business.getPhone().substring(0, 22) + "...");

            businessViewHolder.phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The number is the business's phone, not the shown text that may be cut, with
                    // dashes and brackets stripped. Example: "(0523) 12-34" dials "0523 1234".
                    // ACTION_CALL needs the CALL_PHONE permission.
                    String phone_no = business.getPhone().replaceAll("-","").replaceAll("\\(","").replaceAll("\\)","");
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+phone_no));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(callIntent);
                }
            });
        }
        else {
            ViewManager viewManager = businessViewHolder.businessDetailMainLayout;
            viewManager.removeView(businessViewHolder.phoneLayout);
        }

        //E-mail----------------------------------------------------------------------------------------
        if(business.getMail() != null && !business.getMail().isEmpty()){
            businessViewHolder.mail.setText(business.getMail());
            // Selecting the view is what starts marquee scrolling when the view's ellipsize is set
            // to marquee.
            businessViewHolder.mail.setSelected(true);
        }
        else {
            ViewManager viewManager = businessViewHolder.businessDetailMainLayout;
            viewManager.removeView(businessViewHolder.mailLayout);
        }

        //Orari-----------------------------------------------------------------------------------
        ArrayList<Day> days = Util.getWeekTimetableFromJson(business.getTimetable());

        if(days != null && !days.isEmpty()){
            makeTimeTable(days, businessViewHolder);
        }
        else {
            ViewManager viewManager = businessViewHolder.businessDetailMainLayout;
            viewManager.removeView(businessViewHolder.orariLayout);
        }
    }

    /**
     * Method used to make the timetable view of the business.
     *
     * @param days
     * @param businessViewHolder
     */
    private void makeTimeTable(ArrayList<Day> days, ParallaxBusinessDetailAdapter.BusinessViewHolder businessViewHolder){
        // C'è il business con gli orari per ogni giorno della settimana
        businessViewHolder.timetable.setStretchAllColumns(true);
        // Clears rows from an earlier bind so rebinding the same holder does not append a second
        // week.
        businessViewHolder.timetable.removeAllViews();

        // per ogni riga della tabella _____________________________
        for(Day day : days){
            // set TableRow
            TableRow tr = new TableRow(ctx);
            // One TableRow per Day, in list order; the first cell is always the localized day
            // name.
            String dayText = getDayString(day.getGiorno());
            TextView dayTextView = new TextView(ctx);
            dayTextView.setText(dayText);
            dayTextView.setTextColor(Color.BLACK);
            dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            Typeface typeface = Typeface.create("sans-serif-light", Typeface.BOLD);
            dayTextView.setTypeface(typeface);
            dayTextView.setGravity(Gravity.LEFT);
            tr.addView(dayTextView); // add giorno (lun - mart - ...)

            // Set when a morning start has no morning end. The afternoon end is then shown as the
            // closing time for one continuous opening, instead of an afternoon range.
            boolean check = false;
            if(day.isActive()){
                if(day.getMorningStart() != null && !day.getMorningStart().isEmpty()){
                    // c'è l'orario della mattina
                    if(day.getMorningEnd() != null && !day.getMorningEnd().isEmpty()){
                        TextView morningTextView = new TextView(ctx);
                        morningTextView.setText(day.getMorningStart() + " - " + day.getMorningEnd());
                        morningTextView.setTextColor(Color.BLACK);
                        morningTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                        morningTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                        tr.addView(morningTextView);
                    }
                    else { // c'è solo l'orario di inizio della mattinata per quel business
                        TextView morningTextView = new TextView(ctx);
                        morningTextView.setText(day.getMorningStart());
                        morningTextView.setTextColor(Color.BLACK);
                        morningTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                        morningTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        tr.addView(morningTextView);

                        check = true;
                    }
                }
                // c'è anche l'orario di apertura del pomeriggio
                if(check == false && day.getAfternoonStart() != null){
                    if(day.getAfternoonEnd() != null && !day.getAfternoonEnd().isEmpty()){
                        // Aggiungi il range del pomeriggio
                        TextView afternoonTextView = new TextView(ctx);
                        afternoonTextView.setText(day.getAfternoonStart() + " - " + day.getAfternoonEnd());
                        afternoonTextView.setTextColor(Color.BLACK);
                        afternoonTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                        afternoonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                        tr.addView(afternoonTextView);
                    }
                }
                else if(check == true){
                    // qui ho già aggiunto l'orario di apertura del mattino
                    // aggiungi solo l'orario di chiusura del pomeriggio
                    TextView afternoonTextView = new TextView(ctx);
                    // Example: morning start "09:00" with no morning end and afternoon end "19:00"
                    // gives cells "09:00" and the padded "19:00". The leading spaces only shift
                    // the time within its cell.
                    afternoonTextView.setText("              " + day.getAfternoonEnd());
                    afternoonTextView.setTextColor(Color.BLACK);
                    afternoonTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                    afternoonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    tr.addView(afternoonTextView);
                }
            }
            else{
                // Inactive days show the day name and a "--" cell, both in the chiuso colour.
                dayTextView.setTextColor(ctx.getResources().getColor(R.color.chiuso));

                TextView closeTextView = new TextView(ctx);
                closeTextView.setText("--");
                closeTextView.setTextColor(ctx.getResources().getColor(R.color.chiuso));
                closeTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                closeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                tr.addView(closeTextView);
            }

            TableLayout.LayoutParams tableRowParams =
                    new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            // distanziare un row dall'altro
            tableRowParams.setMargins(5, 5, 25, 0);
            tr.setLayoutParams(tableRowParams);

            businessViewHolder.timetable.addView(tr);
        }
    }

    /**
     * Method used to transform the Giorno enum to a day string.
     *
     * @param giorno
     * @return
     */
    private String getDayString(Giorno giorno) {
        // Maps each Giorno constant to a localized short day name; any other value shows "--".
        String giornoText;
        switch (giorno){
            case LUNEDI:
                giornoText = ctx.getResources().getString(R.string.mon);
                break;

            case MARTEDI:
                giornoText = ctx.getResources().getString(R.string.tue);
                break;

            case MERCOLEDI:
                giornoText = ctx.getResources().getString(R.string.wed);
                break;

            case GIOVEDI:
                giornoText = ctx.getResources().getString(R.string.thu);
                break;

            case VENERDI:
                giornoText = ctx.getResources().getString(R.string.fri);
                break;

            case SABATO:
                giornoText = ctx.getResources().getString(R.string.sat);
                break;

            case DOMENICA:
                giornoText = ctx.getResources().getString(R.string.sun);
                break;

            default:
                giornoText = "--";
                break;
        }

        return giornoText;
    }

    @Override
    public ParallaxBusinessDetailAdapter.BusinessViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                               int i) {
        // attachToRoot is false because the recycler attaches the row; the parent only supplies
        // layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itembusinessdetail, viewGroup, false);
        return new ParallaxBusinessDetailAdapter.BusinessViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // One row per business in the list held by reference from the constructor.
        return businesses.size();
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
     * Inner (non-static) so the constructor can use the adapter's fragmentManager and onClick can
     * read the current listener.
     */
    public class BusinessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView businessName;
        TextView businessDescription;
        TextView address;
        ImageView markerAddress;
        GoogleMap map;
        ImageView arrow;
        TableLayout timetable;
        TextView phone;
        TextView mail;
        RelativeLayout mailLayout, phoneLayout, orariLayout, descriptionLayout;
        LinearLayout businessDetailMainLayout;

        BusinessViewHolder(View itemView) {
            super(itemView);
            businessName = (TextView)itemView.findViewById(R.id.businessName);
            businessDescription = (TextView)itemView.findViewById(R.id.businessDescription);
            address = (TextView)itemView.findViewById(R.id.addressValue);
            markerAddress = (ImageView)itemView.findViewById(R.id.markerAddress);
            // Looked up in the fragment manager, not in itemView. So every holder gets the same
            // GoogleMap, and markers from each bind land on that one map.
            map = ((SupportMapFragment) fragmentManager.findFragmentById(R.id.map)).getMap();
            arrow = (ImageView)itemView.findViewById(R.id.rightarrow);
            timetable = (TableLayout) itemView.findViewById(R.id.timeTable);
            phone = (TextView) itemView.findViewById(R.id.phoneValue);
            mail = (TextView) itemView.findViewById(R.id.mailValue);
            mailLayout = (RelativeLayout) itemView.findViewById(R.id.emailLayout);
            phoneLayout = (RelativeLayout) itemView.findViewById(R.id.telefonoLayout);
            orariLayout = (RelativeLayout) itemView.findViewById(R.id.timeTableLay);
            descriptionLayout = (RelativeLayout) itemView.findViewById(R.id.descriptionLay);
            businessDetailMainLayout = (LinearLayout) itemView.findViewById(R.id.businessDetailMainLayout);
            // The whole row is clickable. The description and phone views have their own listeners
            // set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Forwards the holder's last bound position so the listener can index the same
                // businesses list.
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns row clicks off.
     */
    public void SetOnItemClickListener(final ParallaxBusinessDetailAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
