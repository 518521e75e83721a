package com.cymevo.backendpianocity.backend.ws;

import retrofit.RestAdapter;

import utils.Constants;

/**
 * Builds the Retrofit client of the web service on Constants.END_POINT_FOR_WS, read at each
 * construction so that the endpoint can be changed at run time.
 */
public class RestClient {

    private final ApiService apiService;

    public RestClient() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.END_POINT_FOR_WS)
                .build();
        apiService = restAdapter.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
