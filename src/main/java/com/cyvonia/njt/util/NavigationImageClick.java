/*
 * Click listener that asks UIUtil for navigation to the end point, also passing the start point
 * when it is known. A coordinate pair of exactly 0,0 counts as unknown. When the end point is
 * unknown, a toast is shown instead, whatever the start point is.
 */
package com.cyvonia.njt.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.amap.api.search.core.LatLonPoint;

public class NavigationImageClick implements View.OnClickListener {

	private LatLonPoint endPoint;
	private Context context;
	private LatLonPoint startPoint;

	public NavigationImageClick(Context context, LatLonPoint startPoint,LatLonPoint endPoint) {
		this.endPoint=endPoint;
		this.context=context;
		this.startPoint=startPoint;
	}

	@Override
	public void onClick(View v) {
		if(startPoint.getLatitude()==0&&startPoint.getLongitude()==0){
			if (endPoint.getLatitude()==0&&endPoint.getLongitude()==0) {
				Toast.makeText(context, "没有具体位置信息", Toast.LENGTH_SHORT).show();
			}else{
				UIUtil.requestNav(context, endPoint);
			}
		}else{
			if (endPoint.getLatitude()==0&&endPoint.getLongitude()==0) {
				Toast.makeText(context, "没有具体位置信息", Toast.LENGTH_SHORT).show();
			}else{
				UIUtil.requestNav(context, startPoint,endPoint);
			}
		}

	}

}
