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
import com.cymevo.backendpianocity.backend.model.Structure;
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

/**
 * Implementa la classe astratta ParallaxRecyclerAdapter necessaria per realizzare un Adapter
 * per lItemDetailFragment
 * Questa classe si occupa di definire il contenuto del singolo item della lista
 * */

public class ParallaxStructureDetailAdapter implements ParallaxRecyclerAdapter.RecyclerAdapterMethods {

    /**
     * This logger and the one below are not used by any method in this class.
     */
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    List<Structure> structures;
    Context ctx;
    FragmentManager fragmentManager;

    /**
     * The adapter holds this exact list, not a copy. Each position passed to onBindViewHolder
     * indexes into it, so it must not be null, and its size is what getItemCount reports.
     */
    public ParallaxStructureDetailAdapter(Context ctx, List<Structure> structures, FragmentManager fm) {
        this.structures = structures;
        this.ctx = ctx;
        this.fragmentManager = fm;
    }

    /**
     * Permette di implementare il contenuto del singolo elemento della lista.
     * @param viewHolder la view nella quale si costruisce l'item
     * @param position posizione nella lista dell'elemento, (NB questo viene fatto automaticamente dal metodo)
     * */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds only for holders built by onCreateViewHolder below. Any other ViewHolder
        // type throws ClassCastException here.
        final ParallaxStructureDetailAdapter.StructureViewHolder structureViewHolder = (ParallaxStructureDetailAdapter.StructureViewHolder)viewHolder;

        // prendo iteratore per la struttura nella posizione data
        final Structure structure = structures.get(position);

        // se il nome della struttura nello strcuture item non è null, lo setto
        if(structure.getName()!=null){
            structureViewHolder.structureName.setText(structure.getName());
        }

        // se la descrizione della struttura non è null e non è vuota, la setto
        if(structure.getDescription() != null && !structure.getDescription().isEmpty()) {

            // se la descrizione è meno lunga di un certo range la mostro per intero
            // se è più lunga  la tronco.
            // in questo modo nell ItemDetailFragment non viene mostrata la descrizione completa, ma solo una parte
            // in quanto la maggior parte delle descrizione sono lunhe e risultano
            // sproporzionate all'interno del rejuqyuelview is item
            // per recuperare la descrizione completa si dovrà accedere alla DescriprionActivity
            structureViewHolder.structureDescription.setText(structure.getDescription().length( ) <115? structure.getDescription() : structure.getDescription().substring(0,110)+"...");

            // se la descrizione è più lunga di un certo range la tronco e
            // implemento il click sulla relative layout della descrizione per andare a rptendere
            // la descrizition completa della struttura sulla DescriprionActivity
            if(structure.getDescription().length( )<115){
                // setto la visibilità della freccia a destra del TextVi della descrizione
                // il clivk sulla relativelayout che contiene la descrizione è
                // disabilitato in quanto si è thcnuta tutta la descrizione
                structureViewHolder.arrow.setVisibility(View.INVISIBLE);
                // Descriptions of 115 characters or more are cut to their first 110 plus "...".
                // For example, a 300-character text shows as 113 characters. Shorter ones show in
                // full, hide the arrow and get an empty listener. That empty listener replaces any
                // listener left on this holder by an earlier bind.
                structureViewHolder.structureDescription.setOnClickListener(new View.OnClickListener( ) {
                    @Override
                    public void onClick( View view ) { }
                });
            }else {
                structureViewHolder.arrow.setVisibility(View.VISIBLE);
                // setto il click sulla relatice layout di descrizione.
                // Click -> aprire la DescriptionActivity e passare la giusta struttura per mostrarne le informazioni
                structureViewHolder.structureDescription.setOnClickListener(new View.OnClickListener( ) {
                    @Override
                    public void onClick( View v ) {
                        // Opens DescriptionActivity with the whole structure under "itemSelected"
                        // and its type under "typeSelected". Both keys must match what that
                        // activity reads back.
                        final Intent intent = new Intent( ctx, DescriptionActivity.class );
                        intent.putExtra( "itemSelected", structure );
                        intent.putExtra( "typeSelected", structure.getType( ) );
                        // Needed so startActivity works when ctx is not an Activity context.
                        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        ctx.startActivity( intent );
                    }
                } );
            }
        }else{ // se la descrizione è null la levo dal layout dell'item
            // With a null or empty description, the whole description block is taken out of the
            // main layout.
            ViewManager vg = structureViewHolder.structureDetailMainLayout;
            vg.removeView(structureViewHolder.descriptionLayout);
        }

        // selezione icona marker mappa
        // l'icona è selezionata a seconda della tipologia del marker
        int iconType = -1;
        // The icon follows the topmost known type, at most two levels up: the grandparent type if
        // there is one, else the parent, else the structure's own type. getType() must not be
        // null.
        if(structure.getType().getFatherType() != null) {
            if(structure.getType().getFatherType().getFatherType() != null) {
                iconType = Util.getImageResourceForMap(structure.getType().getFatherType().getFatherType().getNameCode());
            } else {
                iconType = Util.getImageResourceForMap(structure.getType().getFatherType().getNameCode());
            }
        } else {
            iconType = Util.getImageResourceForMap(structure.getType().getNameCode());
        }

        // recupero l'indirizzo della struttura e lo setto insieme all'icona del marker
        // l'indirizzo viene mostrato per intero
        if(structure.getAddress( )!=null) {

            // The icon beside the address is set only when an address exists.
            structureViewHolder.markerAddress.setImageResource(iconType);
            structureViewHolder.address.setText( structure.getAddress() );

        }

        // recupero latitudine e longitudine dei marker e setto la mappa correttamente

        double lat = 0d;
        // If a coordinate fails to parse, the map gets no marker and keeps its camera.
        double lon = 0d;
        boolean located = true;
        try{
            lat = Double.valueOf(structure.getLatitude());
            lon = Double.valueOf(structure.getLongitude());
        }catch (NumberFormatException e){
            located = false;
        }

        // The my-location layer needs a granted location permission; without it the map throws
        // SecurityException.
        structureViewHolder.map.setMyLocationEnabled(true);
        structureViewHolder.map.setBuildingsEnabled(true);
        if (located) {
            LatLng structureLocation = new LatLng(lat, lon);
            // aggiungo un nuovo marker alla mappa
            structureViewHolder.map.addMarker(new MarkerOptions()
                    .position(structureLocation)
                    .icon(BitmapDescriptorFactory.fromResource(iconType))
                    .title(structure.getName()));
            // Zoom 12 centres the camera on the marker just added.
            structureViewHolder.map.moveCamera(CameraUpdateFactory.newLatLngZoom(structureLocation, 12f));
        }

        // se il numero di telefono della struttura non è null e non è vuoto allora lo setto
        if(structure.getPhone() != null && !structure.getPhone().isEmpty()){
            // per il numero di telefono faccio un discorso analogo a quello usato per la descrizione
            // il numero di telefono è tagliato se la sua lunghezza supera una certa soglia.
            // lunghezza -> tronco
            structureViewHolder.phone.setText(structure.getPhone().length( )<25 ? structure.getPhone() : structure.getPhone().substring(0,22)+"...");

            // setto il click sulalrelative layout del numero di telefono per effettuare la chiamata verso quel numero
            // chiamata fatta tramite rimozione di trattini e parentesi dal numero di telefono della struttura
            structureViewHolder.phone.setOnClickListener(new View.OnClickListener( ) {
                // Phones of 25 characters or more show as their first 22 plus "...", 25 characters
                // in all. Tapping the number dials it.
                @Override
                public void onClick( View v ) {
                    // The number is rebuilt from the structure's phone, not the shown text that may
                    // be cut, with "-", "(" and ")" removed, while spaces stay. For example,
                    // "(055) 123-4567" dials "055 1234567".
                    String phone_no = structure.getPhone().replaceAll("-", "").replaceAll("\\(", "").replaceAll("\\)","");
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone_no));
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            });
        }else{ // se il numero di telefono non è settato, rimuovo la relative layout di riferimento dall'item
            // Without a phone, its layout is taken out of the main layout.
            ViewManager vg = structureViewHolder.structureDetailMainLayout;
            vg.removeView(structureViewHolder.phoneLayout);
        }

        // chak email, il valore viene setto solo se questo non è null o vuoto
        // se fosse nullo rimuovo la relative layout che conteneva il valor allinterno dell item
        if(structure.getMail() != null && !structure.getMail().isEmpty()){
            // il valore dell'email viene messo per intero con tanto di marquee.
            // le email non vengono mai tagliare
            structureViewHolder.mail.setText(structure.getMail());
            // A marquee TextView scrolls only while selected, so this starts the scroll for long
            // addresses that are never cut.
            structureViewHolder.mail.setSelected(true);
        }else{
            ViewManager vg = structureViewHolder.structureDetailMainLayout;
            vg.removeView(structureViewHolder.mailLayout);
        }

        // array che conterrà l'elenco delle varie giornate. Serve per stampare gli orari della struttura durante la settimana.
        // l'array è ottenuto recuperando il valore dalla stringa dellastruttura che contiene la stringa rappresentante l'intera settimana con i suoi relativi orari di apertura e chiusura nei vari time slot.
        ArrayList<Day> weekTimetableAL = Util.getWeekTimetableFromJson(structure.getTimetable());
        // se l'elenco non è vuoto stampo la tabella del datetime con gli orari di apertura e chiusura della struttura
        if(weekTimetableAL != null && !weekTimetableAL.isEmpty()) {
            // Rows are built only for a non-null, non-empty week. Otherwise the whole timetable
            // block is removed.
            makeTimeTable(weekTimetableAL, structureViewHolder);
        } else { // se l'elenco dei datetime è vuoto -> nego l'eventuale presenza di un array vuoto durante la prartentesi if -> RIMUOVO LA RELATIVE LAYOUT DEI DATETIME DALL ITEM
            ViewManager vg = structureViewHolder.structureDetailMainLayout;
            vg.removeView(structureViewHolder.orariLayout);
        }
    }

    /**
     * Metodo per la costruzione grafica della tabella degli orari
     * */
    private void makeTimeTable( ArrayList<Day> weekTimetableAL, StructureViewHolder holder ){

        // Adds one TableRow per Day, in list order. Each row has a day-name cell, skipped when the
        // day has no Giorno, followed by its hour cells. Stretching all columns makes the cells
        // share the row width.
        holder.timetable.setStretchAllColumns(true);
        holder.timetable.removeAllViews();
        // per ogni giorno dell'arraylist dei gioni
        for (Day day : weekTimetableAL){
            // costruisco una riga della table
            TableRow tr = new TableRow(ctx);

            // costruisco una stringa contente il nome in lettere del giorno corrente
            String daysString = getDayString(day.getGiorno());

            // costruisco una textview ed aggiungo alla tablerow come primo campo per segnalare il giorno in lettere
            TextView t = new TextView(ctx);
            // se esiste una stringa che identifica il nome del gioirno allora aggiungo una textview con il testo pari al nome in lettere del giorno
            if(daysString != null) {
                // The day label is 15sp black. For a closed day it is recoloured further down.
                t.setText(daysString);
                t.setTextColor(Color.BLACK);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                // applico un font in grassetto
                t.setTypeface( Typeface.create("sans-serif-light", Typeface.BOLD));
                t.setGravity(Gravity.LEFT);

                // aggiungo la textview alla tablerow
                tr.addView(t);
            }

            // flag che comnica lo stato relativo alle fasce orarie di apertura della struttura
            boolean morningAddToTable = false;
            // llo stato of apertura della struttura è attivo, allora stampo gli orari della strutuura a seconda della giornata
            if(day.isActive()){
                // se esiste un orario relativo allapertura mattuatina della struttura
                // nel giorno corrente
                if(day.getMorningStart() != null && !day.getMorningStart().isEmpty()) {
                    // se esiste un orario relativo alla chiusura mattutina della struttura
                    // nel giorno corrente
                    if(day.getMorningEnd() != null && !day.getMorningEnd().isEmpty()) {
                        // stampo gli orari dell'apertura e chiusura mattutina della struttura
                        TextView tvStart = new TextView(ctx);
                        // A morning with both a start and an end gives one "start - end" cell.
                        tvStart.setText(day.getMorningStart() + " - " + day.getMorningEnd());
                        tvStart.setTextColor(Color.BLACK);
                        tvStart.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                        tvStart.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

                        // aggiungo la textview contenenti gli orari della struttura
                        tr.addView(tvStart);
                    } else { // se non eiste un orario relativo alla chiusura mattutina della struttura
                        // nel giorno corrente

                        // metto in una textview solo l'orario di apertuta mattutino
                        TextView tvStart = new TextView(ctx);
                        // A morning start with no end is shown alone. The flag then makes the
                        // afternoon part show only its closing time.
                        tvStart.setText(day.getMorningStart());
                        tvStart.setTextColor(Color.BLACK);
                        tvStart.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                        tvStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                        tr.addView(tvStart);
                        morningAddToTable = true;
                    }
                }
                // se esiste un orario legato all'apertura e soprattutto alla chiusura
                // pomeridiana della struttura nel giorno corrente
                if(!morningAddToTable && day.getAfternoonStart() != null) {
                    // se esiste un orario relativo alla chiusura pomeridiana della struttura nel giorno corrente
                    if(day.getAfternoonEnd() != null && !day.getAfternoonEnd().isEmpty()) {
                        // stampo l'intervallo di uapertura e chiusura pomeridiane
                        TextView tvEnd = new TextView(ctx);
                        // Reached only when no lone morning start was shown. afternoonStart may be
                        // empty here, but afternoonEnd must not be.
                        tvEnd.setText(day.getAfternoonStart() + " - " + day.getAfternoonEnd());
                        tvEnd.setTextColor(Color.BLACK);
                        tvEnd.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                        tvEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                        tr.addView(tvEnd);
                    }
                    // se è stato stampato solo l'orario di apertura mattutina
                } else if (morningAddToTable) {
                    // con uno spazio per l'impaginazione stampo almeno l'unico orario pomeridiano
                    // che si ha: la chiusura (infatti in questo caso la parte mattutina esiste, quindi esiste il suo orario)
                    TextView tvEnd = new TextView( ctx );
                    // The leading spaces push the closing time right within its cell. For example,
                    // morning start "09:00", no morning end and afternoon end "18:00" give the
                    // cells "09:00" and "              18:00".
                    tvEnd.setText( "              " + day.getAfternoonEnd() );
                    tvEnd.setTextColor( Color.BLACK );
                    tvEnd.setTypeface( Typeface.create( "sans-serif-light", Typeface.NORMAL ) );
                    tvEnd.setTextSize( TypedValue.COMPLEX_UNIT_SP, 15 );

                    tr.addView( tvEnd );
                }
            }else{ // determino il caso in cui la struttura, nel giorno corrente, è inattiva
                // On a closed day, both the label and a single "--" cell take R.color.chiuso.
                t.setTextColor(ctx.getResources().getColor(R.color.chiuso));
                TextView tvClose = new TextView(ctx);
                tvClose.setText("--");
                tvClose.setTextColor(ctx.getResources().getColor(R.color.chiuso));
                tvClose.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
                tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

                tr.addView(tvClose);
            }

            // setto i layoutParams relativi alle tableRow

            TableLayout.LayoutParams trlp = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: left 5, top 5, right 25, bottom 0.
            trlp.setMargins( 5,5,25,0 );

            tr.setLayoutParams(trlp);

            // aggiungo alla time table la riga costruita per il generico giorno della settimana
            holder.timetable.addView( tr );
        }
    }

    // restituisce il nome del giorno in formato testuale
    private String getDayString( Giorno day ){
        // Returns null for a null day, so the row gets no label and its hours shift into the first
        // column. Any value outside the seven listed maps to "--".
        String daysString = null;
        if(day != null){
            switch (day){
                case LUNEDI:
                    daysString = ctx.getResources().getString(R.string.mon);
                    break;
                case MARTEDI:
                    daysString = ctx.getResources().getString(R.string.tue);
                    break;
                case MERCOLEDI:
                    daysString = ctx.getResources().getString(R.string.wed);
                    break;
                case GIOVEDI:
                    daysString = ctx.getResources().getString(R.string.thu);
                    break;
                case VENERDI:
                    daysString = ctx.getResources().getString(R.string.fri);
                    break;
                case SABATO:
                    daysString = ctx.getResources().getString(R.string.sat);
                    break;
                case DOMENICA:
                    daysString = ctx.getResources().getString(R.string.sun);
                    break;
                default:
                    daysString = "--";
                    break;
            }
        }

        return daysString;
    }

    /**
     * @param viewGroup
     * @param i
     * @return restituisce il ViewHolder dellAdapter relativo all ItemStructureDetail.xml.
     * */
    @Override
    public ParallaxStructureDetailAdapter.StructureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent
        // only supplies the layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemstructuredetail, viewGroup, false);
        return new ParallaxStructureDetailAdapter.StructureViewHolder(v);
    }

    /**
     * Numero di elementi in cui si scompone la lista
     * @return  numero di elementi dell'array
     * */
    @Override
    public int getItemCount() {
        return structures.size();
    }

    /**
     * Rappresenta una view holder nel pattern View Holder.
     * Un view holder mantiene un riferimento ad ogni view needed per eventualmente modificare
     * il layout, non si deve scorrere tutte le view della gerarchia per trovare la view correttar.
     * */
    public class StructureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView structureName;
        TextView structureDescription;
        TextView address;
        ImageView markerAddress;
        GoogleMap map;
        ImageView arrow;
        TableLayout timetable;
        TextView phone;
        TextView mail;
        RelativeLayout mailLayout;
        RelativeLayout phoneLayout;
        RelativeLayout orariLayout;
        RelativeLayout descriptionLayout;
        LinearLayout structureDetailMainLayout;

        /**
         * Each holder caches its views once, so binding does not search the hierarchy again.
         */
        StructureViewHolder( View itemView) {
            super(itemView);
            structureName = (TextView)itemView.findViewById(R.id.structureName);
            structureDescription = (TextView) itemView.findViewById(R.id.structureDescription);
            address = (TextView)itemView.findViewById(R.id.addressValue);
            markerAddress = (ImageView)itemView.findViewById(R.id.markerAddress);
            // The map comes from the fragment manager, not from itemView. Every holder therefore
            // shares the one fragment with id R.id.map, and each bind adds its marker to that same
            // map.
            map =((SupportMapFragment) fragmentManager.findFragmentById(R.id.map)).getMap();
            arrow = (ImageView) itemView.findViewById(R.id.rightarrow);
            timetable = (TableLayout) itemView.findViewById(R.id.timeTable);
            phone = (TextView) itemView.findViewById(R.id.phoneValue);
            mail = (TextView) itemView.findViewById(R.id.mailValue);
            mailLayout = (RelativeLayout) itemView.findViewById(R.id.emailLayout);
            phoneLayout = (RelativeLayout) itemView.findViewById(R.id.telefonoLayout);
            orariLayout = (RelativeLayout) itemView.findViewById(R.id.timeTableLayout);
            descriptionLayout = (RelativeLayout) itemView.findViewById(R.id.descriptionLay);
            structureDetailMainLayout = (LinearLayout) itemView.findViewById(R.id.structureDetailMainLayout);
            itemView.setOnClickListener(this);
        }
        // metodo che gestisce la scelta di un item differente da quello corrente
        public void onClick(View v) {
            // Runs on a tap on the item, where the constructor registers this holder. With no
            // listener set, clicks are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Method that set the onClickListener on the single detail item
     * @param itemClickListener indicate the listener that net to be setted
     */
    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        // Replaces any earlier listener; passing null turns item clicks off.
        this.mItemClickListener = itemClickListener;
    }

    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
