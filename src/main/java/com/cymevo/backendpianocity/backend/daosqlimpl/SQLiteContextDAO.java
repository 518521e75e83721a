/*
 * Answers context lookups against the same SQLite database: the newest version row, a language by
 * its iso code, and the import that creates the database file. The two lookups take a varargs
 * array whose first element is the Android Context used to obtain the shared DatabaseHelper. They
 * report through a ResponseCallBack in that array, filling a ContextContainer with either the
 * found object or success false and a message. importData chooses between creating the database
 * from assets or from a file path, and it reports no result.
 */
package com.cymevo.backendpianocity.backend.daosqlimpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.cymevo.backendpianocity.backend.dao.ContextDAO;
import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.model.Version;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.Constants;
import utils.ResponseCallBack;

public class SQLiteContextDAO implements ContextDAO {

    private final static Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private final static Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    /**
     * Reassigned from the Context on each call and shared by this instance's methods.
     */
    DatabaseHelper helper;

    @Override
    public void getDate(Object ... c) {

    }

    /**
     * Expects Context then ResponseCallBack. The elements are cast without instanceof checks and
     * outside the try, so a wrong type throws ClassCastException to the caller instead of reaching
     * the callback.
     */
    @Override
    public void getContextVersion(Object ... object) {

        /**
         * object = variable args = Context, ResponseCallBack
         */

        ContextContainer contextContainer = new ContextContainer();

        if(object!=null && object.length>=2) {

            helper = DatabaseHelper.getInstance((Context) object[0], Constants.DB_NAME, Constants.DB_VERSION);

            ArrayList<Object> ris = new ArrayList<>();
            try {
                StringBuilder query = new StringBuilder();
                // max(id) is an aggregate with no GROUP BY, so SQLite returns exactly one row and
                // takes version from the row holding the largest id. That also means moveToFirst
                // succeeds even on an empty table.
                query.append("SELECT max(id), version ");
                query.append("FROM version ");

                Log.d("QUERY = ", query.toString());

                Cursor c = helper.getReadableDatabase().rawQuery(query.toString(), null);
                if (c != null) {
                    if (c.moveToFirst()) {

                        Version v = new Version();
                        v.setId(c.getLong(0));
                        v.setVersion(c.getString(1));
                        contextContainer.setVersion(v);
                        contextContainer.setSuccess(true);

                    } else {

                        contextContainer.setSuccess(false);
                        contextContainer.setExceptionType("cursore vuoto getDbVersion");
                        contextContainer.setExceptionMessage("cursore vuoto getDbVersion");

                    }

                    c.close();
                    helper.getWritableDatabase().close();

                } else {
                    contextContainer.setSuccess(false);
                    contextContainer.setExceptionType("cursore nullo getDbVersion");
                    contextContainer.setExceptionMessage("cursore nullo getDbVersion");
                }

            } catch (SQLiteException e) {
                helper.close();
                contextContainer.setSuccess(false);
                contextContainer.setExceptionType(e.toString());
                contextContainer.setExceptionMessage(e.toString());
            } catch (Exception e) {
                helper.close();
                contextContainer.setSuccess(false);
                contextContainer.setExceptionType(e.toString());
                contextContainer.setExceptionMessage(e.toString());
            }
            ((ResponseCallBack)object[1]).onResponseCallBack(contextContainer);
        }else{
            ExceptionLog.debug("Errore parametri input");
        }
    }

    /**
     * Expects Context, an iso code String and a ResponseCallBack. The code is bound as a query
     * parameter and must equal the iso_code column exactly.
     */
    @Override
    public void getLanguage(Object ... objects) {

        if(objects!=null && objects.length>=3) {
            if((objects[0] instanceof Context) && (objects[1] instanceof String) && (objects[2] instanceof ResponseCallBack)) {
                Context context = (Context) objects[0];
                String isoCode = (String) objects[1];
                ResponseCallBack responseCallBack = (ResponseCallBack) objects[2];
                ContextContainer contextContainer = new ContextContainer();
                helper = DatabaseHelper.getInstance(context, Constants.DB_NAME, Constants.DB_VERSION);

                try {

                    StringBuilder query = new StringBuilder();
                    query.append("SELECT id, lang_name ");
                    query.append("FROM language ");
                    query.append("WHERE iso_code = ");
                    query.append("?");

                    Log.d("QUERY = ", query.toString());

                    Cursor c = helper.getReadableDatabase().rawQuery(query.toString(), new String[]{isoCode});
                    if (c != null) {
                        // Only the first matching row is used if the iso code appears more than
                        // once.
                        if (c.moveToFirst()) {

                            Language l = new Language();
                            l.setId(c.getLong(0));
                            l.setName(c.getString(1));
                            // The iso code is copied from the argument rather than read from the
                            // row.
                            l.setIsoCode(isoCode);
                            contextContainer.setLanguage(l);
                            contextContainer.setSuccess(true);

                        } else {
                            contextContainer.setSuccess(false);
                            contextContainer.setExceptionType("cursore vuoto getLanguage");
                            contextContainer.setExceptionMessage("cursore vuoto getLanguage");

                        }
                        c.close();
                        // The database is closed after the lookup, in the same way as the other
                        // reads in these DAOs.
                        helper.getWritableDatabase().close();
                    } else {
                        contextContainer.setSuccess(false);
                        contextContainer.setExceptionType("cursore nullo getLanguage");
                        contextContainer.setExceptionMessage("cursore nullo getLanguage");
                    }

                } catch (SQLiteException e) {
                    helper.close();
                    contextContainer.setSuccess(false);
                    contextContainer.setExceptionType(e.toString());
                    contextContainer.setExceptionMessage(e.toString());
                    ExceptionLog.debug(e.toString());
                } catch (Exception e) {
                    helper.close();
                    contextContainer.setSuccess(false);
                    contextContainer.setExceptionType(e.toString());
                    contextContainer.setExceptionMessage(e.toString());
                    ExceptionLog.debug(e.toString());
                }
                // The callback is invoked once, whether the lookup succeeded or failed.
                responseCallBack.onResponseCallBack(contextContainer);

            }else{
                ExceptionLog.debug("Errore parametri input");
            }
        }else{
            ExceptionLog.debug("Errore parametri input");
        }


    }

    /**
     * Expects Context first and an int source selector second, with a String path third when
     * reading from a file. The method gives the caller no result and no callback.
     */
    @Override
    public void importData(Object ... objects) {

        if (objects!= null && objects.length >= 2){
            if((objects[0] instanceof Context)){
                DatabaseHelper db = DatabaseHelper.getInstance((Context)objects[0], Constants.DB_NAME, Constants.DB_VERSION);

                // Casting Object to int unboxes an Integer, so a null throws NullPointerException
                // and any other type throws ClassCastException, both before the switch.
                int fromWhere = (int) objects[1];

                switch (fromWhere){
                    // FROM_ASSETS calls createDbIfNotExitst on the helper and needs no further
                    // argument.
                    case Constants.FROM_ASSETS:
                        db.createDbIfNotExitst();
                        break;
                    case Constants.FROM_PATH:
                        // FROM_PATH needs a third, non-null element, which is cast to String and
                        // passed to createDbFromPath. Without it, only a debug line is logged.
                        if(objects.length > 2 && objects[2] != null){
                            String path = (String) objects[2];
                            db.createDbFromPath(path);
                        }else{
                            ExceptionLog.debug("Errore: impossibile chiamare createDbFromPath: path mancante");
                        }
                        // Any selector other than these two constants matches no case and does
                        // nothing.
                        break;
                }

            }else{
                ExceptionLog.debug("Errore: il metodo accetta minimo due parametri");
            }
        }else{
            ExceptionLog.debug("Errore: il metodo accetta minimo due parametri");
        }

    }
}
