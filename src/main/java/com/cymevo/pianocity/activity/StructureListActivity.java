/*
 * Shows the structures that belong to a type passed in the launching intent, or an error panel
 * when there are none to show. onCreate reads the "typeSelected" extra and styles the toolbar with
 * the type's name and colour. It then sets up a vertical list and asks the SQLite-backed structure
 * DAO for that type's structures in the language held by PianoCityGlobal. The callback fills the
 * list and makes each tapped row open StructureActivity. A failed query, a null or empty result
 * and a missing type all show the same "data not found" panel.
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

public class StructureListActivity extends AppCompatActivity {
    /*** LOGGER *************************************/
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    Toolbar toolbar;
    /**
     * Type received from the launching intent; when it is null no query is made and only the error
     * panel appears.
     */
    Type typeSelected;
    RecyclerView structureListRecycler;
    ProgressBar progressBar;
    /**
     * Error panel reused by every branch that hides the list; each branch sets the same title,
     * subtitle and white subtitle colour.
     */
    private ErrorView mErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_structure_list);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Same key that TypeListActivity uses when it opens this screen for a child type whose rif
        // is "structure".
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");
        mErrorView = (ErrorView) findViewById(R.id.error_view);
        mErrorView.setBackgroundColor(Color.GRAY);
        mErrorView.setTitleColor(Color.WHITE);
        if (typeSelected != null) {
            // setToolbar must run first because it assigns the toolbar field that the colour line
            // below reads.
            setToolbar(typeSelected.getName());
            if (typeSelected.getColorCode() != null)
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            // The action bar here is the toolbar that setToolbar installed, which gives the screen
            // its Up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            structureListRecycler = (RecyclerView) findViewById(R.id.structureList);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            structureListRecycler.setLayoutManager(llm);
            structureListRecycler.setHasFixedSize(true);
            structureListRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            structureListRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // Chiamata per verificare quali sono le structure appartenenti al type selezionato
            DAOFactory.getDAOFactory(DAOFactory.SQLITE).getStructureDAO().getStructureList(getApplicationContext(),
                    typeSelected, ((PianoCityGlobal) this.getApplication()).getLanguage(), new ResponseCallBack() {
                @Override
                public void onResponseCallBack(Object object) {
                    // The DAO hands back a plain Object, which is cast to StructureContainer; any
                    // other type would throw ClassCastException.
                    StructureContainer structureContainer = (StructureContainer) object;
                    if (structureContainer.isSuccess()) {
                        // Unchecked cast: the list must really be an ArrayList. It is final so the
                        // click listener below can index it later.
                        final ArrayList<Structure> structures = (ArrayList<Structure>) structureContainer.getStructureList();
                        if (structures != null && !structures.isEmpty()) {
                            // The list replaces the error panel only when at least one structure
                            // came back.
                            structureListRecycler.setVisibility(View.VISIBLE);
                            mErrorView.setVisibility(View.GONE);
                            StructureListAdapter structureListAdapter = new StructureListAdapter(getApplicationContext(), structures);

                            structureListRecycler.setAdapter(structureListAdapter);
                            // item clipped listener
                            structureListAdapter.SetOnItemClickListener(new StructureListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // + dettaglio
                                    Structure structure = structures.get(position);
                                    // position indexes the same list given to the adapter, so row
                                    // 0 maps to structures.get(0); a null entry is ignored.
                                    if (structure != null) {
                                        Intent newActivity = new Intent(getApplicationContext(), StructureActivity.class);
                                        newActivity.putExtra("structureSelected", structure);
                                        startActivity(newActivity);
                                    }
                                }
                            });
                        } else {
                            // A successful query that returns no structures is shown exactly like
                            // a failed one.
                            structureListRecycler.setVisibility(View.GONE);
                            mErrorView.setVisibility(View.VISIBLE);
                            mErrorView.setTitle(R.string.data_not_found);
                            mErrorView.setSubtitle(R.string.data_not_found_descr);
                            mErrorView.setSubtitleColor(Color.WHITE);
                            mErrorView.setRetryButtonText("");
                        }
                    } else {
                        structureListRecycler.setVisibility(View.GONE);
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorView.setTitle(R.string.data_not_found);
                        mErrorView.setSubtitle(R.string.data_not_found_descr);
                        mErrorView.setSubtitleColor(Color.WHITE);
                        mErrorView.setRetryButtonText("");
                    }
                    // Runs after every response outcome, so the progress bar stays visible until
                    // the callback has run.
                    progressBar.setVisibility(View.GONE);
                }
            });

        } else {
            // With no type, the list view is looked up here only so that it can be hidden, and the
            // progress bar is hidden at once.
            structureListRecycler = (RecyclerView) findViewById(R.id.structureList);
            structureListRecycler.setVisibility(View.GONE);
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
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean result;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item opens an info dialog built from the about_page layout, with a
            // "Chiudi" button that dismisses it.
            AlertDialog.Builder config = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.about_page, null);
            config.setView(view);
            config.setTitle("Info");
            config.setIcon(R.mipmap.info_icon);
            config.setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            // Back and touches outside do not close it, so the button is the only way out.
            config.setCancelable(false);
            config.show();
            result = true;
        } else {
            // Up finishes this screen, returning to whatever started it; the item is still passed
            // to the superclass afterwards.
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Installs the custom toolbar as the action bar. The title is set only when it is non-null and
     * non-empty. If the layout has no such view, the toolbar field stays null and no action bar is
     * installed.
     */
    public void setToolbar(String toolbarTitle) {
        // Setting toolbar as the ActionBar
        toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            if (toolbarTitle != null && !toolbarTitle.isEmpty())
                toolbar.setTitle(toolbarTitle);
            setSupportActionBar(toolbar);
        }
    }
}
