/*
 * Lists the structures of the Type passed as "typeSelected". onCreate sets up the RecyclerView and
 * error view, styles the toolbar, then queries the SQLite structure DAO in the app's language. The
 * callback either fills the list through a StructureListAdapter or shows the error view with a
 * not-found message, and it hides the progress bar in both cases. Tapping a row opens
 * StructureActivity with that row's Structure. Without a type extra no query is made and the error
 * view is shown at once.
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
import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.StructureContainer;
import com.cymevo.pianocity.DividerItemDecoration;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.StructureListAdapter;
import com.cymevo.pianocity.utils.PianoCityGlobal;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.xip.errorview.ErrorView;

import utils.ResponseCallBack;

public class MobilitaActivity extends AppCompatActivity {

    private final static Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private final static Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    Toolbar toolbar;

    /**
     * Shown when the query returns rows and hidden whenever mErrorView is shown, so only one of
     * the two is visible at a time.
     */
    private RecyclerView recyclerView;
    Type typeSelected;
    private ErrorView mErrorView;
    /**
     * Visible until a result arrives or the missing-type branch runs; each of those paths hides
     * it.
     */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobilita);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        // Tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        mErrorView = (ErrorView) findViewById(R.id.error_view);
        // Styled once here, so each branch below that shows the error view only sets its texts.
        mErrorView.setBackgroundColor(Color.GRAY);
        mErrorView.setTitleColor(Color.WHITE);

        // Retrieve data from the intent and cast it to current class type
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");
        if (typeSelected != null) {
            // setToolbar must run before the color line below, because it is what assigns the
            // toolbar field.
            setToolbar(typeSelected.getName());
            if (typeSelected.getColorCode() != null) {
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


            // The divider decoration and scroll listener are only added in this branch, where a
            // type exists.
            recyclerView.addItemDecoration(
                    new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Called Back when the scrollbar is dragged
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Called Back when the scrollbar is scrolled
                    super.onScrolled(recyclerView, dx, dy);
                }


            });


            // The query uses the selected type itself, and the callback below decides between the
            // list and the error view.
            DAOFactory.getDAOFactory(DAOFactory.SQLITE).getStructureDAO().getStructureList(getApplicationContext(), typeSelected, ((PianoCityGlobal) getApplication()).getLanguage(), new ResponseCallBack() {
                @Override
                public void onResponseCallBack(Object value) {
                    final StructureContainer structureContainer = (StructureContainer) value;
                    if (structureContainer.isSuccess()) {
                        // The cast assumes the container's list is an ArrayList.
                        final ArrayList<Structure> structures = (ArrayList<Structure>) structureContainer.getStructureList();
                        // A successful query with no rows gets the same not-found view as a failed
                        // one.
                        if (structures != null && !structures.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            mErrorView.setVisibility(View.GONE);
                            // Create an Adapter with the above Array List
                            final StructureListAdapter structureListAdapter = new StructureListAdapter(getApplicationContext(), structures);
                            // set the above adapter to the RecyclerView
                            recyclerView.setAdapter(structureListAdapter);
                            // position indexes the same structures list handed to the adapter, so
                            // tapping the third row (position 2) opens structures.get(2).
                            structureListAdapter.SetOnItemClickListener(new StructureListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Structure structureSelected = structures.get(position);
                                    // A null entry in the list is ignored on tap.
                                    if (structureSelected != null) {
                                        Intent intent = new Intent(getApplicationContext(), StructureActivity.class);
                                        intent.putExtra("structureSelected", structureSelected);
                                        startActivity(intent);
                                    }

                                }
                            });
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            mErrorView.setVisibility(View.VISIBLE);
                            mErrorView.setTitle(R.string.data_not_found);
                            mErrorView.setSubtitle(R.string.data_not_found_descr);
                            mErrorView.setSubtitleColor(Color.WHITE);
                            mErrorView.setRetryButtonText("");
                        }
                    } else {
                        // Failure branch: same not-found message as the empty result.
                        recyclerView.setVisibility(View.GONE);
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorView.setTitle(R.string.data_not_found);
                        mErrorView.setSubtitle(R.string.data_not_found_descr);
                        mErrorView.setSubtitleColor(Color.WHITE);
                        mErrorView.setRetryButtonText("");
                    }
                    // Hidden after either branch, so the spinner stops once any result arrives.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // No type extra: nothing is queried, so the error view and the hidden spinner are set
            // here instead of in the callback.
            recyclerView.setVisibility(View.GONE);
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
        getMenuInflater().inflate(R.menu.menu_structure, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // About dialog built from the about_page layout with a single positive button; being
            // non-cancelable, only that button closes it.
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
        // Home finishes the activity and still passes the item to the superclass.
        if ((item.getItemId()) == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        // Without the toolbar view neither title nor support action bar is set, and the field
        // stays null.
        if (toolbar != null) {
            if (title != null && !title.isEmpty()) {
                toolbar.setTitle(title);
            }

            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
