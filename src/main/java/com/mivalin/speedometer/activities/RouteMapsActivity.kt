/*
 * Shows a route passed in through the intent on a Google map. onCreate reads the RouteModel, sends
 * taps from twelve map-type views to onClick, and asks for the map asynchronously. When onMapReady
 * runs, every step's encoded polyline is decoded and drawn, with a start marker on the first step
 * and an end marker on the last. The camera is then fitted to the decoded overview polyline, and
 * FitCameraCallback tilts and turns it once that animation ends. Map-type taps only take effect
 * after onMapReady has assigned mMap.
 */
package com.mivalin.speedometer.activities

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolylineOptions
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R
import com.mivalin.speedometer.directions2.RouteModel
import java.util.Arrays

class RouteMapsActivity : BaseActivity(), View.OnClickListener, OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, so every other use has to check isInitialized first, as onClick
     * does.
     */
    private lateinit var mMap: GoogleMap
    /**
     * The caller must put a RouteModel under the "routeModel" extra, because the non-null cast
     * throws if that extra is missing.
     */
    private lateinit var routeModel: RouteModel
    override fun getLayoutId(): Int = R.layout.activity_route_maps
    private lateinit var interstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        initBaseViews()
        interstitialAd = loadInterstitialAd()
        // Each map type has a row, an icon and a label, and all three go to onClick, so a tap on
        // any part of a row picks the same type.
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
        // Read before getMapAsync so that routeModel is already set when onMapReady runs.
        routeModel = intent.getSerializableExtra("routeModel") as RouteModel

        // Get the SupportMapFragment and request notification
        // when the map is ready to be used.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

    }



    /**
     * Draws every route step and fits the camera to the overview polyline.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        mMap.setBuildingsEnabled(true)

        // Sets the normal map type as the starting value; the buttons in onClick can change it
        // later.
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        // The step polylines are what gets drawn, and the overview polyline is used only to fit
        // the camera.
        val encodedRouteOverview=routeModel.getOverviewPolyline()
        // With 3 steps, step 0 gets the start marker, step 2 gets the end marker and step 1 gets
        // neither. With a single step both flags are true, so both markers go on that step. With
        // no steps nothing is drawn, but the camera still fits the overview.
        for (i in 0 until  routeModel.getSteps().size ){
            val encodedString= routeModel.getSteps()[i].getPolyline()
            drawRoute(mMap, encodedString, i==0, i==routeModel.getSteps().size-1)
        }
        zoomToRoute(mMap, com.google.maps.android.PolyUtil.decode(encodedRouteOverview))
    }

    /**
     * Adds one geodesic polyline 20 px wide in the route colour. The markers use the first and
     * last decoded points, so any step that asks for a marker must decode to at least one point.
     */
    private fun drawRoute(googleMap: GoogleMap, encodedPolyline:String, showStartMarker:Boolean, showEndMarker:Boolean) {
        val PATTERN_GAP = 2.5f
        // Pattern list is built but not applied to the polyline
        val PATTERN_POLYGON_ALPHA = Arrays.asList<PatternItem>(com.google.android.gms.maps.model.Dot(), Gap(PATTERN_GAP))
        val decodedPath = com.google.maps.android.PolyUtil.decode(encodedPolyline)
        googleMap.addPolyline(
            PolylineOptions()
                .addAll(decodedPath)
                .geodesic(true).width(20f)
                .color(resources.getColor(R.color.map_polyline_color))
        )
        if(showStartMarker){
            // The start marker is titled with the route's start address, so tapping it shows where
            // the route begins.
            val marker= MarkerOptions().position(LatLng(decodedPath[0].latitude, decodedPath[0].longitude)).title(routeModel.getStartAddress())
            googleMap.addMarker(marker)
        }
        if(showEndMarker){
            val marker= MarkerOptions().position(LatLng(decodedPath[decodedPath.size-1].latitude, decodedPath[decodedPath.size-1].longitude)).title(routeModel.getEndAddress())
            googleMap.addMarker(marker)
        }

    }

    override fun onClick(v: View) {
        // Every listed id sets a type, and any other id returns here without touching the map.
        var mapType=GoogleMap.MAP_TYPE_NORMAL
        when(v.id){
            R.id.rl_normal_map->{
                mapType=GoogleMap.MAP_TYPE_NORMAL
            }
            R.id.tv_normal_map->{
                mapType=GoogleMap.MAP_TYPE_NORMAL
            }
            R.id.iv_normal_map->{
                mapType=GoogleMap.MAP_TYPE_NORMAL
            }
            R.id.rl_satellite_map->{
                mapType=GoogleMap.MAP_TYPE_SATELLITE
            }
            R.id.tv_satellite_map->{
                mapType=GoogleMap.MAP_TYPE_SATELLITE
            }
            R.id.iv_satellite_map->{
                mapType=GoogleMap.MAP_TYPE_SATELLITE
            }
            R.id.rl_terrain_map->{
                mapType=GoogleMap.MAP_TYPE_TERRAIN
            }

            R.id.tv_terrain_map->{
                mapType=GoogleMap.MAP_TYPE_TERRAIN
            }
            R.id.iv_terrain_map->{
                mapType=GoogleMap.MAP_TYPE_TERRAIN
            }
            R.id.rl_hybrid_map->{
                mapType=GoogleMap.MAP_TYPE_HYBRID
            }

            R.id.tv_hybrid_map->{
                mapType=GoogleMap.MAP_TYPE_HYBRID
            }
            R.id.iv_hybrid_map->{
                mapType=GoogleMap.MAP_TYPE_HYBRID
            }
            else -> return

        }
        // mMap is lateinit: a tap before the map callback has run leaves the map type alone.
        if (::mMap.isInitialized) mMap.setMapType(mapType)
    }
    /**
     * Builds bounds that hold every decoded point and animates the camera to fit them. A null or
     * empty path returns early and leaves the camera where it is.
     */
    private fun zoomToRoute(googleMap: GoogleMap, decodedPath: List<LatLng>?) {

        if (decodedPath == null || decodedPath.isEmpty()) {
            return
        }

        val boundsBuilder = LatLngBounds.builder()

        for (latLngPoint in decodedPath)
            boundsBuilder.include(latLngPoint)

        val latLngBounds = boundsBuilder.build()

        // The display's full pixel size is passed as the map size. This lets the bounds update be
        // built without waiting for the map view to be measured.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val height = metrics.heightPixels
        val width = metrics.widthPixels

        // If the camera update fails, the exception is only logged under the "map" tag and the
        // camera keeps its position.
        try {
            googleMap.animateCamera(
                com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, 80),
               FitCameraCallback(googleMap)
            )
        }catch (ex:Exception){
            Log.d("map",ex.toString())
        }
    }


    // Tilts and rotates the camera once the bounds animation has finished
    class FitCameraCallback(private val googleMap:GoogleMap):GoogleMap.CancelableCallback
    {
        // Starts from the camera position the bounds fit reached, keeps its target and zoom, and
        // sets a 45 degree tilt and a 90 degree bearing, which turns the map so east is at the
        // top.
        override fun onFinish() {
            googleMap.animateCamera(
                com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder(
                        googleMap.cameraPosition).tilt(45f).bearing(90f).build()))
        }

        // If the fit animation is interrupted, no tilt or turn follows and the camera stays where
        // it stopped.
        override fun onCancel() {
        }

    }
}
