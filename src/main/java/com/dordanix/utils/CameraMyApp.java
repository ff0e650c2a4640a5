/*
 * Keeps one AccessoryDTO on the application object; PhotoUtil.startSysCamera stores each
 * system-camera photo's path and name here before it launches the camera.
 */
package com.dordanix.utils;

import com.lorleno.core.android.ClientContext;
import com.dordanix.camera.library.AccessoryDTO;

/**
 * app全局变量
 */
public class CameraMyApp extends ClientContext {
	
	 // 当前拍摄的照片
     private AccessoryDTO photo;

     public AccessoryDTO getPhoto() {
         return photo;
     }

     public void setPhoto(AccessoryDTO photo) {
         this.photo = photo;
     }

     
     @Override
     public void onCreate() {
         super.onCreate();
     }


}
