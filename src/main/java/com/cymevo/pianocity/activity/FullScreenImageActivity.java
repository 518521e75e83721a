/*
 * Shows one image full screen: Picasso loads the "imageUri" extra into a zoomable
 * GestureImageView, under a toolbar titled and coloured from an optional serialized Type passed as
 * "typeSelected". The menu's settings item opens an info dialog built from the about_page layout,
 * and the Up button closes the activity.
 */
package com.cymevo.pianocity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.pianocity.R;
import com.polites.android.GestureImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class FullScreenImageActivity extends AppCompatActivity {

    Toolbar toolbar;
    Type typeSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        // Without a Type extra the toolbar keeps its layout look and no Up arrow is shown.
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");
        if (typeSelected != null) {
            setToolbar(typeSelected.getName());

            //color
            if (typeSelected.getColorCode() != null)
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));

            // getSupportActionBar returns the toolbar only after setToolbar has found
            // toolbar_custom and installed it, so this line depends on that view being in the
            // layout.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        String imageUri = (String) getIntent().getSerializableExtra("imageUri");


        if (imageUri != null) {
            GestureImageView imageView = (GestureImageView) findViewById(R.id.image);
            // MemoryPolicy.NO_CACHE makes Picasso neither look up nor store this bitmap in its
            // memory cache, and noFade shows the image without the fade-in animation.
            Picasso.with(getApplicationContext()).load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE).noFade().into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_full_screen_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean ret;

        if (item.getItemId() == R.id.action_settings) {
            AlertDialog.Builder config = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View lay = inflater.inflate(R.layout.about_page, null);
            config.setView(lay);
            config.setTitle("Info");
            config.setIcon(R.mipmap.info_icon);

            //bottone chiudi
            config.setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            // With cancelable off, back-press and outside taps do nothing, so the Chiudi button is
            // the only way to close the dialog.
            config.setCancelable(false);
            config.show();

            ret = true;
        } else {

            // Home finishes the activity and still passes the item to the superclass, whose return
            // value becomes the result.
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Imposta il titolo del toolbar e lo usa come action bar.
     *
     * @param Name Titolo del toolbar
     */
    public void setToolbar(String Name)   {
        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            // A null or empty title leaves the title the toolbar already has.
            if (Name != null && !Name.isEmpty()) {
                toolbar.setTitle(Name);
            }
            setSupportActionBar(toolbar);
        }
    }



}
