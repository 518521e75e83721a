/*
 * Reads businesses from the shared SQLite database and reports each outcome in a BusinessContainer
 * holding a success flag, an error type and message, and either a list or a single business. The
 * typed getBusiness returns its container. The two varargs methods check the count and runtime
 * type of each positional argument, run their query and hand the container, on the calling thread,
 * to the ResponseCallBack given as the last argument. Each query gets the DatabaseHelper
 * singleton, copies cursor rows into Business objects by column index, then closes the cursor and
 * the database, so the next call opens it again.
 */
package com.cymevo.backendpianocity.backend.daosqlimpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.cymevo.backendpianocity.backend.dao.BusinessDAO;
import com.cymevo.backendpianocity.backend.model.Business;
import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.BusinessContainer;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.Constants;
import utils.ResponseCallBack;

public class SQLiteBusinessDAO implements BusinessDAO {

    private final static Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private final static Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    /**
     * Reassigned from DatabaseHelper.getInstance at the start of every query method and used only
     * within that call.
     */
    DatabaseHelper helper;

    @Override
    public BusinessContainer getBusiness(Type type, String iso_code, Object ctx) {

        BusinessContainer businessContainer = new BusinessContainer();

        // A null type returns a failure container without touching the database; a null iso_code
        // is allowed and replaced below.
        if (type == null) {
            businessContainer.setSuccess(false);
            businessContainer.setExceptionType("Invalid input parameters, business");
            businessContainer.setExceptionMessage("Invalid input parameters, business");

        } else {

            helper = DatabaseHelper.getInstance((Context) ctx, Constants.DB_NAME, Constants.DB_VERSION);

            ArrayList<Business> ris = new ArrayList<Business>();

            try {

                String langIso = iso_code == null ? Constants.DEFAULT_LANGUAGE_ISO : iso_code;

                StringBuilder query = new StringBuilder();
                // This column order fixes the indexes 0 to 11 read in the loop; adding or moving a
                // column means shifting every getter after it.
                query.append(" SELECT B.id, B.name, BD.description, B.address, B.latitude, B.longitude, B.phone, B.mail, B.web_site, B.url_images, B.timetable, B.links  ");
                query.append(" FROM Business as B INNER JOIN Business_Detail as BD on BD.business_id = B.id ");
                // The type is matched by its localized name in Type_Detail, not by id, and both
                // that name and the business description must exist in the requested language; a
                // type named only under language A matches nothing when queried with language B.
                query.append("INNER JOIN Type AS T on B.type_id = T.id INNER JOIN Type_Detail as TD on TD.type_id = T.id and TD.name = ");
                query.append("?");
                query.append(" INNER JOIN Language LL on LL.id = TD.language_id and LL.iso_code = ");
                query.append("?");
                query.append(" INNER JOIN Language as L on L.id = BD.language_id and L.iso_code = ");
                query.append("?");

                Log.d("QUERY = ", query.toString());

                // Type name and language are bound as parameters
                Cursor c = helper.getReadableDatabase().rawQuery(query.toString(),
                        new String[]{String.valueOf(type.getName()), langIso, langIso});

                if (c != null) {
                    if (c.moveToFirst()) {
                        while (!c.isAfterLast()) {
                            Business b = new Business();

                            b.setId(c.getLong(0));
                            b.setName(c.getString(1));
                            b.setDescription(c.getString(2));
                            b.setAddress(c.getString(3));
                            b.setLatitude(c.getString(4));
                            b.setLongitude(c.getString(5));
                            b.setPhone(c.getString(6));
                            b.setMail(c.getString(7));
                            b.setWebsite(c.getString(8));
                            b.setUrl_images(c.getString(9));
                            b.setTimetable(c.getString(10));
                            b.setLinks(c.getString(11));

                            // Every row gets the caller's Type object, since the query selects no
                            // type columns.
                            b.setType(type);

                            ris.add(b);
                            c.moveToNext();
                        }

                        if (ris.isEmpty()) {
                            businessContainer.setSuccess(false);
                            businessContainer.setExceptionType("bussiness not found");
                            businessContainer.setExceptionMessage("bussiness not found");
                        } else {
                            businessContainer.setSuccess(true);
                        }

                        businessContainer.setBusinessesList(ris);
                        c.close();

                    } else {
                        // Nessun documento trovato
                        businessContainer.setSuccess(false);
                        businessContainer.setExceptionType("business not found");
                        businessContainer.setExceptionMessage("business not found");
                        c.close();
                    }

                    // Closes the connection that getReadableDatabase opened, because
                    // SQLiteOpenHelper hands out one shared SQLiteDatabase for both calls.
                    helper.getWritableDatabase().close();
                }
            } catch (SQLiteException e) {
                // On an SQLite error the helper closes its database, and the exception message
                // fills both the type and the message of the container.
                helper.close();

                businessContainer.setSuccess(false);
                businessContainer.setExceptionType(e.getMessage());
                businessContainer.setExceptionMessage(e.getMessage());
                ExceptionLog.debug(e.toString());
            }
        }
        return businessContainer;
    }

    @Override
    public void getBusinessList(Object... params) {
        // A null array or fewer than three arguments is only logged and no callback runs;
        // arguments past the third are ignored.
        if(params == null || params.length < 3){
            ExceptionLog.debug("Errore parametri input: null");
            return;
        }

        // Arguments are positional: Context, Type, ResponseCallBack. Any other order, or a null in
        // one of these slots, fails the instanceof checks and ends in the log line at the bottom.
        if((params[0] instanceof Context)
                && (params[1] instanceof Type)
                && (params[2] instanceof ResponseCallBack)) {

            BusinessContainer businessContainer = new BusinessContainer();
            Context ctx = (Context) params[0];
            Type type = (Type) params[1];
            ResponseCallBack responseCallBack = (ResponseCallBack) params[2];

            helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);

            ArrayList<Business> ris = new ArrayList<Business>();

            try {

                // Unlike the typed overload, this query selects by type id through
                // business_type_assoc and ignores language, so no description is read.
                long id = type.getId();


                // The id is concatenated into the SQL text; for type id 7 the join condition
                // becomes BT.id_type = 7. ORDER BY random() makes the list order differ between
                // calls.
                Cursor c = helper.getReadableDatabase().rawQuery(" SELECT B.id, B.name, B.address, B.latitude, B.longitude, B.phone, B.mail, B.web_site, B.url_images, B.timetable, B.links  " +
                        " FROM business as B " +
                        " INNER JOIN business_type_assoc AS BT on BT.id_business = B.id and BT.id_type = "+id+" ORDER BY random()",null);

                if (c != null) {
                    if (c.moveToFirst()) {
                        while (!c.isAfterLast()) {
                            Business b = new Business();

                            // From address onward each index is one lower than in the typed
                            // overload, because this SELECT has no description column: address is
                            // index 2 here and 3 there.
                            b.setId(c.getLong(0));
                            b.setName(c.getString(1));
                            b.setAddress(c.getString(2));
                            b.setLatitude(c.getString(3));
                            b.setLongitude(c.getString(4));
                            b.setPhone(c.getString(5));
                            b.setMail(c.getString(6));
                            b.setWebsite(c.getString(7));
                            b.setUrl_images(c.getString(8));
                            b.setTimetable(c.getString(9));
                            b.setLinks(c.getString(10));
                            b.setType(type);
                            ris.add(b);
                            c.moveToNext();
                        }

                        if(ris.isEmpty()){
                            businessContainer.setSuccess(false);
                            businessContainer.setExceptionType("bussiness not found");
                            businessContainer.setExceptionMessage("bussiness not found");
                        }
                        else{
                            businessContainer.setSuccess(true);
                            businessContainer.setBusinessesList(ris);
                        }

                        c.close();

                    } else {
                        // Nessun documento trovato
                        businessContainer.setSuccess(false);
                        businessContainer.setExceptionType("business not found");
                        businessContainer.setExceptionMessage("business not found");
                        c.close();
                    }
                    helper.getWritableDatabase().close();
                }
            }catch (SQLiteException e) {
                helper.close();

                businessContainer.setSuccess(false);
                businessContainer.setExceptionType(e.getMessage());
                businessContainer.setExceptionMessage(e.getMessage());
                ExceptionLog.debug(e.toString());
            }
            // Once the arguments pass the checks, the callback runs after a success, an empty
            // result or an SQLiteException.
            responseCallBack.onResponseCallBack(businessContainer);
        }
        else
            ExceptionLog.debug("Errore parametri iput");

    }

    // Ritorna descrizione di una business in una certa lingua
    @Override
    public void getBusiness(Object... params) {
        // Needs at least four arguments; with fewer, or with a null array, it logs and never calls
        // back.
        if(params == null || params.length < 4){
            ExceptionLog.debug("Errore parametri iput");
            return;
        }
        // Expected order: Context, the Business whose id is used, the Language whose id selects
        // the detail row, then ResponseCallBack.
        if((params[0] instanceof Context) && (params[1] instanceof Business)
                && (params[2] instanceof Language) && (params[3] instanceof ResponseCallBack)) {

            BusinessContainer businessContainer = new BusinessContainer();
            Context ctx = (Context) params[0];
            Business business = (Business) params[1];
            Language lang = (Language) params[2];
            ResponseCallBack responseCallBack = (ResponseCallBack) params[3];

            helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);

            try {

                // Both ids are appended as numbers; business 12 with language 2 gives WHERE B.id =
                // 12 AND BD.language_id = 2.
                StringBuilder query = new StringBuilder();
                query.append(" SELECT BD.description  ");
                query.append(  " FROM Business as B INNER JOIN Business_Detail as BD on BD.business_id = B.id ");
                query.append(" WHERE B.id = ");
                query.append(business.getId());
                query.append(" AND BD.language_id = ");
                query.append(lang.getId());

                Log.d("QUERY = ", query.toString());

                Cursor c = helper.getReadableDatabase().rawQuery(query.toString(), null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        // Only the first matching row is read. The description is written into the
                        // caller's own Business object, which is also the one put in the
                        // container, so the caller's object changes too.
                        business.setDescription(c.getString(0));
                        businessContainer.setSuccess(true);
                        businessContainer.setBusiness(business);
                    }
                    else{
                            // Nessun documento trovato
                            businessContainer.setSuccess(false);
                            // With no detail row, the caller's Business keeps its previous
                            // description.
                            businessContainer.setExceptionType("business descr not found");
                            businessContainer.setExceptionMessage("business descr not found");
                    }
                    helper.getWritableDatabase().close();
                    c.close();
                }

            }catch (SQLiteException e) {
                helper.close();

                businessContainer.setSuccess(false);
                businessContainer.setExceptionType(e.getMessage());
                businessContainer.setExceptionMessage(e.getMessage());
                ExceptionLog.debug(e.toString());
            }
            // Runs for both outcomes once the arguments have passed the checks.
            responseCallBack.onResponseCallBack(businessContainer);
        }
        else
            ExceptionLog.debug("Errore parametri iput");
    }
}
