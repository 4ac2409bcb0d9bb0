// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.SupportMapFragment (not served by any
// registry here): a fragment holding a MapView. Its BaiduMap exists from the start, so the map can
// be set up before the fragment's view is made.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final BaiduMap map = new BaiduMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), map);
    }

    @Override
    public void onDestroyView() {
        map.view = null;
        super.onDestroyView();
    }

    public BaiduMap getBaiduMap() {
        return map;
    }
}
