/*
 * Lists the contents of the Type passed in the intent. It sets the layout and a toolbar in the
 * type's name and color, then asks the content DAO for the type's contents in the app's language.
 * In the callback a single content is opened straight away in ContentActivity, and finishAct makes
 * onResume close this screen when the user comes back. Two or more contents fill the recycler with
 * a clickable ContentListAdapter. A failed call or an empty list leaves the recycler empty, and
 * without a type in the intent only the bare layout is shown.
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

import com.daimajia.slider.library.SliderLayout;
import com.mikepenz.materialdrawer.Drawer;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Content;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.ContentContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;
import com.cymevo.pianocity.DividerItemDecoration;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.adapters.ContentListAdapter;
import com.cymevo.pianocity.utils.PianoCityGlobal;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.ResponseCallBack;

public class ContentListActivity extends AppCompatActivity {

    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    Type typeSelected;
    Toolbar toolbar;
    private RecyclerView recyclerView;
    private Drawer result = null;
    private SliderLayout mDemoSlider;
    ContextContainer serverContextContainer;
    /**
     * Flag holding 0 or 1. It is set to 1 just before the single content is opened and is read in
     * onResume to finish this activity on return.
     */
    int finishAct = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        typeSelected = (Type)getIntent().getSerializableExtra("typeSelected");
        if(typeSelected != null) {
            // The first call installs the toolbar as the action bar, so getSupportActionBar has a
            // bar for the Up arrow. The second call runs only with a non-null name and sets the
            // title.
            setToolbar(null);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if(typeSelected.getName() != null)
                setToolbar(typeSelected.getName());
            // Color.parseColor throws IllegalArgumentException on a code it cannot read.
            if (typeSelected.getColorCode() != null)
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);
            recyclerView.setHasFixedSize(true);

            // divisore per lista verticale
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

            // The results arrive in this callback, which is where either the adapter is set or the
            // single content is opened.
            DAOFactory.getDAOFactory(DAOFactory.SQLITE).getContentDAO()
                    .getContentList(getApplicationContext(),typeSelected,((PianoCityGlobal)getApplication()).getLanguage(), new ResponseCallBack() {
                @Override
                public void onResponseCallBack(Object object) {
                    ContentContainer contentContainer = (ContentContainer)object;
                    if(contentContainer.isSuccess()) {
                        final List<Content> contentList = contentContainer.getContents();
                        final Intent i = new Intent(getApplicationContext(),ContentActivity.class);

                        // An empty list ends here with no adapter and no message.
                        if(!contentList.isEmpty()) {
                            // Trace for one content: finishAct becomes 1 and ContentActivity
                            // starts with that content. When the user goes back, onResume resets
                            // the flag and finishes, so Back skips this one-item list.
                            if(contentList.size() == 1) {
                                // con un solo contenuto si apre direttamente e si chiude questa activity al ritorno
                                finishAct = 1;
                                i.putExtra("contentSelected", contentList.get(0));
                                startActivity(i);
                            }
                            else {
                                ContentListAdapter contentListAdapter = new ContentListAdapter(getApplicationContext(),contentContainer.getContents());
                                contentListAdapter.SetOnItemClickListener(new ContentListAdapter.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // position indexes contentList, the list read from the
                                        // same container whose contents were passed to the
                                        // adapter.
                                        final Content contentSelected = contentList.get(position);
                                        if(contentSelected != null) {
                                            Intent contentActivity = new Intent(getApplicationContext(), ContentActivity.class);
                                            contentActivity.putExtra("contentSelected", contentSelected);
                                            startActivity(contentActivity);
                                        }
                                    }
                                });
                                recyclerView.setAdapter(contentListAdapter);
                            }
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
     * The settings item opens an about dialog that closes only through its Chiudi button and
     * returns true. Up finishes the activity, then the item still goes to the superclass, whose
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean b = true;

        if (item.getItemId() == R.id.action_settings) {

            AlertDialog.Builder config = new AlertDialog.Builder(ContentListActivity.this);
            LayoutInflater inflater = ContentListActivity.this.getLayoutInflater();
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
     * A null or empty title leaves the current title. A layout without the custom toolbar leaves
     * the field null.
     */
    public void setToolbar(String title) {

        toolbar = (Toolbar)findViewById(R.id.toolbar_custom);
        if (toolbar != null) {
            if (title != null && !title.isEmpty())
                toolbar.setTitle(title);
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before finish so it takes effect only once.
        if(finishAct == 1) {
            finishAct = 0;
            finish();
        }
    }
}
