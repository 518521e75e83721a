/*
 * Shows one Structure passed in the intent under "structureSelected". The toolbar is styled from
 * the structure's Type. The full record is then reloaded from SQLite in the app's language. The
 * result fills a ParallaxRecyclerAdapter with a single row, whose parallax header is an image
 * slider when the structure has images and an empty View otherwise. Tapping a slide opens
 * FullScreenImageActivity. A missing structure or a failed load shows the ErrorView instead, and
 * onDestroy stops the slider's auto-cycle.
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
import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.StructureContainer;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.ParallaxStructureDetailAdapter;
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

public class StructureActivity extends AppCompatActivity {

    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    /**
     * Set only when the structure has images, and null otherwise. That null check decides both
     * whether settingSlider runs and whether onDestroy has a slider to stop.
     */
    private SliderLayout mDemoSlider;
    /**
     * Maps each image name to its full URL; it is rebuilt on every settingSlider call.
     */
    HashMap<String,String> url_maps;

    ProgressBar progressBar;
    private ErrorView mErrorView;

    /**
     * Starts as the object from the intent and is replaced by the record the SQLite DAO returns.
     */
    Structure structureSelected;
    Type typeSelected;
    Toolbar toolbar;


    private RecyclerView recyclerView;


     @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_structure);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);


        progressBar = (ProgressBar) findViewById(R.id.progress);

        mErrorView = (ErrorView) findViewById(R.id.error_view);
        mErrorView.setBackgroundColor(Color.GRAY);
        mErrorView.setTitleColor(Color.WHITE);

        structureSelected = (Structure) getIntent().getSerializableExtra("structureSelected");
        // The type comes from the structure itself, so a missing structure also means no type and
        // no styled toolbar.
        typeSelected = structureSelected != null ? structureSelected.getType() : null;


        if (typeSelected != null) {
            setToolbar(typeSelected.getName());
            if (typeSelected.getColorCode() != null) {
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            }

            // show the back arrow in the action bar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } else {
            // With no type, setToolbar is never called, and the title "Events" goes to the action
            // bar the activity already has.
            getSupportActionBar().setTitle("Events");
        }

        if (structureSelected != null) {

            // The intent's structure serves as the lookup key, together with the current app
            // language. The full record arrives in the callback.
            DAOFactory.getDAOFactory(DAOFactory.SQLITE).getStructureDAO().getStructure(getApplicationContext(), structureSelected, ((PianoCityGlobal) getApplication()).getLanguage(),new ResponseCallBack() {
                @Override
                public void onResponseCallBack(Object object) {

                    StructureContainer structureContainer = (StructureContainer) object;
                    if (structureContainer.isSuccess()) {
                        // The stored structure is overwritten, so a null result leaves
                        // structureSelected null as well as showing the error view.
                        structureSelected = structureContainer.getStructure();

                        if (structureSelected != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            mErrorView.setVisibility(View.GONE);

                            ArrayList<String> images = new ArrayList<>();
                            ArrayList<Structure> structures = new ArrayList<>();

                            // The detail page is built as a one-element list: a single row below
                            // the parallax header.
                            structures.add(structureSelected);
                            ParallaxRecyclerAdapter<Structure> structureAdapter = new ParallaxRecyclerAdapter<>(structures);
                            ParallaxStructureDetailAdapter parallaxStructuredetailAdapter = new ParallaxStructureDetailAdapter(getApplicationContext(), structures, getSupportFragmentManager());
                            // Row creation and binding are delegated to
                            // ParallaxStructureDetailAdapter, which also gets the fragment manager
                            // for the row's contents.
                            structureAdapter.implementRecyclerAdapterMethods(parallaxStructuredetailAdapter);

                            View view;

                            // Pulls the "name" field of each entry from the structure's image
                            // JSON. The result may be null, and the check below handles that.
                            images = Util.getStringsFromJsonArray("name", structureSelected.getUrl_images());
                            // the slider header is used only when there are images
                            if (images != null && images.size() > 0) {
                                view = getLayoutInflater().inflate(R.layout.slider, recyclerView, false);
                                mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);
                            } else {
                                // An empty View stands in as the header, so setParallaxHeader
                                // always receives a view even without images.
                                view = new View(getApplicationContext());
                            }

                            // The header is attached before the adapter is set on the
                            // RecyclerView.
                            structureAdapter.setParallaxHeader(view, recyclerView);

                            recyclerView.setAdapter(structureAdapter);

                            if (mDemoSlider != null) {
                                // The slider is filled only after the adapter is attached, and
                                // only when the slider layout was inflated above.
                                settingSlider(images);
                            }

                        } else {
                            recyclerView.setVisibility(View.GONE);

                            mErrorView.setVisibility(View.VISIBLE);
                            mErrorView.setTitle(R.string.data_not_found);
                            mErrorView.setSubtitle(R.string.data_not_found_descr);
                            mErrorView.setSubtitleColor(Color.WHITE);
                            mErrorView.setRetryButtonText("");
                        }
                    } else {

                        recyclerView.setVisibility(View.GONE);
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorView.setTitle(R.string.data_not_found);
                        mErrorView.setSubtitle(R.string.data_not_found_descr);
                        mErrorView.setSubtitleColor(Color.WHITE);
                        mErrorView.setRetryButtonText("");
                    }

                    // Runs after every outcome of the callback, so the spinner is hidden whether
                    // the load worked or not.
                    progressBar.setVisibility(View.GONE);

                }
            });

        } else {
            //we have to set the Activity for telling that the structure doesn't exist
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setTitle(R.string.data_not_found);
            mErrorView.setSubtitle(R.string.data_not_found_descr);
            mErrorView.setSubtitleColor(Color.WHITE);
            mErrorView.setRetryButtonText("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_structure, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Opens the same non-cancelable info dialog as the news list; only the positive button
        // dismisses it.
        if (id == R.id.action_settings) {
            AlertDialog.Builder config = new AlertDialog.Builder(this);
            View lay = getLayoutInflater().inflate(R.layout.about_page,null);

            config.setView(lay);
            config.setTitle("Info");
            config.setIcon(R.mipmap.info_icon);
            config.setPositiveButton("Chiudi",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            config.setCancelable(false);
            config.show();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes this screen, then the method still returns the superclass
            // result.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the title only when the name is non-empty. If no toolbar_custom view exists, toolbar
     * stays null.
     */
    public void setToolbar(String name) {
        toolbar = (Toolbar)findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            if (name != null && !name.isEmpty()) {
                toolbar.setTitle(name);
            }
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Builds one URL per image name and keys the map by name, so duplicate names collapse into one
     * slide. For example, ["a.jpg", "a.jpg", "b.jpg"] gives two slides. Because HashMap iteration
     * order is unspecified, slides may appear in a different order than the list.
     */
    private void settingSlider(ArrayList<String> images) {

        url_maps = new HashMap<>();
        if (images != null) {
            if (!images.isEmpty()) {

                for (String image: images) {
                    StringBuilder stringBuilder = new StringBuilder(Constants.END_POINT_FOR_IMAGES);
                    stringBuilder.append("/structure");
                    stringBuilder.append("/img");
                    stringBuilder.append(File.separator);
                    stringBuilder.append(image);

                    url_maps.put(image, stringBuilder.toString());
                }

                for (final String name : url_maps.keySet()) {
                    DefaultSliderView defaultSliderView = new DefaultSliderView(this);
                    defaultSliderView
                            .image(url_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView baseSliderView) {

                                    Intent intent = new Intent(getApplicationContext(), FullScreenImageActivity.class);
                                    // The slide's own URL is passed as "imageUri", together with
                                    // the type, to the full-screen viewer.
                                    intent.putExtra("typeSelected",typeSelected);
                                    intent.putExtra("imageUri",baseSliderView.getUrl());
                                    StructureActivity.this.startActivity(intent);
                                }
                            });

                    mDemoSlider.addSlider(defaultSliderView);
                }
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                // Each slide shows for 3000 ms before the transition.
                mDemoSlider.setDuration(3000);
                // With a single distinct image there is nothing to rotate, so auto-cycling is
                // stopped.
                if (url_maps.size() == 1) {
                    mDemoSlider.stopAutoCycle();
                }
                mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            }
        }
    }

    @Override
    protected void onStop() {

        // Only delegates to the superclass; the slider is stopped in onDestroy, not here.
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider's cycle timer outlives the screen unless it is stopped here.
        if (mDemoSlider != null)
            mDemoSlider.stopAutoCycle();
    }
}
