package pl.lorranix.miasto.fetching.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the API's plain reply; "error" arrives as the string "true" or "false" and
 * "status" is the text shown to the user.
 */
public class BasicResponse {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("status")
    @Expose
    private String status;

    public String getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }
}
