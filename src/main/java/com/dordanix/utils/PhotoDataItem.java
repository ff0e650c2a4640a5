/*
 * A LinearLayout that inflates a photo layout and fills its ImageView from an AccessoryDTO
 * supplied through the Param callback. The Param constructors first copy the optional size. Then
 * doinit pulls the photo, inflates the layout, sizes the image view and draws the picture through
 * PhotoUtil.showPicture. The two plain constructors skip all of this and leave the item without
 * content.
 */
package com.dordanix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.camera.R;
import com.dordanix.camera.library.AccessoryDTO;

/**
 * 图片显示布局
 */
public class PhotoDataItem extends LinearLayout {

    private View wrapperView;
    private ImageView Photo_Display;

    public interface Param {
        AccessoryDTO getPhotoData();
    }

    // 图片必须的数据对象
    public AccessoryDTO photoData;// 照片
    /**
     * A zero in either dimension keeps the layout's own ImageView size. initWidgets reads these
     * values, so they must be set before doinit runs, as the sized constructor does.
     */
    public int photoWidth, photoHeight;

    public PhotoDataItem(Context context) {
        super(context);
    }

    public PhotoDataItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoDataItem(Context context, Param param) {
        super(context);
        doinit(param);
    }

    public PhotoDataItem(Context context, Param param, int photoWidth, int photoHeight) {
        super(context);
        this.photoWidth = photoWidth;
        this.photoHeight = photoHeight;
        doinit(param);
    }

    private void doinit(Param param) {
        this.photoData = param.getPhotoData();
        initWidgets();
        initUI();
    }

    private void initWidgets() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        wrapperView = layoutInflater.inflate(R.layout.photo_data_item, this);

        // Inflating with this as the root attaches the layout to the item, so wrapperView is the
        // item itself and the lookup searches its children.
        Photo_Display = (ImageView) wrapperView.findViewById(R.id.linColorBlockBackground);


        if (photoWidth != 0 && photoHeight != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) Photo_Display.getLayoutParams();
            params.width = photoWidth;
            params.height = photoHeight;
        }
    }

    private void initUI() {
        if (photoData != null) {
            // The 100 by 100 here is a dip size converted inside zoomBitmap; it is separate from
            // photoWidth and photoHeight, which only size the view.
            PhotoUtil.showPicture(getContext(), Photo_Display, photoData, 100, 100);
        }
    }

    public View getWrapperView() {
        return wrapperView;
    }

}
