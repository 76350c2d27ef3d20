/*
 * Keeps app settings in one private SharedPreferences file and manages a single shared
 * interstitial ad. saveSetting and getSetting are the store that the notification handlers write
 * to and the splash screen reads from. loadInterstitial must run before showInterstitial, because
 * showInterstitial uses the static ad that loadInterstitial creates.
 */
package dalvero.wastickermaker.personalsticker;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import sticker.maker.jalo.R;

public class AdHelper {

    public static boolean isAdEnabled = true;
    public static boolean canShowAd = true;
    public static int adShowCount = 0;
    /**
     * Replaced by each loadInterstitial call and null until the first one.
     */
    static InterstitialAd interstitialAd;

    public static boolean saveSetting(Context context, String info, String setting) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("STICKERMAKERONLY",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(setting, info);
        // commit() writes synchronously and returns whether the write succeeded, and that result
        // goes back to the caller.
        return editor.commit();
    }


    public static String getSetting(Context context, String settingName) {
        SharedPreferences sharedPreferences =context.getSharedPreferences("STICKERMAKERONLY", Context.MODE_PRIVATE);
        // A missing key gives "", so callers can test the result with equals or contains without a
        // null check.
        return sharedPreferences.getString(settingName, "");
    }


    public static void loadInterstitial(Context context){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad));

        AdRequest ad_request = new AdRequest.Builder().build();
        interstitialAd.loadAd(ad_request);


        // Both callbacks reset adShowCount and clear canShowAd. onAdClosed() also starts a fresh
        // request on the same object.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adShowCount=0;
                canShowAd=false;
                AdRequest ad_request = new AdRequest.Builder().build();
                interstitialAd.loadAd(ad_request);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adShowCount=0;
                canShowAd=false;
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }


    public static void showInterstitial(){
        // isLoaded() is false while the request is still pending, so a call made before the ad
        // arrives shows nothing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}
