/*
 * Retrofit GET that puts the caller's string in place of {path}, so getConfigJson("config.json")
 * fetches /config.json and parses it as AppConfig.
 */
package com.renbevia.jallalor.interfaces;

import com.renbevia.jallalor.entities.AppConfig;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

public interface IConfigGetter {

    @GET("/{path}")
    Call<AppConfig> getConfigJson(@Path("path") String path);
}
