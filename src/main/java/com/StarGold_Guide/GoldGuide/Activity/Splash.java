package com.StarGold_Guide.GoldGuide.Activity;

import android.app.Activity;
import android.os.Bundle;

import app.splash.callbacks.AdConfigListener;
import app.splash.callbacks.CacheAdConfigListener;
import app.splash.callbacks.ErrorLogListener;
import app.splash.callbacks.FallbackErrorListener;
import app.splash.config.AdDatabase;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Splash screen that loads the ad settings before handing over; configUrl is read at each request,
 * so changing it affects only later loads.
 */
public class Splash extends Activity {
    // The ad-settings server's address, a setting
    public static String configUrl = "http://localhost:8080/adconfig.json";

    public AdDatabase adDatabase;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adDatabase = new AdDatabase(this);
        // Created before the first request; loadAdConfig reuses this queue, so it works only after
        // onCreate.
        requestQueue = Volley.newRequestQueue(this);
        // The fresh load: replaces the stored copy, falls back to loadAdConfig on failure
        requestQueue.add(new StringRequest(Request.Method.GET, configUrl, new CacheAdConfigListener(this), new FallbackErrorListener(this)));
    }

    // The fallback load: stores what it receives, moves on on failure
    public void loadAdConfig() {
        requestQueue.add(new StringRequest(Request.Method.GET, configUrl, new AdConfigListener(this), new ErrorLogListener(this)));
    }

    public void requestConsent() {
        // Stands where the ads SDK's consent form would be shown: the splash hands over by closing
        finish();
    }
}
