package api.client;

import com.google.gson.reflect.TypeToken;
import com.selvitec.main.model.ZipCode;

import java.util.ArrayList;

/**
 * Captures the ArrayList<ZipCode> type so Gson can deserialise the zip code list.
 */
public final class ZipCodeListToken extends TypeToken<ArrayList<ZipCode>> {
    ZipCodeListToken() {}
}
