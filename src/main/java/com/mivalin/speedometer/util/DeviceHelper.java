/*
 * Static device utilities: vibrate starts a five-second vibration that cancelVibration can stop
 * early, isNetworkAvailable reports whether an active network is connected, and
 * showNoInternetSnackbar shows a long snackbar telling the user there is no connection. The
 * methods share no state; each looks up its system service or view on each call.
 */
package com.mivalin.speedometer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;

public class DeviceHelper {
    public static void vibrate(Activity context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (v != null) {
            // Vibrate for 5 seconds
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 (O) the one-shot VibrationEffect form is used with the device's
                // default strength; older versions fall through to the plain duration call.
                v.vibrate(VibrationEffect.createOneShot(5000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                v.vibrate(5000);
            }
        }
    }

    public static void showNoInternetSnackbar(View root) {
        Snackbar snackbar = Snackbar.make(root, "No internet connection!", Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        snackbar.setActionTextColor(Color.RED);

        // Changing message text color
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // The message view is found by the design library's snackbar_text id so its color can be
        // set to yellow, beside the red action text.
        textView.setTextColor(Color.YELLOW);

        snackbar.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Get connectivity status from ConnectivityManager class
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both give null here, so either case returns
        // false.
        NetworkInfo activeNetwork = connectivityMgr != null ? connectivityMgr.getActiveNetworkInfo() : null;
        // Check for network connections
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void cancelVibration(Activity activity){
        try{
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                v.cancel();
            }
        }catch (Exception e){

        }

    }
}
