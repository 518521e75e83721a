/*
 * Concrete DAOFactory for web-service access. It returns a new instance on each call for events
 * (WSEventImpl), contexts (WSContextImpl) and news (WSNewsImpl). The other five getters return
 * null, so callers must check the result or use a different factory for those DAOs.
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
import com.cymevo.backendpianocity.backend.daowsimpl.WSContextImpl;
import com.cymevo.backendpianocity.backend.daowsimpl.WSEventImpl;
import com.cymevo.backendpianocity.backend.daowsimpl.WSNewsImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WSDAOFactory extends DAOFactory {

	/**
	 * Both loggers are resolved by name, like those in the DAO implementations, so all of them
	 * share the same configured output.
	 */
	private static final Logger OperationLog = LoggerFactory
			.getLogger("operationLogger");

	private static final Logger ExceptionLog = LoggerFactory
			.getLogger("exceptionLogger");

	/**
	 * Holds no state, so instances are interchangeable.
	 */
	public WSDAOFactory() {
		// Costruttore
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
		// A new DAO is returned on every call, so no DAO state is shared between callers of this
		// factory.
		return new WSEventImpl();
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
	public ContextDAO getContextDAO() {
		return new WSContextImpl();
	}

	@Override
	public NewsDAO getNewsDAO() {
		// The returned WSNewsImpl runs each request on its own thread and reports through the
		// caller's callback.
		return new WSNewsImpl();
	}

	@Override
	public FtpDAO getFtpDAO() {
		return null;
	}

}
