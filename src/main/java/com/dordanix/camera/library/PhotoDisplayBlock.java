/*
 * Shows a row of photo thumbnails with an add button, inflated from photos_display into this
 * layout. The Photos array is the state: addPhoto, remove, RefreshColors and removeAllPhoto
 * replace it, and initPhotos clears lPhotos and rebuilds one PhotoDataItem per entry. The add
 * button hides the soft keyboard and calls the add callback with null. Tapping a thumbnail opens a
 * preview whose delete button drops the photo from the array, from PhotoUtil.photos and from
 * storage, then notifies the delete callback and redraws.
 */
package com.dordanix.camera.library;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
public class PhotoDisplayBlock extends LinearLayout {
	
	/**
	 * Static, so every instance shares it, and the Param constructor with a positive size changes
	 * it for all blocks. It caps how many photos addPhoto accepts.
	 */
	public static int size = 5;
	
	/**
	 * Null when built without a Param, which initPhotos treats as empty.
	 */
	private AccessoryDTO[] Photos;
	
	/**
	 * One LayoutParams object is shared by every thumbnail, so the margin change in
	 * createPhotoDataItem applies to every thumbnail added later.
	 */
	private LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private static final int MarginSpace = 2;
	private View innerView;
	private LinearLayout lPhotos;
	private Button btn_Add;
	/**
	 * Used only when both width and height are non-zero, and only for thumbnails created after
	 * they are set.
	 */
	private int width;
	private int height;
	private boolean showAddBtn = true;
	
	private AddPhotoButtonCallBack onAddPhotoCallBack;
	private DelePhotoCallBack delPhotoCallBack;

	public boolean isShowAddBtn() {
		return showAddBtn;
	}
	public void setShowAddBtn(boolean showAddBtn) {
		this.showAddBtn = showAddBtn;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public PhotoDisplayBlock(Context context,InputMethodManager imm) {
		super(context);
		initUI(imm);
	}
	
	/**
	 * A size of zero or less keeps the current static limit. Param is read before initUI so the
	 * first render already shows its photos.
	 */
	public PhotoDisplayBlock(Context context,Param param,int size,InputMethodManager imm){
		super(context);
		if(size>0){
			PhotoDisplayBlock.size = size;
			Log.e("初始化size",size + "");
		}
		initPara(param);
		initUI(imm);
	}

	public PhotoDisplayBlock(Context context, AttributeSet attrs,InputMethodManager imm) {
		super(context, attrs);
		initUI(imm);
	}
	
	public interface Param{
		public List<AccessoryDTO> initPhotos();
	}
	
	private void initPara(Param param) {
		if (param == null) {
            throw new IllegalArgumentException("请创建该类的参数对象");
        }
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
	
	private void initUI(final InputMethodManager imm) {
		
		wrap.bottomMargin = MarginSpace;
		innerView = inflate(getContext(), R.layout.photos_display, this);
		lPhotos = (LinearLayout)innerView.findViewById(R.id.lPhotos);
		btn_Add = (Button)innerView.findViewById(R.id.btn_add);
		regAddPhoto(imm);
		initPhotos(Photos);
	}
	
	private void regAddPhoto(final InputMethodManager imm) {
		
		if(btn_Add == null){
			Log.e("btn_Add", "空");
			
		}else{
			btn_Add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					//隐藏软键盘
					imm.hideSoftInputFromWindow(v.getWindowToken(),0);
					
					if(onAddPhotoCallBack != null){
						
						onAddPhotoCallBack.preform(null);
					}			
				}
			});
		}
		
	}
	
	public void initPhotos(AccessoryDTO[] Photos){
		lPhotos.removeAllViews();
		if (Photos != null && Photos.length > 0) {
			lPhotos.setPadding(5, 0, 5, 0);
			for (final AccessoryDTO cd : Photos) {			
				createPhotoDataItem(cd);
			}
		} else {
			// The add button is only made visible here, when the list is empty; the non-empty
			// branch never changes its visibility.
			if (!btn_Add.isShown()&&showAddBtn) {
				btn_Add.setVisibility(VISIBLE);
			}			
		}		
	}
	
	public void createPhotoDataItem(final AccessoryDTO cd){
		PhotoDataItem ci = null;
		// Example: after setWidth(120) and setHeight(90), the factory gets 120 and 90 and the
		// shared margins drop to 0. If either value is 0, the factory's default sizing is used and
		// the bottom margin of 2 stays.
		if(height != 0 && width != 0){
			ci = PhotoItemFactory.createPhotoDataItem(
                    this.getContext(), cd, width, height);
			wrap.bottomMargin = 0;
			wrap.topMargin = 0;
		}else{
			ci = PhotoItemFactory.createPhotoDataItem(
                    this.getContext(), cd);
		}
        
        ci.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_coloritem_down));
        ci.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoto(cd);
            }
        });
        lPhotos.addView(ci, wrap);
	}
	
	public void showPhoto(final AccessoryDTO photoData) {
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
				// The array is shrunk first so the redraw at the end no longer shows the photo.
				// The callback receives true whether or not a file existed.
				remove(photoData);
				// 在内存中删除指定的图片
				PhotoUtil.photos.remove(photoData);
				// 删除存储图片
				File file = new File(photoData.getPath());
				if(file.exists()){
					file.delete();
				}
				
				if(delPhotoCallBack != null){
					delPhotoCallBack.preform(true);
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
			this.Photos = Photos.toArray(this.Photos);
		}
		// A null list keeps the current array but still redraws it.
		initPhotos(this.Photos);

	}
	
	public List<AccessoryDTO> getPhotos() {

		// Returns a fresh list, so changing it does not change the shown photos; it is empty, not
		// null, when there are none.
		List<AccessoryDTO> list = new ArrayList<AccessoryDTO>();
		if (Photos != null && Photos.length > 0) {
			for (AccessoryDTO image : Photos) {
				list.add(image);
			}
			return list;
		}
		return list;
	}

	/**
	 * Returns 0 after appending and redrawing, and 1 when Photos is null or already holds size
	 * entries. Example: with size 5 and 4 photos, the array grows to 5, the new photo goes to
	 * index 4 and 0 is returned; a sixth call returns 1.
	 */
	public int addPhoto(AccessoryDTO photo) {

		if (Photos != null&&Photos.length<size) {
			Photos = (AccessoryDTO[]) arryCopyOf(Photos, new AccessoryDTO[Photos.length + 1]);
			Photos[Photos.length - 1] = photo;
			initPhotos(Photos);
			return 0;
		}
		return 1;
	}
	
	public void hideButton(){
		
		btn_Add.setVisibility(View.GONE);
	}

	public void setOnAddPhotoCallBack(AddPhotoButtonCallBack onAddPhotoCallBack){
		this.onAddPhotoCallBack = onAddPhotoCallBack;
	}
	
	public void setOnDelPhotoCallBack(DelePhotoCallBack back){
		this.delPhotoCallBack = back;
	}
	
	public interface AddPhotoButtonCallBack{
		public void preform(AccessoryDTO accessoryDTO);
	}
	
	public interface UpdatePhotoButtonCallBack{
		public void preform(AccessoryDTO accessoryDTO);
	}
	
	public interface DelePhotoCallBack{
		public void preform(boolean success);
	}
	
	/**
	 * newArray must be at least as long as original; any extra slots keep their current values.
	 */
	private <T> T[] arryCopyOf(T[] original,T[] newArray){
		
		for(int i = 0 ;i<original.length;i++){
			
			newArray[i] = original[i];
		}
		return newArray;
	}
	
	/**
	 * Removes only the first entry equal to dto; a dto that is not present leaves the contents
	 * unchanged. It does not redraw, so callers follow it with initPhotos, as showPhoto does.
	 */
	public void remove(AccessoryDTO dto){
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

	/**
	 * Also does not redraw; call initPhotos or RefreshColors to clear the thumbnails on screen.
	 */
	public void removeAllPhoto() {
		Photos = new AccessoryDTO[0];
	}

}
