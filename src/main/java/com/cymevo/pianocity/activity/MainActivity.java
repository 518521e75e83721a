/*
 * Home screen of the app. On creation it starts the EventNotifcations service, imports the bundled
 * data into SQLite, stores the "it_IT" language in PianoCityGlobal and loads the main types that
 * fill the navigation drawer. When online it downloads structure images and asks the web service
 * for the first page of events, showing them in a parallax list under an image slider that loads
 * more events as the user scrolls. When offline, or when that request fails or returns no events,
 * it shows the home structures from SQLite instead. Between onStart and onStop a broadcast
 * receiver reloads the events when a "newEventNotification" broadcast arrives.
 */
package com.cymevo.pianocity.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.EventContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.StructureContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.TypeContainer;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.ParallaxEventAdapter;
import com.cymevo.pianocity.adapters.ParallaxStructureHomeAdapter;
import com.cymevo.pianocity.services.EventNotifcations;
import com.cymevo.pianocity.utils.Constants;
import com.cymevo.pianocity.utils.PianoCityGlobal;
import com.cymevo.pianocity.utils.Util;
import com.poliveira.parallaxrecycleradapter.ParallaxRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.ResponseCallBack;

public class MainActivity extends AppCompatActivity{
    private SliderLayout mDemoSlider;
    private Drawer result = null;
    Toolbar toolbar;
    /**
     * Wraps the event list with the parallax slider header; the load-more listener also reads its
     * item count and appends to it.
     */
    ParallaxRecyclerAdapter<Event> eventAdapter;
    ParallaxRecyclerAdapter<Structure> structureAdapter;
    ArrayList<Structure> structureList;
    /**
     * Kept from the main-types callback so drawer clicks can map an item name back to its Type and
     * pass the whole container as "typesList".
     */
    TypeContainer typeContainer;
    UltimateRecyclerView ultimateRecyclerView;
    /**
     * Events currently shown, first page plus every page added by load-more; handed to
     * EventListActivity as "listaEventi".
     */
    ArrayList<Event> eventList;
    ProgressBar progressBar;
    Event eventNotification;
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    /**
     * Assigned in onStart; requestEvents writes the server date into it, so it must be set before
     * that callback runs.
     */
    SharedPreferences configPrefecences;

    /**
     * Stays null until the getMainTypes callback succeeds; lookups through getTypeByNamecode
     * return null before then.
     */
    private List<com.cymevo.backendpianocity.backend.model.Type> mainTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Slider
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);

        setToolbar(null);
        progressBar = (ProgressBar) findViewById(R.id.progress);


        Intent intentNotification = new Intent(MainActivity.this, EventNotifcations.class);
        startService(intentNotification);

        // Runs on every creation of the activity; the SQLITE DAO calls below read from this
        // imported store.
        DAOFactory.getDAOFactory(DAOFactory.SQLITE).getContextDAO().importData(getApplication(),utils.Constants.FROM_ASSETS);

        DAOFactory.getDAOFactory(DAOFactory.SQLITE).getContextDAO().getLanguage(getApplicationContext(), "it_IT", new ResponseCallBack() {
            @Override
            public void onResponseCallBack(Object object) {
                ContextContainer contextContainer = (ContextContainer) object;
                if (contextContainer.isSuccess()) {
                    ((PianoCityGlobal) getApplication()).setLanguage(contextContainer.getLanguage());
                }

            }
        });

        // Reads whatever language PianoCityGlobal holds at this moment, which is the one from the
        // getLanguage callback above only if that callback has already run.
        DAOFactory.getDAOFactory(DAOFactory.SQLITE).getTypeDAO().getMainTypes(getApplicationContext(), ((PianoCityGlobal) getApplication()).getLanguage(), new ResponseCallBack() {
            @Override
            public void onResponseCallBack(Object object) {
                typeContainer = (TypeContainer) object;
                if (typeContainer.isSuccess()) {
                    mainTypes = typeContainer.getTypes();
                    setDrawer(typeContainer.getTypes());
                }
            }
        });

        ultimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycler_view);
        ultimateRecyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(MainActivity.this);
        ultimateRecyclerView.setLayoutManager(llm);
        ultimateRecyclerView.setSoundEffectsEnabled(true);


        // When the activity was opened from an event notification, the event's detail screen is
        // opened on top at once. typeSelected is null if mainTypes has not been filled yet.
        eventNotification = (Event) getIntent().getSerializableExtra("eventNotification");
        if (eventNotification != null) {
            com.cymevo.backendpianocity.backend.model.Type typeSelected = getTypeByNamecode(mainTypes, "hl event");

            Intent eventActivity = new Intent(getApplicationContext(), EventActivity.class);
            eventActivity.putExtra("eventSelected", eventNotification);
            eventActivity.putExtra("typeSelected", typeSelected);
            startActivity(eventActivity);
        }

        eventList = new ArrayList<>();
        structureList = new ArrayList<>();


        // Only the online path downloads images and calls the web service; the offline path goes
        // straight to the local structure list.
        if (Util.checkInternetConnection(getApplicationContext())) {
            StartAppActivity.downloadImagesForStructures(getApplicationContext());
            requestEvents();
        }
        else {
            //senza connessione: visualizzazione strutture
            setStructureAsContent();
        }


    }


    /**
     * Linear scan that stops at the first Type whose nameCode equals namecode. Null or empty lists
     * and no match all give null. Example: for nameCodes ["hl news", "hl event"] and "hl event",
     * i=0 fails, i=1 sets trovato and the second Type is returned. Each Type checked must have a
     * non-null nameCode, since equals is called on it.
     */
    private com.cymevo.backendpianocity.backend.model.Type getTypeByNamecode(List<com.cymevo.backendpianocity.backend.model.Type> mainTypes, String namecode) {
        if (mainTypes == null || mainTypes.isEmpty())
            return null;
        boolean trovato = false;
        int i = 0;
        int size = mainTypes.size();
        com.cymevo.backendpianocity.backend.model.Type type = null;

        while ((i < size) && !trovato) {
            type = mainTypes.get(i);
            if (type.getNameCode().equals(namecode)) {
                trovato = true;
            }
            i++;
        }

        if (trovato) {
            return type;
        } else
            return null;
    }

    /**
     * Loads the first page of events (Constants.startIndex, Constants.stepIndex) and builds the
     * event list with its slider header and paging. It is called from onCreate and again from the
     * notification receiver, and on failure or an empty page it falls back to
     * setStructureAsContent.
     */
    public void requestEvents() {

        DAOFactory.getDAOFactory(DAOFactory.WS).getEventDAO().getEvents(Constants.startIndex, Constants.stepIndex, new ResponseCallBack() {
            @Override
            public void onResponseCallBack(Object object) {
                final EventContainer eventContainer = (EventContainer) object;

                final List<Event> events = eventContainer.getEvents();

                if (eventContainer.isSuccess()) {

                    // A successful request with no events is treated the same as a failed one and
                    // shows the structures.
                    if (events == null || events.isEmpty()) {
                        //visualizzazione strutture

                        setStructureAsContent();


                    } else {
                        // Runs alongside the list setup; on success the server time is saved as
                        // "dateServer" in the "Config" preferences, and a failure leaves the
                        // previous value there.
                        DAOFactory.getDAOFactory(DAOFactory.WS).getContextDAO().getDate(new ResponseCallBack() {
                            @Override
                            public void onResponseCallBack(Object object) {
                                ContextContainer contextContainer = (ContextContainer) object;

                                if (contextContainer.isSuccess()) {
                                    SharedPreferences.Editor editor = configPrefecences.edit();
                                    editor.putLong("dateServer", contextContainer.getDateServer());
                                    editor.commit();
                                }
                            }
                        });

                        eventAdapter = new ParallaxRecyclerAdapter<>(events);
                        ultimateRecyclerView.enableLoadmore();
                        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                            // The paging offset is the adapter's item count minus one, because the
                            // count includes the parallax header. Example: header plus 8 events
                            // gives 9 items, so the next request starts at 8 and asks for
                            // Constants.stepIndex more.
                            @Override
                            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                                //request next 8 events
                                DAOFactory.getDAOFactory(DAOFactory.WS).getEventDAO().getEvents(eventAdapter.getItemCount() - 1, Constants.stepIndex, new ResponseCallBack() {
                                    @Override
                                    public void onResponseCallBack(Object object) {
                                        EventContainer eventContainerNuovi = (EventContainer) object;
                                        if (eventContainerNuovi.isSuccess()) {
                                            List<Event> nuoviEventi = eventContainerNuovi.getEvents();
                                            eventList.addAll(nuoviEventi);
                                            if (nuoviEventi != null && !nuoviEventi.isEmpty()) {

                                                for (Event event : nuoviEventi) {
                                                    // Each new event is added at position getItemCount()
                                                    // - 1, computed again after every insertion.
                                                    eventAdapter.addItem(event, eventAdapter.getItemCount() - 1);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        });

                        // Reset first so that a reload from the notification receiver does not
                        // keep the events of the previous load in eventList.
                        eventList.clear();
                        eventList.addAll(events);
                        ParallaxEventAdapter parallaxEventAdapter = new ParallaxEventAdapter(getApplicationContext(), events);
                        parallaxEventAdapter.SetOnItemClickListener(new ParallaxEventAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Adapter positions count the header as position 0, so position 1
                                // is events index 0.
                                Event eventSelected = events.get(position - 1);

                                if (eventSelected != null) {
                                    Intent intent = new Intent(getApplicationContext(), EventActivity.class);
                                    intent.putExtra("eventSelected", eventSelected);
                                    Type typeSelected = getTypeByNamecode(mainTypes, "hl event");
                                    intent.putExtra("typeSelected", typeSelected);
                                    startActivity(intent);
                                }

                            }
                        });

                        eventAdapter.implementRecyclerAdapterMethods(parallaxEventAdapter);

                        // The slider is inflated as the list's parallax header, without attaching
                        // it, so it scrolls with the list.
                        View sliderHeader = getLayoutInflater().inflate(R.layout.slider, ultimateRecyclerView, false);
                        eventAdapter.setParallaxHeader(sliderHeader, ultimateRecyclerView.mRecyclerView);
                        ultimateRecyclerView.setAdapter(eventAdapter);
                        // Replaces the slider found in onCreate with the one inside this header,
                        // so settingSlider and onDestroy act on the visible slider.
                        mDemoSlider = (SliderLayout) sliderHeader.findViewById(R.id.slider);
                        if (mDemoSlider != null)
                            settingSlider();
                        else {
                            Toast.makeText(getApplicationContext(), "Slider vuoto", Toast.LENGTH_LONG).show();
                        }
                    }


                } else {
                    //visualizzazione strutture
                    setStructureAsContent();
                }

                // Hidden once the first request has answered. On the structure fallback,
                // setStructureAsContent also hides it in its own callback.
                progressBar.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Loads the home structures from SQLite in the current language and shows them with the same
     * slider header as the event list. Tapping one opens StructureActivity with the structure and
     * its own Type. On failure or an empty list the list view is left unchanged and only the
     * progress bar is hidden.
     */
    private void setStructureAsContent() {
        DAOFactory.getDAOFactory(DAOFactory.SQLITE).getStructureDAO().getStructureListForHome(getApplicationContext(), ((PianoCityGlobal) getApplication()).getLanguage(), new ResponseCallBack() {
            @Override
            public void onResponseCallBack(Object object) {
                StructureContainer structureContainer = (StructureContainer) object;
                if (structureContainer.isSuccess()) {
                    final ArrayList<Structure> structureArrayList = (ArrayList<Structure>) structureContainer.getStructureList();

                    if (structureArrayList != null && !structureArrayList.isEmpty()) {
                        structureAdapter = new ParallaxRecyclerAdapter<Structure>(structureArrayList);
                        ParallaxStructureHomeAdapter parallaxStructureAdapter = new ParallaxStructureHomeAdapter(getApplicationContext(), structureArrayList);
                        parallaxStructureAdapter.SetOnItemClickListener(new ParallaxStructureHomeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Same header offset as the event list: position 1 is
                                // structureArrayList index 0.
                                Structure structureSelected = structureArrayList.get(position - 1);
                                if (structureSelected != null) {
                                    Intent intent = new Intent(getApplicationContext(), StructureActivity.class);
                                    intent.putExtra("structureSelected", structureSelected);
                                    intent.putExtra("typeSelected", structureSelected.getType());
                                    startActivity(intent);
                                }
                            }
                        });

                        structureAdapter.implementRecyclerAdapterMethods(parallaxStructureAdapter);

                        View sliderHeader = getLayoutInflater().inflate(R.layout.slider, ultimateRecyclerView, false);
                        structureAdapter.setParallaxHeader(sliderHeader, ultimateRecyclerView.mRecyclerView);
                        // The scroll callback is set but does nothing, so scrolling only moves the
                        // header.
                        structureAdapter.setOnParallaxScroll(new ParallaxRecyclerAdapter.OnParallaxScroll() {
                            @Override
                            public void onParallaxScroll(float percentage, float offset, View parallax) {

                            }
                        });

                        ultimateRecyclerView.setAdapter(structureAdapter);
                        mDemoSlider = (SliderLayout) sliderHeader.findViewById(R.id.slider);
                        if (mDemoSlider != null)
                            settingSlider();
                        else {
                            Toast.makeText(getApplicationContext(), "Slider vuoto", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        // Same non-cancelable info dialog as in FullScreenImageActivity, built from the about_page
        // layout.
        if (item.getItemId() == R.id.action_settings) {
            AlertDialog.Builder config = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View lay = inflater.inflate(R.layout.about_page, null);
            config.setView(lay);
            config.setTitle("Info");
            config.setIcon(R.mipmap.info_icon);

            config.setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            config.setCancelable(false);
            config.show();

            ret = true;
        } else
            ret = super.onOptionsItemSelected(item);

        return ret;
    }


    /**
     * Builds the navigation drawer on the toolbar and adds one item per main type, in list order.
     * A click finds the item's Type by name and opens a screen chosen by its nameCode: "hl news",
     * "hl map", "hl mobility" and "hl event" each have their own activity, and every other
     * nameCode opens TypeListActivity.
     */
    public void setDrawer(List<Type> mainTypes)   {

        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ArrayList<IDrawerItem> drawerItemList= new ArrayList<>();

        DrawerBuilder drawerBuilder = new DrawerBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(false)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {
                        String typename;
                        if (drawerItem instanceof Nameable) {
                            typename = ((Nameable) drawerItem).getName();

                            // The drawer item carries only its name, so the Type is found by
                            // indexOf with a Type built from that name, matched through
                            // Type.equals.
                            int index = typeContainer.getTypes().indexOf(new Type(typename));
                            Type type = typeContainer.getTypes().get(index);

                            String nameCode = type.getNameCode();
                            if (nameCode != null) {
                                if (nameCode.equals("hl news")) {
                                    Intent intent = new Intent(getApplicationContext(), NewsListActivity.class);
                                    intent.putExtra("typeSelected", type);
                                    intent.putExtra("typesList", typeContainer);

                                    startActivity(intent);
                                } else if (nameCode.equals("hl map")) {

                                    Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                                    intent.putExtra("typeSelected", type);

                                    //cerca tipo padre di tutti i tipi che compaiono nella mappa
                                    Type typeWhatSee = getTypeByNamecode(mainTypes, "hl see");
                                    // MapActivity gets the full type container as well as the "hl
                                    // see" Type found in the drawer's list.
                                    intent.putExtra("typesList", typeContainer);
                                    intent.putExtra("typeFather", typeWhatSee);

                                    startActivity(intent);
                                } else if (nameCode.equals("hl mobility")) {
                                    Intent intent = new Intent(getApplicationContext(), MobilitaActivity.class);
                                    intent.putExtra("typeSelected", type);
                                    startActivity(intent);
                                } else if (nameCode.equals("hl event")) {
                                    Intent intent = new Intent(getApplicationContext(), EventListActivity.class);
                                    intent.putExtra("typeSelected", type);

                                    // The already loaded events are passed only when there are
                                    // some; otherwise EventListActivity gets no "listaEventi"
                                    // extra.
                                    if (eventList != null && !eventList.isEmpty())
                                        intent.putExtra("listaEventi", eventList);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), TypeListActivity.class);
                                    intent.putExtra("typeSelected", type);
                                    intent.putExtra("typesList", typeContainer);

                                    startActivity(intent);
                                }
                            }

                            // Clears the highlight so no drawer item stays selected after
                            // returning, then closes the drawer.
                            result.setSelection(-1);
                            result.closeDrawer();
                        }
                        return false;
                    }
                })
                .withSelectedItem(-1)
                .withHeader(R.layout.header)
                .withToolbar(toolbar)
                .withSliderBackgroundColor(Color.parseColor("#F0F0F0"));

        result = drawerBuilder.build();

        Typeface typeface = Typeface.create("sans-serif-light", Typeface.BOLD);

        // Icons come from Util.getImageResourceForDrawer by nameCode. Items are appended to the
        // built drawer's item list, in the order of mainTypes.
        for (Type type : mainTypes) {

            PrimaryDrawerItem primaryDrawerItem = new PrimaryDrawerItem()
                    .withName(type.getName())
                    .withIcon(Util.getImageResourceForDrawer(type.getNameCode()));

            primaryDrawerItem.withTypeface(typeface);
            result.getDrawerItems().add(primaryDrawerItem);
        }
    }

    /**
     * Fills mDemoSlider with three bundled images, each cropped to fill the slide. Slide order
     * follows HashMap key iteration, not insertion order, and url_maps is never filled.
     */
    private void settingSlider() {
        HashMap<String, String> url_maps = new HashMap<>();
        HashMap<String, Integer> file_maps = new HashMap<>();

        file_maps.put("piano1", R.mipmap.cassano);
        file_maps.put("piano2", R.mipmap.piano3);
        file_maps.put("piano3", R.mipmap.piano);

        for (String name : file_maps.keySet()) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(this);
            defaultSliderView
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);

            mDemoSlider.addSlider(defaultSliderView);
        }

        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Each slide stays for 5000 ms before the slider moves on; the page indicator is hidden.
        mDemoSlider.setDuration(5000);
        mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
    }

    public void setToolbar(String Name) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            if (Name != null && !Name.isEmpty()) {
                toolbar.setTitle(Name);
            }
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so event reloads from broadcasts happen only
        // while the activity is started.
        registerReceiver(notificationReceiver, new IntentFilter("newEventNotification"));
        configPrefecences = getSharedPreferences("Config", Context.MODE_PRIVATE);

    }

    /**
     * Reloads the events only with a connection; offline broadcasts are ignored and the current
     * list stays as it is.
     */
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //aggiorna la lista degli eventi
            if (Util.checkInternetConnection(getApplicationContext()))
                requestEvents();
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(notificationReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider's cycle timer outlives the screen unless it is stopped here.
        if (mDemoSlider != null)
            mDemoSlider.stopAutoCycle();
    }


}
