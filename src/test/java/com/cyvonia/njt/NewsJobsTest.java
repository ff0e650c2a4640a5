/*
 * Robolectric tests that drive the news, notice and favourites screens end to end against the
 * in-process StubStore server. They check visible texts, toasts, started intents and the records
 * held in StubStore. Screens are opened through helpers inherited from AppTestBase, and server
 * state is read back through the private lookups notice and favourite. openOrgDetail builds one
 * fixed service-point detail screen, which the favourite, call and navigation tests reuse. icon
 * and find walk the view tree depth first to locate a widget by its click-listener type or its
 * class. LookNewsActivity.xzqh is static shared state, so it is reset before the area test and
 * after every test.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.search.core.LatLonPoint;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.CollectionEnum;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.NewsAndFavor.LookNewsActivity;
import com.cyvonia.njt.NewsAndFavor.MyFavorNewActivity;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.KNoticeNewsBean;
import com.cyvonia.njt.register.NoticeNewsBeanDBUtil;
import com.cyvonia.njt.register.ShowDetail;
import com.cyvonia.njt.ui.PoiDetailActivity;
import com.cyvonia.njt.ui.route.RouteNavActivity;
import com.cyvonia.njt.util.FavorImageClick;
import com.cyvonia.njt.util.NavigationImageClick;
import com.cyvonia.njt.util.PoneImageClick;
import com.cyvonia.njt.widget.XListView;
import com.cyvonia.njt.ui.IndexMainActivity;
import com.cyvonia.njt.ui.NjtNewsList;
import com.cyvonia.njt.ui.NoticeListActivity;
import com.cyvonia.njt.ui.NxwModulerDetailActivity;
import com.cyvonia.njt.ui.NxwNewsListActivity;
import com.cyvonia.njt.ui.PostInfoNoticeActivity;
import com.cyvonia.stub.server.StubStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

/** 资讯, 公告, 收藏. */
public class NewsJobsTest extends AppTestBase {

	/** 资讯页所选区划是静态的, 不留给后面的测试 */
	@After
	public void clearArea() {
		LookNewsActivity.xzqh = null;
	}

	@Test
	public void readNewsByTab_withAreaFilter() throws Exception {
		// Null is the state in which the area button is expected to read 全国 below.
		LookNewsActivity.xzqh = null;
		Activity home = launch(IndexMainActivity.class);
		clickText(home, "看新闻");
		// Keeps the controller rather than only the activity, because the test later pauses and
		// resumes this screen.
		ActivityController<? extends Activity> c = next(home);
		final Activity news = c.get();
		assertEquals(LookNewsActivity.class, news.getClass());
		// News loads asynchronously, so the test polls; the Hebei headline is visible while no
		// area is chosen.
		assertTrue(waitFor(() -> texts(news).contains("河北玉米机收现场会召开")));
		assertTrue(texts(news).contains("头条"));
		assertEquals("全国", ((Button) news.findViewById(R.id.Btnxzqh)).getText().toString());

		// 选河南省: 只剩全国和河南的头条
		click(news.findViewById(R.id.Btnxzqh));
		// The area button starts a picker, which is not run; its intent is only needed so a result
		// can be delivered against it.
		Intent pick = shadowOf(news).getNextStartedActivity();
		// Feeds back what the picker would return: RESULT_OK with the stub's area for code 410000
		// under the extra "xzqh".
		shadowOf(news).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("xzqh", StubStore.get().area(410000)));
		// The pause and resume cycle gives the screen a chance to pick up the new area before the
		// list is checked.
		c.pause().resume();
		// Both conditions sit in one wait, so a stale list that still holds the Hebei item cannot
		// pass it.
		assertTrue(waitFor(() -> texts(news).contains("河南夏收机收进度过半") && !texts(news).contains("河北玉米机收现场会召开")));
		// National headlines stay visible under a province filter.
		assertTrue(texts(news).contains("全国农机购置补贴政策解读"));
		assertEquals("河南", ((Button) news.findViewById(R.id.Btnxzqh)).getText().toString());
	}

	@Test
	public void categoryNewsList_opensWebDetail() throws Exception {
		// The category list filters on the app's province, so it shows [河南] items and hides [河北]
		// ones, as checked below.
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		app.setProvince("河南省");
		app.setProvinceCode("410000");
		login(newUser("7"), "123456");
		// Module code 26 must lead to NxwNewsListActivity, which the next line asserts.
		final Activity list = tapModule(26);
		assertEquals(NxwNewsListActivity.class, list.getClass());
		assertTrue(waitFor(() -> texts(list).contains("[河南]郑州市启动秋季农机检修")));
		assertTrue(texts(list).contains("各地动态"));
		assertFalse(texts(list).contains("[河北]河北农机跨区作业启动"));

		clickText(list, "[河南]郑州市启动秋季农机检修");
		Activity detail = follow(list);
		assertEquals(NxwModulerDetailActivity.class, detail.getClass());
		// The article is shown in a WebView, and its shadow records the last URL loaded; that URL
		// must carry the tapped item's guid, news-5.
		WebView web = find(detail.getWindow().getDecorView(), WebView.class);
		assertEquals("http://www.portal.example/portal/portal!getNotice.action?code=101&guid=news-5",
				shadowOf(web).getLastLoadedUrl());
		assertTrue(texts(detail).contains("各地动态"));
	}

	@Test
	public void noticeList_fromSideMenu() throws Exception {
		// The nanoTime suffix keeps the title unique, since notices from earlier tests stay in the
		// stub store.
		String title = "秋收农机安全检查通知" + System.nanoTime();
		// Published through the client API before login, so the list fetched after login already
		// includes it.
		publishOnServer(title);
		Activity main = login(newUser("7"), "123456");
		// 首页标题的左按钮打开侧边菜单
		((MyApp) main.getApplication()).getsMenu().openMenu();
		click(main.findViewById(R.id.btnNotice));
		final Activity list = follow(main);
		assertEquals(NoticeListActivity.class, list.getClass());
		// A notice published without an area is listed with the [全国] prefix.
		assertTrue(waitFor(() -> texts(list).contains("[全国]" + title)));
		assertTrue(texts(list).contains("公告通知"));
	}

	@Test
	public void publishNotice_showsInNoticeList() throws Exception {
		String account = newUser("7");
		login(account, "123456");
		final Activity post = launch(PostInfoNoticeActivity.class);
		String title = "农机年检通知" + System.nanoTime();
		((EditText) post.findViewById(R.id.etTitle)).setText(title);
		((EditText) post.findViewById(R.id.etCont)).setText("请于月底前到农机站年检。");
		click(post.findViewById(R.id.btnSubmit));
		// Submission is asynchronous, and success finishes the activity, so the test waits for
		// isFinishing.
		assertTrue(waitFor(() -> post.isFinishing()));
		assertEquals("信息已发布", ShadowToast.getTextOfLatestToast());
		StubStore.Notice stored = notice(title);
		assertNotNull(stored);
		// The server copy records the logged-in account as the adding person and keeps the content
		// exactly as typed.
		assertEquals(account, stored.bean.getAddPersonName());
		assertEquals("请于月底前到农机站年检。", stored.bean.getContent());

		// A freshly launched list fetches from the server, so the new notice must appear in it.
		final Activity list = launch(NoticeListActivity.class);
		assertTrue(waitFor(() -> texts(list).contains("[全国]" + title)));
	}

	@Test
	public void favouriteItem_starShowsState() throws Exception {
		login(newUser("7"), "123456");
		// The logged-in user's guid is kept in preferences under "guid"; favourite records are
		// keyed by it.
		String me = new OptsharepreInterface(RuntimeEnvironment.getApplication()).getPres("guid");
		final Activity detail = openOrgDetail();
		TextView star = icon(detail, FavorImageClick.class);
		// The star's state is read from the drawable resource its background was created from: the
		// unpressed drawable means not favourited.
		assertEquals(R.drawable.poi_shoucang_new, shadowOf(star.getBackground()).getCreatedFromResId());
		click(star);
		assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.poi_shoucang_new_pressed, shadowOf(star.getBackground()).getCreatedFromResId());
		// The server record must pair ORG with this user and carry the OrgService type code.
		CollectionBean stored = favourite(ORG, me);
		assertNotNull(stored);
		assertEquals(CollectionEnum.OrgService.getCode(), stored.getTypeOfCollection());

		// 再次打开: 星标显示已收藏
		Activity again = openOrgDetail();
		assertEquals(R.drawable.poi_shoucang_new_pressed,
				shadowOf(icon(again, FavorImageClick.class).getBackground()).getCreatedFromResId());
	}

	@Test
	public void callAndNavigateFromDetailRows() throws Exception {
		login(newUser("7"), "123456");
		final Activity detail = openOrgDetail();
		click(icon(detail, PoneImageClick.class));
		// The phone icon first asks for confirmation, quoting the number set as sim in
		// openOrgDetail.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打电话：0371-65000001？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dial intent may be started after the dialog's click is handled, so the test polls
		// for it.
		assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0371-65000001", dial.getDataString());

		// The navigation intent must target RouteNavActivity, with endpoint 34.76/113.65 from
		// openOrgDetail and startpoint latitude 34.75 from setLocation.
		click(icon(detail, NavigationImageClick.class));
		Intent nav = shadowOf(detail).getNextStartedActivity();
		assertEquals(RouteNavActivity.class.getName(), nav.getComponent().getClassName());
		LatLonPoint end = (LatLonPoint) nav.getParcelableExtra("endpoint");
		assertEquals(34.76, end.getLatitude(), 1e-9);
		assertEquals(113.65, end.getLongitude(), 1e-9);
		assertEquals(34.75, ((LatLonPoint) nav.getParcelableExtra("startpoint")).getLatitude(), 1e-9);
	}

	@Test
	public void myFavouritesListAndDetail() throws Exception {
		Activity main = login(newUser("7"), "123456");
		Activity poi = openOrgDetail();
		click(icon(poi, FavorImageClick.class));
		assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));

		((MyApp) main.getApplication()).getsMenu().openMenu();
		// The side menu was opened just above; its favourites button leads to MyFavorNewActivity.
		click(main.findViewById(R.id.btnMyFavor));
		final Activity favor = follow(main);
		assertEquals(MyFavorNewActivity.class, favor.getClass());
		// Favourites are grouped into tabs, and a service-org item appears under 服务点.
		clickText(favor, "服务点");
		assertTrue(waitFor(() -> texts(favor).contains("河南省农业机械管理局")));
		clickText(favor, "河南省农业机械管理局");
		Activity show = follow(favor);
		// ShowDetail shows the stored favourite with the role label 服务机构, its name and its phone
		// number.
		assertEquals(ShowDetail.class, show.getClass());
		assertTrue(texts(show).contains("服务机构"));
		assertTrue(texts(show).contains("河南省农业机械管理局"));
		assertTrue(texts(show).contains("0371-65000001"));
	}

	/* ---------- 规则、分支与出错 ---------- */

	@Test
	public void newsTab_pagesOf15_thenSaysNoMore() throws Exception {
		// Adds 15 older national headlines so the first tab has more than one page to load.
		seedOldHeadlines();
		// Counts every type-6 notice in the store. For example, if the stub already held 3, all
		// would be 18: a first page of 15, then 3 more.
		int total = 0;
		for (StubStore.Notice n : StubStore.get().notices) {
			total += n.type == 6 ? 1 : 0;
		}
		final int all = total;
		LookNewsActivity.xzqh = null;
		LookNewsActivity news = launch(LookNewsActivity.class);
		// "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives the page at
		// position 0, so this is the first tab's fragment.
		final NjtNewsList tab = (NjtNewsList) news.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
		final XListView lv = find(tab.getView(), XListView.class);
		// The first page holds 15 rows, and a footer state of nomal means more can still be
		// loaded.
		assertTrue(waitFor(() -> rows(lv) == 15));
		assertEquals(XListView.ListFooteState.nomal, lv.getListFooteState());
		// onLoadMore is called directly instead of scrolling the list.
		tab.onLoadMore();
		assertTrue(waitFor(() -> rows(lv) == all));
		assertEquals(XListView.ListFooteState.noMoreData, lv.getListFooteState());
		// Once the footer is in noMoreData, a further load-more only shows a toast.
		tab.onLoadMore();
		assertEquals("没有更多信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeCategory_keptInLocalCache() throws Exception {
		String title = "小麦机收作业规范" + System.nanoTime();
		publishOnServer(title);
		login(newUser("7"), "123456");
		// Module code 22 must also open NxwNewsListActivity.
		final Activity list = tapModule(22);
		assertEquals(NxwNewsListActivity.class, list.getClass());
		assertTrue(waitFor(() -> texts(list).contains("[全国]" + title)));
		boolean cached = false;
		for (KNoticeNewsBean k : new NoticeNewsBeanDBUtil(list).queryAll()) {
			// The |= makes cached true if any cached row has the title.
			cached |= title.equals(k.getTitle());
		}
		assertTrue(cached);
		// The "MaxDate" preference must equal, as a decimal string, the server's creation time in
		// milliseconds for the notice just published.
		assertEquals(String.valueOf(notice(title).bean.getCreateDate().getTime()),
				new OptsharepreInterface(list).getPres("MaxDate"));
	}

	@Test
	public void publishNotice_needsLoginAndATitle() throws Exception {
		// Launching the post screen while logged out shows the login-required dialog instead.
		launch(PostInfoNoticeActivity.class);
		assertEquals("要使用该功能，请您先登录",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		login(newUser("7"), "123456");
		// The count is taken first, so a rejected submission can be shown to add nothing to the
		// store.
		int before = StubStore.get().notices.size();
		Activity post = launch(PostInfoNoticeActivity.class);
		((EditText) post.findViewById(R.id.etCont)).setText("没有标题的公告");
		click(post.findViewById(R.id.btnSubmit));
		// A fixed settle is used instead of waitFor, because the checks that follow are about
		// things that must not happen.
		settle(300);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());
		assertEquals(before, StubStore.get().notices.size());
	}

	@Test
	public void favourite_withoutLogin_hasNoStar() throws Exception {
		// No login precedes this call, which is the case under test.
		Activity detail = openOrgDetail();
		assertTrue(texts(detail).contains("河南省农业机械管理局"));
		// Calls the View overload because the Activity overload would fail its non-null assertion.
		assertEquals(null, icon(detail.getWindow().getDecorView(), FavorImageClick.class));
		assertNotNull(icon(detail, PoneImageClick.class));
	}

	@Test
	public void favourites_onlyUnderTheirTab_andCancelFromDetail() throws Exception {
		login(newUser("7"), "123456");
		String me = new OptsharepreInterface(RuntimeEnvironment.getApplication()).getPres("guid");
		Activity poi = openOrgDetail();
		click(icon(poi, FavorImageClick.class));
		// Waits for the server record before opening the list, so the list fetch sees it.
		assertTrue(waitFor(() -> favourite(ORG, me) != null));

		final Activity favor = launch(MyFavorNewActivity.class);
		clickText(favor, "农机手");
		// The other tab shows 暂无数据 and does not list the org.
		assertTrue(waitFor(() -> texts(favor).contains("暂无数据")));
		assertFalse(texts(favor).contains("河南省农业机械管理局"));
		clickText(favor, "服务点");
		assertTrue(waitFor(() -> texts(favor).contains("河南省农业机械管理局")));
		clickText(favor, "河南省农业机械管理局");
		Activity show = follow(favor);
		TextView star = icon(show, FavorImageClick.class);
		assertEquals(R.drawable.poi_shoucang_new_pressed, shadowOf(star.getBackground()).getCreatedFromResId());
		// Clicking a pressed star cancels the favourite: the toast changes, the drawable reverts
		// and the server record is gone.
		click(star);
		assertTrue(waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.poi_shoucang_new, shadowOf(star.getBackground()).getCreatedFromResId());
		assertEquals(null, favourite(ORG, me));
	}

	@Test
	public void detailRows_withoutNumberOrPlace_sayWhy() throws Exception {
		Activity a = launch(ShowDetail.class);
		// Launched without extras, ShowDetail shows 没有数据信息.
		assertTrue(texts(a).contains("没有数据信息"));
		// onClick is called directly with a null view; an empty number gives a toast and no
		// dialog.
		new PoneImageClick(a, "").onClick(null);
		assertEquals("没有电话号码", ShadowToast.getTextOfLatestToast());
		// An end point of (0, 0) counts as no location: a toast appears and no activity is
		// started.
		new NavigationImageClick(a, new LatLonPoint(34.75, 113.62), new LatLonPoint(0, 0)).onClick(null);
		assertEquals("没有具体位置信息", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// 不知道当前位置时只给终点, 由导航页自己定位
		new NavigationImageClick(a, new LatLonPoint(0, 0), new LatLonPoint(34.76, 113.65)).onClick(null);
		Intent nav = shadowOf(a).getNextStartedActivity();
		assertEquals(RouteNavActivity.class.getName(), nav.getComponent().getClassName());
		assertFalse(nav.hasExtra("startpoint"));
		assertEquals(34.76, ((LatLonPoint) nav.getParcelableExtra("endpoint")).getLatitude(), 1e-9);
	}

	/* ---------- 帮助 ---------- */

	/** 补 15 条较早的全国头条 (没有作业发布头条, 测试可以放进服务端) */
	private static void seedOldHeadlines() {
		// If the first seeded title is already present, seeding is skipped, so repeated calls do
		// not inflate the headline count.
		if (notice("早年头条1") != null) {
			return;
		}
		for (int i = 1; i <= 15; i++) {
			StubStore.Notice n = new StubStore.Notice();
			n.bean = new NoticeNewsBean();
			n.bean.setGuid("news-old-" + i);
			n.bean.setTitle("早年头条" + i);
			n.bean.setAddPersonName("农机推广站");
			n.bean.setAdminAreaCode(StubStore.get().area(0));
			// Each headline is one day after the previous one, counted from a fixed base instant.
			n.bean.setCreateDate(new java.util.Date(946684800000L + i * 86400000L));
			// Type 6 is the value counted as a headline in newsTab_pagesOf15_thenSaysNoMore.
			n.type = 6;
			n.status = 2;
			StubStore.get().notices.add(n);
		}
	}

	/** 列表的数据行数 (不含头尾) */
	private static int rows(ListView lv) {
		// For example, an adapter count of 17 with one header and one footer gives 15 rows; with
		// no adapter the count is 0.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * Used both as the detail object's guid and userGuid and as the collection guid that favourite
	 * looks up.
	 */
	private static final String ORG = "org-410000";

	/** 周边查询结果中的河南省农机局 (与服务端替身返回的一样), 在郑州定位后打开其详情 */
	private static Activity openOrgDetail() throws Exception {
		// Sets the current position, which the navigation test expects as startpoint latitude
		// 34.75.
		setLocation(34.75, 113.62);
		UserPositionBean obj = new UserPositionBean();
		obj.setGuid(ORG);
		obj.setUserGuid(ORG);
		obj.setUserName("河南省农业机械管理局");
		obj.setSim("0371-65000001");
		obj.setLatitude(34.76);
		obj.setLongitude(113.65);
		// The "name" extra carries RoleCode.ServiceOrg, the role the detail screen is opened for.
		Intent i = new Intent().putExtra("obj", obj).putExtra("name", RoleCode.ServiceOrg);
		final Activity detail = launch(PoiDetailActivity.class, i);
		// Waits until the view tree has at least one TextView and shows the org's name.
		assertTrue(waitFor(() -> find(detail.getWindow().getDecorView(), TextView.class) != null
				&& texts(detail).contains("河南省农业机械管理局")));
		return detail;
	}

	private static void setLocation(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		// Delivered through the location-manager shadow on the network provider, stamped with the
		// current time.
		shadowOf(lm).simulateLocation(l);
	}

	private static CollectionBean favourite(String collectionGuid, String person) {
		for (CollectionBean c : StubStore.get().collections) {
			// Returns the first record matching both the collection guid and the person; null
			// means no favourite, which the cancel test relies on.
			if (collectionGuid.equals(c.getCollectionGuid()) && person.equals(c.getAddPersonGuid())) {
				return c;
			}
		}
		return null;
	}

	/** 详情表格中点击监听为 type 的图标 */
	private static TextView icon(Activity a, Class<? extends View.OnClickListener> type) {
		TextView v = icon(a.getWindow().getDecorView(), type);
		// The failure message names the listener class that was missing.
		assertNotNull("没有图标: " + type.getSimpleName(), v);
		return v;
	}

	private static TextView icon(View v, Class<? extends View.OnClickListener> type) {
		// Matches on the listener's type as recorded by the shadow; the search is pre-order, so
		// the first match in tree order wins.
		if (v instanceof TextView && type.isInstance(shadowOf(v).getOnClickListener())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView f = icon(g.getChildAt(i), type);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** 经服务器发布一条公告 (与公告发布界面的调用相同) */
	private static void publishOnServer(String title) throws Exception {
		// Uses an anonymous client context, so no app login is needed to publish.
		ClientContext ctx = ClientContext.getClientContext("http://www.service.example", "anonymous", "anonymous");
		NoticeNewsBean n = new NoticeNewsBean();
		n.setTitle(title);
		n.setContent(title);
		n.setAddPersonName("农机站");
		ctx.getManager(INewsManager.class).publish(n);
	}

	private static StubStore.Notice notice(String title) {
		for (StubStore.Notice n : StubStore.get().notices) {
			// Returns the first notice with this title, or null.
			if (title.equals(n.bean.getTitle())) {
				return n;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V find(View v, Class<V> type) {
		// Checks the root itself before descending, so find can return the view it was given.
		if (type.isInstance(v)) {
			return (V) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				V f = find(g.getChildAt(i), type);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}


	/** 启动 from 所启动的下一个界面, 返回其控制器 */
	private static ActivityController<? extends Activity> next(Activity from) throws Exception {
		// Takes the next recorded start from the queue, so each call moves past one intent.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("没有启动下一个界面", next);
		Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// Builds the activity with the recorded intent, and setup drives it through creation to
		// resumed and visible.
		return Robolectric.buildActivity(c, next).setup();
	}
}
