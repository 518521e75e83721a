/*
 * Shows structures on a Google map. onCreate reads two Type extras and styles the toolbar from
 * "typeSelected". It then asks the SQLite structure DAO for the map list of "typeFather" in the
 * app's language. The callback gets the map from the layout fragment, turns on the my-location and
 * building layers, adds a marker for each structure whose coordinates parse, and centers the
 * camera on the last one. getCurrentLocation uses the map field that this callback sets, so it can
 * only place the user's pin after a successful load.
 */
package com.cymevo.pianocity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.StructureContainer;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.utils.PianoCityGlobal;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.ResponseCallBack;

public class MapActivity extends AppCompatActivity {
    private final static Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private final static Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    /**
     * Null until the structure callback in onCreate succeeds; getCurrentLocation checks for that
     * before using it.
     */
    GoogleMap map;
    /**
     * typeSelected only drives the toolbar, while typeFahter is the type whose structures are
     * queried for the map.
     */
    Type typeSelected, typeFahter;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Retrieve data from the intent and cast it to current class type
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");
        typeFahter = (Type) getIntent().getSerializableExtra("typeFather");
        if (typeSelected != null) {
            setToolbar(typeSelected.getName());
            if (typeSelected.getColorCode() != null) {
                // The color code must be in a form Color.parseColor accepts, such as "#RRGGBB";
                // otherwise it throws IllegalArgumentException.
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            }
            // The action bar here is the toolbar installed by setToolbar, and its up arrow arrives
            // as android.R.id.home in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // When the returned container is not a success, nothing is drawn and the map field stays
        // null.
        DAOFactory.getDAOFactory(DAOFactory.SQLITE).getStructureDAO().getStructureListForMap(getApplicationContext(), typeFahter, ((PianoCityGlobal) getApplication()).getLanguage(), new ResponseCallBack() {
            @Override
            public void onResponseCallBack(Object value) {
                StructureContainer structureContainer = (StructureContainer) value;
                if (structureContainer.isSuccess()) {
                    ArrayList<Structure> structures = (ArrayList<Structure>) structureContainer.getStructureList();
                    // Getting reference to the SupportMapFragment of activity_map.xml
                    SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                    // The map is fetched inside the callback, so it is only touched once structure
                    // data exists.
                    map = fm.getMap();
                    map.setMyLocationEnabled(true);
                    // Enabling building view
                    map.setBuildingsEnabled(true);

                    // location keeps the last successfully parsed position; it stays null when no
                    // structure parses, and the camera is then left where it is.
                    double lat = 0, lng = 0;
                    LatLng location = null;
                    for (Structure structure : structures) {
                        // Reset on each pass so no values from an earlier structure carry over.
                        lat = 0;
                        lng = 0;
                        // If a coordinate fails to parse, the structure gets no marker.
                        try {
                            lat = Double.valueOf(structure.getLatitude());
                            lng = Double.valueOf(structure.getLongitude());
                        } catch (NumberFormatException nf) {
                            continue;
                        }
                        location = new LatLng(lat, lng);
                        map.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromResource(R.mipmap.cosavederemarker)).title(structure.getName()));

                    }
                    // Example: with structures A (valid), B (valid) and C (bad latitude), markers
                    // go on A and B and the camera centers on B at zoom 13.
                    if (location != null) {
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
                    }
                }
            }
        });
    }

    /**
     * Uses the map set by the callback in onCreate, with the my-location layer it enables. Without
     * that map, or until a fix is available, there is no location.
     */
    public void getCurrentLocation(View view) {
        Location location = map != null ? map.getMyLocation() : null;
        // With a fix, the user gets a pin with hue 210 on the 0 to 360 scale used by
        // defaultMarker, and the camera moves there at zoom 14, one step closer than the structure
        // overview.
        if (location != null) {
            double userLatitude = location.getLatitude();
            double userLongitude = location.getLongitude();

            // Adding marker on the Current Location
            map.addMarker(new MarkerOptions().position(new LatLng(userLatitude, userLongitude)).title(getResources().
                    getString(R.string.whereIAm)).icon(BitmapDescriptorFactory.defaultMarker(210f)));

            map.moveCamera(CameraUpdateFactory.newLatLngZoom((new LatLng(userLatitude, userLongitude)), 14));
        } else {
            Toast.makeText(this, "Unable to fetch the current location", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // About dialog built from the about_page layout with a single positive button that
            // dismisses it.
            AlertDialog.Builder config = new AlertDialog.Builder(this);
            View lay = getLayoutInflater().inflate(R.layout.about_page, null);
            config.setView(lay);
            config.setTitle("Info");
            config.setIcon(R.mipmap.info_icon);
            config.setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Not cancelable, so back presses and outside taps leave it open; only the button
            // closes it.
            config.setCancelable(false);
            config.show();
            return true;
        }
        // Home finishes the activity and still hands the item to the superclass below.
        if ((item.getItemId()) == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setToolbar(String title) {
        // The field is assigned even when the view is missing, and onCreate colors this field
        // right after the call.
        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            // A null or empty title leaves the toolbar's layout title in place.
            if (title != null && !title.isEmpty()) {
                toolbar.setTitle(title);
            }
            setSupportActionBar(toolbar);
        }
    }

}
