/*
 * Fetches context data from remote sources: importData downloads a compressed database over FTP,
 * unpacks it into the app's private config directory and hands the extracted file to the SQLite
 * ContextDAO, while getContextVersion and getDate query a REST service through RestClient. Each
 * working method starts a new Thread and reports through a ResponseCallBack with a
 * ContextContainer, so the method returns before any result exists. Exceptions during the REST
 * calls are turned into failed containers rather than thrown.
 */
package com.cymevo.backendpianocity.backend.daowsimpl;

import android.content.Context;
import android.util.Log;

import com.cymevo.backendpianocity.backend.dao.ContextDAO;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Version;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;
import com.cymevo.backendpianocity.backend.ws.RestClient;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.Constants;
import utils.FtpManager;
import utils.ResponseCallBack;
import utils.ZipUtil;

public class WSContextImpl implements ContextDAO {
	private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
	private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

	/**
	 * params[0] must be an Android Context and params[1] a ResponseCallBack; both are cast without
	 * instanceof checks, and only a too-short array is logged and ignored.
	 */
	@Override
	public void importData(final Object... params) {
        //params 0 - context (android), 1 - response calback
		if (params.length < 2)  ExceptionLog.debug("Errore parametri input");
		else {
			final Context ctx = (Context) params[0];
			final ResponseCallBack responseCallBack = (ResponseCallBack) params[1];
			final ContextContainer contextContainer = new ContextContainer();

			Thread t = new Thread() {
				public void run() {
					// getDir creates the private config directory if needed; the exists check
					// guards the later file writes either way.
					File path = ctx.getDir("config", Context.MODE_PRIVATE);

					if (!path.exists()) {
						path.mkdirs();
					}
					File fileZip = new File(path, "dbzip.gz");

					// The FTP parameters come from the FILE DAO factory; the manager connects once
					// and is reused for both the download and the upload below.
					FtpManager ftpManager = DAOFactory.getDAOFactory(DAOFactory.FILE).getFtpDAO().getFtpParams();
					ftpManager.connnectingwithFTP();

					// The upload inside this branch runs whenever the download succeeded, whether
					// or not unzipping did.
					if(ftpManager.downloadSingleFile("/pianoCity/utility/db/zip/pianocity.gz", fileZip)){
						OperationLog.debug("File Scaricato");
						// Unpacks into the same config directory, so the extracted database is
						// expected at path/DB_NAME, which is the path handed to the SQLite import
						// together with Constants.FROM_PATH.
						if(ZipUtil.unzipFile(fileZip.getAbsolutePath(), path.getAbsolutePath(), "ZIP_PASSWORD_PLACEHOLDER")){
							OperationLog.debug("File unzipped");
							ContextDAO contextDAO = DAOFactory.getDAOFactory(DAOFactory.SQLITE).getContextDAO();
							contextDAO.importData(ctx, Constants.FROM_PATH, path.getAbsolutePath() + File.separator + Constants.DB_NAME);
							// Success is set as soon as the SQLite import call returns; that
							// import's own outcome is not read here.
							contextContainer.setSuccess(true);
						}
						else {
							OperationLog.debug("File not unzipped");
							contextContainer.setSuccess(false);
							contextContainer.setExceptionMessage("File not unzipped");
						}
						//upload ultimo aggiornamento
						ftpManager.uploadFile(new File(path+"/pianocity.db"), "/pianocity.db");
					}
					else{
						OperationLog.debug("File non scaricato");
						contextContainer.setSuccess(false);
						contextContainer.setExceptionMessage("File non scaricato");
					}
					// Reached from every branch of the download, so each started import sends one
					// response unless an exception escapes the thread.
					responseCallBack.onResponseCallBack(contextContainer);
				}
			};
			t.start();
		}
    }
	/**
	 * Takes the ResponseCallBack at params[0] with no length or type check. The Thread only builds
	 * the client and issues the request; the answer arrives later through the Retrofit Callback's
	 * success or failure.
	 */
	@Override
	public void getContextVersion(Object... params) {
		Thread t = new Thread(){
			public void run(){
				try {
					RestClient client = new RestClient();

					client.getApiService().getContextVersion(new Callback<Version>() {

						@Override
						public void success(Version currentVersion,
								Response response) {
							ContextContainer contextContainer = new ContextContainer();
							// A null body counts as failure, with NoEventFound as both type and
							// message.
							if (currentVersion != null) {
								contextContainer.setSuccess(true);
								contextContainer.setVersion(currentVersion);
							}
							else {
								contextContainer.setSuccess(false);
								contextContainer.setExceptionType("NoEventFound");
								contextContainer.setExceptionMessage("NoEventFound");
							}

							((ResponseCallBack) params[0]).onResponseCallBack(contextContainer);
						}
						@Override
						public void failure(RetrofitError error) {
							ContextContainer contextContainer = new ContextContainer();
							contextContainer.setSuccess(false);
							contextContainer.setExceptionType(error.getMessage());
							contextContainer.setExceptionMessage(error.getLocalizedMessage());
							((ResponseCallBack) params[0]).onResponseCallBack(contextContainer);
						}
					});
				} catch (Exception e) {
					// Exceptions raised while building the client or issuing the request land
					// here; the full stack trace becomes the message.
					ContextContainer contextContainer = new ContextContainer();
					contextContainer.setSuccess(false);
					contextContainer.setExceptionType(e.getMessage());
					contextContainer.setExceptionMessage( Log.getStackTraceString(e) );
					((ResponseCallBack) params[0]).onResponseCallBack(contextContainer);
				}
			}
		};
		t.start();
	}

	@Override
	public void getLanguage(Object... params) {
	// todo implements
		
	}

	/**
	 * Verifies that params[0] is a ResponseCallBack before starting any thread; a missing or wrong
	 * callback is only logged.
	 */
	@Override
	public void getDate(final Object... params) {
		if(params == null || (params.length < 1)) ExceptionLog.debug("Errore parametri input: null");
		else{
			if (!(params[0] instanceof ResponseCallBack)) {
				ExceptionLog.debug("Errore parametri iput");
			}
			else {
				Thread t = new Thread(){
					public void run(){
						try {
							RestClient client = new RestClient();

							client.getApiService().getDateServer(new Callback<Long>() {
								@Override
								public void success(Long dateServer, Response response) {
									ContextContainer contextContainer = new ContextContainer();

									// A non-null server time is stored with setDateServer; a null
									// body is reported as a failed container.
									if (dateServer != null) {
										contextContainer.setSuccess(true);
										contextContainer.setDateServer(dateServer);
									} else {
										contextContainer.setSuccess(false);
										contextContainer.setExceptionType("Date ferver error");
										contextContainer.setExceptionMessage("dateServerError");
									}
									((ResponseCallBack) params[0]).onResponseCallBack(contextContainer);
								}

								@Override
								public void failure(RetrofitError error) {
									ContextContainer contextContainer = new ContextContainer();
									contextContainer.setSuccess(false);
									contextContainer.setExceptionType(error.getMessage());
									contextContainer.setExceptionMessage(error.getLocalizedMessage());
									((ResponseCallBack) params[0]).onResponseCallBack(contextContainer);
								}
							});
						} catch (Exception e) {
							ContextContainer contextContainer = new ContextContainer();
							contextContainer.setSuccess(false);
							contextContainer.setExceptionType(e.getMessage());
							contextContainer.setExceptionMessage( Log.getStackTraceString(e) );
							((ResponseCallBack)params[0]).onResponseCallBack(contextContainer);
						}
					}
				};
				t.start();
			}
		}
	}
}
