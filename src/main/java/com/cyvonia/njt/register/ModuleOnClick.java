/*
 * A click listener for a module button. It checks the login state, looks up the page class for the
 * module code, and starts that page with a module bean built from the default module tables. An
 * unknown code shows a message instead of navigating.
 */
package com.cyvonia.njt.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.ui.LoginActivityNew;
import com.cyvonia.njt.util.ModuleUtil;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块按钮点击：按模块代码打开 ModuleUtil.getMapActivity(code) 对应的页面，
 * 并以 extra "moduleBean" 传入该模块（代码、父代码、名称、类型）。需要登录而未登录时转到登录页。
 */
public class ModuleOnClick implements View.OnClickListener {
	private Context context;
	private int code;
	/**
	 * False by default, so no login check happens unless setNeedLogin(true) is called.
	 */
	private boolean needLogin;

	public ModuleOnClick(Context context, int code) {
		this.context = context;
		this.code = code;
	}

	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	@Override
	public void onClick(View v) {
		if (needLogin && !((MyApp) context.getApplicationContext()).getIsLogin()) {
			UIUtil.showMsg(context, "请先登录");
			Intent login = new Intent(context, LoginActivityNew.class);
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
			// the same rule applies below.
			if (!(context instanceof Activity)) {
				login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(login);
			return;
		}
		ModuleUtil moduleUtil = new ModuleUtil();
		Class<?> target = moduleUtil.getMapActivity(code);
		if (target == null) {
			UIUtil.showMsg(context, "该功能正在建设中");
			return;
		}
		Intent intent = new Intent(context, target);
		intent.putExtra("moduleBean", createModuleBean(moduleUtil));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 由默认模块表（"代码,父代码,名称,..."）得到模块信息
	 */
	private CModuleBean createModuleBean(ModuleUtil moduleUtil) {
		CModuleBean bean = new CModuleBean();
		bean.setCode(code);
		bean.setModuleFlag(moduleUtil.getModuleType(code));
		// User defaults are searched before role defaults, and the first match wins.
		List<String> all = new ArrayList<String>(moduleUtil.getUserModuleDefalut());
		all.addAll(moduleUtil.getRoleModuleDefalut());
		for (String item : all) {
			// With the -1 limit, trailing empty fields are kept. A name field is required, so
			// shorter entries are skipped. Example: "90,5,X" gives pCode from tryToInteger("5")
			// and the name "X".
			String[] f = item.split(",", -1);
			if (f.length > 2 && String.valueOf(code).equals(f[0])) {
				bean.setpCode(UIUtil.tryToInteger(f[1]));
				bean.setName(f[2]);
				break;
			}
		}
		return bean;
	}
}
