/*
 * Robolectric tests that publish supply, demand and farm-work posts through the app's forms and
 * then find them again, checking the toasts the screens show and the records that land in the
 * shared StubStore. Each test signs in with a fresh account and opens screens either by launching
 * an activity or by following the intent the previous screen started. It fills fields with fill,
 * answers the area picker with pickArea, and submits. Contact names carry a System.nanoTime suffix
 * so that task can pick this test's record out of a store that other tests also write to. The
 * offline and draft cases register one UploadRecordSerice instance as the bound service, so the
 * upload list screen and the test act on the same object.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.news.CarTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.SupplyAndDemandTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.TaskNews;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.WorkTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.ws.server.Session;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.register.QueryJobsActivityNew;
import com.cyvonia.njt.service.UploadRecordSerice;
import com.cyvonia.njt.ui.LoginActivityNew;
import com.cyvonia.njt.ui.PostInfoGoodsActivity;
import com.cyvonia.njt.ui.PostInfoJobsActivity;
import com.cyvonia.njt.ui.PostInfoJobsActivityNew;
import com.cyvonia.njt.ui.PostInfoMachinesActivity;
import com.cyvonia.njt.ui.QueryDetailActivity;
import com.cyvonia.njt.ui.QuerySupplyAndDemandInfoActivity;
import com.cyvonia.njt.ui.SearchResultActivity;
import com.cyvonia.njt.ui.UploadInBackgroundActivity;
import com.cyvonia.njt.widget.QueryContionActivity;
import com.cyvonia.njt.util.ModuleUtil;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** 发布与查找供求信息. */
public class PostJobsTest extends AppTestBase {

	/**
	 * Opens the work-task form from the publish hub and waits for the form to finish after submit.
	 * It then checks that the stored WorkTaskNewsBean holds the typed acreage 120 and the picked
	 * area code.
	 */
	@Test
	public void publishWorkTask_storedOnServer() throws Exception {
		login(newUser("7"), "123456");
		Activity hub = publishHub();
		clickText(hub, "机收信息发布");
		final Activity post = follow(hub);
		assertEquals(PostInfoJobsActivityNew.class, post.getClass());
		pickArea(post, 410105);
		String contact = "张" + System.nanoTime();
		fill(post, R.id.etScope, "120", R.id.min_etPrice, "30", R.id.max_etPrice, "50",
				R.id.etContacts, contact, R.id.etPhone, "13912345678");
		click(post.findViewById(R.id.btnSubmit));
		assertTrue(waitFor(() -> post.isFinishing()));
		assertEquals("信息已发布", ShadowToast.getTextOfLatestToast());
		WorkTaskNewsBean w = (WorkTaskNewsBean) task(contact);
		assertEquals("机收信息", w.getNewsType().getName());
		assertEquals(120, w.getMus());
		assertEquals(410105, w.getAdminAreaCode().getCode());
	}

	/**
	 * Same flow on the machine-introduction form. The stored CarTaskNewsBean must hold count 3
	 * from etAmount, plus a news type name and a machine type name that the test never enters
	 * itself.
	 */
	@Test
	public void publishMachines_storedOnServer() throws Exception {
		login(newUser("7"), "123456");
		Activity hub = publishHub();
		clickText(hub, "农机引进发布");
		final Activity post = follow(hub);
		assertEquals(PostInfoMachinesActivity.class, post.getClass());
		pickArea(post, 410225);
		String contact = "李" + System.nanoTime();
		fill(post, R.id.etAmount, "3", R.id.min_etPrice, "100", R.id.max_etPrice, "200",
				R.id.etContacts, contact, R.id.etPhone, "13912345678");
		click(post.findViewById(R.id.btnSubmit));
		assertTrue(waitFor(() -> post.isFinishing()));
		assertEquals("信息已发布", ShadowToast.getTextOfLatestToast());
		CarTaskNewsBean c = (CarTaskNewsBean) task(contact);
		assertEquals("拟引进", c.getNewsType().getName());
		assertEquals("耕整地机械", c.getCarTypeNew().getName());
		assertEquals(3, c.getCount());
	}

	/**
	 * Clears the application's client context after login and before the form opens, so the submit
	 * runs without the context that login set. The test only requires that one of the two result
	 * toasts appears.
	 */
	@Test
	public void machinesForm_openedWithoutClientContext_submitDoesNotCrash() throws Exception {
		login(newUser("7"), "123456");
		Activity hub = publishHub();
		((MyApp) RuntimeEnvironment.getApplication()).setClientContext(null);
		clickText(hub, "农机引进发布");
		final Activity post = follow(hub);
		pickArea(post, 410225);
		fill(post, R.id.etAmount, "3", R.id.min_etPrice, "100", R.id.max_etPrice, "200",
				R.id.etContacts, "李" + System.nanoTime(), R.id.etPhone, "13912345678");
		click(post.findViewById(R.id.btnSubmit));
		// 登录后的后台任务可能已重建连接, 两种结果都可以, 但不能崩溃
		assertTrue(waitFor(() -> Arrays.asList("信息发布失败", "信息已发布").contains(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * Goods form: goods name, amount and price are typed, and the stored
	 * SupplyAndDemandTaskNewsBean must echo the name and the picked area.
	 */
	@Test
	public void publishGoods_storedOnServer() throws Exception {
		login(newUser("7"), "123456");
		Activity hub = publishHub();
		clickText(hub, "求需信息发布");
		final Activity post = follow(hub);
		assertEquals(PostInfoGoodsActivity.class, post.getClass());
		pickArea(post, 410102);
		String contact = "王" + System.nanoTime();
		fill(post, R.id.etGoodsName, "复合肥", R.id.etAmount, "20", R.id.etPrice, "150",
				R.id.etContacts, contact, R.id.etPhone, "13912345678");
		click(post.findViewById(R.id.btnSubmit));
		assertTrue(waitFor(() -> post.isFinishing()));
		assertEquals("信息已发布", ShadowToast.getTextOfLatestToast());
		SupplyAndDemandTaskNewsBean g = (SupplyAndDemandTaskNewsBean) task(contact);
		assertEquals("求需信息", g.getNewsType().getName());
		assertEquals("复合肥", g.getGoodsName());
		assertEquals(410102, g.getAdminAreaCode().getCode());
	}

	/**
	 * The account name is kept because the test signs in a second time after going back online.
	 */
	@Test
	public void offlineDraft_uploadedInBackground() throws Exception {
		String account = newUser("7");
		login(account, "123456");
		Activity hub = publishHub();
		clickText(hub, "机耕信息发布");
		final Activity post = follow(hub);
		pickArea(post, 410105);
		String contact = "赵" + System.nanoTime();
		fill(post, R.id.etScope, "80", R.id.min_etPrice, "20", R.id.max_etPrice, "40",
				R.id.etContacts, contact, R.id.etPhone, "13912345678");
		// The active network info is saved before it is cleared so it can be restored later. With
		// no active network, submit saves a draft instead of publishing, which the "数据已保存" toast
		// and the null task lookup confirm.
		ConnectivityManager cm = (ConnectivityManager) post.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(post.findViewById(R.id.btnSubmit));
		assertEquals("数据已保存", ShadowToast.getTextOfLatestToast());
		// 侧边菜单“后台上传”: 草稿待上传; 界面绑定上传服务
		UploadRecordSerice service = uploadService();
		final UploadInBackgroundActivity list = launch(UploadInBackgroundActivity.class);
		assertTrue(listTexts(list).contains("机耕信息  80亩    状态：待上传"));
		assertNull(task(contact));

		// 联网后再次登录, 登录启动后台上传服务; 上传完的草稿离开列表
		shadowOf(cm).setActiveNetworkInfo(online);
		login(account, "123456");
		// Robolectric records startService calls without running the service. The intent the
		// second login started is therefore handed to the instance registered by uploadService,
		// with flags 0 and start id 1.
		service.onStartCommand(startedService(UploadRecordSerice.class), 0, 1);
		// Waits for the store to gain the post and for the draft row to leave the list at the same
		// time. The row text is the same draft title the list showed before going online.
		assertTrue(waitFor(() -> task(contact) != null && !listTexts(list).contains("机耕信息  80亩    状态：待上传")));
		assertEquals("机耕信息", ((WorkTaskNewsBean) task(contact)).getNewsType().getName());
	}

	/**
	 * Publishes a supply post in area 410225, opens the result screen from the search hub and
	 * applies an area filter. Every listed item must carry that area before the new post's row is
	 * opened.
	 */
	@Test
	public void findSupply_byKindAndArea_opensDetail() throws Exception {
		login(newUser("7"), "123456");
		String goods = "种子" + System.nanoTime();
		publishGoods("供应信息发布", 410225, goods);
		// 首页“找农活”(代码 5) → 供应信息查询
		Activity hub = tapTile("找农活");
		assertEquals(QueryJobsActivityNew.class, hub.getClass());
		clickText(hub, "供应信息查询");
		final SearchResultActivity result = (SearchResultActivity) follow(hub);
		// 筛选: 兰考县
		click(result.findViewById(R.id.actionright));
		// The filter screen is started by the result screen, so the test launches it with that
		// intent. It later hands the filter's result code and intent back to the result screen, as
		// a return would.
		Intent filterIntent = shadowOf(result).getNextStartedActivity();
		Activity filter = launch(QueryContionActivity.class, filterIntent);
		pickArea(filter, R.id.address, 410225);
		clickText(filter, "确定");
		assertTrue(filter.isFinishing());
		shadowOf(result).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		ListView lv = (ListView) result.findViewById(R.id.listView);
		// Rows come in after the filtered query, so the test waits until the new goods name shows
		// before checking the area of every item.
		assertTrue(waitFor(() -> row(lv, goods) != null));
		for (TaskNews t : shown(lv))
			assertEquals(410225, t.getAdminAreaCode().getCode());
		// 点一行看详情
		click(row(lv, goods));
		Activity detail = follow(result);
		assertEquals(QueryDetailActivity.class, detail.getClass());
		// Gives the detail screen time to fill its fields before their texts are read.
		settle(500);
		assertTrue(texts(detail).contains(goods));
	}

	/**
	 * The first search text matches no post, so the list is empty. "刘" is the contact name that
	 * publishGoods always uses, so the second search must list at least the post just made, not
	 * the first search's empty result.
	 */
	@Test
	public void findSupply_newSearchTextReplacesTheLast() throws Exception {
		login(newUser("7"), "123456");
		publishGoods("供应信息发布", 410225, "种子" + System.nanoTime());
		Activity hub = tapTile("找农活");
		clickText(hub, "供应信息查询");
		final SearchResultActivity result = (SearchResultActivity) follow(hub);
		final ListView lv = (ListView) result.findViewById(R.id.listView);
		((EditText) result.findViewById(R.id.etSearch)).setText("无此人");
		click(result.findViewById(R.id.actionright));
		settle(1000);
		assertTrue(shown(lv).isEmpty());
		// 联系人"刘"
		((EditText) result.findViewById(R.id.etSearch)).setText("刘");
		click(result.findViewById(R.id.actionright));
		assertTrue(waitFor(() -> shown(lv).size() > 0));
	}

	@Test
	public void pushedOffer_notifiesOpensDetail_andReadsAloud() throws Exception {
		login(newUser("7"), "123456");
		Context app = RuntimeEnvironment.getApplication();
		// The isRead flag in the NjtSoftSet preferences is written before the broadcast, so it is
		// already set when the message arrives; this test expects the offer to be spoken.
		app.getSharedPreferences("NjtSoftSet", 0).edit().putString("isRead", "yes").commit();
		// setPackage limits the broadcast to the app's own package.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName());
		push.putExtra(JPushInterface.EXTRA_MESSAGE, "供求信息");
		// The expected notification text joins this JSON's goodsType and newsType values. The
		// spoken text must contain its name and sim values, each after its label and a line break.
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"name\":\"孙师傅\",\"infoType\":\"SupplyAndDemandTaskNewsBean\","
				+ "\"newsType\":\"供应信息\",\"goodsType\":\"二手农机\",\"goodsName\":\"旧拖拉机\",\"unit\":\"辆\","
				+ "\"count\":2,\"price\":30000,\"sim\":\"13912345678\",\"endTime\":\"2030-01-01\","
				+ "\"address\":\"兰考县\",\"slat\":34.82,\"slon\":114.82,\"elat\":34.8,\"elon\":114.8}");
		app.sendBroadcast(push);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(() -> notification(nm, "二手农机供应信息") != null));
		Notification n = notification(nm, "二手农机供应信息");
		assertEquals("农机通", n.extras.getString(Notification.EXTRA_TITLE));
		// 语音朗读
		assertTrue(waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
				&& shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText() != null));
		String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
		assertTrue(spoken, spoken.contains("联系人\n孙师傅") && spoken.contains("联系电话\n13912345678"));
		// 点通知看详情
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		Activity detail = launch(QueryDetailActivity.class, open);
		settle(300);
		assertTrue(texts(detail).toString(), texts(detail).contains("旧拖拉机"));
	}

	/**
	 * Module 71 opens the older work form. Its category button is filled once the form's data
	 * arrives, so the test waits for "机播信息" before filling anything else.
	 */
	@Test
	public void publishWorkTask_olderScreen_usesServerDictionary() throws Exception {
		login(newUser("7"), "123456");
		final Activity post = tapModule(71);
		assertEquals(PostInfoJobsActivity.class, post.getClass());
		final Button category = (Button) post.findViewById(R.id.btnInfoCategory);
		assertTrue(waitFor(() -> "机播信息".equals(category.getText().toString())));
		pickArea(post, 410102);
		String contact = "周" + System.nanoTime();
		((Button) post.findViewById(R.id.btnCropCategory)).setText("玉米");
		fill(post, R.id.etScope, "45", R.id.min_etPrice, "10", R.id.max_etPrice, "20",
				R.id.etContacts, contact, R.id.etPhone, "13912345678");
		click(post.findViewById(R.id.btnSubmit));
		assertTrue(waitFor(() -> post.isFinishing()));
		assertEquals("信息已发布", ShadowToast.getTextOfLatestToast());
		WorkTaskNewsBean w = (WorkTaskNewsBean) task(contact);
		assertEquals(1, w.getNewsType().getCode());
		assertEquals("玉米", w.getWorkType().getName());
	}

	/* ---------- 发布表单的规则 ---------- */

	@Test
	public void publishForm_mistakes_showCodesOwnMessages() throws Exception {
		// Walks the form's checks in the order they fire, fixing only the mistake each toast named
		// so the next check is reached. An empty acreage gives the field's hint. Acreage 100 with
		// min 50 above max 30 gives the price message. Setting max to 60 and picking an area then
		// stops at the five-digit phone. A valid phone with area 410100 stops at the county rule.
		// Nothing is stored and the form stays open.
		login(newUser("7"), "123456");
		Activity hub = publishHub();
		clickText(hub, "机收信息发布");
		Activity post = follow(hub);
		// 面积为空: 以输入框的提示为消息
		fill(post, R.id.min_etPrice, "50", R.id.max_etPrice, "30", R.id.etContacts, "孙", R.id.etPhone, "12345");
		click(post.findViewById(R.id.btnSubmit));
		assertEquals("请输入作业面积（亩）", ShadowToast.getTextOfLatestToast());
		fill(post, R.id.etScope, "100");
		click(post.findViewById(R.id.btnSubmit));
		assertEquals("请确认你的作业价格", ShadowToast.getTextOfLatestToast());
		fill(post, R.id.max_etPrice, "60");
		pickArea(post, 410102);
		click(post.findViewById(R.id.btnSubmit));
		assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
		// 只选到市
		fill(post, R.id.etPhone, "13912345678");
		pickArea(post, 410100);
		click(post.findViewById(R.id.btnSubmit));
		assertEquals("请选择省市县(详细到县级)", ShadowToast.getTextOfLatestToast());
		assertNull(task("孙"));
		assertFalse(post.isFinishing());
	}

	@Test
	public void goodsForm_withoutArea_asksForCounty() throws Exception {
		login(newUser("7"), "123456");
		Activity hub = publishHub();
		clickText(hub, "供应信息发布");
		Activity post = follow(hub);
		fill(post, R.id.etGoodsName, "玉米种子", R.id.etAmount, "5", R.id.etPrice, "80",
				R.id.etContacts, "吴", R.id.etPhone, "13912345678");
		click(post.findViewById(R.id.btnSubmit));
		assertEquals("请选择省市县(详细到县级)", ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());
	}

	@Test
	public void goodsForm_endInNextMonth_isPublished() throws Exception {
		login(newUser("7"), "123456");
		Activity hub = publishHub();
		clickText(hub, "供应信息发布");
		final Activity post = follow(hub);
		pickArea(post, 410102);
		// The year is next year's. DatePickerDialog counts months from 0, so the dates are January
		// 25 and February 1, both after today whatever today is. The end date falls in the month
		// after the start, and the post must still publish.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		pickDate(post, R.id.btnStartDate, year, 0, 25);
		pickDate(post, R.id.btnEndDate, year, 1, 1);
		String contact = "郑" + System.nanoTime();
		fill(post, R.id.etGoodsName, "化肥", R.id.etAmount, "5", R.id.etPrice, "80",
				R.id.etContacts, contact, R.id.etPhone, "13912345678");
		click(post.findViewById(R.id.btnSubmit));
		assertTrue(waitFor(() -> post.isFinishing()));
		assertNotNull(task(contact));
	}

	/**
	 * Opens the picker from the given date button, sets the date and presses the positive button.
	 * The 100 ms settle lets the form take the chosen date before the next step.
	 */
	private static void pickDate(Activity post, int button, int year, int month, int day) throws Exception {
		click(post.findViewById(button));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
	}

	@Test
	public void publishFails_postKeptAsDraftToUpload() throws Exception {
		// Registered before anything else so the upload list launched later binds to this
		// instance.
		uploadService();
		String account = newUser("7");
		login(account, "123456");
		Activity hub = publishHub();
		clickText(hub, "深松信息发布");
		final Activity post = follow(hub);
		pickArea(post, 410105);
		fill(post, R.id.etScope, "77", R.id.min_etPrice, "20", R.id.max_etPrice, "40",
				R.id.etContacts, "冯", R.id.etPhone, "13912345678");
		// 会话过期, 而密码已在别处改掉: 自动重新登录失败, 发布失败
		Session.loginOut(((MyApp) post.getApplication()).getClientContext().getSessionID());
		// The server session has already been ended, and the stub now only accepts a different
		// password, so a new login with 123456 cannot succeed.
		StubStore.get().account(account).password = "654321";
		click(post.findViewById(R.id.btnSubmit));
		// The form still closes after the failed publish, and the post must show up as a 待上传
		// draft.
		assertTrue(waitFor(() -> post.isFinishing()));
		UploadInBackgroundActivity list = launch(UploadInBackgroundActivity.class);
		String draft = "深松信息  77亩    状态：待上传";
		assertTrue(listTexts(list).contains(draft));
		ListView lv = (ListView) list.findViewById(R.id.upload_lvv);
		// Removes the draft through its row's delete button; the row index is found from its
		// title.
		click(lv.getAdapter().getView(listTexts(list).indexOf(draft), null, lv).findViewById(R.id.bt_delete));
	}

	@Test
	public void publishRow_notLoggedIn_goesToLogin() throws Exception {
		// No login happens here, so tapping a publish row shows the login prompt and starts
		// LoginActivityNew instead of a form.
		Activity hub = publishHub();
		clickText(hub, "农机派出发布");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivityNew.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingForm_keepsDraft_reopenedFromList() throws Exception {
		uploadService();
		login(newUser("7"), "123456");
		Activity hub = publishHub();
		clickText(hub, "植保信息发布");
		// Built from the intent the hub started so the test can drive pause and stop itself; only
		// acreage and contact get filled.
		ActivityController<PostInfoJobsActivityNew> c = Robolectric.buildActivity(PostInfoJobsActivityNew.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		pickArea(c.get(), 410225);
		fill(c.get(), R.id.etScope, "66", R.id.etContacts, "郑");
		// Pausing and stopping the form saves the draft. With fields missing, the row reads 待完善
		// instead of the 待上传 shown for complete drafts.
		c.pause().stop();
		assertEquals("数据已保存", ShadowToast.getTextOfLatestToast());
		UploadInBackgroundActivity list = launch(UploadInBackgroundActivity.class);
		String draft = "植保信息  66亩    状态：待完善";
		assertTrue(listTexts(list).contains(draft));
		// 点草稿重新打开, 表单带回所填内容
		ListView lv = (ListView) list.findViewById(R.id.upload_lvv);
		click(lv.getAdapter().getView(listTexts(list).indexOf(draft), null, lv));
		Activity again = follow(list);
		assertEquals(PostInfoJobsActivityNew.class, again.getClass());
		assertEquals("66", ((EditText) again.findViewById(R.id.etScope)).getText().toString());
		assertEquals("郑", ((EditText) again.findViewById(R.id.etContacts)).getText().toString());
		// The area button shows the stored area's full name, so the reopened draft still has the
		// area picked before.
		assertEquals(StubStore.get().area(410225).getFullName(), ((Button) again.findViewById(R.id.btnProvince)).getText().toString());
		// 在列表中删除草稿
		click(lv.getAdapter().getView(listTexts(list).indexOf(draft), null, lv).findViewById(R.id.bt_delete));
		assertFalse(listTexts(list).contains(draft));
		// A freshly launched list must also lack the row, so the delete reached the stored drafts
		// and not only the shown list.
		assertFalse(listTexts(launch(UploadInBackgroundActivity.class)).contains(draft));
	}

	/* ---------- 查找的规则 ---------- */

	@Test
	public void supplyQueryScreen_byGoodsName_findsOnlyThatGoods() throws Exception {
		// Two supply posts share area 410102 but differ in name, so only the typed name can single
		// one out.
		login(newUser("7"), "123456");
		String goods = "化肥" + System.nanoTime();
		publishGoods("供应信息发布", 410102, goods);
		publishGoods("供应信息发布", 410102, "农药" + System.nanoTime());
		final Activity query = tapModule(77);
		assertEquals(QuerySupplyAndDemandInfoActivity.class, query.getClass());
		assertTrue(waitFor(() -> "供应信息".equals(((Button) query.findViewById(R.id.btnInfoCategory)).getText().toString())));
		((Button) query.findViewById(R.id.btnGoodsCategory)).setText("请选择");
		pickArea(query, 410102);
		fill(query, R.id.etGoodsName, goods);
		click(query.findViewById(R.id.btnQuery));
		// The query screen starts the result screen after its own request, so the test waits for a
		// started activity before following it.
		assertTrue(waitFor(() -> shadowOf(query).peekNextStartedActivity() != null));
		SearchResultActivity result = (SearchResultActivity) follow(query);
		ListView lv = (ListView) result.findViewById(R.id.listView);
		assertTrue(waitFor(() -> shown(lv).size() > 0));
		// After the first rows arrive, a further settle lets any late row show before exactly one
		// item is asserted.
		settle(300);
		assertEquals(1, shown(lv).size());
		assertEquals(goods, ((SupplyAndDemandTaskNewsBean) shown(lv).get(0)).getGoodsName());
	}

	/* ---------- 辅助 ---------- */

	/** 主界面的“发布”页签 */
	private static Activity publishHub() {
		// Code 78 goes through ModuleUtil.getModuleType, and the bean is passed as the
		// "moduleBean" extra to QueryJobsActivityNew, the class that tapTile("找农活") also opens.
		CModuleBean m = new CModuleBean();
		m.setModuleFlag(new ModuleUtil().getModuleType(78));
		return launch(QueryJobsActivityNew.class, new Intent().putExtra("moduleBean", m));
	}

	/** 点“所在地区”, 在行政区划选择界面选定该地区 */
	private static void pickArea(Activity a, long code) throws Exception {
		// Uses btnProvince, the area button on the post forms.
		pickArea(a, R.id.btnProvince, code);
	}

	/**
	 * Clicks the area button, takes the picker intent it started, and returns RESULT_OK with the
	 * stub's area object under "xzqh", so the picker screen itself never runs.
	 */
	private static void pickArea(Activity a, int button, long code) throws Exception {
		click(a.findViewById(button));
		Intent req = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("xzqh", StubStore.get().area(code)));
	}

	/**
	 * Linear scan of every stored task by contact name, returning the first match or null.
	 * Duplicate contact names would return an older post, hence the nanoTime suffixes.
	 */
	private static TaskNews task(String contact) {
		for (TaskNews t : StubStore.get().tasks)
			if (contact.equals(t.getContactor()))
				return t;
		return null;
	}

	/** 经“发布”页签发布一条供求信息 */
	private static void publishGoods(String row, long area, String goods) throws Exception {
		// Contact "刘" is fixed here, and findSupply_newSearchTextReplacesTheLast depends on it.
		Activity hub = publishHub();
		clickText(hub, row);
		final Activity post = follow(hub);
		pickArea(post, area);
		fill(post, R.id.etGoodsName, goods, R.id.etAmount, "5", R.id.etPrice, "80",
				R.id.etContacts, "刘", R.id.etPhone, "13912345678");
		click(post.findViewById(R.id.btnSubmit));
		assertTrue(waitFor(() -> post.isFinishing()));
		assertEquals("信息已发布", ShadowToast.getTextOfLatestToast());
	}

	/** 结果列表中显示该文字的一行 */
	private static View row(ListView lv, String text) {
		// Builds each row anew from the adapter and matches either a view found by text or a row
		// whose collected texts contain it. Returns null when there is no adapter yet or no match.
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			if (findText(v, text) != null || texts(v).toString().contains(text))
				return v;
		}
		return null;
	}

	/** 结果列表中的信息 (结果到来前列表还没有适配器) */
	private static List<TaskNews> shown(ListView lv) {
		// Items that are not TaskNews are skipped; the adapter is read again on each pass of the
		// loop.
		List<TaskNews> out = new ArrayList<TaskNews>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof TaskNews)
				out.add((TaskNews) lv.getAdapter().getItem(i));
		return out;
	}

	/** 正文为 text 的通知 */
	private static Notification notification(NotificationManager nm, String text) {
		// Exact match on the notification's EXTRA_TEXT; returns the first match or null, so
		// callers poll it with waitFor.
		for (Notification n : shadowOf(nm).getAllNotifications())
			if (text.equals(n.extras.getString(Notification.EXTRA_TEXT)))
				return n;
		return null;
	}

	/** 依次填写: 控件 id, 文字, ... */
	private static void fill(Activity a, Object... idAndText) {
		// Arguments alternate id then text. An odd count throws at idAndText[i + 1], because the
		// last id has no text.
		for (int i = 0; i < idAndText.length; i += 2)
			((EditText) a.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
	}

	/** 列表各行显示的文字 */
	private static List<String> listTexts(Activity a) {
		// Reads upload_title from every row of upload_lvv. Unlike shown, it expects the adapter to
		// be set already.
		ListView lv = (ListView) a.findViewById(R.id.upload_lvv);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(String.valueOf(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.upload_title)).getText()));
		return out;
	}

	/** 上传服务; 界面绑定它时得到的就是这一个 */
	private static UploadRecordSerice uploadService() {
		// Creates the service through Robolectric and registers its binder for the component. A
		// bindService for UploadRecordSerice then gets this instance's binder, and tests that
		// start an upload call onStartCommand on the returned object.
		UploadRecordSerice service = Robolectric.buildService(UploadRecordSerice.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), UploadRecordSerice.class), service.onBind(null));
		return service;
	}

	/** 应用启动该服务所用的 Intent */
	private static Intent startedService(Class<? extends Service> c) {
		// Takes recorded start intents off the queue until one names class c. Intents for other
		// services taken along the way are dropped, and AssertionError is thrown when the queue
		// runs out.
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()))
				return i;
		throw new AssertionError("没有启动 " + c.getName());
	}
}
