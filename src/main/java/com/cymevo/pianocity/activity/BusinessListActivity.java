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

import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Business;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.BusinessContainer;
import com.cymevo.pianocity.DividerItemDecoration;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.BusinessListAdapter;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.xip.errorview.ErrorView;

import utils.ResponseCallBack;

/**
 * Activity che permette all'utente visualizzare i dettagli del tipo di attività selezionata
 * tramite una lista di attività in una recycler view.
 */
public class BusinessListActivity extends AppCompatActivity {

    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    /** Tipo selezionato dall'utente **/
    Type typeSelected;

    /** View per la visualizzazione della lista di business **/
    RecyclerView businessListRecycler;

    /** Toolbar in cui sono raccolti informazioni riguardanti il tipo selezionato **/
    Toolbar toolbar;

    /** Progress bar **/
    ProgressBar progressBar;

    /**
     * View per la gestione degli errori
     */
    private ErrorView mErrorView;

    /**
     * onCreate reads the Type passed under the key "typeSelected". With a type it styles the
     * toolbar, prepares the list and asks the server for the businesses asynchronously. Without
     * one it shows only the error view and never calls the DAO.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Settaggio del layout di riferimento dell'activity
         */
        setContentView(R.layout.activity_business_list);

        /**
         * Progress bar per far riconoscere lo stato di caricamento
         */
        progressBar = (ProgressBar)findViewById(R.id.progress);

        /**
         * La struttura dati relativo al tipo selezionato è passata come parametro
         */
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");

        /**
         * ErrorView da settare nel caso in cui la lista di attività da visualizzare sia vuota
         * (nel caso in cui il server risponda con messaggio positivo con la lista di business vuoto)
         * o nel caso in cui il server restituisca valore negativo
         */
        mErrorView = (ErrorView)findViewById(R.id.error_view);
        // A gray background keeps readable the white title and subtitle that the error branches
        // set.
        mErrorView.setBackgroundColor(Color.GRAY);

        if(typeSelected != null) {
            /**
             * A questo punto si procederà al settaggio della toolbar nella quale sono riportate
             * informazioni riguardanti la tipologia di attività selezionato
             */
            setToolbar(typeSelected.getName());
            // Color.parseColor accepts strings such as "#FF8800" and throws
            // IllegalArgumentException for any other format, so the server must send a parseable
            // code.
            if(typeSelected.getColorCode() != null)
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            // This shows the Up arrow. Its tap arrives in onOptionsItemSelected as
            // android.R.id.home, which closes the activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            /**
             * Inizializzazione della recycler view per la visualizzazione della lista di attività
             */
            businessListRecycler = (RecyclerView)findViewById(R.id.businessList);

            /**
             * Settaggio del layout manager
             */
            LinearLayoutManager llm = new LinearLayoutManager(this);
            businessListRecycler.setLayoutManager(llm);
            // This declares that item changes never alter the RecyclerView's own size, so it can
            // skip full layout passes.
            businessListRecycler.setHasFixedSize(true);

            /**
             * Settaggio del divisor tra le singole attività (lista verticale)
             */
            businessListRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

            // Both callbacks add nothing beyond the superclass, so scrolling has no side effects
            // here.
            businessListRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });

            /**
             * Presa dal server della lista di business in momento asincrono
             */
            DAOFactory.getDAOFactory(DAOFactory.SQLITE)
                    .getBusinessDAO().getBusinessList(getApplicationContext(),typeSelected, new ResponseCallBack() {
                // The result is cast to BusinessContainer. Every path through this callback ends
                // by hiding the progress bar, whether the call succeeded or not.
                @Override
                public void onResponseCallBack(Object object) {
                    final BusinessContainer businessContainer = (BusinessContainer)object;

                    if(businessContainer.isSuccess()) {
                        // The click listener below captures this same list, so a clicked position
                        // indexes exactly the data handed to the adapter.
                        final ArrayList<Business> businesses = (ArrayList<Business>)businessContainer.getBusinessesList();

                        // A null list and an empty list both fall through to the "data not found"
                        // view.
                        if(businesses != null && !businesses.isEmpty()) {

                            businessListRecycler.setVisibility(View.VISIBLE);
                            mErrorView.setVisibility(View.GONE);

                            /**
                             * Settaggio dell'adapter sulla recycler view e impostare sull'adapter
                             * la lista dei business
                             * al fine di permetterne la visualizzazione
                             */
                            BusinessListAdapter businessListAdapter = new BusinessListAdapter(getApplicationContext(),businesses);
                            businessListRecycler.setAdapter(businessListAdapter);
                            businessListAdapter.SetOnItemClickListener(new BusinessListAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(View view, int position) {
                                    // The position is used directly as an index into businesses,
                                    // the list the adapter was built from.
                                    final Business business = businesses.get(position);
                                    if(business != null) {
                                        Intent intent = new Intent(getApplicationContext(),BusinessActivity.class);
                                        // The receiving activity must read the business back under
                                        // this same key, "businessSelected".
                                        intent.putExtra("businessSelected", business);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            // Se il server ha risposto con valore positivo ma la lista è vuota
                            businessListRecycler.setVisibility(View.GONE);
                            // An empty result and a server failure produce the same view and
                            // message, so the user cannot tell them apart.
                            mErrorView.setVisibility(View.VISIBLE);
                            mErrorView.setTitle(R.string.data_not_found);
                            mErrorView.setSubtitle(R.string.data_not_found_descr);
                            mErrorView.setSubtitleColor(Color.WHITE);
                            mErrorView.setRetryButtonText("");
                            mErrorView.setTitleColor(Color.WHITE);
                        }
                    }  else {
                        // Se il server ha risposto con valore negativo
                        businessListRecycler.setVisibility(View.GONE);
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorView.setTitle(R.string.data_not_found);
                        mErrorView.setSubtitle(R.string.data_not_found_descr);
                        mErrorView.setSubtitleColor(Color.WHITE);
                        mErrorView.setRetryButtonText("");
                        mErrorView.setTitleColor(Color.WHITE);
                    }
                    /**
                     * Scomparsa del progress bar
                     */
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            /**
             * In caso in cui non è stato passato un tipo valido si dice all'utente che non
             * ci sono dati
             */

            /**
             * Settaggio della progress bar
             */
            progressBar.setVisibility(View.INVISIBLE);

            // The recycler is looked up here as well because the branch above, which normally
            // assigns it, was skipped.
            businessListRecycler = (RecyclerView)findViewById(R.id.businessList);
            businessListRecycler.setVisibility(View.GONE);
            // Unlike the callback branches, this path sets only a title and no subtitle.
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setTitle(R.string.data_not_found);
            mErrorView.setTitleColor(Color.WHITE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_type_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean b = true;

        // action_settings opens an "Info" dialog built from the about_page layout. It returns true
        // so the item is not passed on.
        if (item.getItemId() == R.id.action_settings) {

            AlertDialog.Builder config = new AlertDialog.Builder(BusinessListActivity.this);
            LayoutInflater inflater = BusinessListActivity.this.getLayoutInflater();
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

            // Back presses and outside touches do not dismiss the dialog; only "Chiudi" closes it.
            config.setCancelable(false);

            config.show();
            b = true;
        }

        else {
            // Up finishes the activity directly, yet the item still goes to super, and its return
            // value is what gets reported.
            if(item.getItemId() == android.R.id.home){
                finish();
            }
            b = super.onOptionsItemSelected(item);
        }

        return b;
    }

    /**
     * This looks up toolbar_custom and installs it as the action bar. A null or empty title keeps
     * whatever title the layout defines. If the view is absent, toolbar stays null and no action
     * bar is installed.
     */
    public void setToolbar(String title) {

        toolbar = (Toolbar)findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            if (title != null && !title.isEmpty())
                toolbar.setTitle(title);
            setSupportActionBar(toolbar);
        }
    }
}
