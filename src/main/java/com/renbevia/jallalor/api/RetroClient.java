package com.renbevia.jallalor.api;

import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.interfaces.ApiService;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;

import retrofit.BaseUrl;
import retrofit.JacksonConverterFactory;
import retrofit.Retrofit;

/**
 * Builds the Retrofit client of ApiService once. NetworkController asks for it before the app
 * config is downloaded, so the base URL, the config's CMS host (as in
 * NetworkController.getTermsInfo), is read when each request is made.
 */
public class RetroClient {

    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(new BaseUrl() {
                        @Override
                        public HttpUrl url() {
                            return HttpUrl.parse(DataController.getInstance().getNetworkConstants().getCmsHost());
                        }
                    })
                    .addConverterFactory(JacksonConverterFactory.create())
                    .client(new OkHttpClient())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
