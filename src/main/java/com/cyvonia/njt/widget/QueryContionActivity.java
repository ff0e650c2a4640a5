/*
 * Lets the user set filter conditions for a list screen and hands them back to the calling
 * activity as a result. The module type in the starting intent decides which filter rows
 * initWidgets shows and which query key sendData builds; doinit runs parameter reading, view
 * lookup, listener wiring and the address text in that order. Each row opens a list dialog through
 * doPopWindow, which stores the tapped index or code in a field chosen by the ClickType that
 * onClick set. For btyl the three-level implement category tree is read from a local table or,
 * when that table is empty, fetched and stored by GetCarTypeTaskNew. sendData builds a
 * SelectNewsKey, SelectAllCarKey, SelectPoiKey or SelectRepairsFileKey, puts it in the result
 * intent and finishes.
 */
package com.cyvonia.njt.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectPoiKey;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IKindsOfCarManager;
import com.cyvonia.mobile.nigo.comeclose.manager.base.SelectAllCarKey;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectRepairsFileKey;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.Optdb_interfce;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.ui.AbstractNjtActivity01;
import com.cyvonia.njt.ui.PoiSearchResultActivity;
import com.cyvonia.njt.util.Constants;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.dordanix.android.module.lbs.util.CheckState_interface;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询条件设置界面
 */
@SuppressLint("NewApi")
public class QueryContionActivity extends AbstractNjtActivity01 implements
		View.OnClickListener {

	/**
	 * Read from the "ModuleType" intent extra in initParam; the switches in initWidgets and
	 * sendData both branch on it, so it must be set before initWidgets runs.
	 */
	private ModuleType moduleType;

	/**行政区划*/
	protected AdminAreaBean xzqh;

	/**
	 * Only created in initParamBTYL, so the category reloads in the dialog handler and in
	 * getKindsOfCarBean depend on that method having run first.
	 */
	private Optdb_interfce database;

	/**
	 * Top-level implement categories returned by the server for parent code 0 in
	 * GetCarTypeTaskNew.
	 */
	private KindsOfCarBean[] maps1;
	/**
	 * Big, small and item category beans; each list stays index-aligned with its name list and
	 * name array, so a dialog index maps straight back to the bean whose code is stored.
	 */
	private ArrayList<KindsOfCarBean> dlList1 = new ArrayList<KindsOfCarBean>();
	private List<String> dlStrList;
	private ArrayList<KindsOfCarBean> xlList1 = new ArrayList<KindsOfCarBean>();
	private List<String> xlStrList;
	private List<String> pmStrList;
	private GetCarTypeTaskNew getCarTypeTaskNew;
	private ArrayList<KindsOfCarBean> pmList1 = new ArrayList<KindsOfCarBean>();

	/**价格*/
	private Double minPrice = null;

	private Double maxPrice = null;

	private TextView btnPrice;

	/**农机类别*/
	private long machineType;
	private KindsOfCarBean[] MACHINE_TYPE_DictionaryBeans;

	/**机具类别*/
	private long jijuKindsType;
	private long jijuSmallType;
	private long jijuBigType;

	/**
	 * Numeric information type passed into the news key; set from the local constants in sendData
	 * just before the key is filled.
	 */
	private int infoType;

	/**
	 * Region code sent with every key; recomputed on each sendData call and left null when the
	 * chosen region is the whole country.
	 */
	private Long code = null;

	/**作物类型*/
	private Integer cropType;
	private DataDictionaryBean[] CROP_TYPE_dataDictionaryBeans;
	/**商品类别*/
	private Integer goodsType;
	private DataDictionaryBean[] goodsTypeDictionaryBeans;

	/**
	 * Item arrays shown by doPopWindow; crop, goods, machine and distance are filled in
	 * onQueryComplete, the three implement arrays by GetSzFromList.
	 */
	private String[] strArrayCrop, strArrayGoodsType, strArrayMachine, strArrayDistance;
	private String[] strArrayJJdl, strArrayJJxl, strArrayJJpm;

	//地址
	private Button address;
	private LinearLayout priceLayout,PriceLayoutNew;
	private LinearLayout machineCategoryLayout;
	private LinearLayout cropCategoryLayout;
	private LinearLayout goodsCategoryLayout;
	private LinearLayout jijudlLayout;
	private LinearLayout jijuxlLayout;
	private LinearLayout jijupmLayout;
	private View addressLayout;
	private LinearLayout distanceLayout;
	private LinearLayout pxfsLayout;
	private LinearLayout ssfwLayout;
	private LinearLayout dalxLayout;
	private LinearLayout clztLayout;

	private TextView btnMachineCategory, btnCropCategory, btnGoodsCategory, btnDistance,
	btnJiJudl, btnJiJuxl, btnJiJupm, btnPxfs, btnSsfw, btnDalx, btnClzt;

	/**
	 * The two indexes default to 0, so an untouched search range or sort row sends the first entry
	 * of Constants.poiRangeValues and PoiSearchResultActivity.poiSortTypeValues.
	 */
	private int distanceType;
	private int idxRange = 0;
	private int idxSortType = 0;
	/**
	 * Stored as strings because the repairs key and result intent take text; "-1" matches what
	 * tapping the first status item produces.
	 */
	private String dealStatus = "-1";
	/**
	 * Default equals picking the second file type item, since the dialog stores the tapped index
	 * plus one.
	 */
	private String fileType = "2";

	/**
	 * Set by onClick and read later inside the dialog's item listener, so it tells that listener
	 * which field the tapped index belongs to.
	 */
	private ClickType type;

	/**
	 * Free-text price input used by the news modules; sendData parses it as a double and treats
	 * empty text as 0.
	 */
	private EditText EtPriceNew;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Order matters: initWidgets needs moduleType from initParam, initListeners needs the views
	 * found by initWidgets, and initUI writes into the address button.
	 */
	@Override
	protected void doinit() {
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	private OptsharepreInterface sharePre;
	/**
	 * The shared preferences helper is created here because the wxgl branch of sendData reads
	 * role, mobile number and guid from it.
	 */
	@Override
	protected void initParam() {
		sharePre=new OptsharepreInterface(this);
		Intent in = getIntent();
		xzqh = (AdminAreaBean) in.getSerializableExtra("xzqh");
		moduleType = (ModuleType) in.getSerializableExtra("ModuleType");

	}

	@Override
	protected void initWidgets() {
		setContentView(R.layout.activity_query_contion);
		ViewStub rlTitleBar = (ViewStub) this.findViewById(R.id.titleBarStub);
		// The left button closes without a result; the right button runs sendData, which sets the
		// result and finishes.
		TitleBarUtil.createTitleBar(this, rlTitleBar, UIUtil.convertModuleTypeToString(moduleType)+"-筛选",
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "确定", new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				sendData();
			}
		});
		address = (Button) findViewById(R.id.address);
		//价格范围
		btnPrice = (TextView) findViewById(R.id.btnPrice);
		// 修改价格
		EtPriceNew=(EditText) findViewById(R.id.etPriceNew);
		//农机类别
		btnMachineCategory = (TextView) findViewById(R.id.btnMachineCategory);
		//作物类型
		btnCropCategory=(TextView) findViewById(R.id.btnCropCategory);
		//商品类别
		btnGoodsCategory=(TextView) findViewById(R.id.btnGoodsCategory);
		//距离范围
		btnDistance=(TextView) findViewById(R.id.btnDistance);
		//机具大类
		btnJiJudl=(TextView) findViewById(R.id.jijudl);
		//机具小类
		btnJiJuxl=(TextView) findViewById(R.id.jijuxl);
		//机具品目
		btnJiJupm=(TextView) findViewById(R.id.jijupm);
		//排序方式
		btnPxfs=(TextView) findViewById(R.id.btnPxfs);
		//搜索范围
		btnSsfw=(TextView) findViewById(R.id.btnSsfw);
		//档案类型
		btnDalx = (TextView) findViewById(R.id.btnDalx);
		//处理状态
		btnClzt = (TextView) findViewById(R.id.btnClzt);

		addressLayout=findViewById(R.id.addressLayout);
		//价格范围
		priceLayout=(LinearLayout) findViewById(R.id.PriceLayout);
		// 修改价格
		PriceLayoutNew=(LinearLayout) findViewById(R.id.PriceLayoutNew);
		//农机类别
		machineCategoryLayout=(LinearLayout) findViewById(R.id.MachineCategoryLayout);
		//作物类型
		cropCategoryLayout=(LinearLayout) findViewById(R.id.CropCategoryLayout);
		//商品类别
		goodsCategoryLayout=(LinearLayout) findViewById(R.id.GoodsCategoryLayout);
		//距离范围
		distanceLayout=(LinearLayout) findViewById(R.id.distanceLayout);
		//排序方式
		pxfsLayout=(LinearLayout) findViewById(R.id.pxfsLayout);
		//搜索范围
		ssfwLayout=(LinearLayout) findViewById(R.id.ssfwLayout);
		//档案类型
		dalxLayout = (LinearLayout) findViewById(R.id.dalxLayout);
		//处理状态
		clztLayout = (LinearLayout) findViewById(R.id.clztLayout);

		jijudlLayout=(LinearLayout) findViewById(R.id.jijudlLayout);
		jijuxlLayout=(LinearLayout) findViewById(R.id.jijuxlLayout);
		jijupmLayout=(LinearLayout) findViewById(R.id.jijupmLayout);
		// Layout visibility per module; branches that only break leave the layout's own default
		// visibility, while default hides every filter row.
		switch(moduleType){
		case jbxx:
		case jsxx:
		case jgxx:
			// initQuery comes from the base class; its results arrive in onQueryComplete and fill
			// the crop, goods and machine item arrays.
			initQuery();
			PriceLayoutNew.setVisibility(View.VISIBLE);
			machineCategoryLayout.setVisibility(View.GONE);
			goodsCategoryLayout.setVisibility(View.GONE);
			cropCategoryLayout.setVisibility(View.VISIBLE);
			break;
		// initParamBTYL loads the implement categories, either from the local table at once or
		// later through the background task.
		case btyl:
			initParamBTYL();
			cropCategoryLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			machineCategoryLayout.setVisibility(View.GONE);
			goodsCategoryLayout.setVisibility(View.GONE);
			distanceLayout.setVisibility(View.GONE);
			jijudlLayout.setVisibility(View.VISIBLE);
			jijuxlLayout.setVisibility(View.VISIBLE);
			jijupmLayout.setVisibility(View.VISIBLE);
			break;
		case zlts://种粮投诉
			break;
		case nyjnj:
			initQuery();
			goodsCategoryLayout.setVisibility(View.GONE);
			cropCategoryLayout.setVisibility(View.VISIBLE);
			machineCategoryLayout.setVisibility(View.VISIBLE);
			break;
		case npcnj:
			initQuery();
			goodsCategoryLayout.setVisibility(View.GONE);
			cropCategoryLayout.setVisibility(View.VISIBLE);
			machineCategoryLayout.setVisibility(View.VISIBLE);
			break;
		case aqjl:
			break;
		case gyxx://供应信息,求购信息
		case qxxx:
			initQuery();
			priceLayout.setVisibility(View.GONE);
			cropCategoryLayout.setVisibility(View.GONE);
			machineCategoryLayout.setVisibility(View.GONE);
			goodsCategoryLayout.setVisibility(View.VISIBLE);
			break;
		case hzs:
			break;
		case jxs:
			break;
		case jyz:
			break;
		case njj:
			break;
		case njjx:
			break;
		case pxjg:
			break;
		case syjd:
			break;
		case wxd:
			break;
		case wxjg:
			break;
		case ssxx:
		case jghtxxcx:
		case khxxcx:
		case zbxxcx:
			initQuery();
			PriceLayoutNew.setVisibility(View.VISIBLE);
			machineCategoryLayout.setVisibility(View.GONE);
			goodsCategoryLayout.setVisibility(View.GONE);
			cropCategoryLayout.setVisibility(View.VISIBLE);
			break;
		case jstg:
			break;
		// Repairs filtering shows file type and processing status instead of the address row.
		case wxgl:
			addressLayout.setVisibility(View.GONE);
			dalxLayout.setVisibility(View.VISIBLE);
			clztLayout.setVisibility(View.VISIBLE);
			break;
		default:
			cropCategoryLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			machineCategoryLayout.setVisibility(View.GONE);
			goodsCategoryLayout.setVisibility(View.GONE);
			distanceLayout.setVisibility(View.GONE);
			jijudlLayout.setVisibility(View.GONE);
			jijuxlLayout.setVisibility(View.GONE);
			jijupmLayout.setVisibility(View.GONE);
			break;
		}
	}


	/**
	 * Reads the filter fields gathered by the dialogs, builds a key for the current module and
	 * returns it through setResult before finishing; the wxd and wxgl branches return early with
	 * their own intents.
	 */
	protected void sendData() {
		// Region code: a chosen region gives its own code, except when its full name is "全国",
		// which leaves code null; with no region the application's province code is parsed if it
		// is not empty, otherwise code stays as set before.
		if (xzqh != null) {
			code = this.xzqh.getCode();
			if ("全国".equals(xzqh.getFullName())) {
				code = null;
			}
		} else {
			if(!TextUtils.isEmpty(application.getProvinceCode())) {
				code = Long.parseLong(application.getProvinceCode());
			}
		}
		// Information type numbers written into the news key, one per module case below.
		final int JBXX=1,JSXX=2,JGXX=3,SSXX=4,
			JGHTXX=5,KHXX=6,ZBXX=7;
		switch (moduleType) {
		case btyl:
			//未选择品目时默认取第一个品目
			if(jijuKindsType==0){
				// When no item was picked (jijuKindsType 0) and all three lists are filled, the
				// first item's code is used; a code of 0 leaves the category at 0.
				if(dlList1!=null && !dlList1.isEmpty() && !xlList1.isEmpty() && !pmList1.isEmpty()){
					dlList1.get(0).getCode();
					xlList1.get(0).getCode();
					long pmcode = pmList1.get(0).getCode();
					if(pmcode!=0){
						jijuKindsType=pmcode;
					}
				}
			}
			//新建key
			keyBTYL = new SelectAllCarKey();
			// A null region code is sent as area code 0L for this key.
			if (code == null) {
				keyBTYL.setAreaCode(0L);
			} else {
				keyBTYL.setAreaCode(code);
			}
			keyBTYL.setCarCode(jijuKindsType);
			keyBTYL.setStartIndex(0L);
			keyBTYL.setSize(15);
			break;
		// Nearby search key built from the app's current latitude and longitude; range and sort
		// type are looked up by the indexes stored from the dialogs.
		case wxd: {
			SelectPoiKey key=new SelectPoiKey();
			key.setSize(15);
			key.setLatitude(application.getLat());
			key.setLongitude(application.getLon());
			key.setRange_kilometer(Constants.poiRangeValues[idxRange]);
			key.setPoiSortType(PoiSearchResultActivity.poiSortTypeValues[idxSortType]);
			key.setStartIndex(0l);
			Intent data0 = new Intent();
			//把选中值给与intent，并传递给Activity
			data0.putExtra("SelectPoiKey", key);
			data0.putExtra("xzqh", this.xzqh);
			/*此处采用onActivityResult的方式进行intent的传值*/
			setResult(RESULT_OK, data0);
			finish();
			return;//直接return,退出本方法
		}
		case jbxx:
		case jsxx:
		case jgxx:
		case ssxx:
		case jghtxxcx:
		case khxxcx:
		case zbxxcx:
			// Each module writes its information type, crop type, typed price and region code into
			// the shared news key; an empty price field is sent as 0, and Double.parseDouble
			// throws NumberFormatException on text that is not a number.
			switch(moduleType){
			case ssxx:
				infoType = SSXX;
				double price=0;
				if(!EtPriceNew.getText().toString().equals("")){
					price=Double.parseDouble(EtPriceNew.getText().toString());
				}
				key.setWorkTaskNewsParamsNew(infoType, cropType,price, code);
				Log.e(tag, "省市县 "+code);
				break;
			case jghtxxcx:
				infoType = JGHTXX;
				key.setWorkTaskNewsParamsNew(infoType, cropType,EtPriceNew.getText().toString().equals("")
						?0:Double.parseDouble(EtPriceNew.getText().toString()), code);
				Log.e(tag, "省市县 "+code);
				break;
			case khxxcx:
				infoType = KHXX;
				key.setWorkTaskNewsParamsNew(infoType, cropType,EtPriceNew.getText().toString().equals("")
						?0:Double.parseDouble(EtPriceNew.getText().toString()), code);
				Log.e(tag, "省市县 "+code);
				break;
			case zbxxcx:
				infoType = ZBXX;
				key.setWorkTaskNewsParamsNew(infoType, cropType,EtPriceNew.getText().toString().equals("")
						?0:Double.parseDouble(EtPriceNew.getText().toString()), code);
				Log.e(tag, "省市县 "+code);
				break;
			case jbxx:
				infoType = JBXX;
				key.setWorkTaskNewsParamsNew(infoType, cropType,EtPriceNew.getText().toString().equals("")
						?0:Double.parseDouble(EtPriceNew.getText().toString()), code);
				Log.e(tag, "省市县 "+code);
				break;
			case jsxx:
				infoType = JSXX;
				key.setWorkTaskNewsParamsNew(infoType, cropType, EtPriceNew.getText().toString().equals("")
						?0:Double.parseDouble(EtPriceNew.getText().toString()), code);
				break;
			case jgxx:
				infoType = JGXX;
				key.setWorkTaskNewsParamsNew(infoType, cropType, EtPriceNew.getText().toString().equals("")
						?0:Double.parseDouble(EtPriceNew.getText().toString()), code);
				break;
			default:
				break;
			}
			break;
		case zlts:
			break;
		case aqjl:
			break;
		case hzs:
			break;
		case jstg:
			break;
		case jxs:
			break;
		case jyz:
			break;
		case njj:
			break;
		// These two modules send machine type, crop type and the max price chosen in the price
		// dialog instead of the typed price.
		case nyjnj:
			infoType = JBXX;
			key.setCarTaskNewsParams(infoType, machineType, cropType, minPrice, maxPrice, code);
			break;
		case npcnj:
			infoType = JSXX;
			key.setCarTaskNewsParams(infoType, machineType, cropType, minPrice, maxPrice, code);
			break;
		case pxjg:
			break;
		case syjd:
			break;
		// Supply and demand modules pass the chosen goods type and null in the third argument.
		case gyxx:
			infoType = JBXX;
			key.setSupplyAndDemandTaskNewsParams(infoType, goodsType, null, code);
			break;
		case qxxx:
			infoType = JSXX;
			key.setSupplyAndDemandTaskNewsParams(infoType, goodsType, null, code);
			break;
		// Repairs key is filled from stored preferences; Integer.parseInt throws
		// NumberFormatException if the stored role is not a number.
		case wxgl:
			SelectRepairsFileKey selectRepairsFileKey=new SelectRepairsFileKey();
			selectRepairsFileKey.setSize(15);
			selectRepairsFileKey.setStartIndex(0l);
			selectRepairsFileKey.setRoleCode(Integer.parseInt(sharePre.getPres("role")));
			selectRepairsFileKey.setSelfMobile(sharePre.getPres("mobileNumber"));
			selectRepairsFileKey.setRepairManMobile(sharePre.getPres("mobileNumber"));
			selectRepairsFileKey.setRepairGuid(sharePre.getPres("guid"));
			selectRepairsFileKey.setFileType(fileType);
			selectRepairsFileKey.setDealStatus(dealStatus);
			Intent data01 = new Intent();
			data01.putExtra("SelectRepairsFileKey", selectRepairsFileKey);
			data01.putExtra("dealStatus", dealStatus);
			/*此处采用onActivityResult的方式进行intent的传值*/
			setResult(RESULT_OK, data01);
			finish();
			return;//直接return,退出本方法
		default:
			break;
		}
		// Common result path for the remaining modules; modules whose case only breaks still
		// return the news key in whatever state it already has.
		Intent data = new Intent();
		//把选中值给与intent，并传递给Activity
		data.putExtra("xzqh", this.xzqh);
		// btyl sends the SelectAllCarKey built above; every other module reaching this point sends
		// the SelectNewsKey.
		if(moduleType ==ModuleType.btyl){
			data.putExtra("key", keyBTYL);
		} else {
			data.putExtra("key", key);
		}
		/*此处采用onActivityResult的方式进行intent的传值*/
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Created fresh on each btyl sendData call.
	 */
	private SelectAllCarKey keyBTYL;
	/**
	 * Created once per activity and refilled by sendData, so values set by an earlier call stay
	 * unless a later setter overwrites them.
	 */
	private SelectNewsKey key=new SelectNewsKey(15);


	/**
	 * All rows share this activity as listener; onClick tells them apart by view id.
	 */
	@Override
	protected void initListeners() {
		address.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		//作物类型
		cropCategoryLayout.setOnClickListener(this);
		//农机类别
		machineCategoryLayout.setOnClickListener(this);
		//商品类别
		goodsCategoryLayout.setOnClickListener(this);
		//机具大类
		jijudlLayout.setOnClickListener(this);
		//机具小类
		jijuxlLayout.setOnClickListener(this);
		//机具品目
		jijupmLayout.setOnClickListener(this);
		//距离范围
		distanceLayout.setOnClickListener(this);
		//排序方式
		pxfsLayout.setOnClickListener(this);
		//搜索范围
		ssfwLayout.setOnClickListener(this);
		//档案类型
		dalxLayout.setOnClickListener(this);
		//处理状态
		clztLayout.setOnClickListener(this);
	}

	/**
	 * Shows the passed region's full name, falling back to the application's province name when no
	 * region or no name was passed.
	 */
	@Override
	protected void initUI() {
		if(xzqh != null &&! TextUtils.isEmpty(xzqh.getFullName())) {
			address.setText(xzqh.getFullName());
		} else {
			address.setText(application.getProvince());
		}
	}

	/**
	 * Called by the base class with the dictionary results requested by initQuery; stores the bean
	 * arrays and the matching name arrays so dialog indexes line up with bean codes.
	 */
	@Override
	protected void onQueryComplete(HashMap<Integer, DataDictionaryBean[]> result) {

		CROP_TYPE_dataDictionaryBeans = result.get(10103);
		goodsTypeDictionaryBeans = result.get(10302);
		// Machine types come from a base-class array rather than from the result map.
		MACHINE_TYPE_DictionaryBeans = MACHINE_TYPE_DictionaryNewBeans;
		strArrayGoodsType = getNames(goodsTypeDictionaryBeans);
		strArrayCrop = getNames(result.get(10103));
		strArrayMachine = getNamesNew(MACHINE_TYPE_DictionaryBeans);
		strArrayDistance = getNamesDistance();

	}

	/**
	 * Only a successful result with request code 1 replaces the region; the address text changes
	 * only when the new region has a non-empty full name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if((requestCode == 1) && (resultCode == RESULT_OK)) {
			AdminAreaBean xzqh = (AdminAreaBean) data.getSerializableExtra("xzqh");
			this.xzqh = xzqh;
			if(xzqh != null &&! TextUtils.isEmpty(xzqh.getFullName())) {
				address.setText(xzqh.getFullName());
			}
		}
	}

	/**
	 * Each row opens its list dialog and sets type; because the dialog reads type only when an
	 * item is tapped, setting it after doPopWindow still works.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			break;
		case R.id.address:
			// zbjs requests the region picker without the current region; other modules pass the
			// current one.
			if (moduleType.equals(ModuleType.zbjs)) {
				UIUtil.requestXzqh(this, null, 3);
			} else {
				UIUtil.requestXzqh(this, xzqh, 5);
			}
			break;
		case R.id.MachineCategoryLayout:
			doPopWindow(btnMachineCategory, strArrayMachine, "农机类别");
			type = ClickType.农机类别;
			break;
		case R.id.CropCategoryLayout:
			doPopWindow(btnCropCategory, strArrayCrop, "作物类型");
			type = ClickType.作物类型;
			break;
		case R.id.GoodsCategoryLayout:
			doPopWindow(btnGoodsCategory, strArrayGoodsType, "商品类别");
			type = ClickType.商品类别;
			break;
		case R.id.PriceLayout:
			doPopWindow(btnPrice, AbstractNjtActivity01.strArrayContent_Price, "价格范围");
			type = ClickType.价格范围;
			break;
		case R.id.distanceLayout:
			doPopWindow(btnDistance, strArrayDistance, "距离范围");
			type = ClickType.距离范围;
			break;
		case R.id.jijudlLayout:
			doPopWindow(btnJiJudl, strArrayJJdl, "机具大类");
			type = ClickType.机具大类;
			break;
		case R.id.jijuxlLayout:
			doPopWindow(btnJiJuxl, strArrayJJxl, "机具小类");
			type = ClickType.机具小类;
			break;
		case R.id.jijupmLayout:
			doPopWindow(btnJiJupm, strArrayJJpm, "机具品目");
			type = ClickType.机具品目;
			break;
		// type is set first here because its name is also used as the dialog title.
		case R.id.ssfwLayout:
			type = ClickType.搜索范围;
			doPopWindow(btnSsfw, Constants.strPoiRange, ""+type);
			break;
		case R.id.pxfsLayout:
			type = ClickType.排序方式;
			doPopWindow(btnPxfs, Constants.strPoiSortType, ""+type);
			break;
		case R.id.clztLayout:
			type = ClickType.处理状态;
			doPopWindow(btnClzt, Constants.strDealStatus, ""+type);
			break;
		case R.id.dalxLayout:
			type = ClickType.档案类型;
			doPopWindow(btnDalx, Constants.strFileType, ""+type);
			break;
		}

	}

	/**
	 * 以弹出列表对话框方式选择
	 * @param items 要显示的信息
	 */
	private void doPopWindow(final TextView button, final String[] items, String title) {
		// Shows items as a list with a single cancel button; tapping an item shows its text on the
		// given view and stores a value chosen by the current type.
		DialogWithList.Builder dialog = new DialogWithList.Builder(this);
		dialog.setTitle(title);
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				button.setText(items[which]);
				switch (type) {
				case 价格范围:
					// Price index maps through the base-class numeric array; only the maximum
					// price is set here.
					maxPrice = numArrayContent_price[which];
					break;
				case 农机类别:
					// The tapped index picks the bean in the same position, which relies on the
					// names having been built from these arrays in the same order.
					machineType = MACHINE_TYPE_DictionaryBeans[which].getCode();
					break;
				case 作物类型:
					cropType = CROP_TYPE_dataDictionaryBeans[which].getCode();
					break;
				case 商品类别:
					goodsType = goodsTypeDictionaryBeans[which].getCode();
					break;
				case 距离范围:
					distanceType = which;
					break;
				case 机具大类:
					// Picking a big class reloads its small classes, then the items of the first
					// small class. pmList1 is emptied when there are no small classes.
					xlList1=database.getSmallKindsOfCarBeanInfo("2", dlList1.get(which).getBigClassName());
					if(xlList1.size()!=0){
						pmList1=database.getSmallKindsOfCarBeanPMInfo("3", xlList1.get(0).getSmallClassName());
					} else {
						pmList1=new ArrayList<KindsOfCarBean>();
					}
					dlStrList=getNames(dlList1);
					xlStrList=getNames(xlList1);
					pmStrList=getNames(pmList1);

					GetSzFromList(dlStrList, xlStrList,pmStrList);

					btnJiJudl.setText(dlStrList.get(which));
					btnJiJuxl.setText(xlStrList.isEmpty()?"":xlStrList.get(0));
					btnJiJupm.setText(pmStrList.isEmpty()?"":pmStrList.get(0));
					// Resetting the item code to 0 makes sendData fall back to the first item of
					// the reloaded lists if no item is picked afterwards.
					jijuBigType=dlList1.get(which).getCode();
					jijuKindsType=0;
					break;
				case 机具小类:
					// Reloads only the items; the big class list and names are unchanged and
					// passed through to rebuild the arrays.
					pmList1=database.getSmallKindsOfCarBeanPMInfo("3",xlList1.get(which).getSmallClassName());
					pmStrList=getNames(pmList1);
					GetSzFromList(dlStrList, xlStrList,pmStrList);

					btnJiJuxl.setText(xlStrList.get(which));
					btnJiJupm.setText(pmStrList.isEmpty()?"":pmStrList.get(0));
					jijuSmallType=xlList1.get(which).getCode();
					jijuKindsType=0;
					break;
				// Only item picks set jijuKindsType to a real code; big and small class picks
				// clear it.
				case 机具品目:
					btnJiJupm.setText(pmStrList.get(which));
					jijuKindsType=pmList1.get(which).getCode();
					break;
				case 排序方式:
					idxSortType=which;
					break;
				case 搜索范围:
					idxRange=which;
					break;
				case 档案类型:
					// Index plus one as text: the first item gives "1", the second "2".
					fileType = which+1+"";
					break;
				case 处理状态:
					// Index minus one as text: the first item gives "-1", the second "0".
					dealStatus = which-1+"";
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	/**
	 * Reads big classes from level "1" of the local table; when present, the small classes of the
	 * first big class and the items of its first small class are loaded so the pickers start on
	 * those defaults.
	 */
	protected void initParamBTYL() {
		application = (MyApp) this.getApplication();
		database = new Optdb_interfce(this);
		database.createNJTable();
		dlList1 = database.getKindsOfCarBeanInfo("1");//从本地获取的KindsOfCarBean
		if (dlList1.size() != 0) {
			xlList1 = database.getSmallKindsOfCarBeanInfo("2", dlList1.get(0).getBigClassName());
			if (xlList1.size() != 0) {
				pmList1 = database.getSmallKindsOfCarBeanPMInfo("3", xlList1.get(0).getSmallClassName());
			}
			initUIBTYL();
		} else {
			// Only with a connection is the tree fetched; otherwise a message is shown and the
			// implement pickers keep empty arrays.
			boolean isNetConnect =new CheckState_interface(this).checkConnection();
			if (isNetConnect) {
				getCarTypeTaskNew = new GetCarTypeTaskNew();
				getCarTypeTaskNew.execute();
			} else {
				UIUtil.showMsg(this, "当前无可用网络");
			}
		}
	}
	/**
	 * 向本地添加机具类别
	 */
	public void getKindsOfCarBean(KindsOfCarBean[] mapsNJ_Dl,
			IKindsOfCarManager ddm) {
		// Walks the tree three levels deep, asking the manager for each node's children by code
		// and skipping null children, then stores every level in the same local table.
		dlList1 = new ArrayList<KindsOfCarBean>();
		xlList1 = new ArrayList<KindsOfCarBean>();
		pmList1 = new ArrayList<KindsOfCarBean>();

		try {
			for (int j = 0; j < mapsNJ_Dl.length; j++) {
				dlList1.add(mapsNJ_Dl[j]);
				KindsOfCarBean[] mapsNJ_XL = ddm
						.getChildren(mapsNJ_Dl[j].getCode());
				for (int i = 0; i < mapsNJ_XL.length; i++) {
					if (mapsNJ_XL[i] != null) {
						xlList1.add(mapsNJ_XL[i]);

						KindsOfCarBean[] mapsNJ_PM = ddm
								.getChildren(mapsNJ_XL[i].getCode());
						for (int k = 0; k < mapsNJ_PM.length; k++) {
							if (mapsNJ_PM[k] != null) {
								pmList1.add(mapsNJ_PM[k]);
							}
						}
					}
				}
			}

			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, dlList1);
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, xlList1);
			database.InsertToDb(Optdb_interfce.TABLE_NJLEIBIE, pmList1);
			// After storing, the small and item lists are narrowed to the first big class so
			// initUIBTYL shows the same defaults as a cached load.
			if (dlList1.size() != 0) {
				xlList1 = database.getSmallKindsOfCarBeanInfo("2",
						dlList1.get(0).getBigClassName());

				if (xlList1.size() != 0) {
					pmList1 = database.getSmallKindsOfCarBeanPMInfo("3",
							xlList1.get(0).getSmallClassName());
				} else {
					pmList1 = new ArrayList<KindsOfCarBean>();
				}
			}
		} catch (RuntimeException e) {
			// The failure reaches GetCarTypeTaskNew, which shows it instead of filling the pickers.
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fills the three implement buttons with the first name of each list, or empty text when a
	 * list is empty, and rebuilds the arrays the dialogs show.
	 */
	@SuppressLint("NewApi")
	protected void initUIBTYL() {
		dlStrList = getNames(dlList1);
		xlStrList = getNames(xlList1);
		pmStrList = getNames(pmList1);
		btnJiJudl.setText(dlStrList.isEmpty() ? "" : dlStrList.get(0));
		btnJiJuxl.setText(xlStrList.isEmpty() ? "" : xlStrList.get(0));
		btnJiJupm.setText(pmStrList.isEmpty() ? "" : pmStrList.get(0));
		GetSzFromList(dlStrList, xlStrList,pmStrList);

	}

	/**
	 * Keeps bean order, so position i in the result is the name of bean i.
	 */
	private List<String> getNames(List<KindsOfCarBean> dlList) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < dlList.size(); i++) {
			list.add(dlList.get(i).getName());
		}
		return list;
	}
	/**
	 * Copies the name lists into the arrays handed to doPopWindow; empty lists give zero-length
	 * arrays.
	 */
	private void GetSzFromList(List<String> dlStrList,List<String> xlStrList,List<String> pmStrList) {
		strArrayJJdl = new String[dlStrList.size()];
		dlStrList.toArray(strArrayJJdl);
		strArrayJJxl = new String[xlStrList.size()];
		xlStrList.toArray(strArrayJJxl);
		strArrayJJpm = new String[pmStrList.size()];
		pmStrList.toArray(strArrayJJpm);
	}
	/**
	 * Logging tag set to the runtime class name.
	 */
	private String tag = this.getClass().getName();

	/**
	 * 获取网络机具类别
	 */
	public class GetCarTypeTaskNew extends
	AsyncTask<Void, Void, String> {
		/**
		 * Loading dialog created in onPreExecute and dismissed in onPostExecute, and also in
		 * doInBackground on failure.
		 */
		Dialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialogStyle.createLoadingDialog(QueryContionActivity.this, "正在加载数据，请稍候...");
			pd.show();
		}

		/**
		 * Returns an empty string on success; on failure it returns the cause's message for
		 * UndeclaredThrowableException and the fixed text "失败" for any other exception.
		 */
		@Override
		protected String doInBackground(Void... params) {
			String msg = "";
			ClientContext context = application.getClientContext();
			try {
				// A missing client context is created and saved on the application so later calls
				// reuse it.
				if (context == null) {
					context = ClientContext.getClientContext(
							"http://njt.example", "anonymous", "anonymous");
					application.setClientContext(context);
				}
				IKindsOfCarManager ddm = context.getManager(IKindsOfCarManager.class);
				// Code 0 asks for the top-level categories; getKindsOfCarBean then fetches the
				// lower levels and stores them locally.
				maps1 = ddm.getChildren(0L);
				getKindsOfCarBean(maps1, ddm);
			} catch (Exception e) {
				pd.dismiss();
				if (e instanceof UndeclaredThrowableException) {
					msg = e.getCause().getMessage();
					e.printStackTrace();
				} else {
					msg = "失败";
					e.printStackTrace();
				}
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty result means success: no message is shown and the pickers are filled.
			if (!"".equals(result)) {
				UIUtil.showMsg(QueryContionActivity.this, result);
			} else {
				initUIBTYL();
			}
			// Dismissed on both paths, after the message or the picker refresh.
			pd.dismiss();
		}
	}

	/**
	 * Which dialog is open; doPopWindow's item listener switches on it to decide where the tapped
	 * index goes.
	 */
	enum ClickType {
		价格范围, 农机类别, 作物类型, 商品类别, 距离范围, 机具大类, 机具小类, 机具品目, 排序方式, 搜索范围, 档案类型, 处理状态;
	}

}
