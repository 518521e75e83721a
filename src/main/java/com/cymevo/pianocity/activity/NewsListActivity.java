/*
 * Shows the news list for one category, passed in the intent as a Type under "typeSelected".
 * onCreate styles the toolbar from that type through setToolbar and sets up the RecyclerView. If
 * there is a connection, it asks the web-service DAO for one page of news. The callback either
 * fills a NewsListAdapter, whose rows open NewsDetailActivity, or shows the ErrorView. A missing
 * type or no connection also leads to the ErrorView, and the options menu offers an info dialog
 * and up navigation.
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

import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.model.News;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.NewsContainer;
import com.cymevo.pianocity.DividerItemDecoration;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.NewsListAdapter;
import com.cymevo.pianocity.utils.Constants;
import com.cymevo.pianocity.utils.PianoCityGlobal;
import com.cymevo.pianocity.utils.Util;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.xip.errorview.ErrorView;

import utils.ResponseCallBack;

public class NewsListActivity extends AppCompatActivity {

    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    RecyclerView newsListRecycler;

    ProgressBar progressBar;
    Toolbar toolbar;

    /**
     * Read once in onCreate and passed on with every item the user opens, so the detail screen
     * gets the same category.
     */
    Type typeSelected;
    private ErrorView mErrorView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_structure_list);
        // getSerializableExtra returns null when the extra is absent, which sends onCreate to the
        // "data not found" branch at the end.
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");

        mErrorView = (ErrorView) findViewById(R.id.error_view);
        mErrorView.setBackgroundColor(Color.GRAY);
        mErrorView.setTitleColor(Color.WHITE);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        if (typeSelected != null) {
            setToolbar(typeSelected.getName());
            // Color.parseColor accepts strings such as "#RRGGBB" and throws
            // IllegalArgumentException for one it cannot read. A null code keeps the toolbar
            // colour from the layout.
            if (typeSelected.getColorCode() != null) {
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            }
            // The up arrow reaches onOptionsItemSelected as android.R.id.home, which finishes this
            // screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            newsListRecycler = (RecyclerView) findViewById(R.id.structureList);

            // use a linear layout manager
            LinearLayoutManager llm = new LinearLayoutManager(this);
            newsListRecycler.setLayoutManager(llm);
            // Tells RecyclerView that adapter changes do not resize the list itself, so it can
            // skip re-measuring on updates.
            newsListRecycler.setHasFixedSize(true);
            newsListRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

            newsListRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }
            });

            // Without a connection no request is made at all, and only the network error title is
            // shown.
            if (Util.checkInternetConnection(getApplicationContext())) {
                String keyFilter = utils.Constants.NEWS_TYPE;
                Language language = ((PianoCityGlobal) getApplication()).getLanguage();
                // The request is made only once, here, with offset Constants.startIndex and page
                // size Constants.stepIndex. The list therefore holds just that first page.
                int offset = Constants.startIndex;
                int hit = Constants.stepIndex;

                DAOFactory.getDAOFactory(DAOFactory.WS).getNewsDAO().getNews(keyFilter, language, offset, hit, new ResponseCallBack() {
                    @Override
                    public void onResponseCallBack(Object object) {
                        // The callback object is cast straight to NewsContainer; the code expects
                        // getNews to always answer with that type.
                        NewsContainer newsContainer = (NewsContainer) object;
                        if (newsContainer.isSuccess()) {
                            final ArrayList<News> news = (ArrayList<News>) newsContainer.getNewsList();
                            // A null list and an empty list give the same "no news" view as a
                            // failed response.
                            if (news != null && !news.isEmpty()) {
                                newsListRecycler.setVisibility(View.VISIBLE);
                                mErrorView.setVisibility(View.GONE);

                                // specify an adapter
                                NewsListAdapter newsListAdapter = new NewsListAdapter(getApplicationContext(), news);
                                newsListRecycler.setAdapter(newsListAdapter);

                                // The listener reads from the same list that was handed to the
                                // adapter, so a row position indexes it directly. Tapping the
                                // third row gives position 2, which becomes news.get(2).
                                newsListAdapter.SetOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        News new_ = news.get(position);
                                        if (new_ != null) {
                                            Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                                            // The item and its category travel as extras under the
                                            // keys "newSelected" and "typeSelected".
                                            intent.putExtra("newSelected", new_);
                                            intent.putExtra("typeSelected", typeSelected);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                newsListRecycler.setVisibility(View.GONE);
                                mErrorView.setVisibility(View.VISIBLE);
                                mErrorView.setTitle(R.string.no_news);
                                // The retry label is set to an empty string, and this class sets
                                // no retry listener.
                                mErrorView.setRetryButtonText("");
                            }
                        } else {
                            newsListRecycler.setVisibility(View.GONE);
                            mErrorView.setVisibility(View.VISIBLE);
                            mErrorView.setTitle(R.string.no_news);
                            mErrorView.setRetryButtonText("");
                        }
                        // Runs after every branch of the response, so the spinner never stays up
                        // once the callback arrives.
                        progressBar.setVisibility(View.GONE);
                    }
                });

            } else {
                newsListRecycler.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setTitle(R.string.network_error_1);
                mErrorView.setRetryButtonText("");
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // The list has to be looked up again here because the earlier lookup sits only inside
            // the type branch.
            newsListRecycler = (RecyclerView) findViewById(R.id.structureList);
            newsListRecycler.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setTitle(R.string.data_not_found);
            mErrorView.setSubtitle(R.string.data_not_found_descr);
            mErrorView.setSubtitleColor(Color.WHITE);
            mErrorView.setRetryButtonText("");
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_type_list, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item opens a non-cancelable info dialog built from the about_page layout,
        // rather than a settings screen.
        if (id == R.id.action_settings) {
            AlertDialog.Builder config = new AlertDialog.Builder(this);
            View lay = getLayoutInflater().inflate(R.layout.about_page, null);

            config.setView(lay);
            config.setTitle("Info");
            config.setIcon(R.mipmap.info_icon);
            config.setPositiveButton("Chiudi",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            // Back presses and outside touches are ignored, so only the positive button closes the
            // dialog.
            config.setCancelable(false);
            config.show();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // After finish() the code still falls through and returns the superclass result.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the title only when the name is non-empty. If the layout has no toolbar_custom view,
     * the field stays null and no action bar is installed.
     */
    public void setToolbar(String name) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            if (name != null && !name.isEmpty()) {
                toolbar.setTitle(name);
            }
            setSupportActionBar(toolbar);
        }
    }
}
