/*
 * Reads type records and their localized names from the local SQLite database, joining the type
 * table with type_detail (and language) and turning each cursor row into a Type. getMainTypes and
 * getChildrenTypes take loosely typed varargs and answer through a ResponseCallBack on the calling
 * thread, while searchType returns its TypeContainer directly. Every method first stores the
 * DatabaseHelper singleton in the shared helper field, reads through a readable database, and
 * closes the database once the cursor is consumed. An SQLiteException becomes an unsuccessful
 * container carrying the exception message instead of being thrown.
 */
package com.cymevo.backendpianocity.backend.daosqlimpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.cymevo.backendpianocity.backend.dao.TypeDAO;
import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.TypeContainer;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.Constants;
import utils.ResponseCallBack;

public class SQLiteTypeDAO implements TypeDAO {
	private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
	private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
	
	/**
	 * Reassigned from DatabaseHelper.getInstance at the start of every query method, so concurrent
	 * calls on one instance share whichever helper was stored last.
	 */
	DatabaseHelper helper;
	/**
	 * Expects Context, Language and ResponseCallBack at positions 0, 1 and 2; a short array or a
	 * mismatched type is only logged at debug level and the callback is never invoked, so the
	 * caller gets no answer at all.
	 */
	@Override
	public void getMainTypes(Object... object) {
		if(object == null || (object.length < 3)) ExceptionLog.debug("Errore parametri input: null");
		else{
			if (!(object[0] instanceof Context) || !(object[1] instanceof Language) || !(object[2] instanceof ResponseCallBack)){
				ExceptionLog.debug("Errore parametri iput");
			}
			else {
				Context ctx = (Context) object[0];
				Language language = (Language) object[1];
				ResponseCallBack responseCallBack = (ResponseCallBack) object[2];

				helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);
				ArrayList<Type> ris = new ArrayList<>();
				TypeContainer typeContainer = new TypeContainer();
				try{
					// Top-level types are those with no typeid_father and a non-null order column;
					// they come back sorted by order, with TD.name in the requested language. The
					// language id is a long, so it is inserted into the SQL as plain digits.
					long languageId = language.getId();

					Cursor c = helper
							.getReadableDatabase()
							.rawQuery(
									"SELECT T.id, T.icon, T.table_rif, T.name_code, T.image_header, T.color, TD.name  "+
											"from type_detail as TD "+
											"inner join type as T on TD.type_id = T.id and T.typeid_father is null "+
											"INNER JOIN language as L on L.id = TD.language_id and L.id = " + languageId+" where T.`order` is not null ORDER BY T.`order` ASC"


									, null);
					if (c != null) {
						if(c.moveToFirst()) {
							// Advances with moveToNext until isAfterLast, so each row becomes
							// exactly one Type, in cursor order.
							while (!c.isAfterLast()) {
								// Indexes follow this SELECT list: 3 is name_code and 4 is
								// image_header, the reverse of the other two queries, so any
								// change to the column order must be mirrored in these getters.
								Type t = new Type();
								t.setId(c.getLong(0));
								t.setIconImage(c.getString(1));
								t.setRif(c.getString(2));
								t.setNameCode(c.getString(3));
								t.setImages(c.getString(4));
								t.setColorCode(c.getString(5));
								t.setName(c.getString(6));

								ris.add(t);

								c.moveToNext();
							}
							if(ris.isEmpty()) {
								typeContainer.setSuccess(false);
								typeContainer.setExceptionType("Main types not found");
								typeContainer.setExceptionMessage("Main types not found");
							}
							else{
								typeContainer.setSuccess(true);
							}
							typeContainer.setTypes(ris);
							c.close();
						}
						else {
							// An empty result set lands here: the container is marked failed with
							// the not-found text and no list is set.
							typeContainer.setSuccess(false);
							typeContainer.setExceptionType("Main types not found");
							typeContainer.setExceptionMessage("Main types not found");
							c.close();
						}
						// Closes the shared database after the cursor is closed; the next call
						// reopens it through the helper's getReadableDatabase.
						helper.getWritableDatabase().close();
					}
				} catch (SQLiteException e) {
					// On failure the helper is closed and the exception message fills both the
					// type and the message fields; the callback below still fires.
					helper.close();
					typeContainer.setSuccess(false);
					typeContainer.setExceptionType(e.getMessage());
					typeContainer.setExceptionMessage(e.getMessage());
				}
				// Runs after the try on both the found and the failed paths, on the same thread
				// that called getMainTypes.
				responseCallBack.onResponseCallBack(typeContainer);
			}
		}
	}

	/**
	 * Expects Context, the parent Type, Language and ResponseCallBack at positions 0 to 3; invalid
	 * input is only logged. Children are matched on typeid_father equal to the parent's id and on
	 * the language id in type_detail, sorted by localized name.
	 */
	@Override
	public void getChildrenTypes(Object... object) {
		if(object == null || (object.length < 4)) ExceptionLog.debug("Errore parametri input: null");
		else{
			if (!(object[0] instanceof Context) || !(object[1] instanceof Type) || !(object[2] instanceof Language) || !(object[3] instanceof ResponseCallBack)){
				ExceptionLog.debug("Errore parametri iput");
			}
			else {
				Context ctx = (Context) object[0];
				Type type = (Type) object[1];
				Language language = (Language) object[2];
				ResponseCallBack responseCallBack = (ResponseCallBack) object[3];

				helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);
				ArrayList<Type> ris = new ArrayList<>();
				TypeContainer typeContainer = new TypeContainer();
				try{
					long idType = type.getId();
					long languageId = language.getId();

					Cursor c = helper
							.getReadableDatabase()
							.rawQuery(
									"SELECT T.id, T.icon, T.table_rif, T.image_header, T.name_code, T.color, TD.name  "+
											"from type_detail as TD "+
											"inner join Type as T on TD.type_id = T.id and T.typeid_father = "+idType+
											" AND TD.language_id = "+languageId+" ORDER BY TD.Name"
									, null);
					if (c != null) {
						if(c.moveToFirst()) {
							while (!c.isAfterLast()) {
								Type t = new Type();
								t.setId(c.getLong(0));
								t.setIconImage(c.getString(1));
								t.setRif(c.getString(2));
								t.setImages(c.getString(3));
								t.setNameCode(c.getString(4));
								t.setColorCode(c.getString(5));
								t.setName(c.getString(6));
								// Each child points back to the given parent, and the parent then
								// receives the whole list through setChildrenType before being
								// placed in the container.
								t.setFatherType(type);
								ris.add(t);

								c.moveToNext();
							}
							if(ris.isEmpty()) {
								typeContainer.setSuccess(false);
								typeContainer.setExceptionType("Children not found");
								typeContainer.setExceptionMessage("Children not found");
							}
							else{
								typeContainer.setSuccess(true);
							}
							type.setChildrenType(ris);
							typeContainer.setType(type);
							c.close();
						}
						else {
							typeContainer.setSuccess(false);
							typeContainer.setExceptionType("Children not found");
							typeContainer.setExceptionMessage("Children not found");
							c.close();
						}
						helper.getWritableDatabase().close();
					}
				} catch (SQLiteException e) {
					helper.close();
					typeContainer.setSuccess(false);
					typeContainer.setExceptionType(e.getMessage());
					typeContainer.setExceptionMessage(e.getMessage());
				}
				responseCallBack.onResponseCallBack(typeContainer);
			}
		}
	}

	@Override
	public TypeContainer searchType(String searchText, String isoCode, Object o ) {
		TypeContainer typeContainer = new TypeContainer();

		// A null or empty search text returns a failed container at once without touching the
		// database.
		if(searchText == null || searchText.isEmpty() ){
			typeContainer.setSuccess(false);
			typeContainer.setExceptionType("Invalid input parameters, search type");
			typeContainer.setExceptionMessage("Invalid input parameters, search type");
		}
		else {
			Context ctx = (Context) o;

			helper = DatabaseHelper.getInstance(ctx, Constants.DB_NAME, Constants.DB_VERSION);
			ArrayList<Type> ris = new ArrayList<>();
			try{
				StringBuilder query = new StringBuilder();
				query.append("SELECT T.id, T.icon, T.table_rif, T.image_header, T.name_code, T.color, TD.name FROM Type AS T " +
						"INNER JOIN Type_Detail as TD on TD.type_id = T.id INNER JOIN Language LL on LL.id = TD.language_id and LL.iso_code = ");
				// Both the ISO code and the pattern are bound as parameters. For searchText "jazz"
				// the second argument is "%jazz%", matching any name containing jazz; a null
				// isoCode falls back to Constants.DEFAULT_LANGUAGE_ISO.
				query.append("?");
				//restituisce i tipi il cui nome contiene il testo
				//immesso nella ricerca
				query.append("  WHERE TD.name like ?");
				Log.d("query!",query.toString());
				Cursor c = helper
						.getReadableDatabase()
						.rawQuery(query.toString()
						, new String[]{isoCode == null ? Constants.DEFAULT_LANGUAGE_ISO : isoCode, "%" + searchText + "%"});
				if (c != null) {
					if(c.moveToFirst()) {
						while (!c.isAfterLast()) {
							Type t = new Type();
							t.setId(c.getLong(0));
							t.setIconImage(c.getString(1));
							t.setRif(c.getString(2));
							t.setImages(c.getString(3));
							t.setNameCode(c.getString(4));
							t.setColorCode(c.getString(5));
							t.setName(c.getString(6));
							ris.add(t);

							c.moveToNext();
						}
						if(ris.isEmpty()) {
							typeContainer.setSuccess(false);
							typeContainer.setExceptionType("Type not found");
							typeContainer.setExceptionMessage("Type not found");
						}
						else{
							typeContainer.setSuccess(true);
						}
						typeContainer.setTypes(ris);
						c.close();
					}
					else {
						typeContainer.setSuccess(false);
						typeContainer.setExceptionType("Type not found");
						typeContainer.setExceptionMessage("Type not found");
						c.close();
					}
					helper.getWritableDatabase().close();
				}
			} catch (SQLiteException e) {
				helper.close();
				typeContainer.setSuccess(false);
				typeContainer.setExceptionType(e.getMessage());
				typeContainer.setExceptionMessage(e.getMessage());
			}
		}
		// Returned on every path, including invalid input and SQL errors.
		return typeContainer;
	}
}
