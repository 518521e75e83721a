/*
 * Lists the child types of a type passed in the launching intent, and opens the next screen when a
 * child is tapped. onCreate reads "typeSelected", styles the toolbar and sets up the list. It then
 * asks the SQLite type DAO for that type's children in the app's language. Each tap sends a second
 * children query for the tapped child. On success this activity is reopened on the child;
 * otherwise the child's rif picks the business, structure or content list activity. In this way
 * the type tree is walked by stacking activities, and each child inherits its parent's colour
 * code.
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
import android.widget.Toast;

import com.mikepenz.materialdrawer.Drawer;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.TypeContainer;
import com.cymevo.pianocity.DividerItemDecoration;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.ListTypesAdapter;
import com.cymevo.pianocity.utils.PianoCityGlobal;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.ResponseCallBack;

public class TypeListActivity extends AppCompatActivity {
    /*** LOGGER *************************************/
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    Toolbar toolbar;
    Type typeSelected;
    RecyclerView typeRecycler;
    private Drawer result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);
        // Same key this class writes when it launches itself for a child, so each stacked instance
        // holds one level of the tree.
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");
        if (typeSelected != null) {
            // setToolbar runs before the colour line because it assigns the toolbar field read
            // there.
            setToolbar(typeSelected.getName());
            if (typeSelected.getColorCode() != null)
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            // The action bar is the toolbar just installed, which gives the screen its Up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            typeRecycler = (RecyclerView) findViewById(R.id.typesList);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            typeRecycler.setLayoutManager(llm);
            typeRecycler.setHasFixedSize(true);
            typeRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            typeRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

            });
            // Loads the children of the selected type; the result arrives in the callback as an
            // Object and is cast to TypeContainer.
            DAOFactory.getDAOFactory(DAOFactory.SQLITE).getTypeDAO().getChildrenTypes(getApplicationContext(),
                    typeSelected, ((PianoCityGlobal) this.getApplication()).getLanguage(), new ResponseCallBack() {
                @Override
                public void onResponseCallBack(Object object) {
                    // Si visualizza per ogni type ad esso figlio
                    TypeContainer typeContainer = (TypeContainer) object;
                    // If the query fails or returns no children, the list stays empty and no
                    // message is shown.
                    if (typeContainer.isSuccess()) {
                        // Children are read from the type held by the returned container, not from
                        // typeSelected. The cast requires an ArrayList.
                        final ArrayList<Type> types = (ArrayList<Type>) typeContainer.getType().getChildrenType();
                        if (types != null && !types.isEmpty()) {
                            // A new adapter is created for each response and backed by the same
                            // final list the click handler indexes.
                            ListTypesAdapter listTypesAdapter = new ListTypesAdapter(getApplicationContext(), types);
                            typeRecycler.setAdapter(listTypesAdapter);
                            // item clipped listener
                            listTypesAdapter.SetOnItemClickListener(new ListTypesAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Verifica se esistono ulteriori figli
                                    final Type type = types.get(position);
                                    // A second query is sent on each tap. Only the container's
                                    // isSuccess flag decides whether the tapped type is opened as
                                    // another level of this list or as a detail list.
                                    DAOFactory.getDAOFactory(DAOFactory.SQLITE).getTypeDAO().getChildrenTypes(
                                            getApplicationContext(), type, ((PianoCityGlobal) TypeListActivity.this.getApplication()).getLanguage(),
                                            new ResponseCallBack() {
                                                @Override
                                                public void onResponseCallBack(Object object) {
                                                    // newActivity remains null only on the path that
                                                    // returns early, so it is never started null.
                                                    Intent newActivity = null;
                                                    TypeContainer typeContainerChildren = (TypeContainer) object;
                                                    if (typeContainerChildren.isSuccess()) {
                                                        // apre la pagina con i figli
                                                        type.setColorCode(typeSelected.getColorCode());
                                                        // The colour copied just above lets the next
                                                        // instance paint its toolbar in the parent's colour.
                                                        newActivity = new Intent(getApplicationContext(), TypeListActivity.class);
                                                        newActivity.putExtra("typeSelected", type);

                                                    } else {
                                                        // apre la pagina di dettaglio, in questo caso quella rif della classe se valorizzato
                                                        String tableRif = (String) type.getRif();
                                                        // The constant comes first, so a null rif matches
                                                        // nothing and falls to the return. For example, rif
                                                        // "structure" opens StructureListActivity, which
                                                        // reads the same "typeSelected" key.
                                                        if ("business".equals(tableRif))
                                                            newActivity = new Intent(getApplicationContext(), BusinessListActivity.class);
                                                        else if ("structure".equals(tableRif))
                                                            newActivity = new Intent(getApplicationContext(), StructureListActivity.class);
                                                        else if ("content".equals(tableRif))
                                                            newActivity = new Intent(getApplicationContext(), ContentListActivity.class);
                                                        else
                                                            return;
                                                        // The colour is copied only once a target activity
                                                        // has been chosen.
                                                        type.setColorCode(typeSelected.getColorCode());
                                                        newActivity.putExtra("typeSelected", type);
                                                    }
                                                    // Both branches reach here with a non-null intent
                                                    // carrying the child type.
                                                    startActivity(newActivity);
                                                }
                                            });
                                }
                            });
                        }
                    }
                }
            });
        } else
            Toast.makeText(getApplicationContext(), "Null type", Toast.LENGTH_LONG).show();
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
            // The settings item opens an info dialog built from the about_page layout; only its
            // "Chiudi" button closes it.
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
            // Back and outside touches do not dismiss the dialog.
            config.setCancelable(false);
            config.show();
            result = true;
        } else {
            // Up finishes only this level, returning to the parent type's list; the item is still
            // passed to the superclass afterwards.
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Installs the custom toolbar as the action bar, setting the title only when it is non-empty.
     * If the view is absent, the toolbar field stays null.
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
