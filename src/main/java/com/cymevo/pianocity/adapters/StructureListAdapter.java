package com.cymevo.pianocity.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cymevo.backendpianocity.backend.model.Structure;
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

/**
 * Implementa la classe astratta RecyclerView.Adapter.
 * Questa classe si occupa di definire il contenuto del singolo item della lista
 * */

public class StructureListAdapter extends RecyclerView.Adapter<StructureListAdapter.StructureHolder> {

    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    List<Structure> structures;
    Context ctx;

    public StructureListAdapter(Context ctx,List<Structure> structures){
        // The list is held as given. A null entry is left unbound, but a non-null entry needs a
        // name. Names of 45 characters or more show as their first 42 plus "...", 45 characters in
        // all.
        this.structures = structures;
        this.ctx = ctx;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * @param viewGroup
     * @param i
     * @return restituisce il ViewHolder dell'Adapter relativo allItemStructure.xml.
     * */
    @Override
    public StructureHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemstructure, viewGroup, false);
        return new StructureHolder(v);
    }

    /**
     * Permette di implementare il contenuto del singolo elemento della lista.
     * @param structureHolderL la view nella quale si costruisce l'item
     * @param i posizione nella lista dell'elemento, (NB questo viene fatto automaticamente dal metodo)
     * */
    @Override
    public void onBindViewHolder(final StructureHolder structureHolderL, int i) {
        // prendo iteratore per la struttura nella posizione data
        final Structure structure = structures.get(i);

        // se la struttura in posizione i non è null
        if(structure != null) {
            // setto il nome della struttura in posizione i
            String structureName = structure.getName();
            // il nome viene troncato se supera una certa soglia
            structureHolderL.structureName.setText( structureName.length( )<45? structureName : structureName.substring(0,42)+"...");

            // setto l'immagine della struttura. Con una libreria di terze parti "Picasso" è
            // possibile scaricare un immagine dal backend e direttamente settare quest'ultima su un'imageView
            // dal JsonString relativo all'URL delle immagini della struttura viene individuata l'immagine con attributo logo a true
            // se la lettura avviene OK allora procedo con la stampa a video, settando l'immagine

            try {
                // cerco l'immagine con attributo logo a true.
                JSONArray jsonArray = new JSONArray(structure.getUrl_images());
                // Scans url_images for the first element whose "logo" equals "true". After the
                // loop, jsonObject is that element only when logoFound is true.
                int imNum=0;
                boolean logoFound = false;
                JSONObject jsonObject = null;
                while(!logoFound && imNum < jsonArray.length()){
                    jsonObject = (JSONObject)jsonArray.get(imNum);
                    String isLogoStr = jsonObject.getString("logo");
                    if (isLogoStr != null && isLogoStr.equals("true")) {
                        logoFound = true;
                    }
                    imNum++;
                }

                // se è stata trovata l'immagine col logo di riferimento per la struttura.
                if (logoFound ) {
                    // getString throws when "name" is missing, which lands in the JSONException
                    // branch.
                    String filename = jsonObject.getString("name");
                    if (filename != null) {
                        // Whitespace around the file name is dropped before the URL is built. For
                        // example, " a.jpg " gives END_POINT_FOR_IMAGES + "/structure/img/a.jpg".
                        StringBuilder path = new StringBuilder(Constants.END_POINT_FOR_IMAGES).append("/structure").append("/img").append(File.separator).append(filename.trim());

                        // The placeholder shows while loading. Both memory policies apply, so the
                        // memory cache is skipped on read and on write.
                        Picasso.with(ctx).load(path.toString())
                                .placeholder( R.mipmap.segnaposto)
                                .memoryPolicy(MemoryPolicy.NO_CACHE )
                                .memoryPolicy( MemoryPolicy.NO_STORE )
                                .into(structureHolderL.circularImageView, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }
                                    @Override
                                    public void onError() {
                                    }
                                });
                    }
                } else { // se l'immagine del logo non è stata trovata
                    // With no logo element, the placeholder is set directly.
                    int imageResource= ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                    Drawable res = ctx.getResources().getDrawable(imageResource);
                    structureHolderL.circularImageView.setImageDrawable(res);
                }
            } catch (JSONException e) { // la stringa non è un JSONArray
                // Thrown when url_images is not a JSON array, or when an element lacks "logo".
                int imageResource= ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable res = ctx.getResources().getDrawable(imageResource);
                structureHolderL.circularImageView.setImageDrawable(res);
            } catch(Exception ex){
                // Catches anything else, such as a non-object element failing the cast, and shows
                // the placeholder.
                int imageResource= ctx.getResources().getIdentifier("@mipmap/segnaposto", null, ctx.getPackageName());
                Drawable res = ctx.getResources().getDrawable(imageResource);
                structureHolderL.circularImageView.setImageDrawable(res);
            }
        }
    }

    /**
     * Numero di elementi in cui si scompone la lista
     * @return  numero di elementi dell'array
     * */
    @Override
    public int getItemCount() {
        // The count is the size of the held list, null entries included.
        return structures.size();
    }

    /**
     * Rappresenta una view holder nel pattern View Holder.
     * Un view holder mantiene un riferimento ad ogni view needed per eventualmente modificare
     * il layout, non si deve scorrere tutte le view della gerarchia per trovare la view correttar.
     * */
    public class StructureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView structureName;
        RoundedImageView circularImageView;

        StructureHolder(View itemView) {
            super(itemView);
            structureName = (TextView)itemView.findViewById(R.id.structureName);
            circularImageView = (RoundedImageView)itemView.findViewById(R.id.structureImage);
            // The whole row is clickable and reports its position through onClick.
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
