package com.cymevo.pianocity.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.utils.Constants;
import com.poliveira.parallaxrecycleradapter.ParallaxRecyclerAdapter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementa la classe astracta ParallaxRecyclerAdapter necessaria per realizzare un Adapter
 * per lHomeFragment
 * Questa classe si occupa di definire il contenuto del singolo item della lista
 * */

public class ParallaxStructureHomeAdapter implements ParallaxRecyclerAdapter.RecyclerAdapterMethods {

    List<Structure> structureList;
    Context ctx;

    public ParallaxStructureHomeAdapter(Context ctx, List<Structure> structures) {
        // The list is held as given. A null entry is left unbound. A non-null entry needs a name
        // and a type, and names of 25 characters or more show as their first 22 plus "...".
        this.structureList = structures;
        this.ctx = ctx;
    }

    /**
     * Permette di implementare il contenuto del singolo elemento della lista.
     * @param viewHolder la view nella quale si costruisce l'item
     * @param i posizione nella lista dell'elemento, (NB questo viene fatto automaticamente dal metodo)
     * */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Valid only for holders created by onCreateViewHolder of this adapter.
        final StructureHomeViewHolder structureHomeViewHolder = (StructureHomeViewHolder)viewHolder;

        // prendo iteratore per la struttura nella posizione data
        final Structure structure = structureList.get(i);

        // se la struttura non è null
        if(structure != null){

            // setto il nome della struttura accorciandolo a seconda della lunghezza dello stesso.
            // se questo supera una certa soglia è tagliato
            structureHomeViewHolder.structureTitle.setText(structure.getName().length() <25 ? structure.getName() : structure.getName().substring(0,22)+"..." );
            // setto la tipologia del place
            structureHomeViewHolder.structureType.setText(structure.getType().getName());

            // cerco l'icona corretta per la tipologia del place
            int iconRes;
            // The resource name is RESOURCE_IMAGE_DIR, a separator, then the icon file name up to
            // its first dot. For example, "museo.png" becomes RESOURCE_IMAGE_DIR + "/museo". A
            // null icon uses the placeholder.
            String nameInDrawable = structure.getType().getIconImage() != null ? Constants.RESOURCE_IMAGE_DIR + File.separator + structure.getType().getIconImage().split("\\.")[0] : "@mipmap/segnaposto";

            // getIdentifier returns 0 when nothing matches. getDrawable(0) then throws, and the
            // catch falls back to the placeholder.
            iconRes = ctx.getResources().getIdentifier( nameInDrawable, null, ctx.getPackageName() );

            Drawable iconResDrawable = null;

            try{
                iconResDrawable = ctx.getResources().getDrawable(iconRes);
            }catch (Exception ex){
                iconRes = ctx.getResources().getIdentifier( "@mipmap/segnaposto", null, ctx.getPackageName() );
                iconResDrawable = ctx.getResources().getDrawable(iconRes);
            }

            // se l'icona è stata trovata correttamente allora la setto
            if(iconResDrawable != null) {
                structureHomeViewHolder.structureTypeIcon.setImageDrawable(iconResDrawable);
            }

            // cerco la foto da mostrare nella view della struttura
            // A load still pending for this recycled card would later cover the placeholder.
            Picasso.with(ctx).cancelRequest(structureHomeViewHolder.structurePhoto);
            try {
                // ricerco tra tutte le immagini della struttura quella con l'attributo logo a true
                JSONArray jsonArray = new JSONArray(structure.getUrl_images());
                boolean logoFound = false;
                int counter=0;
                JSONObject jsonObject = null;
                // Stops at the first element whose "logo" equals "true". Only when logoFound is
                // jsonObject that element. An element without "logo" makes getString throw, which
                // ends the search in a catch below.
                while(!logoFound && counter < jsonArray.length()){
                    jsonObject = (JSONObject)jsonArray.get(counter);
                    String isLogoStr = jsonObject.getString("logo");
                    if (isLogoStr != null && isLogoStr.equals("true")) {
                        logoFound = true;
                    }
                    counter++;
                }
                // se ho trovato il logo lo carico
                if (logoFound) {
                    String filename = jsonObject.getString("name");
                    if (filename != null) {
                        // The endpoint comes from utils.Constants, while the icon folder above
                        // comes from com.cymevo.pianocity.utils.Constants. For example, name
                        // "a.jpg" gives END_POINT_FOR_IMAGES + "/structure/img/a.jpg", since
                        // File.separator is "/" on Android.
                        StringBuilder path = new StringBuilder(utils.Constants.END_POINT_FOR_IMAGES).append("/structure").append("/img").append(File.separator).append(filename);

                        // The two memoryPolicy calls combine, so the memory cache is neither read
                        // nor written and each bind loads the image again. A failed load shows
                        // R.mipmap.logopiano.
                        Picasso.with(ctx).load(path.toString()).memoryPolicy(MemoryPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_STORE).error(R.mipmap.logopiano).into(structureHomeViewHolder.structurePhoto);
                    }
                } else {
                    int imageResource= ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                    Drawable res = ctx.getResources().getDrawable(imageResource);
                    structureHomeViewHolder.structurePhoto.setImageDrawable(res);
                }
            } catch (JSONException e) {
                // Reached when url_images is not a JSON array, or when a checked element lacks
                // "logo" or "name".
                int imageResource= ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable res = ctx.getResources().getDrawable(imageResource);
                structureHomeViewHolder.structurePhoto.setImageDrawable(res);
            }catch (Exception ex) {
                int imageResource = ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable res = ctx.getResources().getDrawable(imageResource);
                structureHomeViewHolder.structurePhoto.setImageDrawable(res);
            }
        }
    }

    /**
     * @param viewGroup
     * @param i
     * @return restituisce il ViewHolder dellAdapter relativo alla cardView dell item.
     * */
    @Override
    public StructureHomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemstructurehome, viewGroup, false);
        return new StructureHomeViewHolder(v);
    }

    /**
     * Numero di elementi in cui si scompone la lista
     * @return  numero di elementi dell'array
     * */
    @Override
    public int getItemCount() {
        // Reads the held list on each call, so it reflects changes made to that list.
        return structureList.size();
    }

    /**
     * Rappresenta una view holder nel pattern View Holder.
     * Un view holder mantiene un riferimento ad ogni view needed per eventualmente modificare
     * il layout, non si deve scorrere tutte le view della gerarchia per trovare la view correttar.
     * */
    public class StructureHomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cv;
        TextView structureTitle;
        TextView structureType;
        ImageView structureTypeIcon;
        ImageView structurePhoto;
        StructureHomeViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            structureTitle = (TextView)itemView.findViewById(R.id.structureTitle);
            structureType = (TextView)itemView.findViewById(R.id.structureType);
            structureTypeIcon = (ImageView)itemView.findViewById(R.id.iconType);
            structurePhoto = (ImageView)itemView.findViewById(R.id.structurePhoto);
            // The whole card is clickable. onClick reports the position to mItemClickListener when
            // one is set.
            itemView.setOnClickListener(this);
        }
        // metodo che gestisce la scelta di un item differente da quello corrente
        public void onClick(View v) {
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
        // Replaces any earlier listener; passing null turns clicks off.
        this.mItemClickListener = itemClickListener;
    }

    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
