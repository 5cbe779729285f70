/*
 * Lists the store's addresses. On a tap it looks up the coordinates of the chosen address with the
 * platform Geocoder on a background task, then opens a map app at that point. The list is read
 * from StoreConfig in onCreateView and read again in onItemClick, so the positions match as long
 * as the store data is the same. A failed lookup, or a tap on a screen already left, opens
 * nothing.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrinex.mobilecommerce.Adapters.AdapterStoreAddresses;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.vitrina.plataformmodels.Address;
import com.vitrinapro.prilalix.apolloracing.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class StoresAddressesFragments extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.view_store_information, container, false);
        listView.setAdapter(new AdapterStoreAddresses(getActivity(), StoreConfig.getStore(getActivity()).getAddresses()));
        listView.setOnItemClickListener(this);
        return listView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the store's address list, the same list that was given to the adapter.
        getGeoAddress(StoreConfig.getStore(getActivity()).getAddresses().get(position));
    }


    private void getGeoAddress(Address address) {
        // The search text is the street line, number and city joined by ", ", for example "Main
        // Street, 100, Springfield".
        String adressStore = address.getAddressLine1() + ", " + address.getNumber() + ", " + address.getCity();
        // The screen may be left before the task ends, so the task keeps the activity it began in.
        final Activity activity = getActivity();

        // Geocoder lookups are synchronous and may wait on the network, so the lookup runs in
        // doInBackground and only its result comes back to the main thread in onPostExecute.
        new AsyncTask<String, Void, android.location.Address>() {
            @Override
            protected android.location.Address doInBackground(String... params) {
                Geocoder geoCoder = new Geocoder(activity, Locale.getDefault());
                android.location.Address addressLocation = null;
                try {
                    // Asks for at most one match.
                    List<android.location.Address> addressCoordinates = geoCoder.getFromLocationName(params[0], 1);
                    // If there is no match (a null or empty list) or an IOException occurs, the
                    // result is null, and onPostExecute then opens nothing.
                    addressLocation = (addressCoordinates == null || addressCoordinates.size() == 0) ? null : addressCoordinates.get(0);
                } catch (IOException ex) {
                }

                return addressLocation;
            }


            @Override
            protected void onPostExecute(android.location.Address addressLocation) {
                // Once the screen has been left, no map is opened.
                if (addressLocation != null && isAdded()) {
                    OpenMap(addressLocation);
                }
            }
        }.execute(adressStore);


    }


    private void OpenMap(android.location.Address addressLocation) {
        // For latitude -23.5 and longitude -46.6 the base is "geo:-23.5,-46.6".
        String uriBegin = "geo:" + addressLocation.getLatitude() + "," + addressLocation.getLongitude();
        // The store name in parentheses after the coordinates labels the pin. Uri.encode turns the
        // comma into %2C and any spaces in the name into %20.
        String query = addressLocation.getLatitude() + "," + addressLocation.getLongitude() + "(" + StoreConfig.getStore(getActivity()).getName() + ")";
        String encodedQuery = Uri.encode(query);
        // z=16 sets the map's zoom level.
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
        Uri location = Uri.parse(uriString);

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
        boolean isIntentSafe;
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(mapIntent, 0);
        // When no installed app handles geo URIs, the tap does nothing.
        isIntentSafe = activities.size() > 0;

        // Start an activity if it's safe
        if (isIntentSafe) {
            startActivity(mapIntent);
        }
    }

}
