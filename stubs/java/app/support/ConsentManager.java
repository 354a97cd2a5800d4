/* Stand-in for the app's wrapper around the consent SDK (not rebuilt): consent is given. */
package app.support;

import android.content.Context;

public final class ConsentManager {
    private static ConsentManager instance;

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public boolean canRequestAds() {
        return true;
    }
}
