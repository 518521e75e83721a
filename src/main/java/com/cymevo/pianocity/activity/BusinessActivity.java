/*
 * Shows the detail page of one Business received in the intent. onCreate styles the toolbar from
 * the business's Type, then asks the SQLite DAO to load the full record. Its callback fills a
 * parallax RecyclerView, with an image slider as the header when there are images and a
 * connection, or shows the error view. settingSlider builds image URLs from file names and opens a
 * full-screen view when a slide is tapped. The menu offers an info dialog and a back action.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Business;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.BusinessContainer;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.ParallaxBusinessDetailAdapter;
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

public class BusinessActivity extends AppCompatActivity  {

    private ErrorView mErrorView;
    private SliderLayout mDemoSlider;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    Toolbar toolbar;
    Type typeSelected;
    /**
     * Starts as the object from the intent; the DAO callback replaces it with the full record.
     */
    Business businessSelected;
    /**
     * Loggers looked up by fixed names, so appenders attached to those names elsewhere receive
     * their output.
     */
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);



        progressBar = (ProgressBar)findViewById(R.id.progress);

        mErrorView = (ErrorView)findViewById(R.id.error_view);
        mErrorView.setBackgroundColor(Color.GRAY);

        // Null when the intent has no "businessSelected" extra, which leads to the error view
        // below.
        businessSelected = (Business) getIntent().getSerializableExtra("businessSelected");
        typeSelected = businessSelected != null ? businessSelected.getType() : null;

        if(typeSelected!= null) {
            // setToolbar must run before the styling below, because it assigns toolbar and
            // installs the support action bar.
            setToolbar(typeSelected.getName());

            // Without a color code the toolbar keeps its layout color; a code must be in a format
            // Color.parseColor accepts.
            if(typeSelected.getColorCode()!= null) {
                //set Background to actionBar and also executing setDisplayHomeAsUpEnabled() to add "back arrow"
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }else
            getSupportActionBar().setTitle("Events");

        if(businessSelected != null){
            // The result arrives through the callback, in the app's current language, as a
            // BusinessContainer.
            DAOFactory.getDAOFactory(DAOFactory.SQLITE).getBusinessDAO().getBusiness(getApplicationContext(), businessSelected, ((PianoCityGlobal) getApplication()).getLanguage(), new ResponseCallBack() {
                @Override
                public void onResponseCallBack(Object object) {
                    BusinessContainer businessContainer = (BusinessContainer) object;

                    // A failed load and a successful but empty load both end in the same "data not
                    // found" view.
                    if (businessContainer.isSuccess()) {
                        businessSelected = businessContainer.getBusiness();

                        if(businessSelected != null) {

                            recyclerView.setVisibility(View.VISIBLE);
                            mErrorView.setVisibility(View.GONE);

                            ArrayList<String> images = new ArrayList<>();
                            // Collects the "name" value of each entry in the business's url_images
                            // JSON array.
                            images = Util.getStringsFromJsonArray("name", businessSelected.getUrl_images());

                            ArrayList<Business> businesses = new ArrayList<>();
                            businesses.add(businessSelected);

                            // The parallax adapter holds a one-item list; the detail adapter
                            // supplies the real view binding through
                            // implementRecyclerAdapterMethods.
                            ParallaxRecyclerAdapter<Business> businessAdapter = new ParallaxRecyclerAdapter<Business>(businesses);
                            ParallaxBusinessDetailAdapter parallaxBusinessDetailAdapter = new ParallaxBusinessDetailAdapter(getApplicationContext(), businesses, getSupportFragmentManager());

                            businessAdapter.implementRecyclerAdapterMethods(parallaxBusinessDetailAdapter);

                            View header;
                            // The slider is used only when there are images and a connection;
                            // otherwise an empty View still serves as the parallax header.
                            if (images != null && images.size() > 0 && Util.checkInternetConnection(getApplicationContext())) {
                                header = getLayoutInflater().inflate(R.layout.slider, recyclerView, false);
                                mDemoSlider = (SliderLayout) header.findViewById(R.id.slider);
                            } else {
                                header = new View(getApplicationContext());
                            }

                            businessAdapter.setParallaxHeader(header, recyclerView);
                            recyclerView.setAdapter(businessAdapter);

                            // mDemoSlider is assigned only in the slider branch above, so the
                            // slides are filled only when that header was inflated.
                            if (mDemoSlider != null)
                                settingSlider(images);
                        }else{
                            recyclerView.setVisibility(View.GONE);
                            mErrorView.setVisibility(View.VISIBLE);
                            mErrorView.setTitle(R.string.data_not_found);
                            mErrorView.setTitleColor(Color.WHITE);
                        }

                    } else {
                        recyclerView.setVisibility(View.GONE);
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorView.setTitle(R.string.data_not_found);
                        mErrorView.setTitleColor(Color.WHITE);
                    }

                    // Runs on every path of the callback, so the spinner never stays up after the
                    // load answers.
                    progressBar.setVisibility(View.GONE);

                }
            });
        }else{
            // With no business to load, the error view is shown at once and no DAO call is made.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setTitle(R.string.data_not_found);
            mErrorView.setTitleColor(Color.WHITE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_business, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog cannot be cancelled, so only its "Chiudi" button closes it.
        if (item.getItemId() == R.id.action_settings){
            AlertDialog.Builder config = new AlertDialog.Builder(BusinessActivity.this);
            LayoutInflater inflater = this.getLayoutInflater();
            final View lay = inflater.inflate(R.layout.about_page, null);
            config.setView(lay);
            config.setTitle("Info");
            config.setIcon(R.mipmap.info_icon);
            config.setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            config.setCancelable(false);
            config.show();
            return true;
        }
        // The toolbar's back arrow closes this screen; the item still passes to super.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the layout has no toolbar_custom view, no support action bar is installed and toolbar
     * stays null.
     */
    public void setToolbar(String name) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);

        if (toolbar != null) {
            // A null or empty name leaves the toolbar's default title in place.
            if (name != null && !name.isEmpty())
                toolbar.setTitle(name);
            setSupportActionBar(toolbar);
        }
    }

    /*
          parameter: list of image names
          this method rebuilds the path for each image and adds them to the slider layout.
    */
    private void settingSlider(ArrayList<String> images) {

        HashMap<String, String> url_maps = new HashMap<String, String>();

        if(images!= null && !images.isEmpty()) {

            for (String image : images) {
                // URL is END_POINT_FOR_IMAGES + "/business/img" + separator + name; for example,
                // "a.jpg" gives ".../business/img/a.jpg" with Android's "/" separator.
                StringBuilder stringBuilder = new StringBuilder(Constants.END_POINT_FOR_IMAGES);
                stringBuilder.append("/business").append("/img").append(File.separator).append(image);
                // Keyed by file name, so a repeated name yields only one slide.
                url_maps.put(image, stringBuilder.toString());
            }

            // HashMap key order, so the slides need not follow the order of the list.
            for (String name : url_maps.keySet()) {
                DefaultSliderView defaultSliderView = new DefaultSliderView(this);
                defaultSliderView.image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {

                                // Sends the tapped slide's URL and the business's type to the
                                // full-screen viewer.
                                Intent intent = new Intent(getApplicationContext(), FullScreenImageActivity.class);
                                intent.putExtra("typeSelected", typeSelected);
                                intent.putExtra("imageUri", slider.getUrl());
                                startActivity(intent);

                            }
                        });

                mDemoSlider.addSlider(defaultSliderView);
            }

            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // Each slide stays for 3000 ms before auto-cycling.
            mDemoSlider.setDuration(3000);


            // With a single slide there is nothing to cycle to, so auto-cycling is stopped.
            if (url_maps.size() == 1)
                mDemoSlider.stopAutoCycle();

            // Page dots are hidden for any number of slides.
            mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider's cycle timer outlives the screen unless it is stopped here.
        if (mDemoSlider != null)
            mDemoSlider.stopAutoCycle();
    }

}
