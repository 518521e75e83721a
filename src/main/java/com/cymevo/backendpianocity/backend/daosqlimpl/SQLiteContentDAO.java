/*
 * Reads content records from the local SQLite database, joining each Content row with its
 * per-language Content_Detail row. getContents returns a ContentContainer directly, while
 * getContentList and getContent hand theirs to a ResponseCallBack passed as the last varargs
 * element. Each method takes the shared DatabaseHelper from an Android Context through getInstance
 * and runs one raw query. It then maps cursor columns onto Content objects and records the outcome
 * in the container's success flag and exception fields. getContentList leaves the description
 * empty, and getContent fills in the description of one Content it is given, for one language.
 */
package com.cymevo.backendpianocity.backend.daosqlimpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.cymevo.backendpianocity.backend.dao.ContentDAO;
import com.cymevo.backendpianocity.backend.model.Content;
import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.ContentContainer;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.Constants;
import utils.ResponseCallBack;

public class SQLiteContentDAO implements ContentDAO {

    private final static Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    /**
     * Query failures and bad argument lists are logged at debug level through this logger and are
     * never thrown to the caller.
     */
    private final static Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    /**
     * Reassigned from the Context at the start of every call, so it always holds whatever the most
     * recent call obtained; it is package-private and shared by all methods of this instance.
     */
    DatabaseHelper helper;

    /**
     * Selects every content whose type has, in the requested language, a Type_Detail name equal to
     * type.getName(), so the type name must be given in that same language. The Object argument is
     * cast to Context without a check.
     */
    @Override
    public ContentContainer getContents(Type type, String isoCode, Object object) {

        ContentContainer contentContainer = new ContentContainer();

        // A null type fails early with success false, before the database is touched.
        if(type == null){
            //TODO definisco gli exception type?
            contentContainer.setSuccess(false);
            contentContainer.setExceptionType("Invalid input parameters, content");
            contentContainer.setExceptionMessage("Invalid input parameters, content");
        }else {
            /**
             *  parametro Object è il context
             */
            helper = DatabaseHelper.getInstance((Context) object, Constants.DB_NAME, Constants.DB_VERSION);
            ArrayList<Content> ris = new ArrayList<>();
            try {

                // Two Language joins are used: LL ties the Type_Detail name to a language and L
                // ties the Content_Detail text to a language. The three placeholders are bound in
                // order: type name first, then the iso code twice.
                StringBuilder query = new StringBuilder();
                query.append("SELECT C.id, CD.title, CD.description, C.url_images ");
                query.append("FROM Content as C INNER JOIN Content_Detail as CD on CD.content_id = C.id ");
                query.append(" INNER JOIN Type AS T on C.type_id = T.id INNER JOIN Type_Detail as TD on TD.type_id = T.id and TD.name = ");
                query.append("?");
                query.append("  INNER JOIN Language LL on LL.id = TD.language_id and LL.iso_code =");
                query.append("?");
                query.append(" INNER JOIN Language as L on L.id = CD.language_id and L.iso_code = ");
                query.append("?");

                Log.d("QUERY = ", query.toString());

                // A null isoCode falls back to the fixed code "Tt_IT", as in the other DAOs, and
                // that value is bound to both language placeholders.
                String iso = isoCode == null ? Constants.DEFAULT_LANGUAGE_ISO : isoCode;
                Cursor c = helper.getReadableDatabase().rawQuery(query.toString(),
                        new String[]{String.valueOf(type.getName()), iso, iso});
                if (c != null) {
                    // When moveToFirst is false no row matched, so the method reports "content not
                    // found" and leaves the contents list unset.
                    if (c.moveToFirst()) {

                        // Column indexes follow the SELECT order: 0 id, 1 title, 2 description, 3
                        // url_images. Each Content receives the passed-in Type object rather than
                        // one read from the row.
                        while (!c.isAfterLast()) {

                            Content content = new Content();

                            content.setId(c.getLong(0));
                            content.setTitle(c.getString(1));
                            content.setDescription(c.getString(2));
                            content.setUrl_images(c.getString(3));
                            content.setType(type);

                            ris.add(content);
                            c.moveToNext();
                        }
                        //TODO, forse da sistemare i parametri success e type
                        if (ris.isEmpty()) {
                            contentContainer.setSuccess(false);
                            contentContainer.setExceptionType("content not found");
                            contentContainer.setExceptionMessage("content not found");
                        } else {
                            contentContainer.setSuccess(true);
                        }

                        // The list is attached whatever the success flag holds.
                        contentContainer.setContents(ris);

                        c.close();
                    } else {
                        contentContainer.setSuccess(false);
                        contentContainer.setExceptionType("content not found");
                        contentContainer.setExceptionMessage("content not found");
                        c.close();
                    }
                    // The database is closed after each read, so the next call reopens it through
                    // the helper.
                    helper.getWritableDatabase().close();
                }
            } catch (SQLiteException e) {
                helper.close();
                contentContainer.setSuccess(false);
                contentContainer.setExceptionType(e.getMessage());
                contentContainer.setExceptionMessage(e.getMessage()
                );
                ExceptionLog.debug(e.toString());
            }
        }
        return contentContainer;
    }

    /**
     * Expects at least four elements in the order Context, Type, Language, ResponseCallBack, and
     * any extra elements are ignored. If the count or the types are wrong, nothing is queried, the
     * callback is never invoked and only a debug line is logged.
     */
    @Override
    public void getContentList(Object ... objects) {

        if(objects != null && objects.length >= 4) {
            if ((objects[0] instanceof Context) && (objects[1] instanceof Type) && (objects[2] instanceof Language) && (objects[3] instanceof ResponseCallBack)) {

                ContentContainer contentContainer = new ContentContainer();
                Context ctx = (Context) objects[0];
                Type type = (Type) objects[1];
                Language lang = (Language) objects[2];
                ResponseCallBack responseCallBack = (ResponseCallBack) objects[3];

                helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);
                ArrayList<Content> ris = new ArrayList<>();
                try {

                    StringBuilder query = new StringBuilder();
                    // Only id, title and url_images are read here. The type and language ids are
                    // appended into the SQL text as numbers: type id 3 and language id 2 give "...
                    // WHERE C.type_id = 3 AND CD.language_id = 2".
                    query.append("SELECT C.id, CD.title, C.url_images ");
                    query.append("FROM Content as C INNER JOIN Content_Detail as CD on CD.content_id = C.id ");
                    query.append(" WHERE C.type_id = ");
                    query.append(type.getId());
                    query.append(" AND CD.language_id = ");
                    query.append(lang.getId());

                    Log.d("QUERY = ", query.toString());

                    Cursor c = helper.getReadableDatabase().rawQuery(query.toString(), null);
                    if (c != null) {
                        if (c.moveToFirst()) {

                            while (!c.isAfterLast()) {

                                Content content = new Content();

                                // Indexes 0 to 2 follow the three selected columns, so the
                                // description stays unset on these objects.
                                content.setId(c.getLong(0));
                                content.setTitle(c.getString(1));
                                content.setUrl_images(c.getString(2));
                                content.setType(type);

                                ris.add(content);
                                c.moveToNext();
                            }

                            if (ris.isEmpty()) {
                                contentContainer.setSuccess(false);
                                contentContainer.setExceptionType("content not found");
                                contentContainer.setExceptionMessage("content not found");
                            } else {
                                contentContainer.setSuccess(true);
                            }

                            contentContainer.setContents(ris);

                            c.close();
                        } else {
                            contentContainer.setSuccess(false);
                            contentContainer.setExceptionType("content not found");
                            contentContainer.setExceptionMessage("content not found");
                            c.close();
                        }
                        helper.getWritableDatabase().close();
                    }
                } catch (SQLiteException e) {
                    helper.close();
                    contentContainer.setSuccess(false);
                    contentContainer.setExceptionType(e.getMessage());
                    contentContainer.setExceptionMessage(e.getMessage());
                    ExceptionLog.debug(e.toString());
                }
                // Runs synchronously on the calling thread once the query has finished, including
                // after an SQLite failure.
                responseCallBack.onResponseCallBack(contentContainer);

            }else {
                ExceptionLog.debug("Errore parametri iput");
            }
        }else{
            ExceptionLog.debug("Errore parametri iput");
        }

    }

    /**
     * Takes the same argument pattern as getContentList but with a Content in slot 1. Only that
     * Content's id is read, and the same object receives the description and is stored in the
     * container.
     */
    @Override
    public void getContent(Object... objects) {

        if(objects != null && objects.length >= 4) {
            if ((objects[0] instanceof Context) && (objects[1] instanceof Content) && (objects[2] instanceof Language) && (objects[3] instanceof ResponseCallBack)) {

                ContentContainer contentContainer = new ContentContainer();
                Context ctx = (Context) objects[0];
                Content content = (Content) objects[1];
                Language lang = (Language) objects[2];
                ResponseCallBack responseCallBack = (ResponseCallBack) objects[3];

                helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);

                try {

                    StringBuilder query = new StringBuilder();
                    query.append("SELECT CD.description ");
                    query.append("FROM Content as C INNER JOIN Content_Detail as CD on CD.content_id = C.id ");
                    query.append("WHERE C.id = ");
                    // The ids are concatenated into the SQL: content id 7 with language id 2
                    // yields "WHERE C.id = 7 AND CD.language_id = 2".
                    query.append(content.getId());
                    query.append(" AND CD.language_id = ");
                    query.append(lang.getId());

                    Log.d("QUERY = ", query.toString());

                    Cursor c = helper.getReadableDatabase().rawQuery(query.toString(), null);
                    if (c != null) {
                        // Only the first row is read, so if several detail rows match, the others
                        // are ignored.
                        if (c.moveToFirst()) {

                            content.setDescription((c.getString(0)));
                            contentContainer.setSuccess(true);
                            contentContainer.setContent(content);

                        } else {

                            contentContainer.setSuccess(false);
                            contentContainer.setExceptionType("content not found");
                            contentContainer.setExceptionMessage("content not found");
                        }

                        // The cursor and the database are closed on both the found and the
                        // not-found paths.
                        c.close();
                        helper.getWritableDatabase().close();
                    }
                } catch (SQLiteException e) {
                    // On an SQLite error the callback below still receives a failed container
                    // carrying the exception message.
                    helper.close();
                    contentContainer.setSuccess(false);
                    contentContainer.setExceptionType(e.getMessage());
                    contentContainer.setExceptionMessage(e.getMessage());
                    ExceptionLog.debug(e.toString());
                }
                responseCallBack.onResponseCallBack(contentContainer);

            }else {
                ExceptionLog.debug("Errore parametri iput");
            }
        }else{
            ExceptionLog.debug("Errore parametri iput");
        }

    }
}
