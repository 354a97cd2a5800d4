/*
 * Reports the outcome of a master-data request as a body or an error message.
 */
package api.client;

import com.google.gson.JsonElement;

public interface ApiCallback {
    void onSuccess(JsonElement response);
    void onFailure(String error);
}
