/*
 * Gathers registration and login helpers: static methods that start background tasks and pass
 * their results to an AllTaskInterface callback, check form fields, show list dialogs, pick the
 * next screen after registration, and copy the logged-in UserBean into shared preferences.
 * judgeRegisterMethods reads a RegisterTask result and chooses where to go next. On the path where
 * the profile is already complete, it calls loginSuccess, which on a worker thread fetches the
 * user again through getLoginUserBean and stores it with saveLoginData. Role lists come from
 * matching each RoleCode's weiyima as a substring of a stored roles string. The instance state is
 * a context and the camera output file that takeCameraDialog sets and getMyImageFile returns.
 */
package com.cyvonia.njt.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IDataDictionaryManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.Optdb_interfce;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.management.task.UpUserImageTask;
import com.cyvonia.njt.model.NxwAppVoManager;
import com.cyvonia.njt.service.ServiceUtil;
import com.cyvonia.njt.service.UpdateService;
import com.cyvonia.njt.ui.CheckAppInstalledTask;
import com.cyvonia.njt.ui.LoginActivityNew;
import com.cyvonia.njt.ui.NjtMainActivity;
import com.cyvonia.njt.ui.PoiLocateActivity;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.ReturnObject;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.util.ValidateRule;
import com.cyvonia.njt.util.Validator;
import com.cyvonia.njt.util.login.GetLoginUserDataService;
import com.cyvonia.njt.widget.ChosePictureDialog;
import com.cyvonia.njt.widget.DialogWithList;
import com.dordanix.android.module.lbs.util.CheckState_interface;
import com.dordanix.utils.PhotoUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class RegisterUtils{

	private Context context;
	private String TAG=getClass().getName();
	
	/**
	 * Request codes given to startActivityForResult in takeCameraDialog, so the calling activity's
	 * onActivityResult can tell an album pick (300) from a camera capture (400).
	 */
	public static final int PHOTO_IMAGE_CODE = 300;
	public static final int PHOTOGRAPH = 400;
	/**
	 * Set only when the camera button is pressed while an SD card is present; it stays null until
	 * then.
	 */
	private File myImageFile;
	
	public RegisterUtils() {
		super();
	}
		
	public RegisterUtils(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 实例化任务
	 * managerClass 管理者类
	 * methodName	管理者方法名
	 * parameterTypes 方法参数数组
	 * args			参数值数组
	 * showDialog	是否显示loading等待进度条
	 * allTaskInterface
	 */
	public static void executeTask(final Context context,Class<?> managerClass,String methodName,
			Class[] parameterTypes,Object[] args,boolean showDialog,final AllTaskInterface allTaskInterface){
		// The caller's callback is wrapped so that a null allTaskInterface is skipped when the
		// task finishes; manager class, method name, parameter types and arguments go to TestTask
		// unchanged.
		final TestTask test=new TestTask(context, new AllTaskInterface() {
			
			@Override
			public <T> void taskFinishReturn(T... t) {
				if(allTaskInterface!=null){
					allTaskInterface.taskFinishReturn(t);	
				}
			}
		}, managerClass,methodName, parameterTypes, args, showDialog, 5);
		test.execute();
	}
	
	/**
	 *获取所有农机类别信息
	 */
	public static void getAgriculturalCategory(Context context,final AllTaskInterface allTaskInterface){
		Optdb_interfce sqlData=new Optdb_interfce(context);
		// The table is created before the first read, so the query also works on a fresh install.
		sqlData.createNJTable();
		// Level "1" rows are the big categories; when none are cached locally, the data is fetched
		// by GetDriverDataTask and its result goes to the callback as it is.
		ArrayList<KindsOfCarBean> big=sqlData.getKindsOfCarBeanInfo("1");
		if(big==null||big.size()==0){
			GetDriverDataTask task=new GetDriverDataTask(context, new AllTaskInterface() {
				
				@Override
				public <T> void taskFinishReturn(T... t) {
					allTaskInterface.taskFinishReturn(t);
				}
			});
			task.execute();
		}else{
			// Otherwise the data cascades: level "2" rows under the first big class, then level
			// "3" parameters of the first small class. The callback always gets three lists (big,
			// small, parameter), and the third is empty when there is no small class.
			ArrayList<KindsOfCarBean> small=sqlData.getSmallKindsOfCarBeanInfo("2", big.get(0).getBigClassName());
			if(small.size()!=0){
				ArrayList<KindsOfCarBean> parameter=sqlData.getSmallKindsOfCarBeanPMInfo("3", small.get(0).getSmallClassName());
				allTaskInterface.taskFinishReturn(big,small,parameter);
				}else{
				allTaskInterface.taskFinishReturn(big,small,new ArrayList<KindsOfCarBean>());
				}
			sqlData.close_SqlDb();
			}
		}
	
	
	
	public static <T> void judgeRegisterMethods(Context context,T[] objs, UserBean bean,boolean isRegisterByOther){
		// objs[0] must be a RegisterTask.RegisterFinishReturnData; when registration did not
		// succeed, this method does nothing.
		RegisterTask.RegisterFinishReturnData registerReturnData=(RegisterTask.RegisterFinishReturnData) objs[0];
		Log.e("judgeRegisterMethods", registerReturnData.toString());
		if(registerReturnData.isRegisterSucess()){
			// Navigation happens only when a client context was obtained; otherwise the returned
			// string is shown as the message.
			if(registerReturnData.isClientContextSucess()){
				//成功获取到客户端上下文;
				Intent jump=new Intent();
				jump.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				String sessionId=registerReturnData.getRegisterReturnString();
				jump.putExtra("sessionId", sessionId);
				//判断是不是第一次注册赋予角色
				if(bean==null){
					if(!isRegisterByOther){
						UIUtil.showMsg(context, "已经注册成功，初始密码是手机号的后六位");
					}
					jump.setClass(context, SelectRole.class);
					jump.putExtra("isRegisterByOther", isRegisterByOther);
				}else{
					// The server's status string picks the screen. "perfectinfo" opens
					// PerfectInformation with the bean, "index" marks the app logged in and runs
					// loginSuccess before opening the main screen, and "chooserole" opens
					// SelectRole. Any other value, or no need flag at all, returns to the login
					// screen.
					if(registerReturnData.isNeedPerfectInfor()){
						if("perfectinfo".equals(registerReturnData.getGetNeedPerfectInforString())){
							//需完善信息
							jump.setClass(context, PerfectInformation.class);
							jump.putExtra("UserBean", bean);
						}else if("index".equals(registerReturnData.getGetNeedPerfectInforString())){
							//信息已经完整
							jump.setClass(context, NjtMainActivity.class);
							((MyApp)context.getApplicationContext()).setIsLogin(true);
							RegisterUtils utils=new RegisterUtils();
							utils.loginSuccess(context);
						}else if("chooserole".equals(registerReturnData.getGetNeedPerfectInforString())){
							jump.setClass(context, SelectRole.class);
						}else{
							UIUtil.showMsg(context, "错误的状态");
							jump.setClass(context, LoginActivityNew.class);
						}
					}else{
						jump.setClass(context, LoginActivityNew.class);
					}
				}
				// context must be an Activity, because it is cast and finished right after the
				// next screen starts.
				context.startActivity(jump);
				((Activity)context).finish();
			}else{
				UIUtil.showMsg(context, registerReturnData.getRegisterReturnString());
			}
		}
	}
	
	/**
	 * 保存用户选择的角色
	 * @param sessionId 
	 */
	public static void saveUserRolesByUserBean(final Context context,final UserBean userBean,final String sessionId,
			final AllTaskInterface allTaskInterface,final boolean showDialog){
		// A null bean or a null roles string gives an empty list, so an empty role set is then
		// sent.
		List<RoleCode> roleCodeList=getUserSelectRoles(userBean);
		saveUserRolesByRoles(context, roleCodeList, sessionId, new AllTaskInterface() {
			
			@Override
			public <T> void taskFinishReturn(T... t) {
				allTaskInterface.taskFinishReturn(t);
			}
		},showDialog);
	}	
	
	/**
	 * 保存用户选择的角色
	 * @param context
	 * @param roleCodeList
	 * @param sessionId
	 * @param allTaskInterface
	 */
	public static void saveUserRolesByRoles(final Context context,final List<RoleCode> roleCodeList,final String sessionId,
			final AllTaskInterface allTaskInterface,final boolean showDialog){
		// The task's string result (session id or retry message) goes to allTaskInterface
		// unchanged; the callback must be non-null.
		SaveUserRolesTask task=new SaveUserRolesTask(context, roleCodeList, sessionId, new AllTaskInterface() {
			
			@Override
			public <T> void taskFinishReturn(T... t) {
				allTaskInterface.taskFinishReturn(t);
			}
		},showDialog);
		task.execute();
	}
	
	public static void requestLocation(Activity context) {
		Intent intent = new Intent();

		intent.setClass(context, PoiLocateActivity.class);

		// The caller receives the picked location in onActivityResult with request code 0.
		context.startActivityForResult(intent, 0);
	}
	
	/**
	 * Stops at the first empty field: it shows that field's hint as the message, focuses the field
	 * and returns false without checking later fields. An empty array returns true.
	 */
	public static boolean validatorTextViewHaveData(Context context,TextView[] textViews){
		boolean flag=false;
		Validator validator=new Validator();
		validator.addRules(ValidateRule.IS_NOT_EMPTY);
		for(TextView tx:textViews){
			ReturnObject ro= validator.val(tx.getText());
			if(!ro.isSuccess){
				UIUtil.showMsg(context, tx.getHint().toString());
				tx.requestFocus();
				return flag;
			}
		}
		flag=true;
		return flag;
	}
	
	
	/**
	 * Works the same way as the empty-field check, but the message is the validator's error text
	 * for the failed mobile-number rule.
	 */
	public static boolean validatorIsPhoneNumber(Context context,TextView[] textViews){
		boolean flag=false;
		Validator v=new Validator();
		v.addRules(ValidateRule.IS_MOBILE_NUMBER);
		for(TextView tx:textViews){
			ReturnObject ro= v.val(tx.getText());
			if(!ro.isSuccess){
				tx.requestFocus();
				UIUtil.showMsg(context, ro.getErrorMessage());
				return flag;
			}
		}
		flag=true;
		return flag;
	}
	
	/**
	 * 自定义弹出框
	 * @param context
	 * @param btn
	 * @param items
	 * @param title
	 */
	public static void doPopWindow(Context context,final Button btn,final String[] items,String title,final JDialogOnItemOnClick jDialogOnItemOnClick) {
		// With null or empty items, no dialog is shown and jDialogOnItemOnClick is never called.
		if (items==null||items.length<=0){
			return;
		}
		DialogWithList.Builder customBuilder = new DialogWithList.Builder(context);
		customBuilder
				.setTitle(title)
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		
		
		// Choosing an item writes its text onto btn, closes the dialog, and then reports the
		// index; the listener must be non-null.
		customBuilder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				btn.setText(items[which]);
				dialog.dismiss();
				jDialogOnItemOnClick.JItemClick(which);
			}
		}); 
		customBuilder.create().show();
	}	
	
	public interface JDialogOnItemOnClick{
		public void JItemClick(int witch);
	}
	
	/**
	 * 获取完善信息的数据字典
	 * @param context
	 * @param allTaskInterface
	 */
	public static void getPerfectMessage(final Context context, final AllTaskInterface allTaskInterface,int mark){
		CheckState_interface cs=new CheckState_interface(context);
		// With no connection, a message is shown and the callback never fires. Otherwise
		// IDataDictionaryManager.get(int) is called with mark through TestTask, with the loading
		// dialog on.
		if(cs.checkConnection()){
			Class<?> managerClass=IDataDictionaryManager.class;
			String methodName="get";
			Class[] classs={int.class};
			Object[] argss={mark};
			
			final TestTask task=new TestTask(context, new AllTaskInterface() {
				
				@Override
				public <T> void taskFinishReturn(T... t) {
					allTaskInterface.taskFinishReturn(t);
				}
			}, managerClass, methodName, classs, argss, true, 5);
			task.execute();
		}else{
			UIUtil.showMsg(context, "当前无可用网络");
		}
	}
	
	/**
	 * 获取数据字典的名称数组
	 * @param dataArray
	 * @return
	 */
	public static String[] getDataDictionaryBeanName(DataDictionaryBean[] dataArray){
		// Returns null, not an empty array, for null or empty input; otherwise the names are kept
		// in input order.
		String[] nameArray=null;
		if(dataArray!=null&&dataArray.length>0){
			 nameArray=new String[dataArray.length];
			for(int i=0;i<dataArray.length;i++){
				nameArray[i]=dataArray[i].getName();
			}
			return nameArray;
		}
		return nameArray;
	}
	
	
	/**
	 * 通过微移码;返回角色数组
	 * @param userBean
	 * @return
	 */
	public static List<RoleCode> getUserSelectRoles(UserBean userBean){
		List<RoleCode> selectRoleList=new ArrayList<RoleCode>();
		if(userBean==null||userBean.getRolesString()==null){
			return selectRoleList;
		}
		String roleString=userBean.getRolesString();
		RoleCode role=RoleCode.CityManager;
		RoleCode[] allRoleCodeArray=role.values();
		// Every RoleCode whose weiyima occurs anywhere in the roles string is added, in enum
		// declaration order, so several roles can be selected at once.
		for(RoleCode roleCode:allRoleCodeArray){
			if(roleString.contains(roleCode.getWeiyima())){
				selectRoleList.add(roleCode);
			}
		}
		return selectRoleList;
	}
	
	/**
	 * 获取角色数组
	 * @param context
	 * @return
	 */
	public static ArrayList<RoleCode> getUserStaffRolesArray(Context context) {
		// Only the first matching owner role, checked in the order AdminManager, Cooper, Repair,
		// Dealer, is mapped to its employee role. The list therefore holds zero or one element,
		// and it is empty for a null context or an empty stored string.
		ArrayList<RoleCode> staffCategory = new ArrayList<RoleCode>();
		if(context!=null){
			OptsharepreInterface sp = new OptsharepreInterface(context);
			String rolesString=sp.getPres("rolesString");
			if(!"".equals(rolesString)){
				if(rolesString.contains(RoleCode.AdminManager.getWeiyima())){
					staffCategory.add(RoleCode.OrgEmployee);
				}else if(rolesString.contains(RoleCode.Cooper.getWeiyima())){
					staffCategory.add(RoleCode.CooperEmployee);
				}else if(rolesString.contains(RoleCode.Repair.getWeiyima())){
					staffCategory.add(RoleCode.ReapirEmployee);
				}else if(rolesString.contains(RoleCode.Dealer.getWeiyima())){
					staffCategory.add(RoleCode.DealerEmployee);
				}
			}
			for(RoleCode r:staffCategory){
				Log.e("getUserStaffRolesArray", r.getName());
			}
			return staffCategory;
		}
		return staffCategory;
	}
	
	/**
	 * 获取角色数组
	 * @param context
	 * @return
	 */
	public static ArrayList<RoleCode> getUserRolesArray(Context context) {
		// Uses the same priority order as getUserStaffRolesArray, but returns the owner role
		// itself instead of its employee role.
		ArrayList<RoleCode> staffCategory = new ArrayList<RoleCode>();
		if(context!=null){
			OptsharepreInterface sp = new OptsharepreInterface(context);
			String rolesString=sp.getPres("rolesString");
			if(!"".equals(rolesString)){
				if(rolesString.contains(RoleCode.AdminManager.getWeiyima())){
					staffCategory.add(RoleCode.AdminManager);
				}else if(rolesString.contains(RoleCode.Cooper.getWeiyima())){
					staffCategory.add(RoleCode.Cooper);
				}else if(rolesString.contains(RoleCode.Repair.getWeiyima())){
					staffCategory.add(RoleCode.Repair);
				}else if(rolesString.contains(RoleCode.Dealer.getWeiyima())){
					staffCategory.add(RoleCode.Dealer);
				}
			}
			for(RoleCode r:staffCategory){
				Log.e("getUserStaffRolesArray", r.getName());
			}
			return staffCategory;
		}
		return staffCategory;
	}
	
	
	/**
	 * 封装的读取数据的方法
	 * @param <T>
	 * @param context
	 * @param manager
	 * @param taskInterface
	 */
	public static <T> void getData(Context context,Class<?> manager,final TaskInterface taskInterface,int dialogType){
		CheckStateInterface checkState=new CheckStateInterface(context);
		// With no connection, only a message is shown and no task starts. Both BaseTask callbacks
		// go straight to taskInterface, and dialogType passes through.
		if(checkState.checkConnection()){
			new BaseTask<T>(context, manager, new TaskInterface() {				
				@Override
				public <T> void taskFinishReturn(T... t) {
					taskInterface.taskFinishReturn(t); 
				}				
				@Override
				public <T> void taskExecuteReturn(T... t) { 
					taskInterface.taskExecuteReturn(t);
				}
			}, dialogType).execute(); 
		}else{
			UIUtil.showMsg(context, "当前无可用网络");
		}
	}
	
	
	/**
	 * 登录成功后做的操作
	 */
	public static void saveLoginData(Context context,UserBean userBean) {
		// Nothing is written for a null bean; the area keys are written only when the bean has an
		// admin area.
		OptsharepreInterface sharePre=new OptsharepreInterface(context);
		MyApp application=(MyApp)context.getApplicationContext();
		if(userBean!=null){
			sharePre.putPres("guid",userBean.getGuid());
			AdminAreaBean xzqh=userBean.getAdminArea();
			if(xzqh!=null){
				sharePre.putPres("province",xzqh.getProvinceName());
				sharePre.putPres("provinceCode", String.valueOf(xzqh.getProvinceCode()));
				sharePre.putPres("areacode", String.valueOf(xzqh.getCode()));
				sharePre.putPres("city", xzqh.getCityName());
				sharePre.putPres("cityCode", String.valueOf(xzqh.getCityCode()));
				sharePre.putPres("country", xzqh.getCityName());
			}
			sharePre.putPres("account",userBean.getAccount());
			sharePre.putPres("username",userBean.getUserName());
			sharePre.putPres("mobileNumber",userBean.getMobileNumber());
			// The bean's role_, role and state are read directly, so they must be non-null here.
			sharePre.putPres("role",String.valueOf(userBean.getRole_().getCode()));
			String rolesString=sharePre.getPres("rolesString");
			String newRolesString=userBean.getRolesString();
			// The roles string is stored again and the app is told to update role modules when
			// nothing was stored or the value changed. An empty stored value sets the flag even
			// when the new value is null, which is stored as "".
			if("".equals(rolesString)||!rolesString.equals(newRolesString)){
				if(newRolesString==null){
					newRolesString="";
				}
				sharePre.putPres("rolesString",newRolesString);
				application.setWhetherUpdateRolesModule(true);
			}
			
			// roleguid is the guid joined directly to the raw roles string.
			sharePre.putPres("roleguid",userBean.getGuid()+userBean.getRolesString());
			sharePre.putPres("mark",userBean.getRole().getMark());
			sharePre.putPres("level",String.valueOf(userBean.getLevel()));
			sharePre.putPres("isPublicInfo",String.valueOf(userBean.getIsPublicInfo()));
			sharePre.putPres("state",String.valueOf(userBean.getState().getCode()));
			sharePre.putPres("imageURL", userBean.getImagePath());
			sharePre.putPres("coRoleStrings", userBean.getCoRoleStrings());
		}
	}
	
	/**
	 * 启动服务
	 * @param context
	 */
	public static void startService(Context context){
		ServiceUtil.startService(context);
	}
	
	public static final String UpdateServiceName= UpdateService.class.getName();
	/**
	 * 获取用户的模块数据
	 */
	public static void getUserModuleData(Context context) {
		Optdb_interfce db=new Optdb_interfce(context);
		// Tables are created before GetLoginUserDataService starts, so the service finds them
		// present.
		db.createTable();
		db.close_SqlDb();
		Intent intent=new Intent(context,GetLoginUserDataService.class);
		context.startService(intent);
	}
	
	/**
	 * 在登陆成功之后记录一些必要的数据
	 * 
	 * @param context
	 */
	public static void loginSuccess(Context context) {
		// The work runs off the calling thread, and only while the app's login flag is set;
		// judgeRegisterMethods sets that flag before calling this.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(context!=null){
					MyApp application=(MyApp) context.getApplicationContext();
					if(application.getIsLogin()){
						OptsharepreInterface sharePre=new OptsharepreInterface(context);
						UserBean userBean=RegisterUtils.getLoginUserBean(context);
						if(userBean!=null){
							// The account is stored here and again inside saveLoginData.
							sharePre.putPres("account", userBean.getAccount());
							// 保存一些必要的数据，比如用户名、账号等
							saveLoginData(context, userBean);
							// 发送登录成功的广播
							Intent intent=new Intent();
							// Receivers registered for the "loginSuccess" action are notified
							// after the preferences are written.
							intent.setAction("loginSuccess");
							context.sendBroadcast(intent);
							application.setShowDialog(true);	
							Optdb_interfce optdb_interfce = new Optdb_interfce(context);
							optdb_interfce.createTable();
							optdb_interfce.close_SqlDb();
						}
					}
				}
			}
		}).start();

	}
	
	/**
	 * 获取当前登录的用户的实例
	 * @param context
	 * @return
	 */
	public static UserBean getLoginUserBean(Context context){
		// Builds a fresh client context from the current session id against the fixed server
		// address, stores it back on the application and returns its user. A null context, no
		// stored client context, or a LoginException gives null.
		UserBean bean=null;
		if(context!=null){
			MyApp application=(MyApp)context.getApplicationContext();
			ClientContext clientContext=application.getClientContext();
			if(clientContext!=null){
				try {
					clientContext=ClientContext.getClientContext("http://www.server.example", clientContext.getSessionID());
					application.setClientContext(clientContext);
					bean=clientContext.getUser();
				} catch (LoginException e) {
					e.printStackTrace();
				}
			}
		}
		return bean;
	}
	
	/**
	 * 启动其他app
	 */
	public static void startOtherApp(Context context, String appName) {
		NxwAppVoManager ma =NxwAppVoManager.getInstance(context);
		// The app entry is looked up by name and handed to CheckAppInstalledTask.
		new CheckAppInstalledTask(context).execute(ma.getAppByName(appName));
	}

	public File getMyImageFile() {
		return myImageFile;
	}

	/**
	* 拍照对话框
	*/
	public void takeCameraDialog(final Context context) {
	
		ChosePictureDialog.Builder builder = new ChosePictureDialog.Builder(
				context);
		builder.setDialogGravity(false);
		builder.setChosePictureFromPhoneButton("从手机相册选择",
			new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Album and camera start only while PhotoUtil.photos is empty; otherwise the
					// album button leaves the dialog open.
					if (PhotoUtil.photos.size() < 1) {
						Intent pickIntent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						((Activity) context).startActivityForResult(pickIntent,
								PHOTO_IMAGE_CODE);
						dialog.dismiss();
					}
				}
			});
		
		builder.setChosePictureFromCameraButton("拍照",
			new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!RepairUtils.isExistSDCard()) {
						UIUtil.showMsg(context, "SD卡不存在，请安装SD后再进行操作");
					} else {
						// The file exists before the camera starts, so its Uri can be passed as
						// EXTRA_OUTPUT. The photo is written there, and getMyImageFile returns it
						// after the PHOTOGRAPH result. Without an SD card, only a message is shown
						// and the dialog stays open.
						myImageFile = RepairUtils.createFile(new File(""));
						// 启动相机
						if (PhotoUtil.photos.size() < 1) {
							Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
							Uri imageUri = Uri.fromFile(myImageFile);
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							((Activity) context).startActivityForResult(cameraIntent,
								PHOTOGRAPH);
						}
						dialog.dismiss();
					}
				}
			});
		
		builder.setChosePictureCancelButton("取消",
			new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		
		builder.create().show();
	}

	/**
	 * 上传用户头像
	 * 
	 * @param context
	 */
	public static void upLoadImage(Context context, String imagePath) {
		// Starts UpUserImageTask for the given local path.
		UpUserImageTask upUserImageTask = new UpUserImageTask(context, imagePath);
		upUserImageTask.execute();
	}
	
	/**
	 * Blocks on the network, so it must not run on Android's main thread. It decodes the stream
	 * through an 8192-byte buffer. Any failure (bad URL, connection or decode error) is logged and
	 * returns null, and both streams are closed in finally.
	 */
	public static Bitmap getBitmap(String url){
		InputStream is=null;
        BufferedInputStream bis=null;
        Bitmap bm=null;
        try{
               URL iconurl;
                iconurl=new URL(url);
                URLConnection conn = iconurl.openConnection();
                conn.connect();
                is= conn.getInputStream();
                bis = new BufferedInputStream(is,8192);
                bm = BitmapFactory.decodeStream(bis);
               }catch(Exception e){
                 e.printStackTrace();
               }finally{
                 try{
                   if(bis!=null) bis.close();
                   if(is!=null) is.close();
                 }catch(Exception e){
                   e.printStackTrace();
                 }
               }
        return bm;
  }
}
