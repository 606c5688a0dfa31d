/*
 * Builds a Retrofit client with a Gson converter and returns its IService implementation.
 */
package com.sylera.ecode.net;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Title: NetUtils
 */

public class NetUtils {


    public static final String BASE_URL = "http://ecode.example:8080/ecode2020/client/";


    public static IService getService() {
        // Builds a new client on every call. The ecode.baseUrl system property, when set,
        // overrides BASE_URL. Retrofit needs the base URL to end in a slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("ecode.baseUrl", BASE_URL)).addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(IService.class);
    }


}
