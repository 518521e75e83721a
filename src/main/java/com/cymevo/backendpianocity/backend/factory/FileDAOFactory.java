/*
 * Concrete DAOFactory for file-based access. It supplies only the FTP DAO, returning a new
 * FileFtpDAOImpl on each call. The other seven getters return null, so callers must check for null
 * before using them.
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
import com.cymevo.backendpianocity.backend.daofileimpl.FileFtpDAOImpl;

/**
 * Insieme di Factory dei DAO relativi a file
 */
public class FileDAOFactory extends DAOFactory {

	/**
	 * Holds no state, so instances are interchangeable.
	 */
	public FileDAOFactory() {
	}

	@Override
	public NewsDAO getNewsDAO() {
		return null;
	}

	@Override
	public StructureDAO getStructureDAO() {
		return null;
	}

	@Override
	public TypeDAO getTypeDAO() {
		return null;
	}

	@Override
	public EventDAO getEventDAO() {
		return null;
	}

	@Override
	public BusinessDAO getBusinessDAO() {
		return null;
	}

	@Override
	public ContentDAO getContentDAO() {
		return null;
	}

	@Override
	public FtpDAO getFtpDAO() {
		// A new instance is created on every call, so callers do not share an FTP DAO through this
		// factory.
		return new FileFtpDAOImpl();
	}

	@Override
	public ContextDAO getContextDAO() {
		return null;
	}
}
