/*
 * Launches every activity declared in the app manifest under Robolectric and reports all the ones
 * that fail to start. Service binding is first set to return the upload service's own binder, and
 * the activities that read extras in onCreate get a prepared intent carrying them. The manifest is
 * then parsed and each activity is built and set up in turn. Failures are collected with shortened
 * stack traces and reported together in one assertion, so one broken screen does not hide the
 * others.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.WorkTaskNewsBean;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.model.NjBuTie;
import com.cyvonia.njt.service.UploadRecordSerice;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 清单里的每个界面都能打开, 不缺布局、控件和资源. */
public class ResourcesTest extends AppTestBase {

	@Test
	public void everyActivityInManifest_opens() throws Exception {
		// Robolectric 绑定服务时默认交出 null, 这里交出服务自己的 Binder
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), UploadRecordSerice.class),
				Robolectric.buildService(UploadRecordSerice.class).create().get().onBind(null));
		// 调用方必给而 onCreate 直接读的 extra
		Map<String, Intent> extras = new HashMap<String, Intent>();
		// Keys must match the manifest's android:name text exactly, in its relative ".x.Y" form;
		// any name not found here gets an empty Intent.
		extras.put(".management.FregmentWorkRepair", new Intent().putExtra("flag", "favor"));
		extras.put(".management.RepairActivity", new Intent().putExtra("repairsFileBean", new RepairsFileBean()));
		extras.put(".management.RepairDetailsActivity", new Intent().putExtra("moduleType", ModuleType.bxgl)
				.putExtra("DetailsShow", repairsFile()));
		extras.put(".management.FregmentFileRepair", new Intent().putExtra("differece", "1"));
		extras.put(".son.Gzgj", new Intent().putExtra("locList", new ArrayList<UserPositionBean>()));
		extras.put(".son.WzcxShow", new Intent().putExtra("locList", new ArrayList<UserPositionBean>()));
		extras.put(".ui.PostInfoJobsActivityNew", new Intent().putExtra("moduleBean", module(ModuleType.jbxxfb)));
		extras.put(".ui.xxcj.AddInfo", new Intent().putExtra("moduleBean", module(ModuleType.hzscj)));
		extras.put(".ui.QueryDetailActivity", new Intent().putExtra("bean", new WorkTaskNewsBean()).putExtra("flag", "job"));
		extras.put(".ui.Btml_Detail", new Intent().putExtra("bean", new NjBuTie()));
		extras.put(".ui.Btml_SecondList", new Intent().putExtra("bean", new NjBuTie()));
		extras.put(".ui.SearchResultActivity", new Intent().putExtra("flag", "job"));
		extras.put(".widget.QueryContionActivity", new Intent().putExtra("ModuleType", ModuleType.jbxx));

		// The path is relative to the working directory, so the test must run from the module
		// root.
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
		List<String> failed = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			// The factory is not namespace-aware by default, so the attribute is looked up by its
			// literal prefixed name "android:name".
			String name = ((Element) nodes.item(i)).getAttribute("android:name");
			Intent intent = extras.containsKey(name) ? extras.get(name) : new Intent();
			try {
				// A leading dot means a name relative to the app package, e.g. ".ui.Btml_Detail"
				// becomes "com.cyvonia.njt.ui.Btml_Detail"; asSubclass throws ClassCastException
				// for a non-Activity class, which is caught below like any other failure.
				Robolectric.buildActivity(Class.forName(name.startsWith(".") ? "com.cyvonia.njt" + name : name)
						.asSubclass(Activity.class), intent).setup();
			} catch (Throwable e) {
				// Throwable is caught, not only Exception, so class-loading and resource errors
				// are recorded too.
				StringWriter w = new StringWriter();
				e.printStackTrace(new PrintWriter(w));
				// Each trace is cut to at most 1500 characters to keep the combined message
				// readable.
				failed.add(name + ": " + w.toString().substring(0, Math.min(1500, w.toString().length())));
			}
		}
		// The message begins with a count such as "2 of 40", followed by each failure separated by
		// blank lines.
		assertTrue(failed.size() + " of " + nodes.getLength() + "\n" + String.join("\n\n", failed), failed.isEmpty());
	}

	/**
	 * Sets all three dates to the current time; every other field keeps its default.
	 */
	private static RepairsFileBean repairsFile() {
		RepairsFileBean bean = new RepairsFileBean();
		bean.setRepairsDate(new Date());
		bean.setMadeDate(new Date());
		bean.setBuyDate(new Date());
		return bean;
	}

	/**
	 * Builds a module bean whose only set field is the module flag.
	 */
	private static CModuleBean module(ModuleType type) {
		CModuleBean bean = new CModuleBean();
		bean.setModuleFlag(type);
		return bean;
	}
}
