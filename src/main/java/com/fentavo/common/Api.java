package com.fentavo.common;

import com.fentavo.Setter_Getter.Delete_Account_pozo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit calls of the backend, relative to Const.BASE_URL.
 */
public interface Api {

    /**
     * Deletes the account. IsDelete is sent as the text "true".
     */
    @FormUrlEncoded
    @POST("api/deleteaccount")
    Call<Delete_Account_pozo> getDelAc(@Field("UserId") String UserId,
                                       @Field("SessionToken") String SessionToken,
                                       @Field("IsDelete") String IsDelete,
                                       @Field("FirstName") String FirstName,
                                       @Field("Email") String Email);
}
