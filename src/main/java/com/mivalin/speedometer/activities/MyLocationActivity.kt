/*
 * Shows a map centred on the device's last known location, lets the user switch the map type and
 * the traffic layer, and, when launched with an "isMarkable" extra, records a tapped point.
 * onCreate sets up the permission helper, wires every map-type view to onClick and requests the
 * map asynchronously. onMapReady stores the map and calls showCurrentLocation, which runs again
 * once permissions are granted. The nullable mMap is the shared state: clicks that change the map
 * do nothing until it is set. The loading dialog shown in onCreate is dismissed on the first
 * showCurrentLocation call, whether or not a location is found.
 */
package com.mivalin.speedometer.activities

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R
import com.mivalin.speedometer.ResourceIds
import com.mivalin.speedometer.permission.PermissionHelper
import com.mivalin.speedometer.util.FastSave

class MyLocationActivity : BaseActivity(), View.OnClickListener, GoogleMap.OnMapClickListener, OnMapReadyCallback {


    /**
     * Built first in onCreate, because showCurrentLocation and onRequestPermissionsResult both
     * call it.
     */
    private lateinit var permission: PermissionHelper

    /**
     * Coarse and fine location are requested together as one set.
     */
    private val mPermissions = arrayOf(
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Given to PermissionHelper with the request and passed back through isGranted along with the
     * result's request code.
     */
    private val mRequestCode = 101
    /**
     * Null until onMapReady runs, and every map call goes through ?., so calls made before then
     * are skipped.
     */
    private var mMap: GoogleMap? = null
    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Camera target used when the provider returns no location.
     */
    private val mDefaultLocation = LatLng(-33.8523341, 151.2106085)

    private val mTag = MyLocationActivity::class.java.simpleName
    /**
     * Zoom level, converted to Float for each newLatLngZoom call.
     */
    private val mDefaultZoom = 15


    /**
     * Assigned only inside the success branch of showCurrentLocation, and read only there,
     * straight after assignment.
     */
    private lateinit var mLastKnownLocation: Location

    /**
     * Tracks whether the traffic layer is on. It flips only when the map exists, so it stays in
     * step with the map's own setting.
     */
    private var mTrafficEnabled: Boolean = false

    private lateinit var mInterstitialAd: InterstitialAd

    @SuppressLint("MissingPermission")
    private fun showCurrentLocation() {
        dialog.dismiss()
        try {
            if (permission.hasPermissions()) {
                mFusedLocationProviderClient.lastLocation.addOnCompleteListener(this, object : OnCompleteListener<Location> {
                    override fun onComplete(task: Task<Location>) {
                        try {
                            // The task can finish before onMapReady, for example when this runs
                            // from the permission callback. The later call from onMapReady repeats
                            // the request.
                            if (mMap == null) {
                                return
                            }

                            // lastLocation can succeed with a null result when no cached fix
                            // exists, so both checks are needed.
                            if (task.isSuccessful && task.result != null) {
                                mLastKnownLocation = task.result
                                mMap?.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        LatLng(mLastKnownLocation.latitude, mLastKnownLocation.longitude), mDefaultZoom.toFloat()
                                    )
                                )
                                mMap?.addMarker(
                                    MarkerOptions()
                                        .position(LatLng(mLastKnownLocation.latitude, mLastKnownLocation.longitude))
                                        .title("Current Location")
                                )

                            } else {
                                // No last known location: fall back to the default position
                                Log.d(mTag, "Current location is null. Using defaults.")
                                Log.e(mTag, "Exception: %s", task.exception)
                                mMap?.moveCamera(
                                    CameraUpdateFactory
                                        .newLatLngZoom(mDefaultLocation, mDefaultZoom.toFloat())
                                )
                                mMap?.uiSettings?.setMyLocationButtonEnabled(false)
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
            }
        } catch (e: SecurityException) {
            Log.e("Exception: %s", e.message)
        }
    }

    /**
     * Runs when the map from getMapAsync is ready. It stores the map, listens for taps and sets
     * the normal type before loading the location, so this call to showCurrentLocation has a map
     * to draw on.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        if (mMap != null) {
            // Passes this activity, which implements GoogleMap.OnMapClickListener, so the onMapClick override
            // below receives its callbacks.
            mMap?.setOnMapClickListener(this)
            mMap?.setMapType(GoogleMap.MAP_TYPE_NORMAL)
            showCurrentLocation()
        }
    }


    // When opened with "isMarkable", marks the tapped point and stores it
    override fun onMapClick(lng: LatLng?) {
        // The extra must be the Boolean true. A missing, false or non-Boolean value leaves taps
        // ignored.
        if (intent.extras != null) {
            if (intent.extras?.get("isMarkable") == true) {
                if (mMap != null) {
                    // clear removes every marker, including the current-location one, so only the
                    // newest tapped point stays on screen.
                    mMap?.clear()

                    mMap?.addMarker(MarkerOptions().position(lng!!).title("New Location").draggable(true))

                }
                // Saved under "latLng" even when the map is null, so the stored point can differ
                // from what is drawn.
                FastSave.getInstance().put("latLng", lng)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_location
    }

    override fun onClick(v: View) {

        // Each map type has an icon, a container and a label view, and all three map to the same
        // type. Taps before the map is ready skip the let and do nothing.
        mMap?.let {
            when (v.id) {

                R.id.iv_hybrid_map, R.id.rl_hybrid_map, R.id.tv_hybrid_map -> {
                    it.setMapType(GoogleMap.MAP_TYPE_HYBRID)
                }
                R.id.iv_normal_map, R.id.rl_normal_map, R.id.tv_normal_map -> {
                    it.setMapType(GoogleMap.MAP_TYPE_NORMAL)

                }
                R.id.iv_satellite_map, R.id.rl_satellite_map, R.id.tv_satellite_map -> {
                    it.setMapType(GoogleMap.MAP_TYPE_SATELLITE)

                }
                R.id.iv_terrain_map, R.id.rl_terrain_map, R.id.tv_terrain_map -> {
                    it.setMapType(GoogleMap.MAP_TYPE_TERRAIN)

                }
            }


        }


    }

    /**
     * permission must be built before anything can call showCurrentLocation, and setContentView
     * must come before every findViewById call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permission = PermissionHelper(this, mPermissions, mRequestCode)
        dialog.show()
        setContentView(getLayoutId())
        initBaseViews()
        mInterstitialAd = loadInterstitialAd()
        // The answer arrives in onRequestPermissionsResult. The map is requested below either way.
        if (!permission.hasPermissions()) {
            permission.requestPermissions()
        }
        findViewById<LinearLayout>(ResourceIds.Id.rl_normal_map).setOnClickListener(this)
        findViewById<ImageView>(ResourceIds.Id.iv_normal_map).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.Id.tv_normal_map).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.Id.rl_satellite_map).setOnClickListener(this)
        findViewById<ImageView>(ResourceIds.Id.iv_satellite_map).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.Id.tv_satellite_map).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.Id.rl_terrain_map).setOnClickListener(this)
        findViewById<ImageView>(ResourceIds.Id.iv_terrain_map).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.Id.tv_terrain_map).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.Id.rl_hybrid_map).setOnClickListener(this)
        findViewById<ImageView>(ResourceIds.Id.iv_hybrid_map).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.Id.tv_hybrid_map).setOnClickListener(this)
        // Created before getMapAsync, so it exists when onMapReady calls showCurrentLocation.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)



        // The cast throws if the layout has no SupportMapFragment with this id.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        findViewById<ImageView>(ResourceIds.Id.imageView_traffic).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                // Without a map, a tap changes neither the icon nor mTrafficEnabled. Each tap
                // swaps the icon, the map's traffic layer and the traffic legend's visibility
                // together.
                if (mMap != null)
                    if (!mTrafficEnabled) {
                        Glide.with(this@MyLocationActivity).load(R.drawable.ic_traffic_on).into(findViewById<ImageView>(ResourceIds.Id.imageView_traffic))
                        mTrafficEnabled = true
                        mMap?.setTrafficEnabled(true)
                        findViewById<View>(ResourceIds.Id.include_traffic_layers).visibility = View.VISIBLE
                    } else {
                        Glide.with(this@MyLocationActivity).load(R.drawable.ic_traffic_off).into(findViewById<ImageView>(ResourceIds.Id.imageView_traffic))
                        mTrafficEnabled = false
                        mMap?.setTrafficEnabled(false)
                        findViewById<View>(ResourceIds.Id.include_traffic_layers).visibility = View.GONE
                    }
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // On a grant the location is loaded again; if the map is not ready yet, onMapReady repeats
        // the request. On a denial a toast appears and no location is ever requested, so the
        // camera is not moved.
        if (permission.isGranted(requestCode, grantResults)) {
            showCurrentLocation()

        } else Toast.makeText(this, "Permissions Denied", Toast.LENGTH_SHORT).show()
    }
}
