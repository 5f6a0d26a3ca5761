/*
 * Presents a menu of navigation features and a GPS status switch, opening the chosen feature
 * screen after an interstitial ad when one is ready. A click stores the view id in
 * mSelectedViewId. openSelectedScreen reads that id either at once or from onAdClosed, so the id
 * must be stored before the ad is shown. updateServiceState checks whether the GPS provider is on
 * and repaints the switch. It runs at creation, restart and resume, so returning from the system
 * location settings refreshes it.
 */
package com.mivalin.speedometer.activities

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R
import com.mivalin.speedometer.ResourceIds
import com.mivalin.speedometer.util.PurchaseStore

class RouteFinderActivity : BaseActivity(), View.OnClickListener {

    /**
     * Last tapped menu id. The initial 0 matches no branch in openSelectedScreen.
     */
    private var mSelectedViewId: Int = 0

    private lateinit var mInterstitialAd: InterstitialAd

    override fun getLayoutId(): Int {
        return R.layout.activity_route_finder
    }

    /**
     * True while the GPS provider is off. The switch opens the location settings only in that
     * state.
     */
    private var mLocationEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initBaseViews()
        val purchaseStore = PurchaseStore(this)
        // Constructed even when the purchase check skips ad setup, so onClick can read isLoaded.
        // In that case no ad is ever loaded, and every click opens its screen directly.
        mInterstitialAd = InterstitialAd(this)

        // Ads are only set up when nothing has been purchased
        if (purchaseStore.transactionDetails == "" && purchaseStore.productId == "") {

            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id))
            mInterstitialAd.loadAd(AdRequest.Builder().build())
            mInterstitialAd.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    // Loads the next ad for later clicks, then opens the screen picked before this
                    // ad was shown.
                    mInterstitialAd.loadAd(AdRequest.Builder().build())
                    openSelectedScreen()
                }
            })
        }
        setupListeners()
    }

    private fun setupListeners() {
        // Paints the switch before its listener is attached.
        updateServiceState()
        findViewById<ImageView>(ResourceIds.Id.imageView_onOff).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                // With GPS already on, taps on the switch do nothing.
                if (mLocationEnabled) {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }
        })

        findViewById<LinearLayout>(ResourceIds.Id.layout_voiceNavigation).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.Id.layout_nearbyPlaces).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.Id.layout_myLocation).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.Id.layout_findAddress).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.Id.layout_locationHistroy).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.Id.layout_findRoutes).setOnClickListener(this)
    }


    override fun onClick(v: View) {
        mSelectedViewId = v.id
        // "Not loaded" covers a pending load, a failed load and the case where no ad was ever
        // requested.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            openSelectedScreen()
        }
    }


    private fun openSelectedScreen() {
        // An id not listed here opens nothing.
        when (mSelectedViewId) {
            R.id.layout_voiceNavigation -> startActivity(Intent(this, Voice_Navigation_Activity::class.java))
            R.id.layout_nearbyPlaces -> startActivity(Intent(this, PlaceActivity::class.java))
            R.id.layout_myLocation -> startActivity(Intent(this, MyLocationActivity::class.java))
            R.id.layout_findAddress -> startActivity(Intent(this, FindAddressActivity::class.java))
            R.id.layout_locationHistroy -> startActivity(Intent(this, LocationHistoryActivity::class.java))
            R.id.layout_findRoutes -> startActivity(Intent(this, FindRoutesActivity::class.java))
        }
    }

    private fun updateServiceState() {
        if (isGpsEnabled()) {
            mLocationEnabled = false
            findViewById<LinearLayout>(ResourceIds.Id.layout_service).setBackgroundResource(R.drawable.bg_service_on)
            findViewById<ImageView>(ResourceIds.Id.imageView_onOff).setImageResource(R.mipmap.image_button_on)
        } else {
            mLocationEnabled = true
            findViewById<LinearLayout>(ResourceIds.Id.layout_service).setBackgroundResource(R.drawable.bg_service_off)
            findViewById<ImageView>(ResourceIds.Id.imageView_onOff).setImageResource(R.mipmap.image_button_off)
        }
    }

    private fun isGpsEnabled(): Boolean {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so network location alone counts as off.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }


    override fun onResume() {
        super.onResume()
        // Runs after returning from the settings screen, so any change made there shows. onRestart
        // has already updated the switch, so it updates twice on that path.
        updateServiceState()
    }


    override fun onRestart() {
        super.onRestart()
        updateServiceState()
    }

}
