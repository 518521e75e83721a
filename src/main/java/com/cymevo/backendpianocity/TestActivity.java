/*
 * An Android activity that drives the backend data layer by hand through buttons and shows the
 * results as text. On creation it sets up two file loggers and imports the bundled SQLite data. It
 * then loads the "it_IT" language into the GlobalPianoCity application object and compares the
 * remote and local context versions to decide whether to start an import from the web service.
 * Each button handler picks a DAO family from DAOFactory (SQLITE or WS), runs a query and writes
 * the container's result or exception message into the shared TextView t. Several handlers chain a
 * second lookup inside the first callback, fetching detail for the first item of the list.
 * Handlers that read the language from GlobalPianoCity depend on the onCreate language callback
 * having stored it.
 */
package com.cymevo.backendpianocity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.backendpianocity.backend.GlobalPianoCity;
import com.cymevo.backendpianocity.backend.dao.TypeDAO;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Business;
import com.cymevo.backendpianocity.backend.model.Content;
import com.cymevo.backendpianocity.backend.model.LoggerManage;
import com.cymevo.backendpianocity.backend.model.News;
import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.BusinessContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.ContentContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.EventContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.NewsContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.StructureContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.TypeContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.Constants;
import utils.ResponseCallBack;

public class TestActivity extends ActionBarActivity {


    /**
     * Loggers are looked up by name; these names are the same ones passed to the two LoggerManage
     * instances in onCreate, which tie them to their files.
     */
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    /**
     * Set in the remote-version callback and read inside the nested local-version callback. As a
     * field, the inner anonymous class can reach it without a final local.
     */
    ContextContainer serverContextContainer;

    /**
     * Single output view shared by every handler; each one either replaces its text or appends to
     * it after a blank line.
     */
    TextView t;
    Button call;

    private LinearLayout ll_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Views are looked up only after setContentView has inflated the layout; before that,
        // findViewById finds nothing.
        t=(TextView)findViewById(R.id.test);
        ll_spinner=(LinearLayout)findViewById(R.id.ll_spinner);
        call=(Button)findViewById(R.id.button);


        // Operation log setup: logger name, a second name, the live file, a rolled-file pattern
        // stamped with day and hour, the line pattern and the size "5MB". The two trailing numbers
        // are passed to LoggerManage as they stand.
        LoggerManage loggerManage = new LoggerManage(
                "operationLogger" ,
                "operations" ,
                "/sdcard/PianoCityLogs/operations.txt" ,
                "/sdcard/PianoCityLogs/%d{dd_HH}.operations.txt" ,
                "%-30([%date] [%thread]) [%file %method:%line] %msg\r\n" ,
                "5MB" ,
                1 ,
                10
        );

        // Applied right after construction, so the configuration is in place before the startup
        // steps below write to OperationLog.
        loggerManage.logBackInit();

        // Same settings as the operation log, but bound to "exceptionLogger" and its own files, so
        // ExceptionLog output is kept apart.
        LoggerManage loggerManageExc = new LoggerManage(
                "exceptionLogger" ,
                "exceptions" ,
                "/sdcard/PianoCityLogs/exceptions.txt" ,
                "/sdcard/PianoCityLogs/%d{dd_HH}.exceptions.txt" ,
                "%-30([%date] [%thread]) [%file %method:%line] %msg\r\n" ,
                "5MB" ,
                1 ,
                10
        );

        loggerManageExc.logBackInit();

        DAOFactory DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE);
        // Imports the database from the app assets on every creation, as the trailing comment
        // says, before any query below reads from it.
        DBFactory.getContextDAO().importData(getApplication(), Constants.FROM_ASSETS); //DB importo comunque il db.

        // Loads the language for "it_IT" from SQLite. Only on success is it stored on
        // GlobalPianoCity, where the list and detail handlers read it; on failure nothing is
        // stored and nothing is shown.
        DBFactory.getContextDAO().getLanguage(getApplicationContext(), "it_IT", new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
            ContextContainer contextContainer = (ContextContainer) object; if (contextContainer.isSuccess()) {
                OperationLog.debug("SALVATAGGIO LINGUA OK!"); ((GlobalPianoCity) getApplication()).setLanguage(contextContainer.getLanguage());
            }
        }
        });

        DAOFactory WSFactory = DAOFactory.getDAOFactory(DAOFactory.WS);
        // Version check: the remote version is fetched first, and the local one is fetched only
        // inside its success callback, so the comparison runs only when both have answered.
        WSFactory.getContextDAO().getContextVersion(new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
            serverContextContainer = (ContextContainer) object; if (serverContextContainer.isSuccess()) {
                OperationLog.debug("Remote Version: " + serverContextContainer.getVersion().getVersion());

                DAOFactory DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE);
                DBFactory.getContextDAO().getContextVersion(getApplicationContext(), new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
                    ContextContainer localContextContainer = (ContextContainer) object; if (localContextContainer.isSuccess()) {
                        OperationLog.debug("VERSION LOCALE: " + localContextContainer.getVersion().getVersion());

                        try {
                            // Both versions are strings parsed with Long.valueOf. For example,
                            // remote "12" and local "10" gives 12 > 10, so a sync starts; "10" and
                            // "10" falls to the SYNCRONIZED branch. A non-numeric value throws and
                            // lands in the catch below.
                            if ((Long.valueOf(serverContextContainer.getVersion().getVersion())) > (Long.valueOf(localContextContainer.getVersion().getVersion()))) {
                                OperationLog.debug("SYNCRO");
                                // The toast shows the local version, the one being replaced, not
                                // the remote one.
                                Toast.makeText(getApplicationContext(), "SYNCRO = " + localContextContainer.getVersion().getVersion(), Toast.LENGTH_LONG).show();
                                // Starts the import from the web service. Its outcome is only
                                // logged as true or false; nothing is shown to the user.
                                DAOFactory WSFactory = DAOFactory.getDAOFactory(DAOFactory.WS); WSFactory.getContextDAO().importData(getApplicationContext(), new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
                                    OperationLog.debug("IMPORT: " + ((ContextContainer) object).isSuccess());
                                }
                                });
                            } else {
                                Toast.makeText(getApplicationContext(), "SYNCRONIZED", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Failures in the comparison or in starting the import are only
                            // written to the exception log as toString, with no toast.
                            ExceptionLog.debug(e.toString());
                        }

                    } else {
                        // The local version could not be read, so no comparison is made and the
                        // error message is shown.
                        Toast.makeText(getApplicationContext(), "Exc = " + localContextContainer.getExceptionMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                });
            } else {
                // The remote version failed, so the local lookup is never started.
                Toast.makeText(getApplicationContext(), serverContextContainer.getExceptionMessage(), Toast.LENGTH_LONG).show();
            }
        }
        });
    }

    /**
     * Type lookup is synchronous: searchType returns its container directly. The structure list
     * and detail calls are asynchronous and use the language stored on GlobalPianoCity, not the
     * literal "it_IT" used for the search.
     */
    public void monumenti(View v) {
        DAOFactory DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE); TypeDAO typeDAO = DBFactory.getTypeDAO();
        if (typeDAO != null) {
            TypeContainer tc = typeDAO.searchType("Monument", "it_IT", getApplicationContext());
            if (tc.isSuccess()) {
                t.setText(tc.getTypes().toString());
            } else {
                t.setText(tc.getExceptionMessage());
            }

            // The first matching type is used only when the search succeeded. Otherwise type stays
            // null and nothing more is loaded.
            Type type = tc.isSuccess() ? tc.getTypes().get(0) : null;
            if (type != null) {

                DBFactory.getStructureDAO().getStructureList(getApplicationContext(), type, ((GlobalPianoCity) getApplication()).getLanguage(), new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
                    StructureContainer structureContainer = (StructureContainer) object; if (structureContainer.isSuccess()) {
                        // The list is shown first, and its first structure is then used to fetch
                        // the full record.
                        t.setText(structureContainer.getStructureList().toString()); Structure structure = structureContainer.getStructureList().get(0);

                        DAOFactory DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE); DBFactory.getStructureDAO().getStructure(getApplicationContext(), structure , ((GlobalPianoCity) getApplication()).getLanguage() , new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
                            StructureContainer s = (StructureContainer) object; if (s.isSuccess()) {
                                // The detail description is appended below the list, so both stay
                                // visible.
                                t.setText(t.getText() + "\n\n" + s.getStructure().getDescription());
                            } else { t.setText(t.getText() + "\n\n" + s.getExceptionMessage()); }
                        }
                        });
                    } else {
                        t.setText(structureContainer.getExceptionMessage());
                    }

                }
                });
            }
        }
    }

    /**
     * Lists the top-level types for the stored language. The "test" toast appears on every
     * callback, whether it succeeded or not.
     */
    public void mainTypes(View v) {
        DAOFactory DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE); TypeDAO typeDAO = DBFactory.getTypeDAO();
        if (typeDAO != null) {

            typeDAO.getMainTypes(getApplicationContext(), ((GlobalPianoCity) getApplication()).getLanguage(), new ResponseCallBack() {
                @Override public void onResponseCallBack(Object object) { Toast.makeText(getApplicationContext(), "test", Toast.LENGTH_LONG).show();
                   TypeContainer tc = (TypeContainer) object; if (tc.isSuccess()) { t.setText(tc.getTypes().toString());
                   } else { t.setText(tc.getExceptionMessage()); }
                }
            });
        }
    }

    /**
     * Same flow as monumenti but for businesses. Here the list call takes no language, while the
     * detail call does.
     */
    public void ristoranti(View v) {
        DAOFactory DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE); TypeDAO typeDAO = DBFactory.getTypeDAO();
        if (typeDAO != null) {
            TypeContainer tc = typeDAO.searchType("Ristoranti", "it_IT", getApplicationContext());
            if (tc.isSuccess()) {
                t.setText(tc.getTypes().toString());
            } else {
                t.setText(tc.getExceptionMessage());
            }

            Type type = tc.isSuccess() ? tc.getTypes().get(0) : null;
            if (type != null) {
                DBFactory.getBusinessDAO().getBusinessList(getApplicationContext(), type, new ResponseCallBack() {
                    @Override public void onResponseCallBack(Object object) {
                        BusinessContainer businessContainer = (BusinessContainer) object; if (businessContainer.isSuccess()) {
                            t.setText(businessContainer.getBusinessesList().toString()); final Business business = businessContainer.getBusinessesList().get(0);
                            // A missing description is shown as the literal text "null" rather
                            // than passing null to the toast.
                            Toast.makeText(getApplicationContext(), business.getDescription() == null ? "null" : business.getDescription(), Toast.LENGTH_LONG).show();

                               DAOFactory DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE); DBFactory.getBusinessDAO().getBusiness(getApplicationContext(), business, ((GlobalPianoCity) getApplication()).getLanguage(), new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
                                   BusinessContainer b = (BusinessContainer) object; if (b.isSuccess()) {
                                       // b only decides between success and error. The text shown
                                       // comes from the business taken from the list, which is why
                                       // that variable is final.
                                       t.setText(t.getText() + "\n\n" + business.getDescription() + " " + business.getName());
                                   } else { t.setText(t.getText() + "\n\n" + b.getExceptionMessage()); }
                               }
                               });
                        } else {
                            t.setText(businessContainer.getExceptionMessage());
                        }

                    }
                });
            } else {
                // Reached when the type search did not succeed, so no business lookup is made.
                t.setText("Type null");
            }
        }
    }

    /**
     * Searches with the lowercase key "personaggi", unlike callDB, which uses "Personaggi".
     */
    public void personaggiFamosi(View v) {
        DAOFactory DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE); TypeDAO typeDAO = DBFactory.getTypeDAO();
        if (typeDAO != null) {
            TypeContainer tc = typeDAO.searchType("personaggi", "it_IT", getApplicationContext());
            if (tc.isSuccess()) {
                t.setText(tc.getTypes().toString());
            } else {
                t.setText(tc.getExceptionMessage());
            }

            Type type = tc.isSuccess() ? tc.getTypes().get(0) : null;
            if (type != null) {

                DBFactory.getContentDAO().getContentList(getApplicationContext(), type, ((GlobalPianoCity) getApplication()).getLanguage(), new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
                    ContentContainer contentContainer = (ContentContainer) object; if (contentContainer.isSuccess()) {
                        t.setText(contentContainer.getContents().toString());

                        // Guards against an empty list before taking the first element and shows a
                        // toast when there is nothing to load.
                        if (!contentContainer.getContents().isEmpty()) {
                            Content content = contentContainer.getContents().get(0);
                            DAOFactory DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE);
                            DBFactory.getContentDAO().getContent(getApplicationContext(), content, ((GlobalPianoCity) getApplication()).getLanguage(), new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
                                // This container shadows the outer one of the same name; from here
                                // on, only the detail result is read.
                                ContentContainer contentContainer = (ContentContainer) object; if (contentContainer.isSuccess()) {
                                    t.setText(t.getText() + "\n\n" + contentContainer.getContent().getDescription());
                                } else {
                                    t.setText(t.getText() + "\n\n" + contentContainer.getExceptionMessage());
                                }
                            }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), "Contentuti assenti", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        t.setText(contentContainer.getExceptionMessage());
                    }

                }
                });
            }
        }
    }

    /**
     * Mixes synchronous and asynchronous calls. Output is overwritten in turn: first the type,
     * then the structure list appended, then the contents replacing everything, and finally the
     * local version if its callback succeeds.
     */
    public void callDB(View v) {
        DAOFactory DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE); TypeDAO typeDAO = DBFactory.getTypeDAO(); TypeContainer tc = null;
        if (typeDAO != null) {
            tc = typeDAO.searchType("Personaggi", "it_IT", getApplicationContext());
            if (tc.isSuccess()) {
                t.setText(tc.getTypes().toString());
            } else {
                t.setText(tc.getExceptionMessage());
                }

            Type type = tc.isSuccess() ? tc.getTypes().get(0) : null;
                if (type != null) {

                    // Synchronous overload of getStructureList: type and locale come first, and a
                    // container is returned instead of a callback being used.
                    StructureContainer sc = DBFactory.getStructureDAO().getStructureList(type, "it_IT", getApplicationContext());
                    if (sc.isSuccess()) {
                        t.setText(t.getText() + "\n\nLISTA STRUTTURE:\n" + sc.getStructureList().toString());
                    }

                } else { Toast.makeText(getApplicationContext(), "type nul", Toast.LENGTH_LONG).show(); }
        }

        // Repeats the type choice outside the typeDAO check so that the content lookup runs as a
        // separate step.
        Type type = tc.isSuccess() ? tc.getTypes().get(0) : null;
        if (type != null) {

            ContentContainer cc = DBFactory.getContentDAO().getContents(type, "it_IT", getApplicationContext());
            if (cc.isSuccess()) {
                // Replaces the text, so the type and structure output above is no longer shown.
                t.setText(cc.getContents().toString());
            } else { t.setText(cc.getExceptionType()); }
        }

        // Asynchronous, so its result arrives after the synchronous steps above and overwrites
        // their text on success.
        DBFactory = DAOFactory.getDAOFactory(DAOFactory.SQLITE); DBFactory.getContextDAO().getContextVersion(getApplicationContext(), new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
            ContextContainer localContextContainer = (ContextContainer) object; if (localContextContainer.isSuccess())  {
                t.setText(localContextContainer.getVersion().getVersion());
            }
        }
        });

    }

    public void callEvent(View v) {
        // Asks the web service for events with the arguments 0 and 8 and shows the list, or the
        // exception type and message.
        DAOFactory WSFactory = DAOFactory.getDAOFactory(DAOFactory.WS); WSFactory.getEventDAO().getEvents(0, 8, new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
            EventContainer eventContainer = (EventContainer) object; if (eventContainer.isSuccess()) {
                t.setText(eventContainer.getEvents().toString()); if (!(eventContainer.getEvents().isEmpty())) { }
            } else {
                t.setText(eventContainer.getExceptionType() + " " + eventContainer.getExceptionMessage());
            }
        }
        });
    }

    public void callNews(View v) {
        // Loads news for the "hl_news" key in the stored language with the arguments 0 and 8, then
        // fetches detail for the first item.
        DAOFactory WSFactory = DAOFactory.getDAOFactory(DAOFactory.WS); WSFactory.getNewsDAO().getNews("hl_news", ((GlobalPianoCity) getApplication()).getLanguage(), 0, 8, new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
            NewsContainer newsContainer = (NewsContainer) object; if (newsContainer.isSuccess()) {
                t.setText(newsContainer.getNewsList().toString());
                if (!(newsContainer.getNewsList().isEmpty())) {
                    // Final so the detail callback can fill in this list item and display it.
                    final News newsOk = newsContainer.getNewsList().get(0);
                    DAOFactory WSFactory = DAOFactory.getDAOFactory(DAOFactory.WS); WSFactory.getNewsDAO().
                            getNewsDetail(newsOk, ((GlobalPianoCity) getApplication()).getLanguage(), new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
                                // A null container is ignored, so a failed detail call with no
                                // container leaves the list text in place.
                                NewsContainer newsContainer = (NewsContainer) object; if (newsContainer != null) {
                                    // Only the description is copied from the detail into the list
                                    // item; the item's toString then shows the merged result.
                                    if (newsContainer.isSuccess()) { newsOk.setDescription(newsContainer.getNews().getDescription()); t.setText(newsOk.toString());
                                    } else { t.setText(newsContainer.getExceptionType() + " " + newsContainer.getExceptionMessage()); }
                                }
                            }
                            });
                }
            } else {
                t.setText(newsContainer.getExceptionType() + " " + newsContainer.getExceptionMessage());
            }
        }
        });
    }

    public void call2(View v) {
        // Same as callEvent with 5 instead of 8. A null container is skipped here instead of being
        // read.
        DAOFactory WSFactory = DAOFactory.getDAOFactory(DAOFactory.WS); WSFactory.getEventDAO().getEvents(0, 5, new ResponseCallBack() {@Override public void onResponseCallBack(Object object) {
            EventContainer eventContainer = (EventContainer) object; if (eventContainer != null) {
                if (eventContainer.isSuccess()) {
                    t.setText(eventContainer.getEvents().toString());
                } else {
                    t.setText(eventContainer.getExceptionType() + " " + eventContainer.getExceptionMessage());
                }
            }
        }
        });
    }

    /**
     * Empties the shared output view.
     */
    public void clear(View v) { t.setText(""); }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; any other item goes to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
