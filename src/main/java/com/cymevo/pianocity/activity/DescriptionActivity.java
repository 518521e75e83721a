/*
 * Shows the title and description of one item handed over in the "itemSelected" intent extra,
 * which can be a Content, Event, Structure or Business. An optional "typeSelected" extra gives the
 * toolbar its title and colour through setToolbar. If the item is missing or of any other class,
 * the screen closes. The options menu opens a modal about dialog, and the home arrow closes the
 * screen.
 */
package com.cymevo.pianocity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.Business;
import com.cymevo.backendpianocity.backend.model.Content;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.pianocity.R;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DescriptionActivity extends AppCompatActivity {
    /**
     * Classe logger
     */
    private static final Logger OperationLog = LoggerFactory
            .getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory
            .getLogger("exceptionLogger");

    TextView title,description;
    Type typeSelected;
    Toolbar toolbar;
    Content contentSelected;
    Event eventSelected;
    Structure structureSelected;
    Business businessSelected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        title=(TextView)findViewById(R.id.title);
        description=(TextView)findViewById(R.id.description);

        // The type extra is optional. Without it setToolbar is never called, so toolbar_custom is
        // neither titled nor installed as the action bar.
        typeSelected = (Type) getIntent().getSerializableExtra("typeSelected");


        if(typeSelected!=null){
            // setToolbar has to run first. It assigns the toolbar field and installs it as the
            // support action bar, and both the colour call and getSupportActionBar below rely on
            // that.
            setToolbar(typeSelected.getName());
            if(typeSelected.getColorCode()!=null){
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException on a string it cannot parse, which would abort
                // onCreate.
                toolbar.setBackgroundColor(Color.parseColor(typeSelected.getColorCode()));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        // The instanceof chain picks the getters. Content and Event supply getTitle, while
        // Structure and Business supply getName. Each branch sets only its own field and leaves
        // the other three null.
        Serializable object =getIntent().getSerializableExtra("itemSelected");
        if(object instanceof Content){
            contentSelected=(Content)object;
            title.setText(contentSelected.getTitle());
            description.setText(contentSelected.getDescription());
        }else if (object instanceof Event){
            eventSelected=(Event)object;
            title.setText(eventSelected.getTitle());
            description.setText(eventSelected.getDescription());

        } else if(object instanceof Structure){
            structureSelected=(Structure)object;
            title.setText(structureSelected.getName());
            description.setText(structureSelected.getDescription());

        }else if(object instanceof Business){
            businessSelected=(Business)object;
            title.setText(businessSelected.getName());
            description.setText(businessSelected.getDescription());
        }else {
            // A null extra or an unknown class ends here. finish() only schedules the close, so
            // onCreate still returns normally.
            finish();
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
            // With cancelable off, back presses and outside taps are ignored, so only the "Chiudi"
            // button dismisses the about dialog.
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
