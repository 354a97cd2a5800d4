/*
 * Keeps the ArrayList<PaymentMode> element type at runtime for Gson deserialization.
 */
package api.client;

import com.google.gson.reflect.TypeToken;
import com.symetra.rtoexamingujarati.model.PaymentMode;

import java.util.ArrayList;

public final class PaymentModeListToken extends TypeToken<ArrayList<PaymentMode>> {
    PaymentModeListToken() {}
}
