/*
 * Shows one content item. The item passed in the intent is handed, with the app's current
 * language, to the content DAO. When the callback reports success with a non-null content, the
 * layout is set and the content fills a one-row parallax list. The list's header is an image
 * slider when the content has image names and the device is online, and an empty view otherwise.
 * settingSlider fills that slider, each slide opening its image full screen, and onDestroy stops
 * its auto-cycling. The options menu shows an about dialog or finishes on Up.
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

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.mikepenz.materialdrawer.Drawer;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Content;
import com.cymevo.backendpianocity.backend.modelcontainers.ContentContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.ParallaxContentAdapter;
import com.cymevo.pianocity.utils.PianoCityGlobal;
import com.cymevo.pianocity.utils.Util;
import com.poliveira.parallaxrecycleradapter.ParallaxRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.Constants;
import utils.ResponseCallBack;

public class ContentActivity extends AppCompatActivity {

    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    /**
     * Starts as the intent extra and is replaced by the content returned in the callback. The
     * slide click listeners later read this returned content for its type.
     */
    Content contentSelected;
    Toolbar toolbar;
    private RecyclerView recyclerView;
    private Drawer result = null;
    /**
     * Stays null unless the slider header is inflated. That decides whether settingSlider runs and
     * whether onDestroy has a cycle to stop.
     */
    private SliderLayout mDemoSlider;
    ContextContainer serverContextContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentSelected = (Content)getIntent().getSerializableExtra("contentSelected");
        if(contentSelected != null) {
            DAOFactory.getDAOFactory(DAOFactory.SQLITE).getContentDAO()
                    .getContent(getApplicationContext(), contentSelected, ((PianoCityGlobal) getApplication()).getLanguage(), new ResponseCallBack() {
                @Override
                public void onResponseCallBack(Object object) {
                    ContentContainer contentContainer = (ContentContainer)object;
                    // The layout is set and filled only when the call succeeds with a non-null
                    // content; otherwise the activity gets no content view.
                    if (contentContainer.isSuccess()) {
                        contentSelected = contentContainer.getContent();
                        if(contentSelected != null) {

                            // The layout is set here, inside the callback, so setToolbar and every
                            // findViewById call below must come after this line.
                            setContentView(R.layout.activity_contentmultiimage);
                            // Toolbar title, Up arrow and color are applied only when the
                            // content's type and its name are present. A color code that
                            // Color.parseColor cannot read throws IllegalArgumentException.
                            if(contentSelected.getType() != null && contentSelected.getType().getName() != null) {
                                setToolbar(contentSelected.getType().getName());
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                if (contentSelected.getType().getColorCode() != null)
                                    toolbar.setBackgroundColor(Color.parseColor(contentSelected.getType().getColorCode()));
                            }

                            // images may be null or empty; either case leads to the blank header
                            // below and no slider.
                            final ArrayList<String> images = Util.getStringsFromJsonArray("name",contentSelected.getUrl_images());
                            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

                            LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(llm);
                            recyclerView.setHasFixedSize(true);

                            // The adapter gets a one-item list, so the recycler shows this single
                            // content under the parallax header.
                            ArrayList<Content> contents = new ArrayList<Content>();
                            contents.add(contentSelected);

                            ParallaxRecyclerAdapter<Content> contentAdapter = new ParallaxRecyclerAdapter<Content>(contents);
                            ParallaxContentAdapter parallaxContentAdapter = new ParallaxContentAdapter(getApplicationContext(),contents);
                            // ParallaxRecyclerAdapter keeps the header and delegates row creation
                            // and binding to ParallaxContentAdapter.
                            contentAdapter.implementRecyclerAdapterMethods(parallaxContentAdapter);

                            View v = null;
                            // The slider is built only when there are images and
                            // Util.checkInternetConnection reports a connection, since its slides
                            // load from URLs. Otherwise a blank View keeps a header in place.
                            if(images != null && images.size() > 0 && Util.checkInternetConnection(getApplicationContext())) {
                                v = getLayoutInflater().inflate(R.layout.slider, recyclerView, false);
                                mDemoSlider = (SliderLayout) v.findViewById(R.id.slider);
                            }
                            else
                                v = new View(getApplicationContext());

                            // The header is attached before the adapter is set on the recycler.
                            // settingSlider runs after both, once mDemoSlider has been found in
                            // the inflated header.
                            contentAdapter.setParallaxHeader(v, recyclerView);
                            recyclerView.setAdapter(contentAdapter);
                            if(mDemoSlider != null)
                                settingSlider(images);
                        }
                    }
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_content, menu);
        return true;
    }

    /**
     * The settings item opens an about dialog that cannot be cancelled and closes only through its
     * Chiudi button, and the method returns true. Up finishes the activity and still passes the
     * item to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean b = true;

        if (item.getItemId() == R.id.action_settings) {
            AlertDialog.Builder config = new AlertDialog.Builder(ContentActivity.this);
            LayoutInflater inflater = ContentActivity.this.getLayoutInflater();
            View lay = inflater.inflate(R.layout.about_page,null);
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
            b = true;
        }
        else {
            if(item.getItemId() == android.R.id.home){
                finish();
            }
            b = super.onOptionsItemSelected(item);
        }

        return b;
    }

    /**
     * Looks up the custom toolbar in the current layout and makes it the action bar. A null or
     * empty title leaves the toolbar's existing title, and a missing toolbar leaves the field null
     * with no action bar set.
     */
    public void setToolbar(String title) {

        toolbar = (Toolbar)findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            if (title != null && !title.isEmpty())
                toolbar.setTitle(title);
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Builds one URL per image name and adds a slide for each map entry, so duplicate names
     * collapse: names a, b, a give two slides. HashMap keys have no defined order, so the slides
     * may not follow the list order.
     */
    private void settingSlider(ArrayList<String> images) {
        //Slider
        final HashMap<String,String> url_maps = new HashMap<String, String>();
        if(images != null && !images.isEmpty()) {
            for(String image : images) {
                // For an image named x.jpg the URL is END_POINT_FOR_IMAGES followed by
                // /content/img, File.separator (a slash on Android) and x.jpg.
                StringBuilder str = new StringBuilder(Constants.END_POINT_FOR_IMAGES)
                        .append("/content").append("/img").append(File.separator).append(image);
                url_maps.put(image,str.toString()
                );
            }

            for(String name : url_maps.keySet()) {
                DefaultSliderView defaultSliderView = new DefaultSliderView(this);
                defaultSliderView
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // Passes the content's type and the tapped slide's URL.
                                // contentSelected here is the content set in the callback.
                                Intent intent = new Intent(getApplicationContext(), FullScreenImageActivity.class);
                                intent.putExtra("typeSelected",contentSelected.getType());
                                intent.putExtra("imageUri",slider.getUrl());
                                startActivity(intent);
                            }
                        });

                mDemoSlider.addSlider(defaultSliderView);
            }
            // Slides change every 3000 ms with the Tablet transition. The indicator is placed at
            // the bottom center but is hidden further down.
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setDuration(3000);
            // With a single slide, auto-cycling is stopped.
            if(url_maps.size() == 1) {
                mDemoSlider.stopAutoCycle();
            }
            mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider's cycle timer outlives the screen unless it is stopped here.
        if(mDemoSlider != null)
            mDemoSlider.stopAutoCycle();
    }

}
