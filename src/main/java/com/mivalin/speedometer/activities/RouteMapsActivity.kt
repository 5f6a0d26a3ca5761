package com.mivalin.speedometer.activities

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.g
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.c_2
import com.google.android.gms.maps.e
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.f
import com.google.android.gms.maps.model.h
import com.google.android.gms.maps.model.i
import com.google.android.gms.maps.model.k
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R
import com.mivalin.speedometer.routeFinder.RouteModel
import com.mivalin.speedometer.directions2.RouteSegment
import java.util.Arrays

/**
 * Every part of each of the four map-type options (container, icon and label) is routed to onClick
 * through this listener.
 */
class RouteMapsActivity : BaseActivity(), View.OnClickListener, e {

    private lateinit var mMap: c_2
    private lateinit var routeModel: RouteModel
    override fun getLayoutId(): Int = R.layout.activity_route_maps
    private lateinit var interstitialAd: g

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        initViews()
        interstitialAd = loadInterstitialAd()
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
        // The non-null cast throws if the "routeModel" extra is missing, so the activity cannot
        // start without it.
        routeModel = intent.getSerializableExtra("routeModel") as RouteModel

        // Get the SupportMapFragment and request notification
        // when the map is ready to be used.
        val mapFragment = f().a(R.id.map) as SupportMapFragment
        // The ready callback reads routeModel, so routeModel must be assigned before this request.
        mapFragment.a(this)

    }



    /**
     * Draws every route step and fits the camera to the overview polyline.
     */
    override fun a(googleMap: c_2) {
        mMap = googleMap

        mMap.b(true)

        mMap.a(c_2.MAP_TYPE_NORMAL)
        val encodedRouteOverview=routeModel.getOverviewPolyline()
        // Only the first step gets a start marker and only the last gets an end marker; a single
        // step gets both. With no steps nothing is drawn, but the camera still fits the overview.
        for (i in 0 until  routeModel.getSteps().size ){
            val encodedString= (routeModel.getSteps()[i] as RouteSegment).a()
            drawRoute(mMap, encodedString, i==0, i==routeModel.getSteps().size-1)
        }
        // The camera fits the overview polyline, not the union of the step polylines.
        zoomToRoute(mMap, com.google.maps.android.a_2.a(encodedRouteOverview))
    }

    private fun drawRoute(googleMap: c_2, encodedPolyline:String, showStartMarker:Boolean, showEndMarker:Boolean) {
        val PATTERN_GAP = 2.5f
        // Pattern list is built but not applied to the polyline
        val PATTERN_POLYGON_ALPHA = Arrays.asList<i>(com.google.android.gms.maps.model.e(), f(PATTERN_GAP))
        val decodedPath = com.google.maps.android.a_2.a(encodedPolyline)
        googleMap.a(
            k()
                .a(decodedPath)
                .a(true).a(20f)
                .a(resources.getColor(R.color.map_polyline_color))
        )
        if(showStartMarker){
            // Each step must decode to at least one point, because the first and last indices are
            // read without a size check.
            val marker= h().a(LatLng(decodedPath[0].a, decodedPath[0].b)).a(routeModel.getStartAddress())
            googleMap.a(marker)
        }
        if(showEndMarker){
            val marker= h().a(LatLng(decodedPath[decodedPath.size-1].a, decodedPath[decodedPath.size-1].b)).a(routeModel.getEndAddress())
            googleMap.a(marker)
        }

    }

    override fun onClick(v: View) {
        // Every handled id overwrites this default. An unknown id returns before the map is
        // touched.
        var mapType=c_2.MAP_TYPE_NORMAL
        when(v.id){
            R.id.rl_normal_map->{
                mapType=c_2.MAP_TYPE_NORMAL
            }
            R.id.tv_normal_map->{
                mapType=c_2.MAP_TYPE_NORMAL
            }
            R.id.iv_normal_map->{
                mapType=c_2.MAP_TYPE_NORMAL
            }
            R.id.rl_satellite_map->{
                mapType=c_2.MAP_TYPE_SATELLITE
            }
            R.id.tv_satellite_map->{
                mapType=c_2.MAP_TYPE_SATELLITE
            }
            R.id.iv_satellite_map->{
                mapType=c_2.MAP_TYPE_SATELLITE
            }
            R.id.rl_terrain_map->{
                mapType=c_2.MAP_TYPE_TERRAIN
            }

            R.id.tv_terrain_map->{
                mapType=c_2.MAP_TYPE_TERRAIN
            }
            R.id.iv_terrain_map->{
                mapType=c_2.MAP_TYPE_TERRAIN
            }
            R.id.rl_hybrid_map->{
                mapType=c_2.MAP_TYPE_HYBRID
            }

            R.id.tv_hybrid_map->{
                mapType=c_2.MAP_TYPE_HYBRID
            }
            R.id.iv_hybrid_map->{
                mapType=c_2.MAP_TYPE_HYBRID
            }
            else -> return

        }
        // mMap is lateinit, so a tap before the map callback has run throws
        // UninitializedPropertyAccessException.
        mMap.a(mapType)
    }
    private fun zoomToRoute(googleMap: c_2, decodedPath: List<LatLng>?) {

        // A null or empty path leaves the camera where it is.
        if (decodedPath == null || decodedPath.isEmpty()) {
            return
        }

        val boundsBuilder = LatLngBounds.a()

        for (latLngPoint in decodedPath)
            boundsBuilder.a(latLngPoint)

        val latLngBounds = boundsBuilder.a()

        // The full display size in pixels is passed with the bounds, not the size of the map view.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val height = metrics.heightPixels
        val width = metrics.widthPixels

        // Any exception from the camera call is only logged, and the camera stays unchanged.
        try {
            googleMap.a(
                com.google.android.gms.maps.b_2.a(latLngBounds, width, height, 80),
               FitCameraCallback(googleMap)
            )
        }catch (ex:Exception){
            Log.d("map",ex.toString())
        }
    }


    // Tilts and rotates the camera once the bounds animation has finished
    class FitCameraCallback(private val googleMap:c_2):c_2.a_2
    {
        override fun a() {
            googleMap.b(
                com.google.android.gms.maps.b_2.a(
                    CameraPosition.a_2(
                        googleMap.a()).c(45f).b(90f).a()))
        }

        override fun b() {
        }

    }
}
