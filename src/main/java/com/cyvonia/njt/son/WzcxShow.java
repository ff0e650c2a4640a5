/*
 * Map screen that plots a list of position records received under the "locList" extra. Each point
 * except one at exactly 0,0 gets a marker whose info text carries the number, time, coordinates
 * and wrapped content. The camera then jumps to the first plotted point. The "详情" title button
 * passes the same list to LocationDetail. Map listeners are set after the markers and cleared on
 * leaving through the title button or the back key.
 */
package com.cyvonia.njt.son;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;

public class WzcxShow extends FragmentActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    /**
     * Zoom used for the initial camera position; static, so it is shared by all instances.
     */
    private static int zoomLevel = 15;

    private AMap aMap;
    int i;
    /**
     * First plotted location, used as the camera target; it stays null if every record was
     * skipped.
     */
    private LatLng point;
    View popView;
    String content = "";
    Spanned spContent = null;
    ArrayList<UserPositionBean> locations = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wzcx);
        ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
        TitleBarUtil.createTitleBar(this, rlTitleBar,
                getResources().getString(R.string.LocationTxt),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        releaseListener();
                        WzcxShow.this.finish();

                    }
                }, "详情", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(WzcxShow.this,
                                LocationDetail.class);
                        i.putExtra("locList", locations);
                        startActivity(i);
                    }
                });

        // getMap can give null; in that case onCreate stops after the message and setUpMap never
        // runs.
        aMap = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mylocationview)).getMap();
        // Without a map only a message is shown and setUpMap is skipped.
        if (aMap == null) {
            UIUtil.showMsg(this, "初始化失败");
            return;
        }
        locations = (ArrayList<UserPositionBean>) getIntent().getSerializableExtra(
                "locList");
        setUpMap();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Markers are added before the listeners and UI settings, so the camera target is fixed
        // first.
        addMarkersToMap();
        registerListener();
        mapUISetting();
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        for (UserPositionBean position : locations) {
            double lon = position.getLongitude();
            double lat = position.getLatitude();
            // Records at exactly 0,0 get no marker and cannot become the camera target.
            if (lon == 0 && lat == 0) {
                continue;
            }
            String date = DateUtil.getTimeStamp(position.getCreateDate(), "MM/dd HH:mm:ss");
            // Html.fromHtml(...).toString() below turns each <br> into a line break in the
            // plain-text snippet, which also breaks up the content wrapped by splitStr.
            String content = "手机号码：" + position.getSim() + "<br>时间："
                    + date + "<br>经度：" + lon + "</br><br>纬度："
                    + lat + "</br><br>详情：" + splitStr(position.getContent(), 10) + "</br>";
            LatLng ll = new LatLng(lat, lon);
            addMarker(ll, "目标名称：" + position.getUserName(), Html.fromHtml(content).toString());
            if (point == null) {
                point = ll;
            }
        }
        // With no plotted point, updateView shows a toast instead of moving the camera.
        updateView(point);
    }


    // 切割字符串，每length个字符换一行
    private String splitStr(String str, int length) {
        StringBuffer sbBuffer = new StringBuffer();
        if (str.length() <= length) {
            sbBuffer.append(str);
        } else {
            int len = str.length() / length;
            for (int i = 0; i <= len; i++) {
                sbBuffer.append("</br>");
                if (length <= str.length() && i != len) {
                    sbBuffer.append(str.substring(i * length,
                            (i + 1) * length));
                } else {
                    sbBuffer.append(str.substring(i * length, str.length()));
                }
                sbBuffer.append("<br>");
            }
        }
        return sbBuffer.toString();
    }


    /**
     * 对amap添加系列属性
     */
    private void mapUISetting() {
        UiSettings aUiSettings = aMap.getUiSettings();
        aUiSettings.setScaleControlsEnabled(true); // 设置地图左下角显示比例尺
        aUiSettings.setZoomControlsEnabled(true);
    }

    /**
     * 在地图上添加marker
     */
    private void addMarker(LatLng poi, String title, String snippet) {
        // 绘制一个大头针覆盖物
        Marker startMarker = aMap.addMarker(new MarkerOptions()
                .position(poi)
                .icon(BitmapDescriptorFactory.defaultMarker()).title(title)
                .snippet(snippet));
        startMarker.showInfoWindow();
    }

    private void updateView(LatLng poi) {
        if (poi == null) {
            Toast.makeText(WzcxShow.this, "没有可显示的位置信息",
                    Toast.LENGTH_LONG).show();
        } else {
            // Camera targets the point at zoom 15, facing north with a 45° tilt.
            CameraPosition camerapoint = new CameraPosition.Builder().target(
                    poi).zoom(zoomLevel).bearing(0).tilt(45).build();
            changeCamera(CameraUpdateFactory.newCameraPosition(camerapoint),
                    null);
        }
    }

    /**
     * The callback is ignored; moveCamera jumps without animation.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.moveCamera(update);
    }


    /**
     * 注册监听
     */
    private void registerListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 移除监听
     */
    private void releaseListener() {
        // aMap is null when map initialisation failed, so there is nothing to clear.
        if (aMap == null) {
            return;
        }
        aMap.setOnMapClickListener(null);
        aMap.setOnMarkerClickListener(null);
        aMap.setOnInfoWindowClickListener(null);
        aMap.setInfoWindowAdapter(null);
    }

    /**
     * 显示Toast消息
     */
    public void showToast(String showString) {
        Toast.makeText(getApplicationContext(), showString,
                Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the marker click to the map's default handling.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicking an open info window closes it.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key clears the listeners; the event still goes to
        // super, so back then finishes normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            releaseListener();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Returning null from this and getInfoWindow leaves the map to draw its default info window
     * from the title and snippet.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
