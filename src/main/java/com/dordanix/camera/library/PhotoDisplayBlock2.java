/*
 * Shows a row of photo thumbnails inflated from photos_display2, with the Photos array as its
 * state. initPhotos clears lPhotos and rebuilds one PhotoDataItem per entry or, when the array is
 * empty, shows a gray hint pointing to the add button. The add button only calls the add callback
 * with null. Tapping a thumbnail opens a 300x300 preview whose delete button removes the photo
 * from the array, from PhotoUtil.photos and from storage, then redraws. addPhoto has no count
 * limit, and there is no delete callback.
 */
package com.dordanix.camera.library;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.camera.R;
import com.dordanix.utils.PhotoDataItem;
import com.dordanix.utils.PhotoItemFactory;
import com.dordanix.utils.PhotoUtil;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片显示区域控件
 */
public class PhotoDisplayBlock2 extends LinearLayout {
	
	/**
	 * Null when built without a Param; initPhotos and addPhoto both treat null as empty.
	 */
	private AccessoryDTO[] Photos;
	private static final int MarginSpace = 2;
	/**
	 * Shared by every thumbnail added to lPhotos.
	 */
	private LayoutParams wrap = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private View innerView;
	private AddPhotoButtonCallBack onAddPhotoCallBack;
	private LinearLayout lPhotos;
	private Button btn_Add;
	

	public PhotoDisplayBlock2(Context context) {
		super(context);
		initUI();
	}
	
	public PhotoDisplayBlock2(Context context,Param param){
		super(context);
		// Param is read before initUI so the first render already shows its photos.
		initPara(param);
		initUI();
	}

	public PhotoDisplayBlock2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}
	
	public interface Param{
		public List<AccessoryDTO> initPhotos();
	}
	
	private void initPara(Param param) {
		if (param == null) {
            throw new IllegalArgumentException("请创建该类的参数对象");
        }
		// initPhotos() is called up to three times, so the Param should return the same list each
		// time.
		if (param.initPhotos() != null && param.initPhotos().size() > 0) {
			Photos = (AccessoryDTO[]) Array.newInstance(
					AccessoryDTO.class, param
							.initPhotos().size());
			Photos = param.initPhotos().toArray(
					Photos);
		} else {
			Photos = new AccessoryDTO[0];
		}
		
	}
	
	private void initUI() {
		
		wrap.bottomMargin = MarginSpace;
		innerView = inflate(getContext(), R.layout.photos_display2, this);
		lPhotos = (LinearLayout)innerView.findViewById(R.id.lPhotos);
		btn_Add = (Button)innerView.findViewById(R.id.btn_add);
		regAddPhoto();
		initPhotos(Photos);
	}
	
	public void hideButton(){
		
		// INVISIBLE keeps the button's space in the layout.
		btn_Add.setVisibility(View.INVISIBLE);
	}
	
	private void regAddPhoto() {
		
		btn_Add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(onAddPhotoCallBack != null){
					
					onAddPhotoCallBack.preform(null);
				}			
			}
		});
	}
	
	private void initPhotos(AccessoryDTO[] Photos){
		lPhotos.removeAllViews();
		if (Photos != null && Photos.length > 0) {
			lPhotos.setPadding(3, 0, 0, 3);
			for (final AccessoryDTO cd : Photos) {			
				createPhotoDataItem(cd);
			}
		} else {
			// The hint view is cleared by removeAllViews on the next redraw.
			TextView txt = new TextView(getContext());
			txt.setText("点击右侧【+】添加照片");
			txt.setTextColor(getResources().getColor(R.color.gray));
			lPhotos.addView(txt);
			lPhotos.setPadding(10, 0, 0, 0);
			// The non-empty branch never changes the button's visibility, so a hidden button
			// returns only when the list becomes empty.
			if (!btn_Add.isShown()) {
				btn_Add.setVisibility(View.VISIBLE);
			}			
		}		
	}
	
	public void createPhotoDataItem(final AccessoryDTO cd){
		PhotoDataItem ci = null;
		ci = PhotoItemFactory.createPhotoDataItem(
                this.getContext(), cd);
        
        ci.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_coloritem_down));
        ci.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoto(cd);
            }
        });
        lPhotos.addView(ci, wrap);
	}
	
	private void showPhoto(final AccessoryDTO photoData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		View displayview = inflate(getContext(),
				R.layout.photo_detail, null);
		ImageView img_Display = (ImageView) displayview.findViewById(R.id.linColorBlockBackground);
		PhotoUtil.showPicture(getContext(),img_Display,photoData,300,300);
		builder.setView(displayview);
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		builder.setNeutralButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				final ProgressDialog mdialog = new ProgressDialog(getContext());
				mdialog.setMessage("正在删除，请稍后...");
				mdialog.show();
				// The array is shrunk first so the redraw at the end no longer shows the deleted
				// photo.
				remove(photoData);
				// 在内存中删除指定的图片
				PhotoUtil.photos.remove(photoData);
				// 删除存储图片
				File file = new File(photoData.getPath());
				if(file.exists()){
					file.delete();
				}
				initPhotos(Photos);
				mdialog.dismiss();
				mdialog.cancel();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void RefreshColors(List<AccessoryDTO> Photos) {
		if (Photos != null) {
			this.Photos = (AccessoryDTO[]) Array.newInstance(
					AccessoryDTO.class, Photos.size());
			// A null list keeps the current array but still redraws it.
			this.Photos = Photos.toArray(this.Photos);
		}
		initPhotos(this.Photos);

	}
	
	public List<AccessoryDTO> getPhotos() {

		// Returns a fresh list; it is empty, not null, when there are no photos.
		List<AccessoryDTO> list = new ArrayList<AccessoryDTO>();
		if (Photos != null && Photos.length > 0) {
			for (AccessoryDTO image : Photos) {
				list.add(image);
			}
			return list;
		}
		return list;
	}

	public void addPhoto(AccessoryDTO photo) {

		// Grows the array by one with no upper limit. A null Photos is treated as empty.
		if (Photos == null) {
			Photos = new AccessoryDTO[0];
		}
		// Example: with 2 photos, the array is copied into one of length 3 and the new photo goes
		// to index 2.
		Photos = (AccessoryDTO[]) arryCopyOf(Photos, new AccessoryDTO[Photos.length + 1]);
		Photos[Photos.length - 1] = photo;
		initPhotos(Photos);

	}

	public void setOnAddPhotoCallBack(AddPhotoButtonCallBack onAddPhotoCallBack){
		this.onAddPhotoCallBack = onAddPhotoCallBack;
	}
	
	public interface AddPhotoButtonCallBack{
		public void preform(AccessoryDTO accessoryDTO);
	}
	
	public interface UpdatePhotoButtonCallBack{
		public void preform(AccessoryDTO accessoryDTO);
	}
	
	/**
	 * newArray must be at least as long as original.
	 */
	private <T> T[] arryCopyOf(T[] original,T[] newArray){
		
		for(int i = 0 ;i<original.length;i++){
			
			newArray[i] = original[i];
		}
		return newArray;
	}
	
	/**
	 * Removes only the first entry equal to dto and does not redraw; showPhoto calls initPhotos
	 * right after it.
	 */
	private void remove(AccessoryDTO dto){
		if (dto != null && Photos != null && Photos.length > 0) {
			List<AccessoryDTO> list = new ArrayList<AccessoryDTO>();
			for (AccessoryDTO d : Photos) {
				list.add(d);
			}
			list.remove(dto);

			if (list.size() > 0) {
				Photos = (AccessoryDTO[]) Array.newInstance(
						AccessoryDTO.class, list.size());
				Photos = list.toArray(Photos);
			} else {
				Photos = new AccessoryDTO[0];
			}

		}

	}
}
