package dalvero.wastickermaker.personalsticker;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.h;

import sticker.maker.jalo.R;

public class AdHelper {

    public static boolean isAdEnabled = true;
    public static boolean canShowAd = true;
    public static int adShowCount = 0;
    static h interstitialAd;

    /**
     * All settings share the private STICKERMAKERONLY file. commit writes synchronously and
     * returns whether the write succeeded. A null info removes the key.
     */
    public static boolean saveSetting(Context context, String info, String setting) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("STICKERMAKERONLY",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(setting, info);
        return editor.commit();
    }


    public static String getSetting(Context context, String settingName) {
        SharedPreferences adSharedPreferences =context.getSharedPreferences("STICKERMAKERONLY", Context.MODE_PRIVATE);
        // A missing key reads as "", never null.
        String value= adSharedPreferences.getString(settingName, "");
        return value;
    }


    public static void loadInterstitial(Context context){
        interstitialAd = new h(context);
        interstitialAd.a(context.getString(R.string.interstitial_ad));

        d_2 ad_request = new d_2.a_2().a();
        interstitialAd.a(ad_request);


        // Both callbacks reset adShowCount and clear canShowAd. c() also starts a fresh request on
        // the same object.
        interstitialAd.a(new b_2() {
            @Override
            public void c() {
                super.c();
                adShowCount=0;
                canShowAd=false;
                d_2 ad_request = new d_2.a_2().a();
                interstitialAd.a(ad_request);

            }

            @Override
            public void b() {
                super.b();
                adShowCount=0;
                canShowAd=false;
            }

            @Override
            public void a() {
            }
        });
    }


    public static void showInterstitial(){
        // loadInterstitial must have run first, because interstitialAd is null until then.
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

}
