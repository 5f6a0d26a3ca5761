/*
 * Shows a two-column grid of place categories, each a label with a drawable, and hands a tapped
 * category to the maps app as a text search. onCreate sets the layout, runs the base setup, stores
 * the result of loadInterstitialAd, then builds the grid. setupRecyclerView gives the adapter the
 * places list before populatePlaces fills it, and the adapter is told to refresh once the list is
 * full. Taps return through the ItemCallback interface, whose onItemSelected turns the place name
 * into a geo query.
 */
package com.mivalin.speedometer.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import com.google.android.gms.ads.InterstitialAd;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.adapters.PlaceAdapter;
import com.mivalin.speedometer.callbacks.ItemCallback;
import com.mivalin.speedometer.decoration.GridSpacingItemDecoration;
import com.mivalin.speedometer.place.Place;

import java.util.ArrayList;

public final class PlaceActivity extends BaseActivity implements ItemCallback<Place> {
   private RecyclerView recyclerView;
   private PlaceAdapter placeAdapter;
   /**
    * This same list instance is handed to PlaceAdapter and filled afterwards by populatePlaces,
    * which then calls notifyDataSetChanged.
    */
   private ArrayList<Place> places = new ArrayList<>();
   private InterstitialAd interstitialAd;

   private void setupRecyclerView() {
      // The activity fills both leading arguments, since it is both a Context and an
      // ItemCallback<Place>.
      placeAdapter = new PlaceAdapter(this, this, places);
      recyclerView = findViewById(R.id.recyclerView);
      // The same column count feeds the layout manager and the spacing decoration, so the two stay
      // in step if it changes.
      int numberOfColumns = 2;
      RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, numberOfColumns);
      recyclerView.setLayoutManager(layoutManager);

      // Spacing is given in dp and turned into pixels; 10 dp at a density of 2.0 becomes 20 px.
      RecyclerView.ItemDecoration itemDecoration = new GridSpacingItemDecoration(numberOfColumns,dpToPx(10), true);
      recyclerView.addItemDecoration(itemDecoration);
      RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
      recyclerView.setItemAnimator(itemAnimator);
      recyclerView.setAdapter(placeAdapter);

      // This must run after placeAdapter is assigned, because populatePlaces ends by calling
      // notifyDataSetChanged on it; calling it earlier would throw a NullPointerException.
      populatePlaces();
   }

   private void populatePlaces() {

      // Insertion order is grid order, two per row, so these 96 entries fill 48 rows; each label
      // is also the search text sent to the maps app.
      places.add(new Place("Accounting",R.drawable.accounting));
      places.add(new Place("Airport",R.drawable.airport));
      places.add(new Place("Amusement Park",R.drawable.amusement_park));
      places.add(new Place("Aquarium",R.drawable.aquarium));
      places.add(new Place("Art Gallery",R.drawable.art_gallery));
      places.add(new Place("Atm",R.drawable.atm));
      places.add(new Place("Bakery",R.drawable.bakery));
      places.add(new Place("Bank",R.drawable.bank));
      places.add(new Place("Bar",R.drawable.bar));
      places.add(new Place("Beauty Salon",R.drawable.beauty_salon));
      places.add(new Place("Bicycle Store",R.drawable.bicycle_store));
      places.add(new Place("Book Store",R.drawable.book_store));
      places.add(new Place("Bowling Alley",R.drawable.bowling_alley));
      places.add(new Place("Bus Stop",R.drawable.bus_station));
      places.add(new Place("Cafe",R.drawable.cafe));
      places.add(new Place("Car Dealer",R.drawable.car_dealer));
      places.add(new Place("Car Rental",R.drawable.car_rental));
      places.add(new Place("Car Repair",R.drawable.car_repair));
      places.add(new Place("Car Wash",R.drawable.car_wash));
      places.add(new Place("Casino",R.drawable.casino));
      places.add(new Place("Cemetery",R.drawable.cemetery));
      places.add(new Place("Church",R.drawable.church));
      places.add(new Place("City Hall",R.drawable.city_hall));
      places.add(new Place("Clothing Store",R.drawable.clothing_store));
      places.add(new Place("Convenience Store",R.drawable.convenience_store));
      places.add(new Place("Court",R.drawable.courthouse));
      places.add(new Place("Dentist",R.drawable.dentist));
      places.add(new Place("Department Store",R.drawable.department_store));
      places.add(new Place("Doctor",R.drawable.doctor));
      places.add(new Place("Electrician",R.drawable.electrician));
      places.add(new Place("Electronics Store",R.drawable.electronics_store));
      places.add(new Place("Embassy",R.drawable.embassy));
      places.add(new Place("Establishment",R.drawable.establishment));
      places.add(new Place("Finance",R.drawable.finance));
      places.add(new Place("Fire Station",R.drawable.fire_station));
      places.add(new Place("Florist",R.drawable.florist));
      places.add(new Place("Food",R.drawable.food));
      places.add(new Place("Funeral Home",R.drawable.funeral_home));
      places.add(new Place("Furniture Store",R.drawable.furniture_store));
      places.add(new Place("Gas Station",R.drawable.gas_station));
      places.add(new Place("General Contractor",R.drawable.general_contractor));
      places.add(new Place("Gym",R.drawable.gym));
      places.add(new Place("Hair Care",R.drawable.hair_care));
      places.add(new Place("Hardware Store",R.drawable.hardware_store));
      places.add(new Place("Health",R.drawable.health));
      places.add(new Place("Home Goods Store",R.drawable.home_goods_store));
      places.add(new Place("Hospital",R.drawable.hospital));
      places.add(new Place("Insurance Agency",R.drawable.insurance_agency));
      places.add(new Place("Jewelry Store",R.drawable.jewelry_store));
      places.add(new Place("Laundry",R.drawable.laundry));
      places.add(new Place("Lawyer",R.drawable.lawyer));
      places.add(new Place("Library",R.drawable.library));
      places.add(new Place("Liquor Store",R.drawable.liquor_store));
      places.add(new Place("Local Government Office",R.drawable.local_government_office));
      places.add(new Place("Locksmith",R.drawable.locksmith));
      places.add(new Place("lodging",R.drawable.lodging));
      places.add(new Place("Meal Delivery",R.drawable.meal_delivery));
      places.add(new Place("Meal Takeaway",R.drawable.meal_takeaway));
      places.add(new Place("Mosque",R.drawable.mosque));
      places.add(new Place("Movie Rental",R.drawable.movie_rental));
      places.add(new Place("Movie Theater",R.drawable.movie_theater));
      places.add(new Place("Moving Company",R.drawable.moving_company));
      places.add(new Place("Museum",R.drawable.museum));
      places.add(new Place("Night Club",R.drawable.night_club));
      places.add(new Place("Painter",R.drawable.painter));
      places.add(new Place("Park",R.drawable.park));
      places.add(new Place("Parking",R.drawable.parking));
      places.add(new Place("Pet Store",R.drawable.pet_store));
      places.add(new Place("Pharmacy",R.drawable.pharmacy));
      places.add(new Place("Physiotherapist",R.drawable.physiotherapist));
      places.add(new Place("Place of Worship",R.drawable.place_of_worship));
      places.add(new Place("Plumber",R.drawable.plumber));
      places.add(new Place("Police",R.drawable.police));
      places.add(new Place("Post Office",R.drawable.post_office));
      places.add(new Place("Real Estate Agency",R.drawable.real_estate_agency));
      places.add(new Place("Restaurant",R.drawable.restaurant));
      places.add(new Place("Roofing Contractor",R.drawable.roofing_contractor));
      places.add(new Place("RV Park",R.drawable.rv_park));
      places.add(new Place("School",R.drawable.school));
      places.add(new Place("Shoe Store",R.drawable.shoe_store));
      places.add(new Place("Shopping Mall",R.drawable.shopping_mall));
      places.add(new Place("Spa",R.drawable.spa));
      places.add(new Place("Stadium",R.drawable.stadium));
      places.add(new Place("Storage",R.drawable.storage));
      places.add(new Place("Store",R.drawable.store));
      places.add(new Place("Subway Station",R.drawable.subway_station));
      places.add(new Place("Super Market",R.drawable.supermarket));
      places.add(new Place("Synagogue",R.drawable.synagogue));
      places.add(new Place("Taxi Stand",R.drawable.taxi_stand));
      places.add(new Place("Temple",R.drawable.hindu_temple));
      places.add(new Place("Train Station",R.drawable.train_station));
      places.add(new Place("Transit Station",R.drawable.bus_station));
      places.add(new Place("Travel Agency",R.drawable.travel_agency));
      places.add(new Place("University",R.drawable.university));
      places.add(new Place("Veterinary Care",R.drawable.veterinary_care));
      places.add(new Place("Zoo",R.drawable.zoo));


      // One refresh after the whole batch, not one per added item.
      placeAdapter.notifyDataSetChanged();
   }

   /**
    * applyDimension scales dp by the display density, and Math.round picks the nearest whole
    * pixel; 10 dp at density 2.625 gives 26.25, rounded to 26.
    */
   private int dpToPx(final int dp) {
      Resources r = this.getResources();
      float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
      return Math.round(px);
   }

   // Opens Google Maps searching for the selected place type, if the app is installed.
   @Override
   public void onItemSelected(Place model, int position) {
      // The 0,0 coordinates plus a q parameter make the maps app search by the text; "Gas Station"
      // yields "geo:0,0?q=Gas Station".
      Uri gmmIntentUri = Uri.parse("geo:0,0?q=" +model.getPlaceName());

      Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
      // Pinning the package keeps other apps that handle geo URIs from answering this intent.
      mapIntent.setPackage("com.google.android.apps.maps");
      // resolveActivity returns null when no installed activity matches, and startActivity would
      // then throw ActivityNotFoundException, so in that case the tap does nothing.
      if (mapIntent.resolveActivity(getPackageManager()) != null) {
         startActivity(mapIntent);
      }
   }

   @Override
   protected int getLayoutId() {
      // The layout that onCreate inflates; it must contain R.id.recyclerView for
      // setupRecyclerView.
      return R.layout.activity_place;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The content view must be set before initBaseViews and setupRecyclerView, since both look
      // up views that only exist once the layout is inflated.
      setContentView(getLayoutId());
      initBaseViews();
      interstitialAd = loadInterstitialAd();
      setupRecyclerView();
   }

}
