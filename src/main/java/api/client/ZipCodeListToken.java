/*
 * Keeps the ArrayList<ZipCode> element type at runtime for Gson deserialization.
 */
package api.client;

import com.google.gson.reflect.TypeToken;
import com.symetra.rtoexamingujarati.model.ZipCode;

import java.util.ArrayList;

public final class ZipCodeListToken extends TypeToken<ArrayList<ZipCode>> {
    ZipCodeListToken() {}
}
