/*
 * Applies the master-detail response to the local database and reports the result. When "res" is
 * true, it parses up to four arrays (city, area, zipCode, paymentMode) with Gson. It stores the
 * server date for the state and saves all four lists together, then calls onSuccess. Any other
 * outcome calls onFailure, using the server's message when one is given and the localized generic
 * error otherwise. Each array that is missing or not an array is saved as an empty list.
 */
package api.client;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.symetra.rtoexamingujarati.R;
import com.symetra.rtoexamingujarati.database.DatabaseHelper;
import com.symetra.rtoexamingujarati.model.Area;
import com.symetra.rtoexamingujarati.model.City;
import com.symetra.rtoexamingujarati.model.PaymentMode;
import com.symetra.rtoexamingujarati.model.ZipCode;
import com.symetra.rtoexamingujarati.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MasterDataCallback implements Callback {
    final DatabaseHelper databaseHelper;
    /**
     * This is the state under which the server date is stored. It must match the id
     * MasterDataFetcher sent.
     */
    final int stateId;
    final ApiCallback apiCallback;
    /**
     * The context is used only to load the localized fallback error text.
     */
    final Context context;

    MasterDataCallback(DatabaseHelper databaseHelper, int stateId, ApiCallback apiCallback, Context context) {
        this.databaseHelper = databaseHelper;
        this.stateId = stateId;
        this.apiCallback = apiCallback;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Network or conversion failures reach the caller as the generic localized message, not
        // the exception text.
        Logger.errorLog.log("Error: " + t.getMessage());
        apiCallback.onFailure(context.getString(R.string.error_occurred));
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null) {
            // "res" is compared ignoring case, so "True" is treated as success.
            Boolean status = "true".equalsIgnoreCase(((JsonElement) response.body()).getAsJsonObject().get("res").getAsString());
            if (status) {
                JsonObject object = ((JsonElement) response.body()).getAsJsonObject();

                ArrayList<City> cityList = new ArrayList<City>();
                ArrayList<Area> areaList = new ArrayList<Area>();
                ArrayList<ZipCode> zipCodeList = new ArrayList<ZipCode>();
                ArrayList<PaymentMode> paymentModeList = new ArrayList<PaymentMode>();
                // A key that is absent, JSON null or not an array leaves its list empty. For
                // example, "city":null gives saveMasterData an empty city list.
                if (object.has("city") && !object.get("city").isJsonNull() && object.get("city").isJsonArray()) {
                    Gson gson = new Gson();
                    // The TypeToken subclass gives Gson the element type City. Without it, erasure
                    // would make Gson build generic maps instead of City objects.
                    Type listType = new CityListToken().getType();
                    cityList = gson.fromJson(object.get("city"), listType);
                }

                if (object.has("area") && !object.get("area").isJsonNull() && object.get("area").isJsonArray()) {
                    Gson gson = new Gson();
                    Type listType = new AreaListToken().getType();
                    areaList = gson.fromJson(object.get("area"), listType);
                }

                if (object.has("zipCode") && !object.get("zipCode").isJsonNull() && object.get("zipCode").isJsonArray()) {
                    Gson gson = new Gson();
                    Type listType = new ZipCodeListToken().getType();
                    zipCodeList = gson.fromJson(object.get("zipCode"), listType);
                }

                if (object.has("paymentMode") && !object.get("paymentMode").isJsonNull() && object.get("paymentMode").isJsonArray()) {
                    Gson gson = new Gson();
                    Type listType = new PaymentModeListToken().getType();
                    paymentModeList = gson.fromJson(object.get("paymentMode"), listType);
                }


                // A null or empty serverDate is not stored. The value goes into slot 0 for this
                // state, which is the slot MasterDataFetcher reads for its next request.
                if (object.has("serverDate")) {
                    if (!object.get("serverDate").isJsonNull() && object.get("serverDate").getAsString().length() > 0) {
                        databaseHelper.saveLastUpdate(stateId, 0, "Master Detail", object.get("serverDate").getAsString());
                    }
                }
                // onSuccess runs only after the lists are saved, and it receives the raw response
                // body.
                databaseHelper.saveMasterData(cityList, areaList, zipCodeList, paymentModeList);
                apiCallback.onSuccess((JsonElement) response.body());
            } else {
                // The server's message replaces the fallback only when it is present, non-null and
                // non-empty. For example, {"res":"false","message":""} reports error_occurred.
                String msg = context.getString(R.string.error_occurred);
                if (((JsonElement) response.body()).getAsJsonObject().has("message") && !((JsonElement) response.body()).getAsJsonObject().get("message").isJsonNull()) {
                    if (((JsonElement) response.body()).getAsJsonObject().get("message").getAsString().length() > 0) {
                        msg = ((JsonElement) response.body()).getAsJsonObject().get("message").getAsString();
                    }
                }
                apiCallback.onFailure(msg);
            }
        } else {
            // Retrofit gives a null body for unsuccessful HTTP responses, so those also end up
            // here.
            Logger.errorLog.log("Error in getting master detail: response null");
            apiCallback.onFailure(context.getString(R.string.error_occurred));
        }
    }
}
