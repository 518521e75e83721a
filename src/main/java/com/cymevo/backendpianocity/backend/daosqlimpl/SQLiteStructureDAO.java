/*
 * Reads structures and their localized details from the local SQLite database and wraps each
 * outcome in a StructureContainer that carries a success flag, error text and the result. One
 * lookup returns its container directly. The others take an Object varargs array, check the type
 * of each position and deliver the container through a ResponseCallBack. Each query method stores
 * DatabaseHelper.getInstance in the shared helper field, runs a raw SQL join built from the
 * column-name constants, and maps cursor columns by position into Structure and Type objects. It
 * then closes the cursor and the database, and an SQLiteException becomes a failed container
 * instead of being thrown.
 */
package com.cymevo.backendpianocity.backend.daosqlimpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.cymevo.backendpianocity.backend.dao.StructureDAO;
import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.StructureContainer;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.Constants;
import utils.ResponseCallBack;

/**
 * Every method re-assigns the helper field before querying and uses that same field in its catch
 * block, so calls made on one instance from several threads share it.
 */
public class SQLiteStructureDAO implements StructureDAO {
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    /**
     * Receives the message of each caught SQLiteException and the notice for rejected varargs
     * input, both at debug level.
     */
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    //TABLE Structure (names of fields)
    private static final String TABLE_STRUCTURE = "Structure";
    /**
     * The column constants below are concatenated straight into SQL text, so a rename here changes
     * every query that uses them. Some queries spell table names as lowercase literals
     * ("structure", "type", "structure_detail", "type_detail"). SQLite matches table names
     * case-insensitively, so those literals still find these tables, but changing TABLE_STRUCTURE
     * and similar constants will not change those literals.
     */
    private static final String TABLE_STRUCTURE_ID = "id";
    private static final String TABLE_STRUCTURE_ADDRESS = "address";
    private static final String TABLE_STRUCTURE_LATITUDE = "latitude";
    private static final String TABLE_STRUCTURE_LONGITUDE = "longitude";
    private static final String TABLE_STRUCTURE_PHONE = "phone";
    private static final String TABLE_STRUCTURE_URL_IMAGES = "url_images";
    private static final String TABLE_STRUCTURE_MAIL = "mail";
    private static final String TABLE_STRUCTURE_WEB_SITE = "web_site";
    private static final String TABLE_STRUCTURE_TYPE_ID = "type_id";
    private static final String TABLE_STRUCTURE_TIMETABLE = "timetable";
    private static final String TABLE_STRUCTURE_LINK = "links";

    //TABLE STRUCTURE_DETAIL
    private static final String TABLE_STRUCTURE_DETAIL = "Structure_Detail";
    private static final String TABLE_STRUCTURE_DETAIL_STRUCT_ID = "structure_id";
    private static final String TABLE_STRUCTURE_DETAIL_NAME = "name";
    private static final String TABLE_STRUCTURE_DETAIL_DESCRIPTION = "description";
    private static final String TABLE_STRUCTURE_DETAIL_LANGUAGE_ID = "language_id";

    //TABLE TYPE
    private static final String TABLE_TYPE = "Type";
    private static final String TABLE_TYPE_ID = "id";
    private static final String TABLE_TYPE_ID_FATHER = "typeid_father";
    private static final String TABLE_TYPE_RIF = "table_rif";
    /**
     * Read into Type.setImages in the home query, while the icon column goes to setIconImage and
     * table_rif to setRif.
     */
    private static final String TABLE_TYPE_IMAGE = "image_header";
    private static final String TABLE_TYPE_ICON = "icon";
    private static final String TABLE_TYPE_NAMECODE = "name_code";
    private static final String TABLE_TYPE_COLOR = "color";

    //TABLE TYPE_DETAIL
    private static final String TABLE_TYPE_DETAIL = "Type_Detail";
    private static final String TABLE_TYPE_DETAIL_TYPE_ID = "type_id";
    private static final String TABLE_TYPE_DETAIL_NAME = "name";
    private static final String TABLE_TYPE_DETAIL_LANGUAGE_ID = "language_id";

    //TABLE LANGUAGE
    private static final String TABLE_LANGUAGE = "Language";
    private static final String TABLE_LANGUAGE_ID = "id";
    private static final String TABLE_LANGUAGE_ISO_CODE = "iso_code";

    //TABLE STRUCTURE_TYPE_ASSOC
    private static final String TABLE_STRUCTURE_TYPE_ASSOC = "structure_type_assoc";
    private static final String TABLE_STRUCTURE_TYPE_ASSOC_ID_STRUCTURE = "id_structure";
    private static final String TABLE_STRUCTURE_TYPE_ASSOC_ID_TYPE = "id_type";

    /**
     * Set on each call from DatabaseHelper.getInstance with Constants.DB_NAME and
     * Constants.DB_VERSION and closed at the end of each query, so no open database is kept
     * between calls.
     */
    DatabaseHelper helper;

    @Override
    public StructureContainer getStructureList(Type type, String languageCode, Object context){
        StructureContainer structureContainer = new StructureContainer();

        if(type == null){
            structureContainer.setSuccess(false);
            structureContainer.setExceptionType("Invalid input parameters, structure");
            structureContainer.setExceptionMessage("Invalid input parameters, structure");
        }else {
            this.helper = DatabaseHelper.getInstance((Context) context, Constants.DB_NAME, Constants.DB_VERSION);

            ArrayList<Structure> ris = new ArrayList<>();
            try {
                StringBuilder query = new StringBuilder();
                        query.append(" SELECT S."+TABLE_STRUCTURE_ID+", SD."+TABLE_STRUCTURE_DETAIL_NAME+", SD."+TABLE_STRUCTURE_DETAIL_DESCRIPTION+", S."+TABLE_STRUCTURE_ADDRESS+", S."+TABLE_STRUCTURE_LATITUDE+", S."+TABLE_STRUCTURE_LONGITUDE+",");
                        query.append(" S."+TABLE_STRUCTURE_PHONE+", S."+TABLE_STRUCTURE_MAIL+", S."+TABLE_STRUCTURE_WEB_SITE+", S."+TABLE_STRUCTURE_URL_IMAGES+", S."+TABLE_STRUCTURE_TIMETABLE+", S."+TABLE_STRUCTURE_LINK);
                        query.append(" FROM "+TABLE_STRUCTURE+" as S");
                        // Structure_Detail is joined without a language condition here; the L join
                        // below then keeps only the detail rows in the requested language.
                        query.append(" INNER JOIN "+TABLE_STRUCTURE_DETAIL+" as SD on SD."+TABLE_STRUCTURE_DETAIL_STRUCT_ID+" = S."+TABLE_STRUCTURE_ID);
                        query.append(" INNER JOIN "+TABLE_TYPE+" AS T on S."+TABLE_STRUCTURE_TYPE_ID+" = T."+TABLE_TYPE_ID);
                        // The type filter matches the localized name in Type_Detail, not the type
                        // id. The name must therefore be stored in the requested language: a type
                        // whose detail row is "Museums" for one iso code is not found when another
                        // iso code is asked for.
                        query.append(" INNER JOIN "+TABLE_TYPE_DETAIL+" as TD on TD."+TABLE_TYPE_DETAIL_TYPE_ID+" = T."+TABLE_TYPE_ID+" and TD."+TABLE_TYPE_DETAIL_NAME+" = ?");
                        // Language is joined twice under two aliases: LL checks the language of
                        // the type detail and L checks the language of the structure detail. Both
                        // are bound to the same iso code, so a structure is returned only when
                        // both its type name and its own detail exist in that one language.
                        query.append(" INNER JOIN "+TABLE_LANGUAGE+" LL on LL."+TABLE_LANGUAGE_ID+" = TD."+TABLE_TYPE_DETAIL_LANGUAGE_ID+" and LL."+TABLE_LANGUAGE_ISO_CODE+" = ?");
                        query.append(" INNER JOIN "+TABLE_LANGUAGE+" as L on L."+TABLE_LANGUAGE_ID+" = SD."+TABLE_STRUCTURE_DETAIL_LANGUAGE_ID+" and L."+TABLE_LANGUAGE_ISO_CODE+" = ?");

                // type name and language code are bound as parameters
                String isoCode = languageCode==null?Constants.DEFAULT_LANGUAGE_ISO:languageCode;
                // A null languageCode falls back to Constants.DEFAULT_LANGUAGE_ISO. The three
                // values fill the ? markers in order: type name, then the iso code for LL, then
                // again for L. String.valueOf turns a null type name into the text "null", which
                // then has to match a stored name.
                String[] args = new String[]{String.valueOf(type.getName()), isoCode, isoCode};

                // Logs the SQL with its ? markers still in place; the bound arguments are not
                // printed.
                Log.d("QUERY = ", query.toString());
                Cursor c = helper.getReadableDatabase().rawQuery(query.toString(), args);

                // If rawQuery yields null, none of the branches below run and the container is
                // returned exactly as constructed.
                if (c != null) {
                    // moveToFirst returning false means the join produced no rows, which is
                    // reported as "structure not found" with success false.
                    if (c.moveToFirst()) {
                        while (!c.isAfterLast()) {
                            Structure s = new Structure();
                            // Positions follow the SELECT list: 0 id, 1 name, 2 description, 3
                            // address, 4 latitude, 5 longitude, then phone, mail, web site, image
                            // urls, timetable and links up to 11. Reordering the SELECT requires
                            // renumbering these reads.
                            s.setId(c.getLong(0));
                            s.setName(c.getString(1));
                            s.setDescription(c.getString(2));
                            s.setAddress(c.getString(3));
                            s.setLatitude(c.getString(4));
                            s.setLongitude(c.getString(5));
                            s.setPhone(c.getString(6));
                            s.setMail(c.getString(7));
                            s.setWebsite(c.getString(8));
                            s.setUrl_images(c.getString(9));
                            s.setTimetable(c.getString(10));
                            s.setLinks(c.getString(11));

                            // Every structure gets the caller's Type instance, not a type read
                            // from the database.
                            s.setType(type);

                            ris.add(s);
                            c.moveToNext();
                        }

                        if (ris.isEmpty()) {
                            structureContainer.setSuccess(false);
                            structureContainer.setExceptionType("structure not found");
                            structureContainer.setExceptionMessage("structure not found");
                        } else {
                            structureContainer.setSuccess(true);
                        }
                        structureContainer.setStructureList(ris);

                        c.close();

                    } else {
                        structureContainer.setSuccess(false);
                        structureContainer.setExceptionType("structure not found");
                        structureContainer.setExceptionMessage("structure not found");

                        c.close();
                    }
                    // Runs after the cursor is closed in either branch, so no cursor is read from
                    // a closed database.
                    helper.getWritableDatabase().close();
                }
            } catch (SQLiteException e) {
                // Only SQLiteException is caught; any other runtime exception propagates to the
                // caller. The exception message fills both the type and the message fields.
                this.helper.close();
                structureContainer.setSuccess(false);
                structureContainer.setExceptionType(e.getMessage());
                structureContainer.setExceptionMessage(e.getMessage());
            }
        }
        return structureContainer;
    }

    @Override
    public void getStructure(Object... param) {
        // Expects at least four arguments in the order Context, Structure, Language,
        // ResponseCallBack; extra entries are ignored. On any mismatch only a debug line is logged
        // and the callback is never invoked, so a caller waiting for the callback gets no
        // response.
        if(param!=null && param.length>=4 && param[0] instanceof android.content.Context && param[1] instanceof com.cymevo.backendpianocity.backend.model.Structure && param[2] instanceof com.cymevo.backendpianocity.backend.model.Language && param[3] instanceof ResponseCallBack){
            //get the string on the right language in the structure provided as input
            StructureContainer structureContainer = new StructureContainer();
            Context ctx = (Context) param[0];
            Structure structure = (Structure) param[1];
            Language lang= (Language) param[2];

            ResponseCallBack responseCallBack = (ResponseCallBack) param[3];


            this.helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);
            try {
                StringBuilder query = new StringBuilder();
                query.append("SELECT SD."+TABLE_STRUCTURE_DETAIL_DESCRIPTION+" ");
                query.append("FROM "+TABLE_STRUCTURE_DETAIL+" as SD ");
                // Both ids are written into the SQL as numbers. If several detail rows match the
                // structure and language, only the first row the cursor returns is used.
                query.append("WHERE SD."+TABLE_STRUCTURE_DETAIL_STRUCT_ID+" = "+structure.getId()+" AND SD."+TABLE_STRUCTURE_DETAIL_LANGUAGE_ID+" = "+lang.getId());

                Log.d("QUERY = ", query.toString());
                Cursor c = helper.getReadableDatabase().rawQuery(query.toString(), null);

                if (c != null) {
                    if (c.moveToFirst()) {
                        // Writes the description into the caller's Structure object, and the
                        // container then holds that same instance, so the caller sees the change
                        // even without reading the container.
                        structure.setDescription(c.getString(0));
                        structureContainer.setSuccess(true);
                        structureContainer.setStructure(structure);
                    } else {
                        structureContainer.setSuccess(false);
                        structureContainer.setExceptionType("business descr not found");
                        structureContainer.setExceptionMessage("business descr not found");
                    }
                    // Here the database is closed before the cursor, the reverse of the other
                    // methods; the single description string has already been read by then.
                    this.helper.getWritableDatabase().close();
                    c.close();
                }
            } catch (SQLiteException e) {
                this.helper.close();
                structureContainer.setSuccess(false);
                structureContainer.setExceptionType(e.getMessage());
                structureContainer.setExceptionMessage(e.getMessage());
                ExceptionLog.debug(e.toString());
            }
            // Reached on every path past validation, including a null cursor and a caught
            // SQLiteException, so a valid request always gets exactly one callback.
            responseCallBack.onResponseCallBack(structureContainer);

        }else{
            ExceptionLog.debug("Errore parametri iput");
        }
    }


    @Override
    public void getStructureList(Object... param) {
        // Same validation pattern as getStructure, but index 1 must be a Type. Structures are
        // selected through the association table by type id, not by the localized type name as in
        // the synchronous overload.
        if(param!=null && param.length>=4 && param[0] instanceof android.content.Context && param[1] instanceof com.cymevo.backendpianocity.backend.model.Type && param[2] instanceof com.cymevo.backendpianocity.backend.model.Language && param[3] instanceof ResponseCallBack){
            StructureContainer structureContainer = new StructureContainer();
            Context ctx = (Context) param[0];
            Type type = (Type) param[1];
            Language lang = (Language) param[2];

            ResponseCallBack responseCallBack = (ResponseCallBack) param[3];

            this.helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);

            ArrayList<Structure> ris = new ArrayList<>();
            try {
                StringBuilder query =new StringBuilder();
                //get all structure of the type
                query.append("SELECT S."+TABLE_STRUCTURE_ID+", SD."+TABLE_STRUCTURE_DETAIL_NAME+", S."+TABLE_STRUCTURE_ADDRESS+", S."+TABLE_STRUCTURE_LATITUDE+", S."+TABLE_STRUCTURE_LONGITUDE+",");
                query.append(" S."+TABLE_STRUCTURE_PHONE+", S."+TABLE_STRUCTURE_MAIL+", S."+TABLE_STRUCTURE_WEB_SITE+", S."+TABLE_STRUCTURE_URL_IMAGES+", S."+TABLE_STRUCTURE_TIMETABLE+", S."+TABLE_STRUCTURE_LINK+" ");
                // The type filter sits in the join condition on the association table. A structure
                // linked to the type id appears once per matching association row.
                query.append("FROM "+TABLE_STRUCTURE+" as S INNER JOIN "+TABLE_STRUCTURE_TYPE_ASSOC+" as ST on ST."+TABLE_STRUCTURE_TYPE_ASSOC_ID_STRUCTURE+" = S."+TABLE_STRUCTURE_ID+" and ST."+TABLE_STRUCTURE_TYPE_ASSOC_ID_TYPE+" = "+type.getId()+" ");
                query.append("INNER JOIN "+TABLE_STRUCTURE_DETAIL+" as SD on SD."+TABLE_STRUCTURE_DETAIL_STRUCT_ID+" = S."+TABLE_STRUCTURE_ID+" ");
                // Only structures with a detail row in the given language id survive. One that has
                // no translation is dropped silently rather than falling back to another language.
                query.append(" WHERE SD."+TABLE_STRUCTURE_DETAIL_LANGUAGE_ID+" = "+lang.getId());

                Log.d("QUERY = ", query.toString());

                Cursor c = helper.getReadableDatabase().rawQuery(query.toString(), null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        while (!c.isAfterLast()) {
                            Structure s = new Structure();
                            // The description is not selected here, so from index 2 on each
                            // position is one lower than in the synchronous overload: 2 is
                            // address, 3 latitude, and so on up to 10 for links. Description stays
                            // unset on these objects.
                            s.setId(c.getLong(0));
                            s.setName(c.getString(1));
                            s.setAddress(c.getString(2));
                            s.setLatitude(c.getString(3));
                            s.setLongitude(c.getString(4));
                            s.setPhone(c.getString(5));
                            s.setMail(c.getString(6));
                            s.setWebsite(c.getString(7));
                            s.setUrl_images(c.getString(8));
                            s.setTimetable(c.getString(9));
                            s.setLinks(c.getString(10));


                            // As in the synchronous overload, each structure shares the caller's
                            // Type object.
                            s.setType(type);

                            ris.add(s);
                            c.moveToNext();
                        }

                        if (ris.isEmpty()) {
                            structureContainer.setSuccess(false);
                            structureContainer.setExceptionType("structure not found");
                            structureContainer.setExceptionMessage("structure not found");
                        } else {
                            structureContainer.setSuccess(true);
                        }
                        structureContainer.setStructureList(ris);
                        c.close();

                    } else {
                        structureContainer.setSuccess(false);
                        structureContainer.setExceptionType("structure not found");
                        structureContainer.setExceptionMessage("structure not found");

                        c.close();
                    }

                    this.helper.getWritableDatabase().close();
                }
            }catch (SQLiteException e) {
                this.helper.close();
                structureContainer.setSuccess(false);
                structureContainer.setExceptionType(e.getMessage());
                structureContainer.setExceptionMessage(e.getMessage());
                ExceptionLog.debug(e.toString());
            }

            responseCallBack.onResponseCallBack(structureContainer);

        }else{
            ExceptionLog.debug("Errore parametri iput");
        }
    }

    @Override
    public void getStructureListForMap(Object... param) {
        // Collects structures attached to the child types of the given type, for example a type
        // with id 5 whose children are 7 and 8 yields the structures linked to 7 or 8.
        if(param!=null && param.length>=4 && param[0] instanceof android.content.Context && param[1] instanceof com.cymevo.backendpianocity.backend.model.Type && param[2] instanceof com.cymevo.backendpianocity.backend.model.Language && param[3] instanceof ResponseCallBack){
            StructureContainer structureContainer = new StructureContainer();
            Context ctx = (Context) param[0];
            Type type = (Type) param[1];
            Language lang = (Language) param[2];

            ResponseCallBack responseCallBack = (ResponseCallBack) param[3];

            this.helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);

            ArrayList<Structure> ris = new ArrayList<>();
            try {
                StringBuilder query = new StringBuilder();

                query.append("SELECT S." + TABLE_STRUCTURE_ID + ", SD." + TABLE_STRUCTURE_DETAIL_NAME + ", S." + TABLE_STRUCTURE_ADDRESS + ", S." + TABLE_STRUCTURE_LATITUDE + ", S." + TABLE_STRUCTURE_LONGITUDE + ",");
                query.append(" S." + TABLE_STRUCTURE_PHONE + ", S." + TABLE_STRUCTURE_MAIL + ", S." + TABLE_STRUCTURE_WEB_SITE + ", S." + TABLE_STRUCTURE_URL_IMAGES + ", S." + TABLE_STRUCTURE_TIMETABLE + ", S." + TABLE_STRUCTURE_LINK + " ");
                // Type T is the parent and TT its children through typeid_father. Structures
                // linked directly to the parent id are not matched by this join. A structure
                // linked to two children of the same parent appears once for each link.
                query.append("from type as T " +
                        "inner join type as TT on TT." + TABLE_TYPE_ID_FATHER + " = T." + TABLE_TYPE_ID + " " +
                        "INNER JOIN " + TABLE_STRUCTURE_TYPE_ASSOC + " as ST on ST." + TABLE_STRUCTURE_TYPE_ASSOC_ID_TYPE + " = TT." + TABLE_TYPE_ID + " " +
                        "inner join structure as S on S." + TABLE_STRUCTURE_ID + " = ST." + TABLE_STRUCTURE_TYPE_ASSOC_ID_STRUCTURE + " " +
                        "inner join structure_detail as SD on SD." + TABLE_STRUCTURE_DETAIL_STRUCT_ID + " = S." + TABLE_STRUCTURE_ID + " ");
                // The parent's id and the language id are inlined as numbers; the language filter
                // applies only to the structure detail, since type names are not selected.
                query.append("where T." + TABLE_TYPE_ID + " = " + type.getId() + " AND SD." + TABLE_STRUCTURE_DETAIL_LANGUAGE_ID + " = " + lang.getId());

                Log.d("QUERY = ", query.toString());

                Cursor c = helper.getReadableDatabase().rawQuery(query.toString(), null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        while (!c.isAfterLast()) {
                            Structure s = new Structure();
                            s.setId(c.getLong(0));
                            s.setName(c.getString(1));
                            s.setAddress(c.getString(2));
                            s.setLatitude(c.getString(3));
                            s.setLongitude(c.getString(4));
                            s.setPhone(c.getString(5));
                            s.setMail(c.getString(6));
                            s.setWebsite(c.getString(7));
                            s.setUrl_images(c.getString(8));
                            s.setTimetable(c.getString(9));
                            s.setLinks(c.getString(10));


                            // Each structure is tagged with the parent type passed in, not with
                            // the child type that actually linked it.
                            s.setType(type);

                            ris.add(s);
                            c.moveToNext();
                        }

                        if (ris.isEmpty()) {
                            structureContainer.setSuccess(false);
                            structureContainer.setExceptionType("structure not found");
                            structureContainer.setExceptionMessage("structure not found");
                        } else {
                            structureContainer.setSuccess(true);
                        }
                        structureContainer.setStructureList(ris);
                        c.close();

                    } else {
                        structureContainer.setSuccess(false);
                        structureContainer.setExceptionType("structure not found");
                        structureContainer.setExceptionMessage("structure not found");

                        c.close();
                    }

                    this.helper.getWritableDatabase().close();
                }
            } catch (SQLiteException e) {
                this.helper.close();
                structureContainer.setSuccess(false);
                structureContainer.setExceptionType(e.getMessage());
                structureContainer.setExceptionMessage(e.getMessage());
                ExceptionLog.debug(e.toString());
            }

            responseCallBack.onResponseCallBack(structureContainer);

        }else{
            ExceptionLog.debug("Errore parametri iput");
        }
    }

    @Override
    public void getStructureListForHome(Object... param) {
        // The two nested checks log different messages: the outer one for a null or short array,
        // the inner one for wrong types at positions Context, Language, ResponseCallBack.
        if(param!=null && param.length>=3){
            if(param[0] instanceof android.content.Context && param[1] instanceof com.cymevo.backendpianocity.backend.model.Language && param[2] instanceof ResponseCallBack){
                StructureContainer structureContainer = new StructureContainer();
                Context ctx = (Context) param[0];
                Language lang = (Language) param[1];

                ResponseCallBack responseCallBack = (ResponseCallBack) param[2];

                this.helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);

                ArrayList<Structure> ris = new ArrayList<>();
                try {
                    // one type per structure, only structures with an order, first 10
                    String query = "SELECT S." + TABLE_STRUCTURE_ID + ", SD." + TABLE_STRUCTURE_DETAIL_NAME + ", S." + TABLE_STRUCTURE_ADDRESS + ", S." + TABLE_STRUCTURE_LATITUDE + ", S." + TABLE_STRUCTURE_LONGITUDE + ", " +
                            "S." + TABLE_STRUCTURE_PHONE + ", S." + TABLE_STRUCTURE_MAIL + ", S." + TABLE_STRUCTURE_WEB_SITE + ", S." + TABLE_STRUCTURE_URL_IMAGES + ", S." + TABLE_STRUCTURE_TIMETABLE + ", S." + TABLE_STRUCTURE_LINK + ",        " +
                            "T." + TABLE_TYPE_ID + ", T." + TABLE_TYPE_ICON + ", T." + TABLE_TYPE_RIF + ", T." + TABLE_TYPE_IMAGE + ", T." + TABLE_TYPE_NAMECODE + ", T." + TABLE_TYPE_COLOR + ", TD." + TABLE_TYPE_DETAIL_NAME + "" +
                            " from ( select  STA." + TABLE_STRUCTURE_TYPE_ASSOC_ID_STRUCTURE + " as StructureID " +
                            ",STA." + TABLE_STRUCTURE_TYPE_ASSOC_ID_TYPE + " AS TypeID from type as T inner join " + TABLE_STRUCTURE_TYPE_ASSOC + " as STA on T." + TABLE_TYPE_ID + " = STA." + TABLE_STRUCTURE_TYPE_ASSOC_ID_TYPE + " group by StructureID) " +
                            "as ST " +
                            "inner join structure as S on S." + TABLE_STRUCTURE_ID + " = ST.StructureID " +
                            "INNER JOIN type AS T on ST.TypeID = T." + TABLE_TYPE_ID + " " +
                            "inner join type_detail AS TD on TD." + TABLE_TYPE_DETAIL_TYPE_ID + " = T." + TABLE_TYPE_ID + " AND TD." + TABLE_TYPE_DETAIL_LANGUAGE_ID + " = " + lang.getId() + " " +
                            "inner join structure_detail as SD on SD." + TABLE_STRUCTURE_DETAIL_STRUCT_ID + " = S." + TABLE_STRUCTURE_ID + " " +
                            "where  SD." + TABLE_STRUCTURE_DETAIL_LANGUAGE_ID + " = " + lang.getId() + " AND S.`order` IS NOT NULL " +
                            "ORDER BY S.`order` ASC LIMIT 10";

                    // In the subquery, TypeID is a bare column under GROUP BY StructureID, so
                    // SQLite takes it from an arbitrary association row of each group. A structure
                    // linked to several types may therefore show any one of them. If that chosen
                    // type has no Type_Detail row in the language, the inner join drops the whole
                    // structure. The order column is wrapped in backticks because ORDER is an SQL
                    // keyword. Rows with a null order are excluded and the rest are sorted
                    // ascending, keeping at most 10.
                    Cursor c = helper.getReadableDatabase().rawQuery(query, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            while (!c.isAfterLast()) {
                                Structure s = new Structure();
                                // A new Type is created per row because each structure carries its
                                // own type read from the same row.
                                Type type = new Type();
                                s.setId(c.getLong(0));
                                s.setName(c.getString(1));
                                s.setAddress(c.getString(2));
                                s.setLatitude(c.getString(3));
                                s.setLongitude(c.getString(4));
                                s.setPhone(c.getString(5));
                                s.setMail(c.getString(6));
                                s.setWebsite(c.getString(7));
                                s.setUrl_images(c.getString(8));
                                s.setTimetable(c.getString(9));
                                s.setLinks(c.getString(10));

                                // Type values come from positions 11 to 17 in the SELECT order:
                                // id, icon, table_rif, image_header, name_code, color, and the
                                // localized name from Type_Detail.
                                type.setId(c.getLong(11));
                                type.setIconImage(c.getString(12));
                                type.setRif(c.getString(13));
                                type.setImages(c.getString(14));
                                type.setNameCode(c.getString(15));
                                type.setColorCode(c.getString(16));
                                type.setName(c.getString(17));

                                s.setType(type);

                                ris.add(s);
                                c.moveToNext();
                            }

                            if (ris.isEmpty()) {
                                structureContainer.setSuccess(false);
                                structureContainer.setExceptionType("structure home not found");
                                structureContainer.setExceptionMessage("structure home not found");
                            } else {
                                structureContainer.setSuccess(true);
                            }
                            structureContainer.setStructureList(ris);
                            c.close();

                        } else {
                            structureContainer.setSuccess(false);
                            structureContainer.setExceptionType("structure home not found");
                            structureContainer.setExceptionMessage("structure home not found");

                            c.close();
                        }

                        this.helper.getWritableDatabase().close();
                    }
                }catch (SQLiteException e) {
                    this.helper.close();
                    structureContainer.setSuccess(false);
                    structureContainer.setExceptionType(e.getMessage());
                    structureContainer.setExceptionMessage(e.getMessage());
                    ExceptionLog.debug(e.toString());
                }

                responseCallBack.onResponseCallBack(structureContainer);

            }else{
                ExceptionLog.debug("Errore parametri input");
            }
        }else{
            ExceptionLog.debug("Errore parametri iput");
        }
    }

    @Override
    public void getStructureListImageForHome(Object... param) {
        // Needs at least two arguments: a Context at index 0 and a ResponseCallBack at index 1. No
        // language is involved because only image url strings are returned.
        if(param!=null && param.length>=2){
            if(param[0] instanceof android.content.Context && param[1] instanceof ResponseCallBack){
                StructureContainer structureContainer = new StructureContainer();
                Context ctx = (Context) param[0];

                ResponseCallBack responseCallBack = (ResponseCallBack) param[1];

                this.helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);

                ArrayList<String> ris = new ArrayList<>();
                try {
                    StringBuilder query =new StringBuilder();
                    // Uses the same order filter, sort and limit of 10 as getStructureListForHome
                    // but none of its detail or type joins. An ordered structure that lacks a
                    // detail row or a type is dropped from the home list yet still included here,
                    // so the two lists line up by position only when every ordered structure
                    // passes the home query's joins.
                    query.append("SELECT S."+TABLE_STRUCTURE_URL_IMAGES+" ");
                    query.append("FROM structure as S ");
                    query.append("WHERE S.`order` IS NOT NULL ");
                    query.append("ORDER BY S.`order` ASC LIMIT 10");

                    Cursor c = helper.getReadableDatabase().rawQuery(query.toString(), null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            while (!c.isAfterLast()) {

                                // Adds the url_images text exactly as stored, so a null column
                                // adds a null entry to the list.
                                ris.add(c.getString(0));

                                c.moveToNext();
                            }

                            if (ris.isEmpty()) {
                                structureContainer.setSuccess(false);
                                structureContainer.setExceptionType("structure images not found");
                                structureContainer.setExceptionMessage("structure images not found");
                            } else {
                                structureContainer.setSuccess(true);
                            }
                            // Fills the images list of the container; its structure list is not
                            // set by this method.
                            structureContainer.setStructureImagesForHome(ris);
                            c.close();

                        } else {
                            structureContainer.setSuccess(false);
                            structureContainer.setExceptionType("structure images not found");
                            structureContainer.setExceptionMessage("structure images not found");

                            c.close();
                        }

                        // Closes the database after the cursor, as in the other list methods,
                        // before the callback below runs.
                        this.helper.getWritableDatabase().close();
                    }
                }catch (SQLiteException e) {
                    this.helper.close();
                    structureContainer.setSuccess(false);
                    structureContainer.setExceptionType(e.getMessage());
                    structureContainer.setExceptionMessage(e.getMessage());
                    ExceptionLog.debug(e.toString());
                }

                responseCallBack.onResponseCallBack(structureContainer);

            }else{
                ExceptionLog.debug("Errore parametri input");
            }
        }else{
            ExceptionLog.debug("Errore parametri iput");
        }

    }

}
