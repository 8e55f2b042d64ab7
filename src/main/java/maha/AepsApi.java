/*
 * Declares the two form-encoded POST requests that ApiClient turns into calls; Gson parses each
 * reply into a list of response objects.
 */
package maha;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The two requests of the AePS server. */
public interface AepsApi {

    /**
     * The boolean followUp is sent in the body as the text true or false.
     */
    @FormUrlEncoded
    @POST("aeps/status")
    Call<ArrayList<AepsStatusResponse>> getAepsStatus(@Field("mobileNumber") String mobileNumber,
                                                      @Field("userId") String userId,
                                                      @Field("sessionData") String sessionData,
                                                      @Field("followUp") boolean followUp);

    /**
     * Sends only the mobileNumber field, so the body is just mobileNumber= and the number.
     */
    @FormUrlEncoded
    @POST("aeps/mobileVerify")
    Call<ArrayList<AepsResponse>> verifyMobile(@Field("mobileNumber") String mobileNumber);
}
