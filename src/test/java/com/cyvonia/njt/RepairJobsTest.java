/*
 * Robolectric tests of the repair features: repair articles, filing a repair request to a repair
 * station, dispatching it to a worker, filling the repair order, and reading the results in repair
 * management. Articles, staff and service points are seeded straight into the shared StubStore.
 * Results are checked in its repairsFiles, sentEmployees and serviceFiles lists. Most tests chain
 * fileRequest, openDispatch, chooseWorker and then fillOrder or addPart, switching the signed-in
 * user with login between the filer and the station. The static RepairActivity.innerEmployeeGuid
 * holds the chosen worker, so it is reset before each test.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.RepairServiceBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperativeGroupBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.SentEmployeeBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.InnerManagementBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.njt.adapter.TreeViewPgAdapter;
import com.cyvonia.njt.management.FregmentFileRepair;
import com.cyvonia.njt.management.FregmentWorkRepair;
import com.cyvonia.njt.management.RepairActivity;
import com.cyvonia.njt.management.RepairDetailsActivity;
import com.cyvonia.njt.management.RepairManagementActivity;
import com.cyvonia.njt.management.RepairOfSingleActivity;
import com.cyvonia.njt.model.UserTreeElement;
import com.cyvonia.njt.ui.NxwNewsListActivity;
import com.cyvonia.njt.ui.NxwRepairLinksListViewActivity;
import com.cyvonia.njt.register.NewRegister;
import com.cyvonia.njt.ui.LoginActivityNew;
import com.cyvonia.njt.ui.NjtMainActivity;
import com.cyvonia.njt.ui.PoiDetailActivity;
import com.cyvonia.stub.server.StubStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 维修保养知识, 报修档案, 派工, 维修单, 报修与维修管理. */
public class RepairJobsTest extends AppTestBase {

	/**
	 * The object StubStore.get() returns, so records seeded or stored in one test stay visible in
	 * later ones; UUID-suffixed product names keep each test's records apart.
	 */
	private final StubStore store = StubStore.get();

	@Before
	public void sdCard() {
		// 设备装有 SD 卡; 派工对象是静态的, 每次启动应用时为空
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Cleared so that a worker chosen in an earlier test cannot satisfy chooseWorker's
		// assertNotNull.
		RepairActivity.innerEmployeeGuid = null;
	}

	/* ---------- 作业 ---------- */

	@Test
	public void repairKnowledge_categoryOpensItsArticles() throws Exception {
		// The seeded article carries category string "1". The list must start with 全部 and contain
		// 拖拉机, and opening 拖拉机 must show the seeded title.
		String title = "拖拉机保养 " + UUID.randomUUID().toString().substring(0, 6);
		seedRepairArticle(title, "1");
		login(newUser("7"), "123456");
		final Activity links = tapTile("维修保养");
		assertEquals(NxwRepairLinksListViewActivity.class, links.getClass());
		final ListView lv = (ListView) links.findViewById(R.id.listView);
		assertTrue(waitFor(() -> lv.getAdapter() != null));
		List<String> rows = rowTexts(lv);
		assertEquals("全部", rows.get(0));
		assertTrue(rows.contains("拖拉机"));

		row(lv, rows.indexOf("拖拉机")).performClick();
		final Activity news = follow(links);
		assertEquals(NxwNewsListActivity.class, news.getClass());
		assertTrue(waitFor(() -> texts(news).contains(title)));
	}

	@Test
	public void fileRepairRequest_storesRequestWithPhoto() throws Exception {
		// The account made with "9" receives the request, and the one made with "7" files it with
		// one photo.
		String repair = newUser("9");
		login(newUser("7"), "123456");
		String product = "收割机" + UUID.randomUUID().toString().substring(0, 6);
		fileRequest(repair, product, "发动机无法启动", true);

		RepairsFileBean stored = storedFile(product);
		assertEquals("发动机无法启动", stored.getTroubleDetail());
		assertEquals(account(repair).user.getGuid(), stored.getRepairGuid());
		assertEquals(1, stored.getTroubleImageBeans().length);
		// The image path's last segment is the key in store.files; for example, a path ending in
		// "/abc.jpg" is looked up as "abc.jpg", and its bytes must be non-empty.
		String path = stored.getTroubleImageBeans()[0].getImagePath();
		assertTrue(store.files.get(path.substring(path.lastIndexOf('/') + 1)).length > 0);
	}

	@Test
	public void chooseRepairPoint_fillsReportTarget() throws Exception {
		// The service point is put straight into the store, so it appears in the point list
		// without any screen creating it.
		RepairServiceBean point = new RepairServiceBean();
		point.setGuid();
		point.setName("城东维修点" + UUID.randomUUID().toString().substring(0, 6));
		store.services.add(point);
		login(newUser("7"), "123456");
		FregmentFileRepair form = openForm(newUser("9"));

		click(form.findViewById(R.id.btn_bsdx));
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the report-target dialog opens the FregmentWorkRepair point list. The chosen
		// point's result is then handed back to the form, whose button must show the point's name.
		shadowOf(choose).clickOnItem(1);
		final Activity work = follow(form);
		assertEquals(FregmentWorkRepair.class, work.getClass());
		final ListView lv = (ListView) work.findViewById(R.id.listView);
		assertTrue(waitFor(() -> indexOfRow(lv, point.getName()) >= 0));
		row(lv, indexOfRow(lv, point.getName())).performClick();

		Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(asked, shadowOf(work).getResultCode(), shadowOf(work).getResultIntent());
		assertEquals(point.getName(), ((TextView) form.findViewById(R.id.btn_bsdx)).getText().toString());
	}

	@Test
	public void dispatchRepair_assignsChosenEmployee() throws Exception {
		// 维修站在首页的员工管理中加两名维修工
		String repair = newUser("9");
		login(repair, "123456");
		// The random part ranges from 10000000 to 99999998, so the mobile is always eleven digits
		// starting with 137. The second worker reuses the same eight digits after 136, so the two
		// numbers differ only in the prefix.
		String mobile = "137" + (10000000 + (int) (Math.random() * 89999999));
		addStaff("张师傅", mobile);
		addStaff("孙师傅", "136" + mobile.substring(3));
		login(newUser("7"), "123456");
		String product = "拖拉机" + UUID.randomUUID().toString().substring(0, 6);
		fileRequest(repair, product, "变速箱异响", false);

		RepairActivity dispatch = openDispatch(repair, product);
		chooseWorker(dispatch, "张师傅");
		click(dispatch.findViewById(R.id.btncomplete));
		assertTrue(waitFor(() -> "派工完成".equals(ShadowToast.getTextOfLatestToast())));

		RepairsFileBean file = storedFile(product);
		assertEquals("1", file.getDealState());
		SentEmployeeBean sent = sentFor(file);
		// The dispatched employee guid is looked up in store.staff, and its mobile must be 张师傅's.
		assertEquals(mobile, store.staff.stream().filter(w -> w.getGuid().equals(sent.getInnerEmployeeGuid()))
				.findFirst().get().getMobileNumber());

		// 维修工以员工记录的手机号注册、登录: 维修保养 → 维修管理中有派给他的单, 他填维修单
		assertEquals(NjtMainActivity.class, registerByMobile(mobile).getClass());
		// Signs in with the mobile as the account and its last six digits as the password; for
		// example, 13712345678 logs in with 345678.
		login(mobile, mobile.substring(5));
		// The same module 90 that the station uses; here it must list the order sent to this
		// worker.
		RepairManagementActivity mine = openManagement(90);
		ListView lv = (ListView) mine.findViewById(R.id.listView);
		assertTrue(waitFor(() -> indexOfRow(lv, product) >= 0));
		row(lv, indexOfRow(lv, product)).performClick();
		Activity detail = follow(mine);
		final View action = detail.findViewById(R.id.btnacti);
		assertTrue(waitFor(() -> action.getVisibility() == View.VISIBLE));
		assertEquals("维修单", ((TextView) action).getText().toString());
		click(action);
		RepairOfSingleActivity order = (RepairOfSingleActivity) follow(detail);
		fillOrder(order);
		click(withText(order.getWindow().getDecorView(), "完成"));
		assertTrue(waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("更换秧爪", serviceFileFor(sent).getServiceDetail());
	}

	@Test
	public void repairOrder_storesPartsAndCharges() throws Exception {
		// seedWorker adds the worker directly, so no station login is needed before the request is
		// filed.
		String repair = newUser("9");
		seedWorker(repair, "李师傅");
		login(newUser("7"), "123456");
		String product = "插秧机" + UUID.randomUUID().toString().substring(0, 6);
		fileRequest(repair, product, "秧爪断裂", false);
		RepairActivity dispatch = openDispatch(repair, product);
		chooseWorker(dispatch, "李师傅");

		// 标题栏“维修单”: 先派工, 成功后打开维修单
		click(withText(dispatch.getWindow().getDecorView(), "维修单"));
		assertTrue(waitFor(() -> shadowOf(dispatch).peekNextStartedActivity() != null));
		RepairOfSingleActivity order = (RepairOfSingleActivity) follow(dispatch);
		fillOrder(order);
		addPart(order, "秧爪", "YZ-2", "2", "15");
		// fillOrder's part line gives 3 × 8 = 24, and the added part gives 2 × 15 = 30, so parts
		// total 54. The total is 54 + repair fee 100 + trip fee 20 = 174.
		assertEquals("54", text(order, R.id.partsMonery));
		assertEquals("174", text(order, R.id.totalMonery));
		click(withText(order.getWindow().getDecorView(), "完成"));
		assertTrue(waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));

		ServiceFileBean saved = serviceFileFor(sentFor(storedFile(product)));
		assertEquals("更换秧爪", saved.getServiceDetail());
		assertEquals(174f, saved.getTotalCharge(), 0.001);
		assertEquals(1, saved.getServicePartBeans().size());
		assertEquals("秧爪", saved.getServicePartBeans().get(0).getPartName());
	}

	@Test
	public void repairManagement_showsRequestAndItsOrder() throws Exception {
		// 农机手兼维修站: 维修保养下有两种角色的模块
		String repair = newUser("7", "9");
		// The worker belongs to the two-role account, which openDispatch signs in as to dispatch
		// the request.
		seedWorker(repair, "王师傅");
		String farmer = newUser("7");
		login(farmer, "123456");
		String product = "播种机" + UUID.randomUUID().toString().substring(0, 6);
		fileRequest(repair, product, "排种器堵塞", false);
		RepairActivity dispatch = openDispatch(repair, product);
		chooseWorker(dispatch, "王师傅");
		click(withText(dispatch.getWindow().getDecorView(), "维修单"));
		assertTrue(waitFor(() -> shadowOf(dispatch).peekNextStartedActivity() != null));
		RepairOfSingleActivity order = (RepairOfSingleActivity) follow(dispatch);
		fillOrder(order);
		addPart(order, "排种轮", "PZ-1", "1", "40");
		click(withText(order.getWindow().getDecorView(), "完成"));
		assertTrue(waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));

		// 维修站: 维修管理中此单为已维修, 详情有维修内容与配件
		login(repair, "123456");
		RepairManagementActivity wx = openManagement(90);
		ListView lv = (ListView) wx.findViewById(R.id.listView);
		assertTrue(waitFor(() -> indexOfRow(lv, product) >= 0));
		View item = row(lv, indexOfRow(lv, product));
		assertTrue(texts(item).contains("已维修"));
		item.performClick();
		final RepairDetailsActivity detail = (RepairDetailsActivity) follow(wx);
		assertTrue(waitFor(() -> "更换秧爪".equals(text(detail, R.id.btn_wxnr))));
		assertEquals(product, text(detail, R.id.btncpmc));
		assertEquals("东方红", text(detail, R.id.btncppp));
		assertTrue(indexOfRow((ListView) detail.findViewById(R.id.partslist), "排种轮") >= 0);

		// 报修人: 报修管理中此档案为已派工, 详情为故障描述
		login(farmer, "123456");
		// Module 89 is the list for the filer's own requests, where the row must read 已派工.
		RepairManagementActivity bx = openManagement(89);
		ListView bl = (ListView) bx.findViewById(R.id.listView);
		assertTrue(waitFor(() -> indexOfRow(bl, product) >= 0));
		View mine = row(bl, indexOfRow(bl, product));
		assertTrue(texts(mine).contains("已派工"));
		mine.performClick();
		final RepairDetailsActivity bxDetail = (RepairDetailsActivity) follow(bx);
		assertTrue(waitFor(() -> "排种器堵塞".equals(text(bxDetail, R.id.btngzms))));
		assertEquals("保修期内(免费维修)", text(bxDetail, R.id.tvbzqqr));
	}

	/* ---------- 规则与出错 ---------- */

	@Test
	public void fileRepair_withoutPhotoOrDescription_isRefused() throws Exception {
		login(newUser("7"), "123456");
		FregmentFileRepair form = openForm(newUser("9"));
		// The stored request count is taken before submitting an untouched form. The 300 ms settle
		// gives any upload time to reach the store before the count is compared.
		int before = store.repairsFiles.size();
		click(form.findViewById(R.id.btnSubmit));
		assertEquals("请描述故障原因或拍照展示", ShadowToast.getTextOfLatestToast());
		settle(300);
		assertEquals(before, store.repairsFiles.size());
	}

	@Test
	public void dispatch_needsEngineerAndRunsOnce() throws Exception {
		// Completing without a chosen worker shows a message and stores nothing. A second
		// completion after success shows 派工失败 and leaves exactly one dispatch record.
		String repair = newUser("9");
		seedWorker(repair, "赵师傅");
		login(newUser("7"), "123456");
		String product = "旋耕机" + UUID.randomUUID().toString().substring(0, 6);
		fileRequest(repair, product, "刀轴变形", false);
		RepairActivity dispatch = openDispatch(repair, product);

		// 未选维修工程师
		click(dispatch.findViewById(R.id.btncomplete));
		assertTrue(waitFor(() -> "请选择维修工程师".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, countSent(storedFile(product)));

		// 同一档案只能派工一次
		chooseWorker(dispatch, "赵师傅");
		click(dispatch.findViewById(R.id.btncomplete));
		assertTrue(waitFor(() -> "派工完成".equals(ShadowToast.getTextOfLatestToast())));
		click(dispatch.findViewById(R.id.btncomplete));
		assertTrue(waitFor(() -> "派工失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, countSent(storedFile(product)));
	}

	@Test
	public void repairManagement_filterByDealStatus() throws Exception {
		// Two requests go to the same station, and only the second is dispatched, so the status
		// filter can tell them apart.
		String repair = newUser("9");
		seedWorker(repair, "钱师傅");
		login(newUser("7"), "123456");
		String waiting = "脱粒机" + UUID.randomUUID().toString().substring(0, 6);
		String sent = "打捆机" + UUID.randomUUID().toString().substring(0, 6);
		fileRequest(repair, waiting, "滚筒卡死", false);
		fileRequest(repair, sent, "打结器失灵", false);
		RepairActivity dispatch = openDispatch(repair, sent);
		chooseWorker(dispatch, "钱师傅");
		click(dispatch.findViewById(R.id.btncomplete));
		assertTrue(waitFor(() -> "派工完成".equals(ShadowToast.getTextOfLatestToast())));

		login(repair, "123456");
		RepairManagementActivity wx = openManagement(90);
		final ListView lv = (ListView) wx.findViewById(R.id.listView);
		assertTrue(waitFor(() -> indexOfRow(lv, waiting) >= 0 && indexOfRow(lv, sent) >= 0));

		// 筛选: 处理状态 → 未派工
		click(withText(wx.getWindow().getDecorView(), "筛选"));
		Activity filter = follow(wx);
		click(filter.findViewById(R.id.clztLayout));
		ListView items = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Picks position 1 with id 1 and no view from the status dialog's list, then the filter
		// result is handed back to the management screen.
		items.performItemClick(null, 1, 1);
		click(withText(filter.getWindow().getDecorView(), "确定"));
		Intent asked = shadowOf(wx).getNextStartedActivityForResult().intent;
		shadowOf(wx).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		assertTrue(waitFor(() -> indexOfRow(lv, waiting) >= 0 && indexOfRow(lv, sent) < 0));
	}

	@Test
	public void repairOrder_incompleteFields_areRefused() throws Exception {
		// Launches the order screen directly with a bare SentEmployeeBean under "pg", skipping
		// dispatch. Adding a part before filling gives the parts message. After fillOrder, a part
		// dialog with only a name gives the new-part message. Clearing the content gives the
		// general message. The service file count must not change.
		SentEmployeeBean pg = new SentEmployeeBean();
		pg.setGuid();
		RepairOfSingleActivity order = launch(RepairOfSingleActivity.class,
				new Intent().putExtra("pg", pg));
		int before = store.serviceFiles.size();

		click(order.findViewById(R.id.addParts));
		assertEquals("请完善零件信息", ShadowToast.getTextOfLatestToast());

		fillOrder(order);
		click(order.findViewById(R.id.addParts));
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.alertName)).setText("皮带");
		click(d.findViewById(R.id.btnSave));
		assertEquals("请完善新增零件信息", ShadowToast.getTextOfLatestToast());
		click(d.findViewById(R.id.btnCancel));

		((EditText) order.findViewById(R.id.content)).setText("");
		click(withText(order.getWindow().getDecorView(), "完成"));
		assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
		settle(300);
		assertEquals(before, store.serviceFiles.size());
	}

	@Test
	public void repairOrder_clearedFee_leavesTotal() throws Exception {
		// fillOrder totals 3 × 8 = 24 for parts, plus repair 100 and trip 20, giving 144. Clearing
		// the repair fee leaves 24 + 20 = 44, so an empty fee counts as zero.
		SentEmployeeBean pg = new SentEmployeeBean();
		pg.setGuid();
		RepairOfSingleActivity order = launch(RepairOfSingleActivity.class,
				new Intent().putExtra("pg", pg));
		fillOrder(order);
		assertEquals("144", text(order, R.id.totalMonery));
		((EditText) order.findViewById(R.id.repairMonery)).setText("");
		assertEquals("44", text(order, R.id.totalMonery));
	}

	@Test
	public void repairOrder_completionDateNotBeforeRepairDate() {
		// Arguments are the end year, month and day, then the start ones. The result is true when
		// the end is the same day or later, and false when it is a day or a month earlier, for
		// example 2024/5/9 against 2024/5/10.
		assertTrue(RepairOfSingleActivity.compareEndFromStart(2024, 1, 1, 2023, 11, 31));
		assertTrue(RepairOfSingleActivity.compareEndFromStart(2024, 5, 10, 2024, 5, 10));
		assertTrue(!RepairOfSingleActivity.compareEndFromStart(2024, 5, 9, 2024, 5, 10));
		assertTrue(!RepairOfSingleActivity.compareEndFromStart(2024, 4, 30, 2024, 5, 1));
	}

	/* ---------- 步骤 ---------- */

	private StubStore.Account account(String name) {
		return store.account(name);
	}

	/** 维修保养文章: 没有作业会发布, 由服务器提供 */
	private void seedRepairArticle(String title, String category) {
		// The bean gets a fresh guid, the title, a creation date and area 0 from the store. The
		// wrapper holds type 9, status 2 and the category string, and repairKnowledge expects such
		// a record under its category.
		StubStore.Notice n = new StubStore.Notice();
		n.bean = new NoticeNewsBean();
		n.bean.setGuid();
		n.bean.setTitle(title);
		n.bean.setCreateDate();
		n.bean.setAdminAreaCode(store.area(0));
		n.type = 9;
		n.status = 2;
		n.bigMachineCategories = category;
		store.notices.add(n);
	}

	/** 维修站的一名分组员工 (员工管理作业所建) */
	private InnerManagementBean seedWorker(String repair, String name) {
		// Creates a group owned by the station's user guid and a worker inside it, with a random
		// eleven-digit 137 mobile. Both go straight into store.staff, and the worker is returned.
		CooperativeGroupBean group = new CooperativeGroupBean();
		group.setGuid(UUID.randomUUID().toString());
		group.setName("维修一组");
		group.setCooperativeGuid(account(repair).user.getGuid());
		InnerManagementBean w = new InnerManagementBean();
		w.setGuid();
		w.setUserName(name);
		w.setMobileNumber("137" + (10000000 + (int) (Math.random() * 89999999)));
		w.setOrgGuid(account(repair).user.getGuid());
		w.setGroupBean(group);
		store.staff.add(w);
		return w;
	}

	/** 在登录页点“注册”, 以手机号和发来的验证码注册, 返回注册后打开的界面 */
	private Activity registerByMobile(String mobile) throws Exception {
		LoginActivityNew login = launch(LoginActivityNew.class);
		clickText(login, "注册");
		NewRegister reg = (NewRegister) follow(login);
		((EditText) reg.findViewById(R.id.register_Edit_phoneNumber)).setText(mobile);
		settle(1000);
		click(reg.findViewById(R.id.register_Btn_sendVerificationCode));
		// The stub keeps the code it sends, so the test reads it back with smsCode instead of
		// receiving a message.
		assertTrue(waitFor(() -> store.smsCode(mobile) != null));
		settle(300);
		((EditText) reg.findViewById(R.id.register_Edit_VerificationCode)).setText(store.smsCode(mobile));
		// Cleared so the wait below sees only the activity that the next-step click starts.
		shadowOf(reg).clearNextStartedActivities();
		click(reg.findViewById(R.id.register_Btn_nextStep));
		assertTrue(waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null));
		return follow(reg);
	}

	/** 在周边查询的维修站详情里点“报修”, 打开报修档案 */
	private FregmentFileRepair openForm(String repair) throws Exception {
		// 详情先定位, 再查收藏, 然后显示按钮
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		// A last-known network location is set so the detail screen's locating step has a fix
		// before it shows the button.
		here.setLatitude(34.75);
		here.setLongitude(113.62);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		UserPositionBean obj = new UserPositionBean();
		obj.setGuid(account(repair).user.getGuid());
		obj.setUserName(account(repair).user.getUserName());
		// The station's guid and user name go in as "obj", with RoleCode.Repair as "name".
		PoiDetailActivity poi = launch(PoiDetailActivity.class,
				new Intent().putExtra("obj", obj).putExtra("name", RoleCode.Repair));
		final View submit = poi.findViewById(R.id.btnSubmit);
		assertTrue(waitFor(() -> submit.getVisibility() == View.VISIBLE));
		click(submit);
		return (FregmentFileRepair) follow(poi);
	}

	/** 当前用户向维修站报修: 填产品与故障, 可拍一张照片, 提交并等上传成功 */
	private void fileRequest(String repair, String product, String detail, boolean photo) throws Exception {
		// Brand 东方红 is later checked in the station's detail screen. The photo is optional, and
		// the helper waits for the upload-success toast.
		FregmentFileRepair form = openForm(repair);
		((EditText) form.findViewById(R.id.btncpmc)).setText(product);
		((EditText) form.findViewById(R.id.btncppp)).setText("东方红");
		((EditText) form.findViewById(R.id.btngzms)).setText(detail);
		if (photo) {
			takePhoto(form);
		}
		click(form.findViewById(R.id.btnSubmit));
		assertTrue(waitFor(() -> "数据上传成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** 故障照片 → 拍照: 相机把照片写进所给文件 */
	private void takePhoto(FregmentFileRepair form) throws Exception {
		// The camera intent's EXTRA_OUTPUT path gets a 400 × 300 JPEG written to it. RESULT_OK is
		// then returned with no data intent, as a camera that writes to EXTRA_OUTPUT does.
		click(form.findViewById(R.id.btngzzp));
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** 维修站登录, 在维修管理中打开该档案, 点“派工” */
	private RepairActivity openDispatch(String repair, final String product) throws Exception {
		// Signs in as the station, so any user who was signed in before is replaced. The row must
		// read 未派工, and the detail's action button must be labeled 派工.
		login(repair, "123456");
		RepairManagementActivity wx = openManagement(90);
		final ListView lv = (ListView) wx.findViewById(R.id.listView);
		assertTrue(waitFor(() -> indexOfRow(lv, product) >= 0));
		View item = row(lv, indexOfRow(lv, product));
		assertTrue(texts(item).contains("未派工"));
		item.performClick();
		final Activity detail = follow(wx);
		final View action = detail.findViewById(R.id.btnacti);
		assertTrue(waitFor(() -> action.getVisibility() == View.VISIBLE));
		assertEquals("派工", ((TextView) action).getText().toString());
		click(action);
		final RepairActivity dispatch = (RepairActivity) follow(detail);
		final ListView users = (ListView) dispatch.findViewById(R.id.userlist);
		// Returns only after the user list has an adapter, because chooseWorker casts it to
		// TreeViewPgAdapter at once.
		assertTrue(waitFor(() -> users.getAdapter() != null));
		return dispatch;
	}

	private RepairManagementActivity openManagement(int code) throws Exception {
		return (RepairManagementActivity) tapModule(code);
	}

	/** 展开本站与各分组, 点选员工 */
	private void chooseWorker(RepairActivity dispatch, String name) throws Exception {
		// shown is the adapter's list of visible tree nodes. Each pass expands the first collapsed
		// node that has children and then rescans, because rows shift after an expansion. At most
		// 10 passes run before the named row is clicked.
		ListView users = (ListView) dispatch.findViewById(R.id.userlist);
		List<UserTreeElement> shown = ((TreeViewPgAdapter) adapter(users)).getShowUserCount();
		for (int n = 0; n < 10 && !rowTexts(users).contains(name); n++) {
			for (int i = 0; i < shown.size(); i++) {
				if (shown.get(i).isMhasChild() && !shown.get(i).isExpanded()) {
					row(users, i).findViewById(R.id.iconpg).performClick();
					break;
				}
			}
		}
		row(users, rowTexts(users).indexOf(name)).performClick();
		// The click must have set the static worker guid that dispatch reads.
		assertNotNull(RepairActivity.innerEmployeeGuid);
	}

	/**
	 * Sets content, one part of 3 × 8 = 24, repair fee 100 and trip fee 20, which the tests above
	 * expect to total 144.
	 */
	private void fillOrder(RepairOfSingleActivity order) {
		((EditText) order.findViewById(R.id.content)).setText("更换秧爪");
		((EditText) order.findViewById(R.id.partName)).setText("秧针");
		((EditText) order.findViewById(R.id.partDeep)).setText("YZ-1");
		((EditText) order.findViewById(R.id.partNum)).setText("3");
		((EditText) order.findViewById(R.id.partPrice)).setText("8");
		((EditText) order.findViewById(R.id.repairMonery)).setText("100");
		((EditText) order.findViewById(R.id.tripsMonery)).setText("20");
	}

	/** 新增用料对话框 */
	private void addPart(RepairOfSingleActivity order, String name, String rules, String num, String price)
			throws Exception {
		// Opens the part dialog, fills name, spec, quantity and unit price, and saves it.
		click(order.findViewById(R.id.addParts));
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.alertName)).setText(name);
		((EditText) d.findViewById(R.id.alertRules)).setText(rules);
		((EditText) d.findViewById(R.id.alertNum)).setText(num);
		((EditText) d.findViewById(R.id.alertMonery)).setText(price);
		click(d.findViewById(R.id.btnSave));
	}

	/**
	 * Returns the first stored request with this product name, or fails with the name in the
	 * message.
	 */
	private RepairsFileBean storedFile(String product) {
		for (RepairsFileBean f : store.repairsFiles)
			if (product.equals(f.getProductName()))
				return f;
		throw new AssertionError("no repair file for " + product);
	}

	/**
	 * Returns the first dispatch record pointing at this request's guid, or fails when the request
	 * was never dispatched.
	 */
	private SentEmployeeBean sentFor(RepairsFileBean file) {
		for (SentEmployeeBean s : store.sentEmployees)
			if (file.getGuid().equals(s.getRepairsGuid()))
				return s;
		throw new AssertionError("not dispatched: " + file.getProductName());
	}

	private int countSent(RepairsFileBean file) {
		// Counts every dispatch record for the request, so 0 means not dispatched and more than 1
		// means a repeat.
		int n = 0;
		for (SentEmployeeBean s : store.sentEmployees)
			if (file.getGuid().equals(s.getRepairsGuid()))
				n++;
		return n;
	}

	private ServiceFileBean serviceFileFor(SentEmployeeBean sent) {
		// Returns the first order stored against this dispatch's guid, or fails when none was
		// stored.
		for (ServiceFileBean f : store.serviceFiles)
			if (sent.getGuid().equals(f.getSentEmployeeGuid()))
				return f;
		throw new AssertionError("no service file");
	}

	/* ---------- 界面 ---------- */

	private static ListAdapter adapter(ListView lv) {
		// Unwraps HeaderViewListAdapter so that positions count only data rows, not headers or
		// footers.
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** 列表第 i 行 (由适配器生成) */
	private static View row(ListView lv, int i) {
		// Builds a new row view with no recycled view.
		return adapter(lv).getView(i, null, lv);
	}

	/** 各行的文字 (每行的第一段文字) */
	private static List<String> rowTexts(ListView lv) {
		// One entry per row: its first text, or "" when the row has none.
		List<String> out = new ArrayList<String>();
		ListAdapter a = adapter(lv);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			List<String> t = texts(row(lv, i));
			out.add(t.isEmpty() ? "" : t.get(0));
		}
		return out;
	}

	/** 有文字含 part 的第一行 */
	private static int indexOfRow(ListView lv, String part) {
		// Matches any text in the row that contains part, and returns -1 when nothing matches or
		// there is no adapter.
		ListAdapter a = adapter(lv);
		for (int i = 0; a != null && i < a.getCount(); i++)
			for (String t : texts(row(lv, i)))
				if (t.contains(part))
					return i;
		return -1;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search that returns the first ListView found, or null.
	 */
	private static ListView listIn(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = listIn(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** 文字为 text 的可见视图 */
	private static View withText(View v, String text) {
		// Depth-first search for an exact, visible text match. Buttons count as TextViews, so
		// title-bar buttons are found too.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE)
			return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = withText(g.getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
