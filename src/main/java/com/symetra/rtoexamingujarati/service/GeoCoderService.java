/*
 * Reverse-geocodes a Location taken from the incoming intent on the IntentService worker thread
 * and reports the result to a ResultReceiver passed in the same intent. At most one address is
 * requested. It is formatted as the admin area, a comma, then the sub-admin area or, failing that,
 * the locality. A lookup exception, an empty result or a missing part sends failure code 0 with
 * the err_geo_coder text. The Companion exposes the key names and the success code so callers can
 * build the intent and read the result with matching names.
 */
package com.symetra.rtoexamingujarati.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.symetra.rtoexamingujarati.R;
import com.symetra.rtoexamingujarati.utils.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class GeoCoderService extends IntentService {

    public static final Companion companion = new Companion();
    private static String receiverKey = "receiver";
    private static String locationKey = "location";
    private static String resultKey = "result";
    /**
     * These codes are passed as the ResultReceiver result code, so callers compare against
     * getResultSuccess.
     */
    private static int resultSuccess = 1;
    private static final int resultFailure = 0;
    /**
     * This is set at the start of onHandleIntent because sendResult depends on it.
     */
    private ResultReceiver receiver;

    public GeoCoderService() {
        // IntentService uses this name for its worker thread.
        super("RTO Exam");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addressList = null;
        // Starting empty lets the later isEmpty checks tell whether the catch block has already
        // set the text.
        String errorMessage = "";

        receiver = intent.getParcelableExtra(receiverKey);

        // Get the location passed to this service through an extra.
        Location location = intent.getParcelableExtra(
                GeoCoderService.companion.getLocationKey());

        try {
            // For adminArea "Gujarat", subAdminArea "Ahmedabad" and locality "Sanand", the output
            // is "Gujarat,Ahmedabad". With no subAdminArea it is "Gujarat,Sanand", and with
            // neither one it is a failure.
            addressList = geocoder.getFromLocation(
                   location.getLatitude(),
                    location.getLongitude(),
                    1);
        } catch (IOException | IllegalArgumentException ioException) {
            errorMessage = getString(R.string.err_geo_coder);
        }

        // Handle case where no address was found.
        if (addressList == null || addressList.isEmpty()) {
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.err_geo_coder);
            }
            sendResult(resultFailure, errorMessage);
        } else {
            Address address = addressList.get(0);
            if(address.getAdminArea()!=null&&!address.getAdminArea().isEmpty()){
                //State,City
                StringBuilder sb = new StringBuilder();
                sb.append(address.getAdminArea());
                if((address.getSubAdminArea()!=null&&!address.getSubAdminArea().isEmpty())
                        ||(address.getLocality()!=null&&!address.getLocality().isEmpty())) {
                    sb.append(",");
                    // Sub-admin area is preferred. Locality is used only when the sub-admin area
                    // is null or empty.
                    if (address.getSubAdminArea() != null && !address.getSubAdminArea().isEmpty()) {
                        sb.append(address.getSubAdminArea());
                    } else {
                        sb.append(address.getLocality());
                    }
                    Logger.errorLog.log("GeoCoderService: " + sb);

                    sendResult(resultSuccess, sb.toString());
                } else {
                    // No city available
                    if (errorMessage.isEmpty()) {
                        errorMessage = getString(R.string.err_geo_coder);
                    }
                    sendResult(resultFailure, errorMessage);
                }
            }else{
                //Invalid
                if (errorMessage.isEmpty()) {
                    errorMessage = getString(R.string.err_geo_coder);
                }
                sendResult(resultFailure, errorMessage);
            }
        }
    }

    private void sendResult(int resultType, String message) {
        Bundle bundle = new Bundle();
        // Success text and error text both go under resultKey, so the receiver reads the same key
        // and uses the result code to tell them apart.
        bundle.putString(resultKey, message);
        receiver.send(resultType, bundle);
    }

    public static final class Companion {
        public final String getReceiverKey() {
            return GeoCoderService.receiverKey;
        }

        public final String getLocationKey() {
            return GeoCoderService.locationKey;
        }

        public final String getResultKey() {
            return GeoCoderService.resultKey;
        }

        public final int getResultSuccess() {
            return GeoCoderService.resultSuccess;
        }

        private Companion() {
        }
    }
}
