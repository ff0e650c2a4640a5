/*
 * Wraps AllProvince.getProvinceData in a Runnable so the city import can run on another thread.
 */
package com.cyvonia.njt.register.city;

import android.content.Context;

public class City implements Runnable {

    private Context context;

    public City(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AllProvince allProvince = new AllProvince();
        allProvince.getProvinceData(context);
    }
}
