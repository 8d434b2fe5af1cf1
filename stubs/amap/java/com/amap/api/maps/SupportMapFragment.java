// Stand-in for AMap's SupportMapFragment (com.amap.api.maps): the real map renders through native ARM code that cannot run here; this one shows a stand-in MapView.
package com.amap.api.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    /** The map, or null before the fragment's view exists. */
    public AMap getMap() {
        return mapView == null ? null : mapView.getMap();
    }
}
