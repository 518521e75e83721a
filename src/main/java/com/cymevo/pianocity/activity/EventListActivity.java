/*
 * Lists events and opens EventActivity for the tapped one. The list comes from the "listaEventi"
 * intent extra. When that extra is null or empty, the first page is fetched from the web-service
 * event DAO instead. Endless scrolling then requests further pages, offset by the adapter's
 * current row count, and appends them. All of this runs only when a "typeSelected" extra is
 * present, which also titles and colours the toolbar. Otherwise the screen shows only a not-found
 * message.
 */
package com.cymevo.pianocity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.EventContainer;
import com.cymevo.pianocity.DividerItemDecoration;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.EventListAdapter;
import com.cymevo.pianocity.utils.Constants;
import com.cymevo.pianocity.utils.Util;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.xip.errorview.ErrorView;

import utils.ResponseCallBack;

public class EventListActivity extends AppCompatActivity  {
    /**
     * Classe logger
     */
    private static final Logger OperationLog = LoggerFactory
            .getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory
            .getLogger("exceptionLogger");

    UltimateRecyclerView ultimateRecyclerView;
    EventListAdapter eventListAdapter;
    Type typeSelected;
    Toolbar toolbar;
    /**
     * Holds the events passed in. When it is null or empty, the events are fetched from the web
     * service instead.
     */
    ArrayList<Event> listaEventi;
    private ErrorView mErrorView;
    private ProgressBar mProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventlist);
        // Unchecked cast of the extra. A missing extra gives null, which the check below treats
        // like an empty list.
        listaEventi = (ArrayList<Event>) getIntent().getSerializableExtra("listaEventi");
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");
        mProgress= (ProgressBar)findViewById(R.id.progress);
        // The recycler setup, the first load and the paging all depend on the type extra.
        if(typeSelected!=null){
            setToolbar(typeSelected.getName());
            if(typeSelected.getColorCode()!=null){
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mErrorView = (ErrorView) findViewById(R.id.error_view);
            mErrorView.setBackgroundColor(Color.GRAY);
            ultimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycler_view);
            // Set to false so the recycler may re-measure itself as pages of rows are appended.
            ultimateRecyclerView.setHasFixedSize(false);
            ultimateRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            LinearLayoutManager llm = new LinearLayoutManager(this);
            ultimateRecyclerView.setLayoutManager(llm);
            if(listaEventi!=null&&!listaEventi.isEmpty()){
                mProgress.setVisibility(View.GONE);
                setEventListAdapter(listaEventi);
            }else{

                // The first page starts at Constants.startIndex and asks for
                // Constants.stepIndexList items. Later pages ask for Constants.stepIndex items.
                if(Util.checkInternetConnection(getApplicationContext())) {
                    DAOFactory.getDAOFactory(DAOFactory.WS).getEventDAO().getEvents(Constants.startIndex, Constants.stepIndexList, new ResponseCallBack() {
                        @Override
                        public void onResponseCallBack(Object object) {
                            EventContainer eventContainer = (EventContainer)object;

                            // An empty list takes the branch below, which says there are no events.
                            if(eventContainer.isSuccess() && !eventContainer.getEvents().isEmpty()) {
                                ultimateRecyclerView.setVisibility(View.VISIBLE);
                                mErrorView.setVisibility(View.GONE);
                                ArrayList<Event> events = (ArrayList<Event>)eventContainer.getEvents();
                                setEventListAdapter(events);
                            } else {
                                ultimateRecyclerView.setVisibility(View.GONE);
                                mErrorView.setVisibility(View.VISIBLE);
                                mErrorView.setTitle(R.string.noevents);
                                mErrorView.setTitleColor(Color.WHITE);
                                mErrorView.setRetryButtonText("");
                            }
                            mProgress.setVisibility(View.GONE);
                        }
                    });
                }else{
                    mProgress.setVisibility(View.GONE);
                    ultimateRecyclerView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setTitle(R.string.network_error_1);
                    mErrorView.setTitleColor(Color.WHITE);

                    mErrorView.setRetryButtonText("");
                }

            }

            // Load-more is enabled for both the passed list and the fetched one, so reaching the
            // end requests more events from the server in either case.
            ultimateRecyclerView.enableLoadmore();
            ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                                                           @Override
                                                           public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                                                               // The adapter's row count is the next offset. For
                                                               // example, with 20 rows shown, the request starts at
                                                               // index 20 and asks for Constants.stepIndex more.
                                                               DAOFactory.getDAOFactory(DAOFactory.WS).getEventDAO().getEvents(eventListAdapter.getItemCount(), Constants.stepIndex, new ResponseCallBack() {
                                                                   @Override
                                                                   public void onResponseCallBack(Object object) {
                                                                       EventContainer eventContainer =(EventContainer)object;
                                                                       // A failed page adds nothing and shows no error, so
                                                                       // the rows already shown stay as they are.
                                                                       if(eventContainer.isSuccess()){
                                                                           for(final Event event:eventContainer.getEvents())
                                                                           {
                                                                               // Each event is appended after the last one shown
                                                                               // (this adapter has no header), keeping the received
                                                                               // order.
                                                                               eventListAdapter.addItem(event,eventListAdapter.getItemCount());
                                                                           }
                                                                       }
                                                                   }
                                                               });


                                                           }
                                                       }
            );


        }else {
            // Without a type, the views are looked up only to show the not-found message. The
            // error view keeps its layout background here instead of the gray set in the other
            // branch.
            mErrorView = (ErrorView) findViewById(R.id.error_view);
            ultimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycler_view);
            mProgress.setVisibility(View.GONE);
            ultimateRecyclerView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setTitle(R.string.data_not_found);
            mErrorView.setTitleColor(Color.WHITE);

            mErrorView.setRetryButtonText("");
        }

    }

    /**
     * Creates a new adapter over the given list, replacing any current one. The click listener
     * reads from the same list the adapter was built with.
     */
    private void setEventListAdapter(final ArrayList<Event> events){
        eventListAdapter= new EventListAdapter(getApplicationContext(),events);
        ultimateRecyclerView.setAdapter(eventListAdapter);
        eventListAdapter.SetOnItemClickListener(new EventListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the captured events list, so the adapter's rows must stay in
                // that list's order.
                Event event = events.get(position);
                if (event != null) {
                    Intent intent = new Intent(getApplicationContext(), EventActivity.class);
                    intent.putExtra("eventSelected", event);
                    // The type is forwarded so EventActivity can title and colour its toolbar the
                    // same way.
                    intent.putExtra("typeSelected", typeSelected);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_type_list, menu);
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
        // The home arrow closes the screen and then still falls through to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * A null or empty title keeps the toolbar's existing title. If the layout has no
     * toolbar_custom view, nothing is installed and the field stays null.
     */
    public void setToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            if (title != null && !title.isEmpty()) {
                toolbar.setTitle(title);
            }
            setSupportActionBar(toolbar);
        }
    }

}
