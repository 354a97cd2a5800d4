/*
 * Keeps the ArrayList<City> element type at runtime for Gson deserialization.
 */
package api.client;

import com.google.gson.reflect.TypeToken;
import com.symetra.rtoexamingujarati.model.City;

import java.util.ArrayList;

public final class CityListToken extends TypeToken<ArrayList<City>> {
    CityListToken() {}
}
