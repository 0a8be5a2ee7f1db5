/*
 * Retrofit contract that posts an EnvelopeMobileAppCentral to the shared central path and returns
 * the reply as raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.mobileappcentral.EnvelopeMobileAppCentral;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MobileAppCentralService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarMobileAppCentral(@Body EnvelopeMobileAppCentral envelope);
}
