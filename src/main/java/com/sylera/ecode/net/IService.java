/*
 * Declares the Retrofit calls to the Backinfo endpoint; the second sends its argument as the eCode
 * query parameter.
 */
package com.sylera.ecode.net;

import com.sylera.ecode.bean.EcodeBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Title: IService
 */

public interface IService {


    @GET("Backinfo")
    Call<EcodeBean> getEcodeBean();

    @GET("Backinfo?")
    Call<EcodeBean> getEcodeBean(@Query("eCode") String eCode);

}
