/*
 * Runs the splash screen. Timed Handler posts reveal light images from 1 s to 5 s and then show
 * the go button. An interstitial ad is loaded only when both values read from PurchaseStore are
 * empty. A tap on go checks the GPS provider: if GPS is on, the tap shows the ad when one is
 * loaded, or else opens MainActivity at once; if GPS is off, it shows a dialog that leads to
 * location settings.
 */
package com.mivalin.speedometer.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import com.google.android.gms.ads.InterstitialAd
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R
import com.mivalin.speedometer.ResourceIds
import com.mivalin.speedometer.util.PurchaseStore

class SplashActivity : AppCompatActivity() {
    /**
     * Always created, but an ad unit is set and loadAd is called only in the empty-store branch.
     * Otherwise isLoaded stays false and go opens MainActivity directly.
     */
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Kept so a second tap while the dialog is still up does not open another one.
     */
    private var gpsDialog: AlertDialog? = null
    private lateinit var locationManager: LocationManager
    /**
     * Created on the main thread in onCreate, so the delayed light changes run on the UI thread.
     */
    private lateinit var handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The no-title feature has to be requested before setContentView, so these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        handler = Handler()
        val context = this
        val purchaseStore = PurchaseStore(context)
        interstitialAd = InterstitialAd(context)
        if (purchaseStore.getTransactionDetails() == "" && purchaseStore.getProductId() == "")
        {
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id))
            interstitialAd.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
            interstitialAd.setAdListener(object : com.google.android.gms.ads.AdListener() {
                // When the ad listener's onAdClosed() fires, it opens MainActivity and closes the splash,
                // so navigation follows the ad rather than the tap.
                override fun onAdClosed() {
                    super.onAdClosed()
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                }
            })
        }
        findViewById<ImageView>(ResourceIds.Id.iv_go).setOnClickListener {
            //  To check if gps is enabled
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                // Showing the ad does not navigate here; MainActivity opens from onAdClosed once
                // the user dismisses the ad.
                if (interstitialAd.isLoaded())
                    interstitialAd.show()
                else {
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                }
            } else {
                // No dialog is shown while the activity is finishing.
                if (!isFinishing) {
                    if (gpsDialog?.isShowing == true)
                        return@setOnClickListener
                    showGpsDialog()
                    Toast.makeText(this@SplashActivity, "Please enable gps first.", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Firebase is set up here, and the app then subscribes to a messaging topic named after
        // its own package.
        com.google.firebase.FirebaseApp.initializeApp(context)
        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(packageName)


        // Timeline: iv appears at 1 s, red at 2 s, red hides and yellow appears at 3 s, yellow
        // hides and green appears at 4 s, and go appears at 5 s.
        handler.postDelayed({
            findViewById<ImageView>(ResourceIds.Id.iv).visibility = View.VISIBLE
        } , 1000)

        handler.postDelayed({
            findViewById<ImageView>(ResourceIds.Id.iv_red).visibility = View.VISIBLE
        } , 2000)

        handler.postDelayed({
            findViewById<ImageView>(ResourceIds.Id.iv_red).visibility = View.GONE
            findViewById<ImageView>(ResourceIds.Id.iv_yellow).visibility = View.VISIBLE
        } , 3000)

        handler.postDelayed({
            findViewById<ImageView>(ResourceIds.Id.iv_yellow).visibility = View.GONE
            findViewById<ImageView>(ResourceIds.Id.iv_green).visibility = View.VISIBLE
        } , 4000)

        handler.postDelayed({
            findViewById<ImageView>(ResourceIds.Id.iv_go).visibility = View.VISIBLE

        } , 5000)
    }

    // Will display on gps disabled
    private fun showGpsDialog() {
        // The dialog cannot be dismissed with back or an outside tap, so the user has to pick one
        // of its two buttons.
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage("Enable GPS to use application")
            .setCancelable(false)
            .setPositiveButton("Enable GPS",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    val callGPSSettingIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // The splash stays open under the settings screen. After coming back, the user
                    // taps go again and the GPS check runs once more.
                    startActivity(callGPSSettingIntent)
                })
        alertDialogBuilder.setNegativeButton("Cancel",
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // Cancel closes the splash, and since back presses are ignored here, this is the
                // way out without GPS.
                finish()
            })
        gpsDialog = alertDialogBuilder.create()

        gpsDialog?.show()
    }


    /*Back press is ignored on the splash screen*/
    override fun onBackPressed() {
    }



}
