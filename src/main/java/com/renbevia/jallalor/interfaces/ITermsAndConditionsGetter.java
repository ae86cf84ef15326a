/*
 * Retrofit GET to /getjson that sends each of the five string arguments as a query parameter of
 * the same name and parses the response as a CMSItem.
 */
package com.renbevia.jallalor.interfaces;

import com.renbevia.jallalor.entities.CMSItem;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Class for describe terms and condition api get request format
 */

public interface ITermsAndConditionsGetter {
    @GET("/getjson")
    Call<CMSItem> getTermsJson(@Query("base_host") String host,
                               @Query("ssl") String ssl,
                               @Query("lang") String lang,
                               @Query("json") String json,
                               @Query("slug") String slug);
}
