/*
 * Retrofit interface whose loginUser posts a RetrofitRequests.LoginUser as the body to
 * /ajaxrequest.php and parses the reply as UserGameProfile.
 */
package com.renbevia.jallalor.interfaces;

import com.renbevia.jallalor.api.RetrofitRequests;
import com.renbevia.loginregistration.entity.UserGameProfile;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ApiService {

    String COOKIE = "Cookie";
    String LAST_SEGMENT = "/ajaxrequest.php";
    String LAST_SEGMENT_USER = "/user.php";

    @POST(LAST_SEGMENT)
    Call<UserGameProfile> loginUser(@Body RetrofitRequests.LoginUser multipartRequestBody);

}
