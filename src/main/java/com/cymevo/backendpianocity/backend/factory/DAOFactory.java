package com.cymevo.backendpianocity.backend.factory;

import com.cymevo.backendpianocity.backend.dao.BusinessDAO;
import com.cymevo.backendpianocity.backend.dao.ContentDAO;
import com.cymevo.backendpianocity.backend.dao.ContextDAO;
import com.cymevo.backendpianocity.backend.dao.EventDAO;
import com.cymevo.backendpianocity.backend.dao.FtpDAO;
import com.cymevo.backendpianocity.backend.dao.NewsDAO;
import com.cymevo.backendpianocity.backend.dao.StructureDAO;
import com.cymevo.backendpianocity.backend.dao.TypeDAO;

/**
 * Restituisce la classe di DAO necessaria
 * 
 * per le specifiche funzionalità
 */
public abstract class DAOFactory {

	// List of DAO types supported by the factory
	public static final int SQLITE = 1;
	/**
	 * These codes are the only values getDAOFactory accepts.
	 */
	public static final int WS = 2;
	public static final int FILE = 3;

	// There will be a method for each DAO that can be
	// created. The concrete factories will have to
	// implement these methods.
	public abstract StructureDAO getStructureDAO();

	/**
	 * Concrete factories return null for DAO kinds they do not support, so any getter's result may
	 * be null.
	 */
	public abstract TypeDAO getTypeDAO();

	public abstract EventDAO getEventDAO();

	public abstract BusinessDAO getBusinessDAO();

	public abstract ContentDAO getContentDAO();

	public abstract ContextDAO getContextDAO();

	public abstract NewsDAO getNewsDAO();

	public abstract FtpDAO getFtpDAO();

	/**
	 * Returns a new factory on every call. An unknown code returns null, so callers must check the
	 * result.
	 */
	public static DAOFactory getDAOFactory(int whichFactory) {

		switch (whichFactory) {
		case SQLITE:
			return new SQLDAOFactory();
		case WS:
			return new WSDAOFactory();
		case FILE:
			return new FileDAOFactory();
		default:
			return null;
		}
	}
}
