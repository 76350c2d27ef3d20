/*
 * Launch screen that checks the settings stored from push notifications before moving on. If the
 * stored update_type asks for an update and the stored version differs from the one compared here,
 * it shows an update dialog, either cancelable or not. Otherwise it opens StickerPackListMaker
 * after one second. The dialog's button sends the user to the store. Cancelling either continues
 * to the main screen or closes this screen.
 */
package dalvero.wastickermaker.personalsticker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import sticker.maker.jalo.R;

import dalvero.wastickermaker.personalsticker.createsticker.StickerPackListMaker;

public class SplashActivityMaker extends BaseActivity {

    /**
     * Holds the delayed move to the main screen, so onDestroy can remove it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        setContentView(R.layout.activity_main);
        overridePendingTransition(0, 0);
        // getSupportActionBar() may return null, so hide() is only called when it is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }


        String version_code = AdHelper.getSetting(this, "version");

        // With nothing stored, getSetting returns "" and this test is false, so a fresh install
        // goes straight to the delayed move. Example: update_type "mustupdate" with version "1.5"
        // passes, because "mustupdate" contains "update", and it takes the non-cancelable branch.
        if (AdHelper.getSetting(this, "update_type").contains("update") && !version_code.equals("1.4")) {

            if (AdHelper.getSetting(this, "update_type").equals("update")) {

                showUpdateDialog(this, true);

            } else if (AdHelper.getSetting(this, "update_type").equals("mustupdate")) {

                showUpdateDialog(this, false);
            }

        } else {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 1000);
        }

    }

    private void goToMain() {
        Intent intent = new Intent(SplashActivityMaker.this, StickerPackListMaker.class);
        startActivity(intent);
        // finish() keeps the splash out of the back stack, so pressing back on the main screen
        // does not return here.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the splash during its wait cancels the move to the main screen.
        handler.removeCallbacksAndMessages(null);
    }




    public void showUpdateDialog(final Context context, final boolean cancelable) {

        android.support.v7.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and up use the platform Material alert theme; older versions use the
            // builder's default.
            builder = new android.support.v7.app.AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new android.support.v7.app.AlertDialog.Builder(context);
        }

        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(AdHelper.getSetting(this, "msg"))
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        openStore(AdHelper.getSetting(context, "package_name"));
                        dialog.dismiss();
                        finish();
                    }
                });


        final android.support.v7.app.AlertDialog dialog = builder.create();
        // With cancelable false the dialog cannot cancel itself, but the key listener below still
        // reacts to back by closing this screen.
        dialog.setCancelable(cancelable);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelable) {
                    goToMain();
                } else {
                    finish();
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // dismiss() does not fire the cancel listener, so back repeats the cancel
                // branching here. Returning true consumes every key, including keys other than
                // back.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();

                    if (cancelable) {
                        goToMain();
                    } else {
                        finish();
                    }
                }
                return true;
            }
        });
        dialog.show();
    }


    private void openStore(String package_name) {
        Uri uri = Uri.parse("market://details?id=" + package_name);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }
}
