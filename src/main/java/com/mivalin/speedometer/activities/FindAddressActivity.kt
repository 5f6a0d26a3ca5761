/*
 * Shows a Google map on which the user can jump to their current location, search for a place with
 * the Places autocomplete screen, switch the map type and toggle a traffic layer. onCreate builds
 * the views, asks for location permissions if they are missing and requests the map
 * asynchronously. onMapReady stores the map and calls moveToCurrentLocation, which is called again
 * once permissions are granted. A search result arrives in onActivityResult, replaces the markers
 * on the map with a single marker and is saved as a LastPlace with a formatted timestamp.
 */
package com.mivalin.speedometer.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.places.GeoDataClient
import com.google.android.gms.location.places.PlaceDetectionClient
import com.google.android.gms.location.places.Places
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R
import com.mivalin.speedometer.LastPlace
import com.mivalin.speedometer.ResourceIds
import com.mivalin.speedometer.permission.PermissionHelper
import com.mivalin.speedometer.util.MapHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class FindAddressActivity : BaseActivity(), View.OnClickListener, OnMapReadyCallback {


    /**
     * Stays null until onMapReady runs, so every map action below checks it first and does nothing
     * while it is null.
     */
    private var googleMap: GoogleMap? = null
    private var geoDataClient: GeoDataClient? = null
    private var placeDetectionClient: PlaceDetectionClient? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Set only from a successful lastLocation task that returned a non-null result.
     */
    private var lastKnownLocation: Location? = null
    /**
     * Camera target used when no last location can be read.
     */
    private val defaultLatLng = LatLng(-33.8523341, 151.2106085)
    /**
     * The tag is taken from MyLocationActivity's class name, so log lines from this screen carry
     * that name.
     */
    private val logTag = MyLocationActivity::class.java.simpleName
    private val defaultZoom = 15
    /**
     * Passed to MapHelper.showAutocomplete and matched in onActivityResult, so both places must
     * use this same value.
     */
    private val placeRequestCode = 2
    /**
     * Tracks whether the traffic layer is on, and the traffic button flips it. The map, the icon
     * and the legend layout are all set from it together.
     */
    private var trafficEnabled = false


    //permission request
    private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Handed to PermissionHelper, and the grant result is checked against this code in
     * onRequestPermissionsResult.
     */
    private val permissionRequestCode = 101

    private var permissionHelper: PermissionHelper? = null
    private var interstitialAd: InterstitialAd? = null

    /**
     * Throws if lastKnownLocation is still null, so it is called only right after the success
     * branch assigns it.
     */
    private fun getLastKnownLocation(): Location {
        return lastKnownLocation!!
    }

    @SuppressLint("MissingPermission")
    private fun moveToCurrentLocation() {
        // Hides the dialog shown in onCreate, and it does so on every call, even when permission
        // is missing and nothing else happens.
        dialog.dismiss()

        try {
            // Without permission this call does nothing. The move is tried again from
            // onRequestPermissionsResult after the user grants access.
            if (permissionHelper!!.hasPermissions()) {
                val locationResult = fusedLocationClient!!.lastLocation
                // Passing the activity scopes the listener to this activity's lifecycle, and the
                // map is checked again inside because the task finishes later.
                locationResult.addOnCompleteListener(
                        this) { task ->
                    if (googleMap != null) {
                        // A task can succeed with a null result when the device has no cached fix,
                        // so both conditions are needed before the camera moves and the marker is
                        // placed.
                        if (task.isSuccessful && task.result != null) {
                            lastKnownLocation = task.result
                            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    LatLng(getLastKnownLocation().latitude,
                                            getLastKnownLocation().longitude), defaultZoom.toFloat()))
                            googleMap?.addMarker(MarkerOptions()
                                    .position(
                                            LatLng(getLastKnownLocation().latitude,
                                                    getLastKnownLocation().longitude))
                                    .title("Current Location"))
                        } else {
                            Log.d(logTag, "Current location is null. Using defaults.")
                            Log.e(logTag, "Exception: %s", task.exception)
                            // In the fallback the camera goes to defaultLatLng at zoom 15, and the
                            // my-location button is turned off.
                            googleMap?.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(defaultLatLng,
                                            defaultZoom.toFloat()))
                            googleMap?.uiSettings?.isMyLocationButtonEnabled = false
                        }
                    }
                }
            }
        } catch (e: SecurityException) {
            // The permission check and the lastLocation call are separate steps, so this catch
            // covers the case where lastLocation refuses access anyway.
            Log.e("Exception: %s", e.message)
        }

    }

    /**
     * Called once the map requested by getMapAsync in onCreate is ready. It is the first point at
     * which the map can be used.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        if (this.googleMap != null) {
            this.googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            moveToCurrentLocation()
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Looks a view up once and keeps it in a lazily created map. A null lookup is stored as null
     * and treated as a miss, so it is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view

        }
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_find_address
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == placeRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK reply from the autocomplete screen carries the intent that getPlace
                // reads the place from.
                val place = PlaceAutocomplete.getPlace(this, data!!)
                if (googleMap != null) {
                    // Clearing removes earlier markers, including the current-location marker, so
                    // only the searched place stays marked.
                    googleMap?.clear()
                    if (googleMap != null) {
                        googleMap?.addMarker(
                                MarkerOptions()
                                        .position(place.latLng)
                                        .title("Searched Location"))
                    }
                    if (googleMap != null) {
                        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                place.latLng, defaultZoom.toFloat()))
                    }
                }
                // The timestamp gives the weekday, the 12-hour time with an AM/PM marker, the
                // month, the day and the year. The US locale keeps day and month names in English
                // whatever the device language is.
                val address = LastPlace(place.name.toString(),
                        place.latLng,
                        SimpleDateFormat("EEE, hh:mm aaa, MMM d, yyyy", Locale.US).format(
                                Date()))

                // The place is saved even when the map is not ready yet.
                saveLastPlace(address)
            } else if (resultCode == com.google.android.gms.location.places.ui.PlaceAutocomplete.RESULT_ERROR) {
                // On error the toast shows the numeric status code followed by its message.
                val status = PlaceAutocomplete.getStatus(this, data!!)
                Toast.makeText(this, status.statusCode.toString() + " " + status.statusMessage,
                        Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each map type has three views, a container, an icon and a label, and all three set the same
     * type, so tapping any of them works. Taps before the map is ready are ignored.
     */
    override fun onClick(v: View) {
        if (googleMap != null) {
            when (v.id) {
                R.id.rl_normal_map, R.id.iv_normal_map, R.id.tv_normal_map ->
                    googleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                R.id.rl_satellite_map, R.id.iv_satellite_map, R.id.tv_satellite_map ->
                    googleMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                R.id.rl_terrain_map, R.id.iv_terrain_map, R.id.tv_terrain_map ->
                    googleMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                R.id.rl_hybrid_map, R.id.iv_hybrid_map, R.id.tv_hybrid_map  ->
                    googleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be created before the hasPermissions check below and before moveToCurrentLocation
        // can run.
        permissionHelper = PermissionHelper(this, locationPermissions, permissionRequestCode)

        // The dialog stays open until moveToCurrentLocation dismisses it, and that happens only
        // after the map is ready.
        dialog.show()
        setContentView(getLayoutId())
        initBaseViews()

        interstitialAd = loadInterstitialAd()


        // The request is asynchronous, and its answer arrives in onRequestPermissionsResult.
        if (!permissionHelper!!.hasPermissions()) permissionHelper!!.requestPermissions()
        findViewById<LinearLayout>(R.id.rl_normal_map).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_normal_map).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_normal_map).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.rl_satellite_map).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_satellite_map).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_satellite_map).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.rl_terrain_map).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_terrain_map).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_terrain_map).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.rl_hybrid_map).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_hybrid_map).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_hybrid_map).setOnClickListener(this)

        geoDataClient = Places.getGeoDataClient(this)
        placeDetectionClient = Places.getPlaceDetectionClient(this)
        fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(this)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // Starts the asynchronous map load that ends in onMapReady.
        mapFragment.getMapAsync(this)

        findCachedView(ResourceIds.Id.imageView_traffic)!!.setOnClickListener {
            if (googleMap != null) {

                // Each tap flips the flag, applies it to the map, swaps the icon and shows or
                // hides the traffic legend layout, but only once the map exists.
                if (!trafficEnabled) {
                    Glide.with(this).load(R.drawable.ic_traffic_on).into(findCachedView(ResourceIds.Id.imageView_traffic) as ImageView)
                    trafficEnabled = true

                    googleMap?.isTrafficEnabled = trafficEnabled
                    findCachedView(ResourceIds.Id.include_traffic_layers)!!.visibility = View.VISIBLE
                } else {
                    Glide.with(this).load(R.drawable.ic_traffic_off).into(findCachedView(ResourceIds.Id.imageView_traffic) as ImageView)
                    trafficEnabled = false

                    googleMap?.isTrafficEnabled = trafficEnabled
                    findCachedView(ResourceIds.Id.include_traffic_layers)!!.visibility = View.GONE

                }
            }
        }
        (findCachedView(ResourceIds.Id.editText_searchPlace) as EditText).setOnClickListener {
            // Opens the autocomplete screen with placeRequestCode, so the chosen place comes back
            // through onActivityResult.
            MapHelper.showAutocomplete(this, placeRequestCode, logTag)
        }

        loadBannerAd()

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {

        // moveToCurrentLocation runs only when the helper reports the grant for this request code,
        // and otherwise the user sees a toast.
        if (permissionHelper!!.isGranted(requestCode, grantResults)) {
            moveToCurrentLocation()
        } else {
            Toast.makeText(this, "Permissions Denied", Toast.LENGTH_SHORT).show()
        }
    }
}
