/*
 * Runs the launch screen. It makes sure a private "config" directory exists, keeps an optional
 * Event from the extras, and starts an import of bundled data into SQLite from assets. With a
 * connection, LoadViewTask runs sincronization, which compares the server's context version with
 * the local one and imports server data when the server's is higher. Every path through that
 * chain, including failures and parse errors, ends in openHome. Without a connection openHome is
 * called directly. The static downloadImagesForStructures preloads structure logos into Picasso's
 * cache.
 */
package com.cymevo.pianocity.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.StructureContainer;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.utils.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.Constants;
import utils.ResponseCallBack;

public class StartAppActivity extends AppCompatActivity {

    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    /**
     * Kept as a field so the nested local-version callback can still read the server version
     * received by the outer callback.
     */
    ContextContainer serverContextContainer;

    private ProgressDialog progressDialog;
    /**
     * Stays null when the activity starts without extras or without the "eventNotification" key;
     * openHome then forwards nothing.
     */
    Event eventNotification;


    boolean redownloadImages = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_app);

        Bundle extras = getIntent().getExtras();

        // Context.getDir returns the app-private directory named "config".
        File configDir = getApplicationContext().getDir("config", Context.MODE_PRIVATE);
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        if (extras != null) {
            eventNotification = (Event) extras.getSerializable("eventNotification");
        }


        // The import from bundled assets starts on every launch, before the connectivity check,
        // whichever path follows.
        DAOFactory.getDAOFactory(DAOFactory.SQLITE).getContextDAO().importData(getApplication(), Constants.FROM_ASSETS);



        if (Util.checkInternetConnection(getApplicationContext())) {
            // The version check runs only when a connection is reported; otherwise the home screen
            // opens at once.
            new LoadViewTask().execute();
        } else {
            openHome();
        }
    }


    /**
     * Opens MainActivity, handing on the event of a notification if there is one, and closes
     * this screen.
     */
    private void openHome() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        if (eventNotification != null) {
            intent.putExtra("eventNotification", eventNotification);
        }
        startActivity(intent);
        // Finishing after startActivity removes this screen from the back stack, so Back from
        // MainActivity does not come here.
        finish();
    }

    /**
     * Runs the synchronization of the context with the server.
     */
    private class LoadViewTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {

            // The returned 1 is not used, since onPostExecute is empty; navigation happens inside
            // the DAO callbacks.
            sincronization();
            return 1;
        }

        @Override
        protected void onProgressUpdate(Integer... item) {

        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }

    /**
     * Chains three callbacks: the server version, then the local version, then, only if the
     * server's is higher, an import from the web service. A failure at any step skips the rest and
     * calls openHome.
     */
    private void sincronization() {

        DAOFactory.getDAOFactory(DAOFactory.WS).getContextDAO().getContextVersion(new ResponseCallBack() {
            @Override
            public void onResponseCallBack(Object object) {
                serverContextContainer = (ContextContainer) object;
                if (serverContextContainer.isSuccess()) {

                    DAOFactory.getDAOFactory(DAOFactory.SQLITE).getContextDAO().getContextVersion(getApplicationContext(),new ResponseCallBack() {
                        @Override
                        public void onResponseCallBack(Object object) {
                            ContextContainer localContextContainer = (ContextContainer) object;

                            if (localContextContainer.isSuccess()) {
                                // Both versions start at 0 and are overwritten only if parsing
                                // succeeds.
                                long version = 0;
                                long oldversion = 0;

                                try {
                                    // Versions arrive as strings and are parsed with Long.valueOf.
                                    // A non-numeric string throws NumberFormatException, caught
                                    // below, which just opens the home screen. For example, local
                                    // "12" and server "13" gives 13 > 12 and starts an import,
                                    // while an equal or lower server version goes straight home.
                                    oldversion = Long.valueOf(localContextContainer.getVersion().getVersion());
                                    version = Long.valueOf(serverContextContainer.getVersion().getVersion());
                                    if (version > oldversion) {
                                        ((TextView) findViewById(R.id.caricamento_tw)).setText(R.string.upgrade_text);
                                        DAOFactory.getDAOFactory(DAOFactory.WS).getContextDAO().importData(getApplicationContext(),new ResponseCallBack() {
                                            @Override
                                            public void onResponseCallBack(Object object) {
                                                ContextContainer contextContainer = (ContextContainer) object;
                                                // The import result only decides nothing: success
                                                // and failure both open the home screen, so a failed
                                                // update never blocks the app.
                                                if (contextContainer.isSuccess()) {
                                                    openHome();
                                                } else {
                                                    openHome();
                                                }
                                            }
                                        });
                                    } else {
                                        openHome();
                                    }
                                } catch (Exception e) {
                                    openHome();
                                }
                            }else{
                                openHome();
                            }
                        }
                    });
                } else {
                    openHome();
                }
            }
        });

    }

    /**
     * Reads, from SQLite, one JSON-array string per structure. In each, it finds the first object
     * whose "logo" field is the string "true" and loads the URL END_POINT_FOR_IMAGES +
     * "/structure/img/" + that object's "name". This method is not called in this file.
     */
    public static void downloadImagesForStructures(final Context context) {
        DAOFactory.getDAOFactory(DAOFactory.SQLITE).getStructureDAO().getStructureListImageForHome(context, new ResponseCallBack() {
            @Override
            public void onResponseCallBack(Object object) {
                StructureContainer structureContainer = (StructureContainer) object;
                if (structureContainer.isSuccess()) {
                    ArrayList<String> imagesJson = (ArrayList<String>) structureContainer.getStructureImagesForHome();
                    JSONArray jsonArray;

                    for(String imageJson : imagesJson) {
                        try {
                            jsonArray = new JSONArray(imageJson);
                            JSONObject jsonObject = null;
                            boolean found = false;
                            // Because "found" is part of the loop condition, the loop stops at the
                            // first logo entry and jsonObject keeps that entry. If there is no
                            // match, jsonObject is the last entry, but found stays false and
                            // nothing loads.
                            for (int j=0; !found && j < jsonArray.length(); j++) {
                                jsonObject = (JSONObject)jsonArray.get(j);
                                // getString throws JSONException when "logo" is missing. That
                                // abandons only the current structure, because the try block is
                                // inside the for loop.
                                String isLogo = jsonObject.getString("logo");
                                if (isLogo != null && isLogo.equals("true")) {
                                    found = true;
                                }
                            }

                            if (found) {
                                String imageLogoName = jsonObject.getString("name");
                                if (imageLogoName != null) {
                                    StringBuilder stringPath = new StringBuilder(Constants.END_POINT_FOR_IMAGES);
                                    stringPath.append("/structure");
                                    stringPath.append("/img");
                                    // File.separator is "/" on Android, so a name "a.png" gives
                                    // END_POINT_FOR_IMAGES + "/structure/img/a.png".
                                    stringPath.append(File.separator);
                                    stringPath.append(imageLogoName);
                                    // The ImageView is never attached to a layout; it only gives
                                    // Picasso a target so the image is fetched and cached.
                                    ImageView imageView = new ImageView(context);
                                    // preload the logo into Picasso's cache
                                    Picasso.with(context).load(stringPath.toString()).into(imageView);
                                }
                            }

                        } catch (JSONException e) {
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

    }
}
