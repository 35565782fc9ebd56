/*
 * Parses a string response as JSON and copies the string settings of each element in its "message"
 * array into the static fields of AdConfig. It then hands the same values to the Splash's
 * adDatabase.insertAdConfig. Control always returns to the Splash through requestConsent, whether
 * parsing succeeds or throws a JSONException, so startup goes on either way. The Splash passed to
 * the constructor supplies both the database and that continuation. AdConfig is shared global
 * state, so any later reader sees the values written here.
 */
package app.splash.callbacks;

import com.StarGold_Guide.GoldGuide.Activity.Splash;

import app.splash.config.AdConfig;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigListener implements Response.Listener<String> {

    /**
     * Each element is handled in full before the next. Its values go into AdConfig, then
     * insertAdConfig reads them back out of AdConfig, so the assignments must come before the
     * insert call. With two elements, AdConfig ends up holding the second element's values, and
     * insertAdConfig has been called twice, once per element. An empty "message" array sets
     * nothing and inserts nothing, yet still reaches requestConsent.
     */
    @Override
    public void onResponse(String response) {
        try {
            // A response that is not a JSON object, or whose "message" key is missing or not an
            // array, throws here or on the next line and goes straight to the catch block with
            // AdConfig untouched.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("message");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject config = jsonArray.getJSONObject(i);
                // getString throws JSONException for a missing key. An element lacking, say,
                // "fb_count" keeps the fields assigned before it updated, leaves the later fields
                // at their earlier values, and skips that element's insert and every later
                // element. The insertAdConfig arguments follow this assignment order, so a new key
                // added here also needs a matching argument there.
                AdConfig.admobBanner=config.getString("admob_banner");
                AdConfig.admobInter=config.getString("admob_inter");
                AdConfig.admobBanner1=config.getString("admob_banner1");
                AdConfig.admobInter1=config.getString("admob_inter1");
                AdConfig.admobInterVid=config.getString("admob_intervid");
                AdConfig.admobNative=config.getString("admob_native");
                AdConfig.admobReward=config.getString("admob_reward");
                AdConfig.fbBanner=config.getString("fb_banner");
                AdConfig.fbInter=config.getString("fb_inter");
                AdConfig.fbBanner1=config.getString("fb_banner1");
                AdConfig.fbInter1=config.getString("fb_inter1");
                AdConfig.fbReward=config.getString("fb_reward");
                AdConfig.fbNative=config.getString("fb_native");
                AdConfig.fbNativeBanner=config.getString("fb_nativebanner");
                AdConfig.webLink=config.getString("web_link");
                AdConfig.startApp=config.getString("startapp");
                AdConfig.isUpdate=config.getString("isupdate");
                AdConfig.console=config.getString("console");
                AdConfig.loaderSec=config.getString("loadersec");
                AdConfig.admobInter2=config.getString("admob_inter2");
                AdConfig.admobInter3=config.getString("admob_inter3");
                AdConfig.admobInter4=config.getString("admob_inter4");
                AdConfig.admobBanner2=config.getString("admob_banner2");
                AdConfig.admobBanner3=config.getString("admob_banner3");
                AdConfig.admobBanner4=config.getString("admob_banner4");
                AdConfig.admobNative1=config.getString("admob_native1");
                AdConfig.admobNative2=config.getString("admob_native2");
                AdConfig.admobNative3=config.getString("admob_native3");
                AdConfig.admobNative4=config.getString("admob_native4");
                AdConfig.fbInter2=config.getString("fb_inter2");
                AdConfig.fbInter3=config.getString("fb_inter3");
                AdConfig.fbInter4=config.getString("fb_inter4");
                AdConfig.fbBanner2=config.getString("fb_banner2");
                AdConfig.fbBanner3=config.getString("fb_banner3");
                AdConfig.fbBanner4=config.getString("fb_banner4");
                AdConfig.fbNative1=config.getString("fb_native1");
                AdConfig.fbNative2=config.getString("fb_native2");
                AdConfig.fbNative3=config.getString("fb_native3");
                AdConfig.fbNative4=config.getString("fb_native4");
                AdConfig.admobCount=config.getString("admob_count");
                AdConfig.fbCount=config.getString("fb_count");
                AdConfig.showAds=config.getString("show_ads");

                AdConfig.admobOpen=config.getString("admob_open");
                AdConfig.admobInterVid1=config.getString("admob_intervid1");
                AdConfig.admobReward1=config.getString("admob_reward1");
                AdConfig.fbInterVid1=config.getString("fb_intervid1");
                AdConfig.fbNativeBanner1=config.getString("fb_nativebanner1");
                AdConfig.fbReward1=config.getString("fb_reward1");
                AdConfig.link=config.getString("link");
                AdConfig.link1=config.getString("link1");



                // Store the received ad settings locally
                splash.adDatabase.insertAdConfig(AdConfig.admobBanner, AdConfig.admobInter, AdConfig.admobBanner1, AdConfig.admobInter1, AdConfig.admobInterVid, AdConfig.admobNative, AdConfig.admobReward, AdConfig.fbBanner, AdConfig.fbInter, AdConfig.fbBanner1, AdConfig.fbInter1, AdConfig.fbReward, AdConfig.fbNative, AdConfig.fbNativeBanner, AdConfig.webLink, AdConfig.startApp,AdConfig.isUpdate,AdConfig.console,AdConfig.loaderSec,AdConfig.admobInter2,AdConfig.admobInter3,AdConfig.admobInter4,AdConfig.admobBanner2,AdConfig.admobBanner3,AdConfig.admobBanner4,AdConfig.admobNative1,AdConfig.admobNative2,AdConfig.admobNative3,AdConfig.admobNative4,AdConfig.fbInter2,AdConfig.fbInter3,AdConfig.fbInter4,AdConfig.fbBanner2,AdConfig.fbBanner3,AdConfig.fbBanner4,AdConfig.fbNative1,AdConfig.fbNative2,AdConfig.fbNative3,AdConfig.fbNative4,AdConfig.admobCount,AdConfig.fbCount,AdConfig.showAds,AdConfig.admobOpen,AdConfig.admobInterVid1,AdConfig.admobReward1,AdConfig.fbInterVid1,AdConfig.fbNativeBanner1,AdConfig.fbReward1,AdConfig.link,AdConfig.link1);

            }
            // Reached only when every element parsed, including when the array is empty.
            splash.requestConsent();
        } catch (JSONException e) {

            // requestConsent is also called on a parse failure, so a malformed or incomplete
            // response still lets the Splash continue, with AdConfig holding whatever was assigned
            // before the failure.
            splash.requestConsent();
            e.printStackTrace();
        }
    }
    /**
     * Set once in the constructor; gives the listener the Splash's adDatabase and its
     * requestConsent step.
     */
    private final Splash splash;
    public AdConfigListener(Splash splash) {
        this.splash = splash;
    }
}
