// Stand-in for the outside map SDK's SupportMapFragment (com.amap.api.maps): a support-v4 Fragment whose view is a plain frame holding the shown info window.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private AMap map;

	public AMap getMap() {
		if (map == null)
			map = new AMap();
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		getMap().attach(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		if (map != null)
			map.attach(null);
		super.onDestroyView();
	}
}
