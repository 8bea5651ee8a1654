/*
 * Shows community categories in a grid once a device position is known, and turns a tap on one
 * into a new search. Inflating the view starts a chain: checkPermission checks both location
 * permissions, check_gps either has enableLoc ask for location to be switched on or calls callApi,
 * and callApi reads a position, geocodes it and calls FETCH_COMMON_DATA when online. Position and
 * place are shared through static fields here and in SearchFragment. A tap resets
 * FiltersActivity's static filters and the saved filter preferences before SearchResultsActivity
 * opens.
 */
package com.fentavo.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.fentavo.Adapter.News_Adapter;
import com.fentavo.Base.BaseFragment;
import com.fentavo.R;
import com.fentavo.Setter_Getter.Category_list;
import com.fentavo.applicationController.AppController;
import com.fentavo.common.Const;
import com.fentavo.home.search.GPSTracker;
import com.fentavo.home.search.SearchFragment;
import com.fentavo.home.search.activities.FiltersActivity;
import com.fentavo.home.search.activities.SearchResultsActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the community categories in a grid. Location permission, GPS state and a current position
 * are settled first; the category list is fetched only once a position is found.
 */
public class Category_Fragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Grid of categories, made visible only after a successful response that yields at least one
     * category.
     */
    GridView gridView;
    /**
     * Placeholder shown in place of the grid when a successful response leaves the list empty.
     */
    LinearLayout ln_empty_cat;


    /**
     * Request code for the system location settings screen opened by openGpsEnableSetting.
     */
    private static final int REQUEST_ENABLE_GPS = 222;
    /**
     * Replaced by a new tracker on each callApi run, including each one-second retry.
     */
    GPSTracker gps;
    /**
     * Request code passed to startResolutionForResult when the location settings check needs the
     * user to switch location on.
     */
    private static final int REQUEST_LOCATION = 111;
    /**
     * Assigned by buildGoogleApiClient, set to null by check_gps when GPS is off, and rebuilt and
     * connected by enableLoc; the field holds whichever client was assigned last.
     */
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * City and administrative area of the last geocoded position, joined as "city, area"; empty
     * until callApi geocodes a fix.
     */
    public static String STATE = "";
    public static String SEARCH = "";
    News_Adapter news_adapter;
    /**
     * Filled by FETCH_COMMON_DATA and indexed by the grid's click listener, so a grid position
     * maps straight to a list index.
     */
    ArrayList<Category_list> arrayList;
    /**
     * Last position read, either from GPSTracker in callApi or from the fused provider in
     * onConnected.
     */
    LatLng latLng;
    private Location mLastLocation;
    /**
     * True until the first denied permission result, which passes without a toast; every later
     * denial shows one.
     */
    Boolean firstDenial = true;

    private SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_, container, false);
        // The location checks, and through them the category fetch, start while the view is being
        // built.
        intilize(view);


        return view;
    }

    private void intilize(View view) {
        gridView=view.findViewById(R.id.category_gridview);
        arrayList = new ArrayList<>();
        arrayList.clear();
        ln_empty_cat=view.findViewById(R.id.ln_empty_cat);

        // The list is created before this call because the fetch the chain can start clears it and
        // fills it.
        check_location_settings();
    }

    /**
     * checkPermission both checks the location permissions and, when both are granted, runs
     * check_gps; when it returns false it is called once more. The Play services client is built
     * whatever the permission outcome, but it is not connected here.
     */
    private void check_location_settings() {
        if (!checkPermission()) {
            checkPermission();
        }
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
    }

    /**
     * Returns true only when Play services reports SUCCESS. A resolvable problem shows Google's
     * error dialog with PLAY_SERVICES_RESOLUTION_REQUEST; any other problem ends the host activity
     * after a toast.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(baseActivity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(baseActivity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getActivity(), "This device is not supported.", Toast.LENGTH_LONG).show();
                baseActivity.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Creating google api client object
     */
    protected synchronized void buildGoogleApiClient() {
        // The client reports to this fragment's onConnected and onConnectionFailed; connect is not
        // called on it here.
        mGoogleApiClient = new GoogleApiClient.Builder(baseActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Loads the category list from Const.COMMON_DATA and binds it to the grid. A progress dialog
     * covers the request and is closed on every outcome: success, a code other than "1", a JSON
     * error or a network error.
     */
    private void FETCH_COMMON_DATA(){
        baseActivity.startProgressDialog("Please Wait...");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                Const.COMMON_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm_common_Response", response);
                try {

                    JSONObject user_data = new JSONObject(response);
                    // Both default to empty, so a body lacking ReturnCode fails the "1" test and
                    // ends in a toast with an empty message.
                    String ReturnCode = "",ReturnMessage="";
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    // Only the string "1", compared without case, counts as success.
                    if (ReturnCode.equalsIgnoreCase("1")) {

                        // When this key is missing, arrayList keeps whatever an earlier response
                        // put in it.
                        if (user_data.has("CommunityCategoriesList")) {
                            JSONArray categoryArray=user_data.getJSONArray("CommunityCategoriesList");
                            arrayList.clear();
                            if(categoryArray.length()>0) {
                                for (int i = 0; i < categoryArray.length(); i++) {
                                    JSONObject jsonObject=categoryArray.getJSONObject(i);

                                    // Each entry must carry CategoryName, LogoPath and CategoryId.
                                    // A missing key throws JSONException, which skips the rest of
                                    // the list and the grid update.
                                    String CategoryName=jsonObject.getString("CategoryName");
                                    String LogoPath=jsonObject.getString("LogoPath");
                                    int CategoryId=jsonObject.getInt("CategoryId");



                                    Category_list category=new Category_list();
                                    category.setCategoryName(CategoryName);
                                    category.setCategoryId(CategoryId);
                                    // The server's path is appended to the base URL: a LogoPath of
                                    // "a.png" becomes Const.IMAGE_BASE_URL_COMMUNITY followed by
                                    // "a.png".
                                    category.setLogoPath(Const.IMAGE_BASE_URL_COMMUNITY+LogoPath);

                                    arrayList.add(category);
                                    Log.e("positin__",i+"--"+CategoryName+"--"+Const.IMAGE_BASE_URL_COMMUNITY+LogoPath);
                                }
                            }

                        }


                        // A new adapter and a new click listener are set on every successful
                        // response that has categories.
                        if (arrayList.size()>0){
                            ln_empty_cat.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            news_adapter = new News_Adapter(arrayList,baseActivity);
                            gridView.setAdapter(news_adapter);

                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The tapped category's name becomes the search text in
                                    // SearchFragment's static fields.
                                    SearchFragment.search_text_place=arrayList.get(position).getCategoryName();
                                    SearchFragment.search_text=SearchFragment.search_text_place;
                                    Log.e("search_text__","--"+SearchFragment.search_text_place);
                                    // Each tap resets the static filters to their defaults:
                                    // distance 0 to 100, empty health, language and age filters,
                                    // and country id "0".
                                    FiltersActivity.MilesFrom_filter=0;
                                    FiltersActivity.MilesTo_filter=100;
                                    FiltersActivity.HealthServices_filter="";
                                    FiltersActivity.CountryId_filter="0";
                                    FiltersActivity.Languages_filter="";
                                    FiltersActivity.AgeGroup_filter="";


                                    // The saved selections in four preference files are
                                    // overwritten with empty sets and an empty country. commit
                                    // writes each one synchronously, so all are stored before
                                    // SearchResultsActivity starts.
                                    editor = getActivity().getSharedPreferences("FilterHealth", Context.MODE_PRIVATE).edit();
                                    Set<String> selectedHealth =new HashSet<String>();
                                    selectedHealth.clear();

                                    editor.putStringSet("SelectedHealth", selectedHealth);
                                    editor.commit();

                                    editor = getActivity().getSharedPreferences("FilterAge", Context.MODE_PRIVATE).edit();
                                    Set<String> selectedAge =new HashSet<String>();
                                    selectedAge.clear();

                                    editor.putStringSet("SelectedAge", selectedAge);
                                    editor.commit();

                                    editor = getActivity().getSharedPreferences("FilterLanguage", Context.MODE_PRIVATE).edit();
                                    Set<String> selectedLanguage =new HashSet<String>();
                                    selectedLanguage.clear();

                                    editor.putStringSet("SelectedLanguage", selectedLanguage);
                                    editor.commit();

                                    editor = getActivity().getSharedPreferences("FilterCountry", Context.MODE_PRIVATE).edit();
                                    editor.putString("SelectedCountry", "");
                                    editor.commit();

                                    Intent intent=new Intent(getActivity(),SearchResultsActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }else {
                            // Reached after a successful response with no categories, or with no
                            // list key and nothing left from an earlier response.
                            ln_empty_cat.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        }




                        baseActivity.stopProgressDialog();

                    } else {
                        // The server's ReturnMessage is shown as is, and the grid is left
                        // unchanged.
                        Toast.makeText(baseActivity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                    }
                    baseActivity.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    baseActivity.showToast("Error " + e.getMessage(), Toast.LENGTH_SHORT);
                }
                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                baseActivity.stopProgressDialog();
                baseActivity.showToast("Error " + error.getMessage(), Toast.LENGTH_SHORT);
            }
        }) {

            // Returns an empty map, so the request carries no parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Volley's default initial timeout (2500 ms), 1 retry, backoff multiplier 1.0, so a server
        // that never answers ends in the error listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        // Adding request to the app's shared request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Returns true only when both coarse and fine location are granted, and in that case it also
     * runs check_gps. checkSelfPermission gives 0 for granted and -1 for denied, so the sum is 0
     * only when both are granted. One denial gives -1 and two give -2, and either counts as not
     * granted here.
     */
    protected Boolean checkPermission() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(baseActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(baseActivity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int sum = FirstPermissionResult + SecondPermissionResult;
        Log.e("denieeed", "--" + sum);
        Log.e("denieeed", "--" + PackageManager.PERMISSION_GRANTED);

        if (sum != PackageManager.PERMISSION_GRANTED) {

            // shouldShowRequestPermissionRationale is false before the first request and after the
            // user chose not to be asked again, so in both cases the custom settings dialog
            // appears instead of the system prompt. The system prompt for both permissions appears
            // only after an earlier denial of coarse location.
            if (ActivityCompat.shouldShowRequestPermissionRationale(baseActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(baseActivity,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_CODE);
            } else {
                Log.e("denieeed", "-abc-");
                // The flag limits the custom dialog to at most one showing per 3000 ms. The
                // delayed runnable sets it back to true.
                if (canShowPermissionDialog) {
                    Log.e("denieeed", "-abcXX-");
                    canShowPermissionDialog = false;
                    CustomDialogPermission cdd = new CustomDialogPermission(baseActivity);
                    cdd.show();
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    canShowPermissionDialog = true;
                                }
                            },
                            3000);
                }

            }
            return false;
        } else {
            check_gps();
            return true;
        }

    }



    /**
     * Chooses between asking for location to be switched on and reading a position. A device
     * without a GPS provider gets a toast and still goes on to callApi, as does a device whose GPS
     * provider is enabled.
     */
    private void check_gps() {
        LocationManager manager = (LocationManager) baseActivity.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (hasGPSDevice(baseActivity)) {
            }
        }

        if (!hasGPSDevice(baseActivity)) {
            Toast.makeText(baseActivity, "Gps not Supported", Toast.LENGTH_SHORT).show();
        }

        // The field is cleared first because enableLoc builds and connects a new client only when
        // the field is null.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(baseActivity)) {
            Log.e("keshav", "Gps not enabled_");
            Toast.makeText(baseActivity, "Gps not enabled", Toast.LENGTH_SHORT).show();
            mGoogleApiClient = null;
            enableLoc();

        } else {
            callApi();
            Log.e("keshav", "Gps already enabled");
        }
    }

    /**
     * Checks the location settings against a high-accuracy request and, when the user can fix
     * them, shows the system dialog to switch location on. The settings check is issued right
     * after connect on the same client. Nothing happens when mGoogleApiClient is already set.
     */
    private void enableLoc() {

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(baseActivity)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // A suspended connection is retried on whatever client the field holds
                            // at that moment.
                            mGoogleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            mGoogleApiClient.connect();

            // The request only tells the settings check what accuracy is needed: high accuracy, a
            // 30 000 ms interval and a 5 000 ms fastest interval. No updates are requested with
            // it.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Always show the enable-location dialog
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        // Only RESOLUTION_REQUIRED leads to a dialog; SUCCESS and every other
                        // status are ignored, and callApi is not run from this callback.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(baseActivity, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }



    /**
     * Reads the current position, stores it in the static fields, geocodes it into STATE and then
     * fetches the categories. When GPSTracker cannot give a location, the method ends without
     * fetching or retrying.
     */
    private void callApi() {
        String provider = Settings.Secure.getString(baseActivity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // Only the text of the setting is checked for "gps". After the broadcast the code goes on
        // at once and does not check the setting again.
        if (!provider.contains("gps")) { //if gps is disabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            baseActivity.sendBroadcast(poke);
        }

        gps = new GPSTracker(baseActivity);
        if (gps.canGetLocation()) {
            latLng = new LatLng(gps.getLatitude(), gps.getLongitude());
            // The coordinates are written here as soon as a reading exists, and again below once
            // both are non-zero.
            SearchFragment.latitude= String.valueOf(gps.getLatitude());
            SearchFragment.longitude= String.valueOf(gps.getLongitude());

            currentLati=latLng.latitude;
            currentLongi=latLng.longitude;
            Log.e("current_lat_lng",currentLati+"--"+currentLongi);
            Log.e("current_lat_lng",""+latLng);

            // A coordinate of exactly 0 is taken to mean there is no fix yet. Only a non-zero pair
            // is geocoded; otherwise callApi runs again a second later, while the fragment is added.
            if (currentLati!=0 && currentLongi!=0){
                Geocoder geocoder = new Geocoder(baseActivity, Locale.getDefault());
                try {
                    // At most one address is requested, and only the first is read. The Geocoder
                    // may find none.
                    List<Address> addresses = geocoder.getFromLocation(currentLati, currentLongi, 1);

                    if (addresses != null && addresses.size() > 0) {
                        String current_address = addresses.get(0).getAddressLine(0);
                        String current_city = addresses.get(0).getLocality();
                        // Example: a locality of "Austin" and an admin area of "Texas" give
                        // "Austin, Texas". A missing locality gives "null, Texas", because string
                        // concatenation turns null into "null".
                        STATE = current_city+", "+addresses.get(0).getAdminArea();
                        String current_country = addresses.get(0).getCountryName();
                        String current_postalCode = addresses.get(0).getPostalCode();
                        String current_knownName = addresses.get(0).getFeatureName();
                        Log.e("current_address",""+current_address);
                        Log.e("current_city",""+current_city);
                        Log.e("current_state",""+STATE);
                        Log.e("current_country",""+current_country);
                        Log.e("current_postalCode",""+current_postalCode);
                        Log.e("current_knownName",""+current_knownName);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SearchFragment.latitude=currentLati+"";
                SearchFragment.longitude=currentLongi+"";
                // The categories need no address, so the fetch runs whatever the Geocoder gave, when
                // the device is online.
                if (AppController.getInstance().isOnline()){
                    FETCH_COMMON_DATA();
                }else {

                    Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }else {
                // Each retry builds a fresh GPSTracker. The loop goes on until a non-zero pair is
                // read, GPSTracker reports no location, or the fragment is detached.
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                if (isAdded()) {
                                    callApi();
                                }
                            }
                        },
                        1000);


            }


        }

    }
    /**
     * True only when a LocationManager exists and lists a GPS provider, whether that provider is
     * enabled or not.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Other request codes fall through the switch and are ignored.
            case MY_PERMISSIONS_REQUEST_CODE: {
                Log.e("asm_coolpermission_set", "--" + permissions + "--" + grantResults);
                // The results follow the request order, coarse then fine, and reading index 1
                // requires both to be present. The sum is 0 only when both are granted. One grant
                // alone goes through the next branch and does the same: a grant starts the GPS check
                // and so the fetch.
                if (grantResults.length > 0 && (grantResults[0] + grantResults[1]) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permissions granted.", Toast.LENGTH_SHORT).show();
                    check_gps();
                } else if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(getActivity(), "Permissions granted.", Toast.LENGTH_SHORT).show();
                    check_gps();

                } else {
                    //Permission has not been granted. Notify the user.
                    Log.e("asm_coolpermission_set", "-denied-");
                    if (firstDenial) {
                        firstDenial = false;
                    } else {
                        Toast.makeText(getActivity(), "Permissions denied.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    /**
     * Opens the system location source settings; the outcome comes back to this fragment's
     * onActivityResult with REQUEST_ENABLE_GPS.
     */
    private void openGpsEnableSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_ENABLE_GPS);
    }




    /**
     * Runs when the client from buildGoogleApiClient connects. Either location permission is
     * enough to read the fused provider's last known location, which is null when none is known. A
     * non-null location updates latLng and the static coordinates but starts no fetch.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(baseActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(baseActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
            Log.e("current_lat_lngs_",""+mLastLocation);

            if (mLastLocation != null) {
                latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                currentLati=latLng.latitude;
                currentLongi=latLng.longitude;
                Log.e("current_lat_lngx_",currentLati+"--"+currentLongi);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }






    /**
     * Set to false while the custom permission dialog is showing and for 3000 ms after it appears;
     * the dialog's settings button also sets it to false.
     */
    Boolean canShowPermissionDialog = true;
    private static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Last known position, shared with other classes. A value of 0.0 in either coordinate is read
     * by callApi as no fix yet; the boxed Doubles are unboxed when compared with 0.
     */
    public static Double currentLati=0.0,currentLongi=0.0;

    /**
     * Untitled dialog built from the custom_permission layout, whose per_yes button opens this
     * app's page in the system settings.
     */
    class CustomDialogPermission extends Dialog {

        public Activity c;
        public Dialog d;
        public TextView no, per_yes;


        public CustomDialogPermission(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_permission);
            per_yes = findViewById(R.id.per_yes);

            per_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    per_yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    dismiss();
                    dismiss();

                    // Open this app's system settings page so the user can grant the permission
                    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + baseActivity.getPackageName()));
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    // FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    baseActivity.startActivity(i);
                    // The only reset is the runnable posted when the dialog was shown. Example:
                    // shown at 0 ms, reset at 3000 ms, tapped at 5000 ms leaves the flag false, so
                    // the dialog does not show again for this fragment instance.
                    canShowPermissionDialog = false;
                }
            });

        }
    }
}
