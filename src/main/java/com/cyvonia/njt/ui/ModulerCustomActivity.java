/*
 * Lets the user choose which of their role's first- and second-level modules to keep, and saves
 * that choice. onCreate calls init, which builds the title bar and binds views, then works out
 * pixel sizes from the screen width. It then loads the role's modules from ModuleDBHelper into
 * Module wrappers, split into those with children and those without, and draws them as checkbox
 * rows and grids. Checkbox listeners keep each Module's flag and the boxes of its parent or
 * children in step. Save checks the selection count, rewrites the user's stored modules and may
 * upload them. Reset stores the role defaults instead and redraws the screen.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.data.CheckStateInterface;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.db.ModuleDBHelper;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.login.UpdateUserClientModuleTask;
import com.dordanix.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class ModulerCustomActivity extends Activity {
	private static final String TAG = "ModulerCustomActivity";
	
	ModuleDBHelper helper;
	OptsharepreInterface sharePre;
	MyApp myapp;
	
	/**
	 * Number of second-level items per grid row; it sets both buttonWidth and where addSecondView
	 * starts a new row.
	 */
	private static int module_num = 3; 
	
	Button btnReset;
	LinearLayout moduleLinearLayout;
	
	private int firstmodule_textSize;
	private int secondmodule_textSize;
	private int width ;		//手机的宽度
	private int buttonWidth;	//按钮宽度
	private int imgWidth;	//图片宽度
	private int widthJG;		//间隔
	
	/**
	 * Holds the role's first-level beans after getList, but getModuleFromSelect and the reset
	 * listener later overwrite it, and updateToServer sends whatever it holds at that moment.
	 */
	List<CModuleBean> moduleUserList = new ArrayList<CModuleBean>();
	List<Module> moduleRoleList = new ArrayList<Module>();
	List<Module> moduleBranchList = new ArrayList<Module>();
	List<Module> moduleNoBranchList = new ArrayList<Module>();
	/**
	 * Filled by isValidateSelectModule and read by getModuleFromSelect, so it is only current
	 * right after a validation.
	 */
	List<Module> moduleSelectList = new ArrayList<Module>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		init();
	}
	/**
	 * 模块定制界面初始化
	 */
	protected void init(){
		setContentView(R.layout.module_custom_activity);
		initTitleBar();
		
		initUI();
		// initParam must come before initList, which reads the sizes and lists it computes; initUI
		// must also come first, since initList sizes btnReset.
		initParam();
		
		initList();
	}
	/**
	 * 初始化参数信息
	 */
	private void initParam(){
		width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// Example for a 1080 px wide screen: widthJG = (int)32.4 = 32, buttonWidth = (1080 -
		// 32*4)/3 = 317, first text size 317/6 = 52, second 317/7 = 45, imgWidth = (int)(317/5.5)
		// = 57.
		widthJG = (int) (width * 0.03);
		buttonWidth = (width - widthJG*(module_num+1)) /module_num;
		
		firstmodule_textSize = buttonWidth/6;
		secondmodule_textSize = buttonWidth/7;
		imgWidth = (int) (buttonWidth/5.5);
		
		helper = new ModuleDBHelper(this);
		sharePre = new OptsharepreInterface(this);
		myapp = (MyApp) getApplication();
		
		getList();
	}
	/**
	 * 清除数据
	 */
	private void clearList(){
		moduleRoleList.clear();
		moduleBranchList.clear();
		moduleNoBranchList.clear();
		
		moduleUserList.clear();
	}
	/**
	 * 获取角色权限模块对应的模块列表
	 * @return
	 */
	private List<Module> getList(){
		// Emptying the lists first keeps a repeat call from the reset button from appending
		// duplicates.
		clearList();
		moduleUserList = helper.queryRoleFirstModule(sharePre.getPres("roleguid"));
		for(CModuleBean moduleBean : moduleUserList){
			Module mm = new Module();
			
			mm.setBean(moduleBean);
			// A null or empty result puts the module in moduleNoBranchList; otherwise it goes in
			// moduleBranchList.
			List<CModuleBean> secondMol = helper.queryRolerSecondModuleByPcode(sharePre.getPres("roleguid"), moduleBean.getCode());
			// The check state comes from whether the user's stored module rows already contain
			// this code.
			mm.setCheck(helper.queryUserModuleForThis(sharePre.getPres("guid"), moduleBean.getCode()));
			mm.setModuleList(getModuleFromCModule(secondMol));
			moduleRoleList.add(mm);
			//有分支
			if(secondMol != null && secondMol.size() >0){
				moduleBranchList.add(mm);
			}else{
				moduleNoBranchList.add(mm);
			}
		}
		return moduleRoleList;
	}
	/**
	 * 获取模块UI列表
	 * @param list
	 * @return
	 */
	private List<Module> getModuleFromCModule(List<CModuleBean> list){
		// Returns null rather than an empty list when there are no children, which is why callers
		// test getModuleList() for null.
		List<Module> clist = null;
		if(list != null && list.size() >=1){
			clist = new ArrayList<Module>();
			for(CModuleBean cModuleBean : list){
				Module mm = new Module();
				mm.setBean(cModuleBean);
				mm.setCheck(helper.queryUserModuleForThis(sharePre.getPres("guid"), cModuleBean.getCode()));
				clist.add(mm);
			}
		}
		return clist;
	}
	/**
	 * 标题栏初始化
	 */
	private void initTitleBar() {
		View rlTitleBar = findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "模块定制", "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回按钮
				finish();
			}
		}, "保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 保存
				if(isValidateSelectModule()){
					// Delete then add replaces the user's stored modules. getModuleFromSelect
					// depends on the moduleSelectList that isValidateSelectModule has just
					// rebuilt, so this order matters.
					helper.deleteUserModuleById(sharePre.getPres("guid"));
					helper.addUserModule(getModuleFromSelect(), sharePre.getPres("guid"));
					
					updateToServer("保存成功");
				}
			}
		});
	}
	
	protected void initUI(){
		moduleLinearLayout = (LinearLayout) findViewById(R.id.module_list);
		btnReset = (Button) findViewById(R.id.btnReset);
		btnReset.setOnClickListener(new btnResetOnClickListener());
	}
	
	protected void initList(){
		//设置button的属性
		btnReset.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstmodule_textSize);
		// The reset button spans 90% of the screen width.
		btnReset.getLayoutParams().width = (int) (width*0.9);
		
		// Each module with children gets a row holding its name and checkbox, then a divider, then
		// its children laid out in grid rows.
		for(Module module : moduleBranchList){

			LinearLayout l=new LinearLayout(this);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
		         LinearLayout.LayoutParams.MATCH_PARENT,
		         LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, widthJG, 0, widthJG);
			l.setLayoutParams(params);
			l.setGravity(Gravity.CENTER_VERTICAL);//使内部item垂直居中
			
		    LinearLayout.LayoutParams firstModule_params = new LinearLayout.LayoutParams(   
		            LinearLayout.LayoutParams.WRAP_CONTENT,  
		            LinearLayout.LayoutParams.WRAP_CONTENT);    
		    firstModule_params.setMargins(widthJG + widthJG/2 + 3, widthJG/2, 0, 0);
		    TextView firstTv = new TextView(this);
		    firstTv.setTextColor(getResources().getColor(R.color.firstmodulebtn));
		    firstTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstmodule_textSize);
		    firstTv.setText(module.getBean().getName());
		    firstTv.setLayoutParams(firstModule_params);
			
		    LinearLayout.LayoutParams firstModuleCb_params = new LinearLayout.LayoutParams(   
		            imgWidth,  
		            imgWidth);    
			firstModuleCb_params.setMargins(widthJG, widthJG/2, 0, 0);
			// The view is inflated without a parent, so its layout params are set explicitly on
			// the next line.
			CheckBox cb = (CheckBox) LayoutInflater.from(this).inflate(R.layout.module_item_checkbox, null);
			cb.setLayoutParams(firstModuleCb_params);
			// The state is set before the listener is attached, so loading does not fire the
			// cascade to the children.
			cb.setChecked(module.isCheck());
			// Keeping the checkbox in the Module lets the child listener uncheck this parent.
			module.setcBox(cb);
			addModuleCheckOnChangeListener(cb,module);
			
			l.addView(firstTv);
			l.addView(cb);
			moduleLinearLayout.addView(l);
			//增加模块一分支间线隔
			genarateLine(widthJG/2);
			
			if(module.getModuleList() != null){
				addSecondView(module.getModuleList());
			}
			
		}
		
		addNoBranchView(moduleNoBranchList);
	}
	/**
	 * 增加二级模块UI
	 * @param secondList
	 */
	private void addSecondView(List<Module> secondList){
		
		LinearLayout secondModuleLayout = null;
		int j = 0;
		for (Module sModule : secondList) {
			// Starts a new row on every module_num-th item; 7 items give rows of 3, 3 and 1. An
			// empty list adds nothing, and j = 0 always creates the first row before it is used.
			if (j % module_num  == 0) {
				secondModuleLayout = new LinearLayout(this);
				LinearLayout.LayoutParams second_params = new LinearLayout.LayoutParams(   
						LinearLayout.LayoutParams.MATCH_PARENT,  
						LinearLayout.LayoutParams.MATCH_PARENT);    
				second_params.setMargins(widthJG, widthJG, widthJG, 0);
				secondModuleLayout.setLayoutParams(second_params);
				moduleLinearLayout.addView(secondModuleLayout);
				
			}
			
			View item = LayoutInflater.from(this).inflate(R.layout.module_second_list_item, null);  
    	    CheckBox itemCheckBox = (CheckBox) item.findViewById(R.id.item_checkbox);  
    		TextView itemTv = (TextView) item.findViewById(R.id.item_tv);  
    		
    		
    		LinearLayout.LayoutParams second_params = new LinearLayout.LayoutParams(   
    				buttonWidth,  
    	            (int) (secondmodule_textSize*2.5));    
    		second_params.setMargins(widthJG/2, widthJG/2, widthJG/2, 0);
			item.setLayoutParams(second_params);
    		
			RelativeLayout.LayoutParams secondCb_params = new RelativeLayout.LayoutParams(   
	            buttonWidth,  
	            (int) (secondmodule_textSize*2.5));    
			secondCb_params.setMargins(widthJG/2, widthJG/2, widthJG/2, 0);
			itemCheckBox.setLayoutParams(secondCb_params);
			
    		itemTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondmodule_textSize);  
    	    itemTv.setText(sModule.getBean().getName());
			
    		secondModuleLayout.addView(item);
			
    		// As with the parent box, the state is set before the listener so that loading
    		// triggers nothing.
    		itemCheckBox.setChecked(sModule.isCheck());
    		setSecondModuleColor(itemTv,sModule.isCheck());
    		sModule.setcBox(itemCheckBox);
    		sModule.setNameTv(itemTv);
			addSecondModuleCheckOnChangeListener(itemCheckBox, sModule);
			j++;
		}
		
	}
	
	/**
	 * 增加没有二级模块UI
	 * @param moduleNoBranchList
	 */
	private void addNoBranchView(List<Module> moduleNoBranchList){
		// Modules without children are drawn after a wider divider, using the same grid and
		// second-level listener; that listener's parent search scans only moduleBranchList.
		genarateLine(widthJG*2); //视图间隔
		addSecondView(moduleNoBranchList);
	}
	/**
	 * 增加视图模块的分割线
	 * @param marginTop
	 */
	private void genarateLine(int marginTop){
		View line = new View(this); 
		LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(
		         LinearLayout.LayoutParams.MATCH_PARENT,
		         2);
		params_line.setMargins(0, marginTop, 0, 0);
		line.setLayoutParams(params_line);
		line.setBackgroundResource(R.color.module_line);
		moduleLinearLayout.addView(line);
	}
	/**
	 * 增加一级模块checkbox事件
	 * @param cb
	 * @param module
	 */
	protected void addModuleCheckOnChangeListener(final CheckBox cb,final Module module){
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Checking or unchecking a parent pushes the same state to every child box. Each
				// change fires the child listener, which recolours the child's name.
				module.setCheck(isChecked);
				
				if(module.getModuleList() != null){
					for(Module smodule : module.getModuleList()){
						smodule.setCheck(isChecked);
						smodule.getcBox().setChecked(isChecked);
					}
				}
			}
		});
	}
	
	/**
	 * 增加二级模块checkbox事件
	 * @param cb
	 * @param module
	 */
	protected void addSecondModuleCheckOnChangeListener(final CheckBox cb,final Module module){
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				module.setCheck(isChecked);
				
				TextView tv = module.getNameTv();
				if(tv != null){
					setSecondModuleColor(tv,isChecked);
				}
				
				for(Module pmodule : moduleBranchList){
					// Finds the parent by comparing its code with this child's pCode.
					if(pmodule.getBean().getCode() == module.getBean().getpCode() && pmodule.getModuleList() != null){
						
						boolean isHasSelectBranch = false;
						for(Module m : pmodule.getModuleList()){
							if(m.isCheck){
								isHasSelectBranch = true;  //至少有一个分支选中
								break;
							}
						}
						// The parent is unchecked once no sibling is left checked, which fires the
						// parent listener. Checking a child never checks its parent.
						if(!isHasSelectBranch){
							pmodule.getcBox().setChecked(false);
						}
					}
				}
			}
		});
	}
	/**
	 * 设置二级模块颜色
	 * @param tv
	 * @param isChecked
	 */
	private void setSecondModuleColor(TextView tv,boolean isChecked){
		if(isChecked){
			tv.setTextColor(getResources().getColor(R.color.white));
		}else{
			tv.setTextColor(getResources().getColor(R.color.secondmodulebtn));
		}
	}
	/**
	 * 判断模块选中是否符合规则
	 * @return
	 */
	private boolean isValidateSelectModule(){
		// Counting rule: a checked parent counts once however many children are checked; under an
		// unchecked parent each checked child counts once; each checked childless module counts
		// once. Example: parent A checked with 3 checked children (1), parent B unchecked with 2
		// checked (2), one childless module (1) gives length 4, while moduleSelectList holds 7
		// entries.
		boolean isTrue = true;
		int length = 0;
		if(moduleSelectList == null){
			moduleSelectList = new ArrayList<ModulerCustomActivity.Module>();
		}else{
			moduleSelectList.clear();
		}
		for(Module module :moduleBranchList){
			if(module.isCheck){
				moduleSelectList.add(module);
				length +=1; //选中的一级模块
				
				if(module.getModuleList() != null){
					for(Module m:module.getModuleList()){
						if(m.isCheck){
							moduleSelectList.add(m);
						}
					}
				}
			}else{
				if(module.getModuleList() != null){
					for(Module m:module.getModuleList()){
						if(m.isCheck){
							moduleSelectList.add(m);
							length +=1;
						}
					}
				}
			}
		}
		
		for(Module module :moduleNoBranchList){
			if(module.isCheck){
				moduleSelectList.add(module);
				length +=1;
			}
		}
		// A valid selection counts from 1 to 16 inclusive; outside that range a message is shown
		// and nothing is saved.
		if(length < 1){
			isTrue = false;
			UIUtil.showMsg(this, "定制模块数据不能少于一个");
		}else if(length > 16){
			isTrue = false;
			UIUtil.showMsg(this, "定制模块数据不能多于16个");
		}
		
		return isTrue;
	}
	
	/**
	 * 模块信息更新到服务器端
	 */
	private void updateToServer(String msg){
		CheckStateInterface stateInterface = new CheckStateInterface(this);
		// The server upload runs only when a connection is available and the user is logged in.
		// The local database has already been written, and the message is shown either way.
		if(stateInterface.checkConnection() && myapp.getIsLogin()){
			UpdateUserClientModuleTask task = new UpdateUserClientModuleTask(this,myapp, helper.getUserModuleBeans(moduleUserList));
			task.execute();
		}
		UIUtil.showMsg(this, msg);
	}
	
	private List<CModuleBean> getModuleFromSelect(){
		// The selection is written back into moduleUserList, so after a save that field holds the
		// chosen beans, which updateToServer then sends.
		moduleUserList.clear();
		for(Module module : moduleSelectList){
			moduleUserList.add(module.getBean());
		}
		return moduleUserList;
	}
	
	/**
	 * Wraps a module bean with its UI state: the check flag, its child list (null when it has
	 * none), its checkbox, and a name view that only grid items set.
	 */
	private class Module{
		private CModuleBean bean;
		private boolean isCheck;
		private List<Module> moduleList;
		private CheckBox cBox;
		private TextView nameTv;
		
		public TextView getNameTv() {
			return nameTv;
		}
		public void setNameTv(TextView nameTv) {
			this.nameTv = nameTv;
		}
		public CheckBox getcBox() {
			return cBox;
		}
		public void setcBox(CheckBox cBox) {
			this.cBox = cBox;
		}
		public CModuleBean getBean() {
			return bean;
		}
		public void setBean(CModuleBean bean) {
			this.bean = bean;
		}
		public boolean isCheck() {
			return isCheck;
		}
		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}
		public List<Module> getModuleList() {
			return moduleList;
		}
		public void setModuleList(List<Module> moduleList) {
			this.moduleList = moduleList;
		}
	}
	
	private class btnResetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Reset stores the role's default modules plus all of their second-level modules as
			// the user's modules. It then reloads the lists, clears the layout and redraws it.
			List<CModuleBean> modulelist = helper.queryRoleModuleDefaultDisplay(sharePre.getPres("roleguid"));
			List<CModuleBean> moduleSecondlist = new ArrayList<CModuleBean>();
			List<CModuleBean> moduleSecondlistTemp ;
			for(CModuleBean bean : modulelist){
				 moduleSecondlistTemp = new ArrayList<CModuleBean>();
				 moduleSecondlistTemp = helper.queryRolerSecondModuleByPcode(sharePre.getPres("roleguid"), bean.getCode());
				 moduleSecondlist.addAll(moduleSecondlistTemp);
			}
			modulelist.addAll(moduleSecondlist);
			helper.deleteUserModuleById(sharePre.getPres("guid"));
			helper.addUserModule(modulelist, sharePre.getPres("guid"));
			// getList re-reads the check flags from the rows just written, so the redrawn boxes
			// show the defaults; it also replaces moduleUserList, which is set again below.
			getList();
			moduleLinearLayout.removeAllViews();
			initList();
			
			//更新用户信息
			moduleUserList = modulelist;
			
			updateToServer("恢复成功");
		}
	}
}
