/*
 * Handles a failed request by calling the Splash's requestConsent, so startup goes on without new
 * settings, then logs the error under the tag "Error=".
 */
package app.splash.callbacks;

import android.util.Log;

import com.StarGold_Guide.GoldGuide.Activity.Splash;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorLogListener implements Response.ErrorListener {
    private final Splash splash;
    public ErrorLogListener(Splash splash) {
        this.splash = splash;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        splash.requestConsent();
        Log.d("Error=",String.valueOf(error));
    }
}
