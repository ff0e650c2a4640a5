/*
 * Builds PhotoDataItem views by wrapping a given AccessoryDTO in an anonymous Param that returns
 * it, so callers need not implement the interface themselves.
 */
package com.dordanix.utils;

import android.content.Context;

import com.dordanix.camera.library.AccessoryDTO;

public class PhotoItemFactory {
    public static PhotoDataItem createPhotoDataItem(Context context, final AccessoryDTO photoData) {
        PhotoDataItem.Param p = new PhotoDataItem.Param() {
            @Override
            public AccessoryDTO getPhotoData() {
                return photoData;
            }

        };

        return new PhotoDataItem(context, p);
    }

    public static PhotoDataItem createPhotoDataItem(Context context, final AccessoryDTO photoData, int photoWidth,
                                                    int photoHeight) {
        PhotoDataItem.Param p = new PhotoDataItem.Param() {
            @Override
            public AccessoryDTO getPhotoData() {
                return photoData;
            }

        };

        PhotoDataItem pi = null;
        // The size reaches the item only when both values are non-zero. Otherwise the two-argument
        // constructor runs, and the layout's default ImageView size is kept, as the item itself
        // would do.
        if ((photoHeight != 0) && (photoWidth != 0)) {
            pi = new PhotoDataItem(context, p, photoWidth, photoHeight);
        } else {
            pi = new PhotoDataItem(context, p);
        }

        return pi;
    }

}
