/*
 * A form screen for filing a repair record. onCreate runs four init steps in order: read the
 * launch extras and app state, inflate the views, build the title bar, then fill the defaults. The
 * user picks a recipient, dates, a map position and up to five photos. Each pick comes back
 * through onActivityResult, which updates the fields that savaData reads. The "派工" title button
 * and btnSubmit both check the form with validate() and send the built RepairsFileBean, together
 * with the photo block, through AddHttpMultipartPost. Photos are tracked both in the static
 * PhotoUtil.photos list and in photoDisplayBlock, and the code re-syncs the two after every
 * addition.
 */
package com.cyvonia.njt.management;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.management.task.AddHttpMultipartPost;
import com.cyvonia.njt.ui.PoiLocateActivity;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.ImageTools;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.util.ValidateRule;
import com.cyvonia.njt.util.Validator;
import com.cyvonia.njt.widget.ChosePictureDialog;
import com.cyvonia.njt.widget.NjtTitleBar;
import com.dordanix.camera.library.AccessoryDTO;
import com.dordanix.camera.library.PhotoDisplayBlock;
import com.dordanix.utils.PhotoUtil;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the single click handler for the form's views, and onClick routes each click by view
 * id.
 */
@SuppressLint("NewApi") public class FregmentFileRepair extends Activity implements OnClickListener {
	private LinearLayout PhotoLayout;
	protected Calendar calendar = Calendar.getInstance();
	private LinearLayout showLayout;
	private ViewStub rlTitleBar;

	private Button btnbsdx;
	private EditText btnbxkh;
	private EditText btnbxsj;
	private EditText btnbxdh;
	private EditText btnbxdz;
	private EditText btnsccj;
	private EditText btncppp;
	private EditText btncpmc;
	private EditText btncplx;
	private EditText btncpxh;
	private Button btnbxrq;
	private Button btnccrq;
	private Button btngmrq;
	private Button btndtbj;
	private Button btngzzp;
	private EditText btngzms;
	private Button btnSubmit;
	private RadioGroup tabs_rg;
	private RadioButton tab_rb_a;
	private RadioButton tab_rb_b;
	private RadioButton tab_rb_c;
	private PhotoDisplayBlock photoDisplayBlock;// 拍照
	/**
	 * Request codes that onActivityResult uses to tell results apart; the location picker uses 0
	 * and the recipient picker is matched as 100002.
	 */
	private static final int PHOTO_IMAGE_CODE = 300;// 选照片
	private static final int PHOTOGRAPH = 400;// 拍照
	private InputMethodManager imm;
	private NjtTitleBar njtTitleBar;
	private OptsharepreInterface sharePre;
	private MyApp application;
	/**
	 * Starts from the application's stored position and is overwritten when the location picker
	 * returns.
	 */
	private double longitude; // 经度
	private double latitude; // 纬度

	/**
	 * Holds the launch extra as a string that initUI parses to 0, 1 or 2; it is forced to "0" when
	 * a UserPositionBean was passed.
	 */
	private String differece;// 标识报修或服务站点

	private UserPositionBean userPositionBean;

	/**
	 * Sent as the record's repairGuid. It is set from the passed UserPositionBean, from
	 * preferences in mode 2, or from the recipient picker's result.
	 */
	private String guid;// 站点guid
	private String bsdxStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doinit();
	}

	/**
	 * 初始化
	 */
	private void doinit() {
		// Order matters: initParam must run before initUI, which reads differece and
		// userPositionBean. initWidgets calls setContentView, so it must run before initTitleBar
		// looks up the stub. initUI needs njtTitleBar to hide its right button.
		initParam();
		initWidgets();
		initTitleBar();
		initUI();
	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		application = (MyApp)getApplication(); 
		sharePre = new OptsharepreInterface(getApplicationContext());
		longitude = application.getLon();
		latitude = application.getLat();
		differece = this.getIntent().getStringExtra("differece");
		userPositionBean = (UserPositionBean) this.getIntent().getSerializableExtra("UserPositionBean");
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		rlTitleBar = (ViewStub)findViewById(R.id.titleBarStub);
		String title = "报修档案";
		// Back finishes the screen. "派工" validates, uploads with task type "xzpg", and on
		// completion opens RepairActivity with the record and the recipient guid.
		njtTitleBar = TitleBarUtil.createTitleBar(this, rlTitleBar, title, "返回",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, "派工", new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (validate()) {
							// savaData() runs while the task's arguments are evaluated, so the
							// repairsFileBean field already holds this record when whenTaskFinish
							// reads it.
							new AddHttpMultipartPost(FregmentFileRepair.this, savaData(),
									photoDisplayBlock, "xzpg", new TaskFinished() {
										@Override
										public void whenTaskFinish() {
											Intent in = new Intent();
											in.setClass(FregmentFileRepair.this,
													RepairActivity.class);
											in.putExtra("repairsFileBean",
													repairsFileBean);
											in.putExtra("guidBx", guid);
											startActivity(in);
										}
									}).execute();
						}
					}
				});
	}

	/**
	 * 初始化组件
	 */
	private void initWidgets() {
		// Must come first, because every findViewById below searches this inflated layout.
		setContentView(R.layout.file_repair_fragment);
		PhotoLayout = (LinearLayout) findViewById(R.id.PhotoDisplayLayout);
		showLayout = (LinearLayout) findViewById(R.id.showLayout);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		btnbsdx = (Button) findViewById(R.id.btn_bsdx);
		btnsccj = (EditText) findViewById(R.id.btnsccj);
		btncppp = (EditText) findViewById(R.id.btncppp);
		btncpmc = (EditText) findViewById(R.id.btncpmc);
		btncplx = (EditText) findViewById(R.id.btncplx);
		btncpxh = (EditText) findViewById(R.id.btncpxh);
		btnbxrq = (Button) findViewById(R.id.btnbxrq);
		btnccrq = (Button) findViewById(R.id.btnccrq);
		btngmrq = (Button) findViewById(R.id.btngmrq);
		btndtbj = (Button) findViewById(R.id.btndtbj);
		btngzzp = (Button) findViewById(R.id.btngzzp);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnbxkh = (EditText) findViewById(R.id.btnbxkh);
		btnbxsj = (EditText) findViewById(R.id.btnbxsj);
		btnbxdh = (EditText) findViewById(R.id.btnbxdh);
		btnbxdz = (EditText) findViewById(R.id.btnbxdz);
		btngzms = (EditText) findViewById(R.id.btngzms);
		tabs_rg = (RadioGroup) findViewById(R.id.tabs_rg);
		tab_rb_a = (RadioButton) findViewById(R.id.tab_rb_a);
		tab_rb_b = (RadioButton) findViewById(R.id.tab_rb_b);
		tab_rb_c = (RadioButton) findViewById(R.id.tab_rb_c);
	}

	/**
	 * 设置初始化UI
	 */
	@SuppressLint("NewApi") private void initUI() {
		// The photo block is built before anything else, which also clears any photos left in the
		// static list by an earlier form.
		generatePhotosBlock(); // 生成照片展示区
		// A passed position bean wins over the launch mode: it sets the recipient label and guid,
		// and resets differece to "0" so the switch changes nothing. A null user name shows as
		// empty text.
		if (userPositionBean != null) {
			if(userPositionBean.getUserName() == null){
				btnbsdx.setText("");
			}else{
				btnbsdx.setText(userPositionBean.getUserName());
			}
			
			guid = userPositionBean.getGuid();
			differece = "0";
		}
		// 两种类型 1 从个人收藏点派工 或者报修
		switch (Integer.parseInt(differece)) {
		case 0: {
			break;
		}
		case 1: {
			showLayout.setVisibility(View.GONE);
			njtTitleBar.getBtnRight().setVisibility(View.GONE);
			break;
		} // 报修
		case 2: {
			btnbsdx.setText(sharePre.getPres("username"));
			guid = sharePre.getPres("guid");
			break;
		} // 服务
		}
		// These defaults run after the switch, so every mode gets the logged-in user's name and
		// mobile number; both phone fields get the same value.
		btnbxkh.setText(sharePre.getPres("username"));
		btnbxsj.setText(sharePre.getPres("mobileNumber"));
		btnbxdh.setText(sharePre.getPres("mobileNumber"));
		// Calendar months are zero-based, hence the +1. The parts are not zero-padded, so March 5
		// becomes year-3-5.
		String nowTime = new StringBuilder(String.valueOf(calendar
				.get(Calendar.YEAR))).append("-")
				.append(calendar.get(Calendar.MONTH) + 1).append("-")
				.append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
		String restTime = new StringBuilder(String.valueOf(calendar
				.get(Calendar.YEAR))).append("-")
				.append(calendar.get(Calendar.MONTH) + 1).append("-")
				.append(calendar.get(Calendar.DAY_OF_MONTH) + 7).toString();

		// All three date buttons start at today; savaData later parses their text back into dates.
		btnbxrq.setText(nowTime);
		btnccrq.setText(nowTime);
		btngmrq.setText(nowTime);

		btnSubmit.setVisibility(View.VISIBLE);
		initListeners();
	}

	private void initListeners() {
		btngzzp.setOnClickListener(this);
		btnbsdx.setOnClickListener(this);
		btnsccj.setOnClickListener(this);
		btncppp.setOnClickListener(this);
		btncpmc.setOnClickListener(this);
		btncplx.setOnClickListener(this);
		btncpxh.setOnClickListener(this);
		btnbxrq.setOnClickListener(this);
		btnccrq.setOnClickListener(this);
		btngmrq.setOnClickListener(this);
		btndtbj.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// Maps tabs a, b and c to repair types 1, 2 and 3. If the user never changes tabs, the
		// field's default of 1 is sent.
		tabs_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_rb_a:
					repairType = 1;
					break;
				case R.id.tab_rb_b:
					repairType = 2;
					break;
				case R.id.tab_rb_c:
					repairType = 3;
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit: {
			// Same validation and upload as the "派工" title button, but nothing happens after the
			// task finishes.
			if (validate()) {
				new AddHttpMultipartPost(FregmentFileRepair.this, savaData(),
						photoDisplayBlock, "xzpg", new TaskFinished() {
							@Override
							public void whenTaskFinish() {
							}
						}).execute();
			}
			break;
		}
		case R.id.btn_bsdx: {
			// The dialog's item index picks the list: index 1 ("维修点") asks for "service", and
			// anything else asks for "favor". onActivityResult reads the returned bean according
			// to that flag.
			new AlertDialog.Builder(FregmentFileRepair.this)
					.setTitle("选择报送对象")
					.setItems(strsPoiTypes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (1 == which) {
										RepairUtils.requestMyfavorOrRepairForResult(FregmentFileRepair.this, "service");
									} else {
										RepairUtils.requestMyfavorOrRepairForResult(FregmentFileRepair.this, "favor");;
									}
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
			break;
		}
		case R.id.btnbxrq: {
			// Each date button gets its own picker, bound to the button whose text savaData
			// parses.
			RepairUtils.createDatePickerDialog(this, btnbxrq);
			break;
		}
		case R.id.btnccrq: {
			RepairUtils.createDatePickerDialog(this, btnccrq);
			break;
		}
		case R.id.btngmrq: {
			RepairUtils.createDatePickerDialog(this, btngmrq);
			break;
		}
		case R.id.btndtbj: { // 标记定位
			Intent intent = new Intent(FregmentFileRepair.this,
					PoiLocateActivity.class);
			// Request code 0 is matched in onActivityResult, which stores the returned longitude
			// and latitude.
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.btngzzp: { // 拍照
			ChosePictureDialog.Builder builder = new ChosePictureDialog.Builder(
					FregmentFileRepair.this);
			builder.setChosePictureFromPhoneButton(
					"从手机相册选择",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The cap of 5 is checked against the static list and matches the
							// limit given to PhotoDisplayBlock.
							if (PhotoUtil.photos.size() < 5) {
								Intent intent = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 相册
								startActivityForResult(intent, PHOTO_IMAGE_CODE);
							} else {
								UIUtil.showMsg(FregmentFileRepair.this, "最多拍摄5张照片");
							}
						}
					});
			builder.setChosePictureFromCameraButton(
					"拍照",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!RepairUtils.isExistSDCard()) {
								UIUtil.showMsg(FregmentFileRepair.this, "SD卡不存在，请安装SD后再进行操作");
							} else {
								// The target file is kept in a field because the camera writes to
								// it and onActivityResult reads it back after the camera returns.
								myImageFile = RepairUtils.createFile(new File(""));
								if (PhotoUtil.photos.size() < 5) {
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									Uri imageUri = Uri.fromFile(myImageFile);
									intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
									startActivityForResult(intent, PHOTOGRAPH);
								} else {
									UIUtil.showMsg(FregmentFileRepair.this, "最多拍摄5张照片");
								}
							}
						}
					});
			builder.setChosePictureCancelButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
		case R.id.btnba: {
			finish();
			break;
		}
		case R.id.btnacti: {
			// Sends whatever repairsFileBean holds at click time; that is null until savaData has
			// run once.
			Intent in = new Intent();
			in.setClass(FregmentFileRepair.this, RepairActivity.class);
			in.putExtra("repairsFileBean", repairsFileBean);
			startActivity(in);
			break;
		}
		}
	}

	/**
	 * Default matches tab a; the radio listener overwrites it.
	 */
	private int repairType = 1; // 维修类型
	/**
	 * Item order matters: the picker callback treats index 1 as the service list.
	 */
	private String[] strsPoiTypes = new String[] { "我的收藏", "维修点" };

	/**
	 * 检查是否填写数据
	 * @return
	 */
	public boolean validate() {

		// Passes when at least one photo is attached, even with an empty description. Without
		// photos, the fault description must be non-empty and within the length rule, or a message
		// is shown and false is returned.
		boolean boolea = false;

		if (photoDisplayBlock.getPhotos().size() > 0) {
			boolea = true; // 如果有拍照则通过验证
		} else {

			Validator validator = new Validator();
			validator.addRules(ValidateRule.IS_NOT_EMPTY,
					ValidateRule.IS_REACH_MAX_LENGTH);
			if (validator.val(btngzms.getText()).isSuccess) {
				boolea = true; // 如果描述不为空则验证通过
			} else {
				UIUtil.showMsg(this, "请描述故障原因或拍照展示");
			}
		}

		return boolea;

	}

	private RepairsFileBean repairsFileBean = null;
	private ServiceFileBean serviceFileBean = null;

	// 根据表单内容生成报修档案实体
	private RepairsFileBean savaData() {
		// Builds a new record on every call and also stores it in the field, where the finish
		// callback and the btnacti handler read it.
		repairsFileBean = new RepairsFileBean();
		repairsFileBean.setGuid();
		repairsFileBean.setRepairManName(RepairUtils
				.getEditTextMessage(btnbxkh));
		repairsFileBean.setRepairManPhone(RepairUtils
				.getEditTextMessage(btnbxdh));
		repairsFileBean.setRepairManMobile(RepairUtils
				.getEditTextMessage(btnbxsj));
		// The submitter comes from preferences, while repairGuid names the chosen recipient.
		repairsFileBean.setAddPersonGuid(sharePre.getPres("guid"));
		repairsFileBean.setRepairGuid(guid);
		// The coordinates are either the app's position from start-up or the ones returned by the
		// location picker.
		repairsFileBean.setRepairType(repairType);
		repairsFileBean.setLatitude(latitude);
		repairsFileBean.setLongitude(longitude);
		// Dates are parsed back from the button text written by initUI or by the date pickers.
		repairsFileBean.setMadeDate(DateUtil.parseDate(btnccrq.getText()
				.toString()));
		repairsFileBean.setBuyDate(DateUtil.parseDate(btngmrq.getText()
				.toString()));
		repairsFileBean.setRepairsDate(DateUtil.parseDate(btnbxrq.getText()
				.toString()));
		repairsFileBean.setFactoryName(RepairUtils.getEditTextMessage(btnsccj));
		repairsFileBean.setBrandName(RepairUtils.getEditTextMessage(btncppp));
		repairsFileBean.setProductName(RepairUtils.getEditTextMessage(btncpmc));
		repairsFileBean.setModelName(RepairUtils.getEditTextMessage(btncplx));
		repairsFileBean.setRepairsAddress(RepairUtils
				.getEditTextMessage(btnbxdz));
		repairsFileBean
				.setTroubleDetail(RepairUtils.getEditTextMessage(btngzms));

		return repairsFileBean;
	}

	/**
	 * Both photo sides are divided by this using integer division, so a 3000x2000 image is saved
	 * at 600x400.
	 */
	private final int SCALE = 5;/* 照片缩小比例 */

	/**
	 * 显示照片
	 * 
	 */
	private void generatePhotosBlock() {
		// initPhotos empties the shared static list and returns that same list, so each new form
		// starts with no photos.
		PhotoDisplayBlock.Param p = new PhotoDisplayBlock.Param() {
			@Override
			public List<AccessoryDTO> initPhotos() {
				PhotoUtil.Clear();
				return PhotoUtil.photos;
			}
		};
		PhotoDisplayBlock.AddPhotoButtonCallBack add = new PhotoDisplayBlock.AddPhotoButtonCallBack() {
			@Override
			public void preform(AccessoryDTO addPhoto) {
			}
		};

		// 5 is the block's photo limit, matching the size checks before the gallery or camera
		// opens.
		photoDisplayBlock = new PhotoDisplayBlock(FregmentFileRepair.this, p, 5, imm);
		photoDisplayBlock.setOnAddPhotoCallBack(add);
		ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		PhotoLayout.addView(photoDisplayBlock, fill);

		// Get Photo display block to add Photos.
		photoDisplayBlock.getPhotos();
		// Called again after every added photo, as in onActivityResult.
		photoDisplayBlock.hideButton();
	}

	/**
	 * 相册
	 */
	public class CameraChoosePictureListener implements OnClickListener {

		// 点击相册后打开相册
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 相册
			startActivityForResult(intent, PHOTO_IMAGE_CODE);
			
		}

	}
	private File myImageFile;
	/**
	 * 照相
	 */
	public class CameraPhotographListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (!RepairUtils.isExistSDCard()) {
				UIUtil.showMsg(FregmentFileRepair.this, "SD卡不存在，请安装SD后再进行操作");
			} else {

				myImageFile = RepairUtils.createFile(new File(""));
				if (PhotoUtil.photos.size() < 5) { //没有大于五张图片时候可以继续拍 
					
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					 Uri imageUri = Uri.fromFile(myImageFile); 
					// Create and start the intent
					 intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					 startActivityForResult(intent, PHOTOGRAPH);
				} else {
					UIUtil.showMsg(FregmentFileRepair.this, "最多拍摄5张照片");
				}
			}
		}
	}
	/**
	 * Callback handed to AddHttpMultipartPost; the callers here either open RepairActivity or do
	 * nothing.
	 */
	public interface TaskFinished {

		void whenTaskFinish();

	}
	
	@Override
	/** 处理选照片、拍照、标记定位和选择报送对象的返回结果*/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the presence of data is checked here, not resultCode.
		if (requestCode == PHOTO_IMAGE_CODE && data != null) {
			try {
				Uri uri = data.getData();//得到uri 唯一资源标识符
				if (uri == null) {
					UIUtil.showMsg(FregmentFileRepair.this, "图片路径不存在或已损毁");
					return;
				}
				// The picked image is resolved to a file path, decoded, shrunk by SCALE, saved as
				// a new file and registered as an attachment.
				Bitmap bitmap = ImageTools.getPhotoFromSDCard(RepairUtils.filePath(FregmentFileRepair.this, uri));

				// 将Bitmap压缩成指定大小
				Bitmap newBitmap = ImageTools.zoomBitmap(bitmap,
						bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
				// 将压缩过的图片保存到保存卡

				String picturePath = ImageTools.saveBitmap(newBitmap, this);

				AccessoryDTO p = new AccessoryDTO();
				p.setPath(picturePath);
				// The photo is added to both the static list and the block. The static list is
				// then replaced by the block's list so both stay the same for the next size check.
				PhotoUtil.photos.add(p);
				photoDisplayBlock.addPhoto(p);
				photoDisplayBlock.hideButton();// 调用添加删除按钮和数组对应的方法
				PhotoUtil.photos = photoDisplayBlock.getPhotos();

				// 如果不回收Bitmap则报OOM
				RepairUtils.destoryBimap(bitmap);
				RepairUtils.destoryBimap(newBitmap);

			} catch (Exception e) {
				e.printStackTrace();
				UIUtil.showMsg(FregmentFileRepair.this, "图片路径不存在或已损毁");
			}
		}
		// -1 is Activity.RESULT_OK, so a cancelled capture adds nothing.
		if(requestCode == PHOTOGRAPH && resultCode == -1){
			try {
				// Reads the file the camera was told to write to, then applies the same shrink,
				// save and sync steps as the gallery branch.
				String imageFile = myImageFile.getPath();
				Bitmap bitmapNew = null;
				bitmapNew = ImageTools.getPhotoFromSDCard(imageFile);
				Bitmap newBitmap = ImageTools.zoomBitmap(bitmapNew,
						bitmapNew.getWidth() / SCALE, bitmapNew.getHeight() / SCALE);
				imageFile = ImageTools.saveBitmap(newBitmap, FregmentFileRepair.this);	
				AccessoryDTO p = new AccessoryDTO();
				p.setPath(imageFile);
				PhotoUtil.photos.add(p); //添加拍摄的照片
				photoDisplayBlock.addPhoto(p);
				photoDisplayBlock.hideButton();// 调用添加删除按钮和数组对应的方法
				PhotoUtil.photos = photoDisplayBlock.getPhotos();
				RepairUtils.destoryBimap(bitmapNew);
				RepairUtils.destoryBimap(newBitmap);
				
			} catch (Exception e2 ) {
				UIUtil.showMsg(FregmentFileRepair.this, "图片路径不存在或已损毁");
			}
			
		}
		// Missing extras fall back to 0 for both coordinates; the button text then marks the
		// position as set.
		if(requestCode == 0 && resultCode == -1){
			longitude = data.getDoubleExtra("longitude", 0d);
			latitude = data.getDoubleExtra("latitude", 0d);
			btndtbj.setText("已标记");
		}	
		// 选择报送对象的返回结果
		if (requestCode == 100002 && resultCode == -1) {
			String flag = data.getStringExtra("flag");
			if ("service".equals(flag)) {
				ServiceCollectBean bean = (ServiceCollectBean) data
						.getSerializableExtra("bean");
				bsdxStr = bean.getName();
				btnbsdx.setText(bsdxStr);
				guid = bean.getGuid();
			} else if ("favor".equals(flag)) {
				CollectionBean bean = (CollectionBean) data
						.getSerializableExtra("bean");
				// The label is only changed when the favorite has a user bean, but guid is taken
				// from the favorite itself either way.
				if (bean.getUserBean() != null) {
					if(bean.getUserBean().getUserName() == null){
						btnbsdx.setText("");
					}else{
						btnbsdx.setText(bean.getUserBean().getUserName());
					}
					
				}
				guid = bean.getGuid();
			}

		}
	}
}
