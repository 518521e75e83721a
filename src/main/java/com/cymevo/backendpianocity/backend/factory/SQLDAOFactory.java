/*
 * Concrete DAOFactory for SQLite-backed access. It returns a new SQLite DAO on each call for
 * structures, types, businesses, contents and contexts. For events, news and FTP it returns null,
 * so those must come from another factory such as the web-service one. It also declares a database
 * URL and driver name as public constants, plus a static connection method.
 */
package com.cymevo.backendpianocity.backend.factory;

import com.cymevo.backendpianocity.backend.dao.BusinessDAO;
import com.cymevo.backendpianocity.backend.dao.ContentDAO;
import com.cymevo.backendpianocity.backend.dao.ContextDAO;
import com.cymevo.backendpianocity.backend.dao.EventDAO;
import com.cymevo.backendpianocity.backend.dao.FtpDAO;
import com.cymevo.backendpianocity.backend.dao.NewsDAO;
import com.cymevo.backendpianocity.backend.dao.StructureDAO;
import com.cymevo.backendpianocity.backend.dao.TypeDAO;
import com.cymevo.backendpianocity.backend.daosqlimpl.SQLiteBusinessDAO;
import com.cymevo.backendpianocity.backend.daosqlimpl.SQLiteContentDAO;
import com.cymevo.backendpianocity.backend.daosqlimpl.SQLiteContextDAO;
import com.cymevo.backendpianocity.backend.daosqlimpl.SQLiteStructureDAO;
import com.cymevo.backendpianocity.backend.daosqlimpl.SQLiteTypeDAO;

import java.sql.Connection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory dei DAO relativi a SQLite
 */
public class SQLDAOFactory extends DAOFactory {

	/**
	 * A public constant, so any class can read it through SQLDAOFactory.DBURL. No method in this
	 * class reads it.
	 */
	public static final String DBURL = "jdbc:cloudscape:rmi://localhost:1099/CoreJ2EEDB";
	/**
	 * A driver class name given as a string. Nothing in this class loads it.
	 */
	public static final String DRIVER = "COM.cloudscape.core.RmiJdbcDriver";

	private static final Logger OperationLog = LoggerFactory
			.getLogger("operationLogger");

	private static final Logger ExceptionLog = LoggerFactory
			.getLogger("exceptionLogger");

	/**
	 * Holds no state, so instances are interchangeable.
	 */
	public SQLDAOFactory() {
	}

	// No connection is created: always returns null
	public static Connection createConnection() {
		return null;
	}

	// There will be a method for each DAO that can be
	// created. The concrete factories will have to
	// implement these methods.
	@Override
	public StructureDAO getStructureDAO() {
		// Each getter below builds a fresh DAO instance, so any state a DAO keeps is not shared
		// between callers.
		return new SQLiteStructureDAO();
	}

	@Override
	public TypeDAO getTypeDAO() {
		return new SQLiteTypeDAO();
	}

	@Override
	public EventDAO getEventDAO() {
		// Null here means event data has no SQLite source through this factory, and callers must
		// handle null.
		return null;
	}

	@Override
	public BusinessDAO getBusinessDAO() {
		return new SQLiteBusinessDAO();
	}

	@Override
	public ContentDAO getContentDAO() {
		return new SQLiteContentDAO();
	}

	@Override
	public ContextDAO getContextDAO() {
		return new SQLiteContextDAO();
	}


	@Override
	public NewsDAO getNewsDAO() {
		// News and FTP DAOs are likewise unavailable from this factory.
		return null;
	}

	@Override
	public FtpDAO getFtpDAO() {
		return null;
	}

}
