/*
 * Shows one event's full details in a RecyclerView with a parallax header. The event from the
 * "eventSelected" extra is requested again through the web-service event DAO, in the language
 * stored on PianoCityGlobal. The response callback swaps in the returned event and wraps it in a
 * one-item list for ParallaxEventDetailAdapter. When the event has image names, the callback also
 * fills an image slider header whose slides open FullScreenImageActivity. A missing extra, no
 * connectivity, or a failed or empty response shows the ErrorView instead. descriptionActivity
 * forwards the current event to DescriptionActivity, and onDestroy stops the slider timer.
 */
package com.cymevo.pianocity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.EventContainer;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.ParallaxEventDetailAdapter;
import com.cymevo.pianocity.utils.PianoCityGlobal;
import com.cymevo.pianocity.utils.Util;
import com.poliveira.parallaxrecycleradapter.ParallaxRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.xip.errorview.ErrorView;

import utils.Constants;
import utils.ResponseCallBack;

public class EventActivity extends AppCompatActivity {

    private static final Logger OperationLog = LoggerFactory
            .getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory
            .getLogger("exceptionLogger");
    /**
     * The response callback replaces this with the reloaded event, so later readers such as
     * descriptionActivity see the server copy rather than the one passed in.
     */
    Event eventSelected;
    Type typeSelected;
    private RecyclerView recyclerView;
    private ErrorView mErrorView;
    /**
     * Assigned only when the event has image names, otherwise it stays null. The callback and
     * onDestroy use that null to tell whether a slider exists.
     */
    private SliderLayout mDemoSlider;
    Toolbar toolbar;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(llm);
        // Fixed size tells the RecyclerView that adapter changes never resize it. The list here
        // holds a single event.
        recyclerView.setHasFixedSize(true);
        // Find and set the ErrorView
        mErrorView = (ErrorView) findViewById(R.id.error_view);
        mErrorView.setBackgroundColor(Color.GRAY);
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");
        eventSelected=(Event)getIntent().getSerializableExtra("eventSelected");
        progressBar=(ProgressBar)findViewById(R.id.progress);
        // With a type, the custom toolbar is installed and coloured. Without one, the title goes
        // on whatever support action bar the theme supplies.
        if(typeSelected!=null){
            setToolbar(typeSelected.getName());
            if(typeSelected.getColorCode()!=null){
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }else{
            getSupportActionBar().setTitle("Events");
        }

        if(eventSelected!=null){
            // No request is made while offline. The error view shows the network message instead.
            if(Util.checkInternetConnection(getApplicationContext())){
                PianoCityGlobal pianoCityGlobal = (PianoCityGlobal)getApplication();
                // The request carries the event passed in and the language stored on the
                // application object. The callback below is the only place the screen's content is
                // filled.
                DAOFactory.getDAOFactory(DAOFactory.WS).getEventDAO()
                        .getEventDescription(eventSelected, pianoCityGlobal.getLanguage(), new ResponseCallBack() {
                    @Override
                    public void onResponseCallBack(Object response) {

                        EventContainer eventContainer = (EventContainer)response;
                        // A successful response can still hold no event. That case and a failed
                        // response both end in the same not-found error view.
                        if(eventContainer.isSuccess()) {

                            eventSelected = eventContainer.getEvent();
                            if(eventSelected!=null){
                                recyclerView.setVisibility(View.VISIBLE);
                                mErrorView.setVisibility(View.GONE);
                                // settingSlider appends each entry of this list to the image
                                // endpoint path. A null or empty list means no slider is built.
                                ArrayList<String> listFileName =Util.getStringsFromJsonArray("name",eventSelected.getImageUrl());

                                // The parallax adapters work on lists, so the single event is
                                // wrapped in a one-element list. ParallaxEventDetailAdapter
                                // supplies the row methods to the wrapping adapter.
                                ArrayList<Event> events= new ArrayList<>();
                                events.add(eventSelected);
                                ParallaxRecyclerAdapter<Event> eventParallaxRecyclerAdapter = new ParallaxRecyclerAdapter<Event>(events);
                                ParallaxEventDetailAdapter parallaxEventDetailAdapter =new ParallaxEventDetailAdapter(getApplicationContext(),events,getSupportFragmentManager(),typeSelected);
                                eventParallaxRecyclerAdapter.implementRecyclerAdapterMethods(parallaxEventDetailAdapter);

                                // setParallaxHeader needs a view in every case, so an event
                                // without images gets an empty plain View as its header and
                                // mDemoSlider stays null.
                                View slider =null;
                                if(listFileName!=null && listFileName.size()>0){
                                    // Inflated with attachToRoot false because the parallax
                                    // adapter, not the inflater, places the header in the
                                    // recycler.
                                    slider=getLayoutInflater().inflate(R.layout.slider, recyclerView,false);
                                    mDemoSlider = (SliderLayout)slider.findViewById(R.id.slider);
                                }else{
                                    slider= new View(getApplicationContext());
                                }
                                eventParallaxRecyclerAdapter.setParallaxHeader(slider, recyclerView);

                                recyclerView.setAdapter(eventParallaxRecyclerAdapter);

                                // The slider is filled after the adapter is set, and only when one
                                // was inflated above.
                                if(mDemoSlider!=null){
                                    settingSlider(listFileName);
                                }

                            }else {
                                recyclerView.setVisibility(View.GONE);
                                mErrorView.setVisibility(View.VISIBLE);
                                mErrorView.setTitle(R.string.data_not_found);
                                mErrorView.setTitleColor(Color.WHITE);
                                // The retry label is emptied, and this screen sets no retry
                                // action.
                                mErrorView.setRetryButtonText("");
                            }

                        }else{
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            mErrorView.setVisibility(View.VISIBLE);
                            mErrorView.setTitle(R.string.data_not_found);
                            mErrorView.setTitleColor(Color.WHITE);
                            mErrorView.setRetryButtonText("");
                        }
                        // Runs after both the success and the failure path of the response, so the
                        // spinner is hidden whether or not data arrived.
                        progressBar.setVisibility(View.GONE);
                    }
                });

            }else{
                recyclerView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setTitle(R.string.network_error_1);
                mErrorView.setTitleColor(Color.WHITE);
                progressBar.setVisibility(View.GONE);
                mErrorView.setRetryButtonText("");
            }

        }else {
            recyclerView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setTitle(R.string.data_not_found);
            mErrorView.setTitleColor(Color.WHITE);
            progressBar.setVisibility(View.GONE);
            mErrorView.setRetryButtonText("");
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
            config.setCancelable(false);
            config.show();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    public void setToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            if (title != null && !title.isEmpty()) {
                toolbar.setTitle(title);
            }
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Builds one slide per distinct name. Each URL is END_POINT_FOR_IMAGES + "/event/img" +
     * File.separator + name, so on Android the name "a.jpg" yields END_POINT_FOR_IMAGES +
     * "/event/img/a.jpg". An empty or null list adds no slides and leaves the slider unconfigured.
     */
    private void settingSlider(ArrayList<String> listUrl){
        HashMap<String, String> url_maps = new HashMap<String, String>();

        if(listUrl!=null&&!listUrl.isEmpty()){
            for (String url:listUrl){
                StringBuilder stringbuilder = new StringBuilder(Constants.END_POINT_FOR_IMAGES);
                stringbuilder.append("/event").append("/").append("img").append(File.separator).append(url);
                // The map is keyed by name, so duplicate names collapse into one slide. The
                // HashMap iteration below does not follow the list's order.
                url_maps.put(url, stringbuilder.toString());
            }
            for(String name : url_maps.keySet()){
                DefaultSliderView defaultSliderView = new DefaultSliderView(this);
                defaultSliderView
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView baseSliderView) {

                                Intent intent = new Intent(getApplicationContext(),FullScreenImageActivity.class);
                                intent.putExtra("typeSelected",typeSelected);
                                // FullScreenImageActivity receives the clicked slide's full URL,
                                // not the bare name, together with the type.
                                intent.putExtra("imageUri",baseSliderView.getUrl());
                                startActivity(intent);
                            }
                        });

                mDemoSlider.addSlider(defaultSliderView);

            }
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // Slides change automatically every 3000 ms.
            mDemoSlider.setDuration(3000);
            // A single slide does not auto-cycle.
            if(url_maps.size()==1)
                mDemoSlider.stopAutoCycle();
            mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

        }
    }

    /**
     * Sends the current eventSelected, which after a successful load is the reloaded event, so
     * DescriptionActivity takes its Event branch. Before the response arrives, it is still the
     * event passed in.
     */
    public void descriptionActivity(View v){
        Intent intent = new Intent(getApplication(),DescriptionActivity.class);
        intent.putExtra("itemSelected",eventSelected);
        intent.putExtra("typeSelected",typeSelected);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider's cycle timer outlives the screen unless it is stopped here.
        if(mDemoSlider!=null)
            mDemoSlider.stopAutoCycle();
    }

}
