/*
 * Keeps the ArrayList<Area> element type at runtime for Gson deserialization.
 */
package api.client;

import com.google.gson.reflect.TypeToken;
import com.symetra.rtoexamingujarati.model.Area;

import java.util.ArrayList;

public final class AreaListToken extends TypeToken<ArrayList<Area>> {
    AreaListToken() {}
}
