/*
 * Fetches a list of news items, or the description of a single news item, from a REST service
 * without blocking the caller. Each method checks its untyped argument array, then starts a new
 * thread that asks a fresh RestClient's API service for the data. Nothing is returned to the
 * caller directly. Every result is wrapped in a NewsContainer and passed to the caller's
 * ResponseCallBack: data, a null body, a Retrofit failure, or an exception while setting up the
 * call. A bad argument array is only logged at debug level, and the callback is never invoked in
 * that case.
 */
package com.cymevo.backendpianocity.backend.daowsimpl;

import com.cymevo.backendpianocity.backend.dao.NewsDAO;
import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.model.News;
import com.cymevo.backendpianocity.backend.modelcontainers.NewsContainer;
import com.cymevo.backendpianocity.backend.ws.RestClient;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ResponseCallBack;

public class WSNewsImpl implements NewsDAO {

	/**
	 * Both loggers are looked up by name, so where their output goes depends on how the logging
	 * configuration defines "operationLogger" and "exceptionLogger".
	 */
	private static final Logger OperationLog = LoggerFactory
			.getLogger("operationLogger");

	private static final Logger ExceptionLog = LoggerFactory
			.getLogger("exceptionLogger");

	/**
	 * Expects positional arguments: content type String, Language, start Integer, step Integer,
	 * ResponseCallBack. The content type and start/step go to the service unchanged, and the
	 * language goes as its ISO code.
	 */
	@Override
	public void getNews(Object... params) {
		// At least five entries are required, and any extra entries are ignored.
		if ((params != null) && (params.length >= 5)) {
			if ((params[0] instanceof String) && (params[1] instanceof Language)
					&& (params[4] instanceof ResponseCallBack)) {
				final String contentType = (String) params[0];
				final Language language = (Language) params[1];
				final ResponseCallBack responseCallBack = (ResponseCallBack) params[4];
				// Start and step are not checked by the instanceof test above. They must be
				// non-null Integers, or the unboxing cast throws on the caller's thread before any
				// request thread exists and no callback is made.
				final int start = (Integer) params[2];
				final int step = (Integer) params[3];

				// Each call creates and starts its own thread, so getNews returns as soon as
				// t.start() runs. The locals are final so the anonymous classes can capture them.
				Thread t = new Thread() {

					@Override
					public void run() {
						try {
							RestClient restClient = new RestClient();
							restClient.getApiService().getNews(contentType,
									language.getIsoCode(), start, step,
									new Callback<List<News>>() {
										@Override
										public void success(
												List<News> newsList,
												Response response) {
											NewsContainer newsContainer = new NewsContainer();

											// Only a null list counts as failure. An empty
											// non-null list is reported as success with an empty
											// list.
											if (newsList != null) {
												newsContainer.setSuccess(true);
												newsContainer
														.setNewsList(newsList);
											} else {
												newsContainer.setSuccess(false);
												// A null list sets the same "NoEventFound" text in
												// both the exception type and the message.
												newsContainer
														.setExceptionType("NoEventFound");
												newsContainer
														.setExceptionMessage("NoEventFound");
											}

											responseCallBack
													.onResponseCallBack(newsContainer);
										}

										@Override
										public void failure(
												RetrofitError retrofitError) {
											NewsContainer newsContainer = new NewsContainer();
											newsContainer.setSuccess(false);
											// The Retrofit error message is copied into both the
											// type and the message fields, so callers cannot tell
											// them apart.
											newsContainer
													.setExceptionType(retrofitError
															.getMessage());
											newsContainer
													.setExceptionMessage(retrofitError
															.getMessage());
											responseCallBack
													.onResponseCallBack(newsContainer);
										}
									});
						} catch (Exception e) {
							// Catches exceptions thrown while building the client or issuing the
							// call, so the callback still gets a failed container instead of the
							// thread dying silently.
							NewsContainer newsContainer = new NewsContainer();
							newsContainer.setSuccess(false);
							newsContainer.setExceptionType(e.getMessage());
							newsContainer.setExceptionMessage(e.getMessage());
							responseCallBack
									.onResponseCallBack(newsContainer);
						}
					}
				};
				t.start();
			} else {
				ExceptionLog.debug("Errore parametri input");
			}

		} else {
			ExceptionLog.debug("Errore parametri input");
		}
	}

	/**
	 * Expects positional arguments: the News item whose description is wanted, a Language, and a
	 * ResponseCallBack. Only the item's id and the language's ISO code are sent.
	 */
	@Override
	public void getNewsDetail(Object... params) {
		if ((params != null) && (params.length >= 3)) {
			if ((params[0] instanceof News)
					&& (params[1] instanceof Language)
					&& (params[2] instanceof ResponseCallBack)) {

				// This is the caller's own News object. On success it is modified in place and
				// returned inside the container.
				final News newSelected = (News) params[0];
				final Language language = (Language) params[1];
				final ResponseCallBack responseCallBack = (ResponseCallBack) params[2];

				Thread t = new Thread() {

					@Override
					public void run() {
						try {
							RestClient restClient = new RestClient();
							restClient.getApiService().getNewsDescription(
									newSelected.getId(),
									language.getIsoCode(),
									new Callback<News>() {
										@Override
										public void success(News news,
												Response response) {
											NewsContainer newsContainer = new NewsContainer();

											if (news != null) {
												// Only the description is copied from the response
												// onto the caller's object, and every other field of
												// the returned News is ignored.
												newSelected.setDescription(news
														.getDescription());
												newsContainer.setSuccess(true);
												newsContainer
														.setNews(newSelected);
											} else {
												newsContainer.setSuccess(false);
												// A null body is reported with "NoNewsDescrFound" as
												// both type and message, and the caller's News is
												// left unchanged.
												newsContainer
														.setExceptionType("NoNewsDescrFound");
												newsContainer
														.setExceptionMessage("NoNewsDescrFound");
											}

											responseCallBack
													.onResponseCallBack(newsContainer);
										}

										@Override
										public void failure(
												RetrofitError retrofitError) {
											NewsContainer newsContainer = new NewsContainer();
											newsContainer.setSuccess(false);
											newsContainer
													.setExceptionType(retrofitError
															.getMessage());
											newsContainer
													.setExceptionMessage(retrofitError
															.getMessage());
											responseCallBack
													.onResponseCallBack(newsContainer);
										}
									});
						} catch (Exception e) {
							NewsContainer newsContainer = new NewsContainer();
							newsContainer.setSuccess(false);
							newsContainer.setExceptionType(e.getMessage());
							newsContainer.setExceptionMessage(e.getMessage());
							responseCallBack
									.onResponseCallBack(newsContainer);
						}
					}
				};
				t.start();
			} else {
				// Wrong argument types are only logged, so a caller waiting on its callback gets
				// no answer.
				ExceptionLog.debug("Errore parametri input");
			}

		} else {
			ExceptionLog.debug("Errore parametri input");
		}
	}
}
