/*
 * Shows one news item in detail. onCreate reads the "newSelected" News and "typeSelected" Type
 * extras and styles the toolbar from the type. When the device is online, it asks the web-service
 * news DAO for the full item in the app's language. A successful result is shown as a one-row
 * parallax list whose header is an image slider when the item has image names, or an empty view
 * otherwise. settingSlider builds one image URL per name and wires each slide to open
 * FullScreenImageActivity. Missing news, no connection and a failed or empty fetch each end in the
 * error view with the progress bar hidden.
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
import com.cymevo.backendpianocity.backend.model.News;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.NewsContainer;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.ParallaxNewsAdapter;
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

public class NewsDetailActivity extends AppCompatActivity {

    Toolbar toolbar;
    News newSelected;
    private final static Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private final static Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    /**
     * Used for the toolbar and passed on unchanged to FullScreenImageActivity when a slide is
     * tapped.
     */
    Type typeSelected;

    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Shown instead of the recycler for each error outcome; styled once in onCreate.
     */
    private ErrorView mErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Retrieve data from the intent and cast it to current class type
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        mErrorView = (ErrorView) findViewById(R.id.error_view);
        mErrorView.setBackgroundColor(Color.GRAY);
        mErrorView.setTitleColor(Color.WHITE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        newSelected = (News) getIntent().getSerializableExtra("newSelected");
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");

        if (typeSelected != null) {
            // The toolbar is only set up when both the type and its name exist; a type without a
            // name gets no custom toolbar and no up arrow.
            if (typeSelected.getName() != null) {
                setToolbar(typeSelected.getName());
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                if (typeSelected.getColorCode() != null) {
                    toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
                }
            }
        }

        if (newSelected != null) {
            // Connectivity is checked before the request, so an offline device gets the network
            // error title instead of a fetch.
            if (Util.checkInternetConnection(getApplicationContext())) {
                DAOFactory.getDAOFactory(DAOFactory.WS).getNewsDAO().getNewsDetail(newSelected, ((PianoCityGlobal) getApplication()).getLanguage(), new ResponseCallBack() {
                    @Override
                    public void onResponseCallBack(Object value) {
                        NewsContainer newsContainer = (NewsContainer) value;
                        if (newsContainer.isSuccess()) {
                            // The fetched item replaces the one from the intent, which served only
                            // as the key for the request.
                            newSelected = newsContainer.getNews();
                            if (newSelected != null) {
                                // Takes the "name" value of each entry in the item's image list;
                                // these names become the slider's images.
                                ArrayList<String> imageNames = Util.getStringsFromJsonArray("name", newSelected.getUrlImages());

                                ArrayList<News> newsList = new ArrayList<News>();
                                newsList.add(newSelected);
                                // The wrapper holds the list and the parallax header, while
                                // ParallaxNewsAdapter supplies the row views through
                                // implementRecyclerAdapterMethods; both get the same one-element
                                // list.
                                ParallaxRecyclerAdapter<News> adapterWrapper = new ParallaxRecyclerAdapter<News>(newsList);
                                ParallaxNewsAdapter parallaxNewsAdapter = new ParallaxNewsAdapter(getApplicationContext(), newsList);
                                adapterWrapper.implementRecyclerAdapterMethods(parallaxNewsAdapter);
                                // set the above adapter to the RecyclerView
                                View headerView = null;
                                // Connectivity is checked again here, and the slider is only built
                                // with at least one image name and a live connection.
                                if (imageNames != null && imageNames.size() > 0 && Util.checkInternetConnection(getApplicationContext())) {
                                    headerView = getLayoutInflater().inflate(R.layout.slider, recyclerView, false);
                                    // Setting this field is what lets settingSlider run below and
                                    // lets onDestroy stop the cycle.
                                    mDemoSlider = (SliderLayout) headerView.findViewById(R.id.slider);
                                } else {
                                    // A blank view gives setParallaxHeader a header even when
                                    // there are no images.
                                    headerView = new View(getApplicationContext());
                                }
                                // The header is attached before the adapter is set on the list.
                                adapterWrapper.setParallaxHeader(headerView, recyclerView);
                                recyclerView.setAdapter(adapterWrapper);
                                if (mDemoSlider != null) {
                                    settingSlider(imageNames);
                                }

                            } else {
                                // A successful response that carries no news item is treated as
                                // not found.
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
                        // Hidden after both branches of the callback.
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // Offline branch: only the title is set, with no subtitle.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setTitle(R.string.network_error_1);

                mErrorView.setRetryButtonText("");
            }
        } else {
            // No news extra: no request is made and the not-found title is shown.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setTitle(R.string.data_not_found);
            mErrorView.setRetryButtonText("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_content, menu);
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
        if ((item.getItemId()) == android.R.id.home) {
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
     * Null until onCreate inflates the slider header; settingSlider and onDestroy both rely on
     * that null check.
     */
    private SliderLayout mDemoSlider;

    /**
     * Each URL is END_POINT_FOR_IMAGES + "/content/img" + File.separator + name; for "a.jpg" on
     * Android that gives END_POINT_FOR_IMAGES + "/content/img/a.jpg".
     */
    private void settingSlider(ArrayList<String> imageNames) {


        // Keyed by image name, so a repeated name yields a single slide, and slides follow the
        // map's iteration order rather than the order of imageNames.
        HashMap<String, String> url_maps = new HashMap<String, String>();

        if (imageNames != null && !imageNames.isEmpty()) {
            StringBuilder stringBuilder = null;
            for (String image : imageNames) {
                stringBuilder = new StringBuilder(Constants.END_POINT_FOR_IMAGES);
                stringBuilder.append("/content").append("/img").append(File.separator).append(image);
                url_maps.put(image, stringBuilder.toString());
            }

            for (String name : url_maps.keySet()) {
                DefaultSliderView defaultSliderView = new DefaultSliderView(this);
                // configure the slide and open the image full screen on click
                defaultSliderView.image(url_maps.get(name)).setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView sliderView) {
                                Intent intent = new Intent(getApplicationContext(), FullScreenImageActivity.class);
                                // The URL is read back from the tapped slide, so each slide opens
                                // its own image.
                                intent.putExtra("typeSelected", typeSelected);
                                intent.putExtra("imageUri", sliderView.getUrl());
                                startActivity(intent);
                            }
                        });
                mDemoSlider.addSlider(defaultSliderView);
            }

            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // Each slide stays 3000 ms, three seconds, before the next one.
            mDemoSlider.setDuration(3000);
            // With one image there is nothing to cycle through, so auto-cycling is stopped.
            if (url_maps.size() == 1) {
                mDemoSlider.stopAutoCycle();
            }
            // The indicator is hidden despite the preset position set above.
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
