/*
 * Robolectric tests for the subsidy catalogue and the machinery-bureau screens, run against
 * StubStore data. Each test opens a screen from a home tile or by launch, waits for background
 * loads to show text, clicks rows by text and follows the started activity. Where a picker returns
 * data, the result is fed back by hand with receiveResult. The later tests check name search, a
 * failed next page, a query without an area, the local category table, the last page and filtering
 * by area. The paging test adds records to StubStore and removes them in finally so that other
 * tests see the original data.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.PurchaseSubsidyBean;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.Optdb_interfce;
import com.cyvonia.njt.register.NongJiJu;
import com.cyvonia.njt.register.QueryJobsActivityNew;
import com.cyvonia.njt.register.ShowDetail;
import com.cyvonia.njt.ui.BtmlUtilActivity;
import com.cyvonia.njt.ui.Btml_Detail;
import com.cyvonia.njt.ui.Btml_SecondList;
import com.cyvonia.njt.ui.Btml_firstList;
import com.cyvonia.njt.ui.QueryBtmlActivity;
import com.cyvonia.njt.ui.SearchResultActivity;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 补贴目录与农机局. */
public class SubsidyJobsTest extends AppTestBase {

	/**
	 * The catalogue row name that the overview must list. It is reused to show that searching
	 * removes it.
	 */
	private static final String PLOUGH = "3铧及以上，配套动力50马力以上";

	@Test
	public void subsidyOverview_downToModelAndFactory() throws Exception {
		final Activity list = tapTile("补贴一览");
		assertEquals(SearchResultActivity.class, list.getClass());
		assertTrue(waitFor(() -> texts(list).contains(PLOUGH)));
		// The price range is only part of a row's text, so rows are matched by suffix rather than
		// equality.
		assertTrue(endsWith(texts(list), "800-2400元"));

		clickText(list, PLOUGH);
		final Activity models = follow(list);
		assertEquals(Btml_SecondList.class, models.getClass());
		assertTrue(waitFor(() -> texts(models).contains("1L-430") && texts(models).contains("1L-535")));

		// 选档次: 只剩该档次的机型
		click(models.findViewById(R.id.btml_title));
		// The grade picker returns through setResult. The test relays its result code and intent
		// to the model list, which must then drop 1L-430 and keep 1L-535.
		final Activity pick = follow(models);
		assertEquals(BtmlUtilActivity.class, pick.getClass());
		assertTrue(waitFor(() -> texts(pick).contains("5铧及以上犁")));
		clickText(pick, "5铧及以上犁");
		assertTrue(pick.isFinishing());
		shadowOf(models).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertTrue(waitFor(() -> texts(models).contains("1L-535") && !texts(models).contains("1L-430")));

		clickText(models, "1L-535");
		Activity detail = follow(models);
		assertEquals(Btml_Detail.class, detail.getClass());
		List<String> shown = texts(detail);
		assertTrue(shown.contains("黄河"));
		assertTrue(shown.contains("1L-535"));
		assertTrue(shown.contains("黄河犁业有限公司"));
	}

	@Test
	public void queryCatalogueByCategoryAreaAndName() throws Exception {
		final QueryBtmlActivity q = launch(QueryBtmlActivity.class);
		final Spinner dl = (Spinner) q.findViewById(R.id.spinner_dl);
		final Spinner xl = (Spinner) q.findViewById(R.id.spinner_xl);
		final Spinner pm = (Spinner) q.findViewById(R.id.spinner_pm);
		// The first spinner has two entries once the category tree has loaded. pickArea stands in
		// for the area picker and returns area 410000.
		assertTrue(waitFor(() -> dl.getAdapter() != null && dl.getAdapter().getCount() == 2));
		pickArea(q, 410000);
		assertEquals("河南省", ((Button) q.findViewById(R.id.btnProvince)).getText().toString());

		// Selecting index 1 makes the second and third spinners refill in the background, so each
		// is polled in turn.
		dl.setSelection(1);
		assertTrue(waitFor(() -> xl.getAdapter() != null && "谷物收获机械".equals(xl.getAdapter().getItem(0))));
		assertTrue(waitFor(() -> pm.getAdapter() != null && "自走轮式谷物联合收割机".equals(pm.getAdapter().getItem(0))));
		((EditText) q.findViewById(R.id.etName)).setText("收割");
		click(q.findViewById(R.id.btnQuery));
		final Activity first = follow(q);
		assertEquals(Btml_firstList.class, first.getClass());
		// The query passes the chosen category to the first list as the long extra carType, which
		// must be 20101.
		assertEquals(20101L, first.getIntent().getLongExtra("carType", 0));
		assertTrue(waitFor(() -> texts(first).contains("喂入量6-8kg/s")));

		clickText(first, "喂入量6-8kg/s");
		final Activity models = follow(first);
		assertEquals(Btml_SecondList.class, models.getClass());
		assertTrue(waitFor(() -> texts(models).contains("4LZ-6")));
		assertTrue(texts(models).contains("中原收获机械厂"));
	}

	@Test
	public void machineryBureausListAndDetail() throws Exception {
		final Activity hub = tapTile("服务机构");
		assertEquals(QueryJobsActivityNew.class, hub.getClass());
		assertTrue(waitFor(() -> texts(hub).contains("农机局")));
		clickText(hub, "农机局");
		final Activity list = follow(hub);
		assertEquals(NongJiJu.class, list.getClass());
		// Without a filter, bureaus of both provinces are listed together.
		assertTrue(waitFor(() -> texts(list).contains("郑州市农业机械管理局") && texts(list).contains("河北省农业机械管理局")));

		clickText(list, "郑州市农业机械管理局");
		final Activity show = follow(list);
		assertEquals(ShowDetail.class, show.getClass());
		assertTrue(waitFor(() -> texts(show).contains("刘科长")));
		assertTrue(texts(show).contains("0371-67000001"));
		assertTrue(texts(show).contains("河南省郑州市"));
	}

	/* ---------- 规则、分支与出错 ---------- */

	@Test
	public void subsidyOverview_searchBoxFiltersByName() throws Exception {
		final SearchResultActivity list = (SearchResultActivity) tapTile("补贴一览");
		assertTrue(waitFor(() -> texts(list).contains(PLOUGH)));
		Button action = (Button) list.findViewById(R.id.actionright);
		assertEquals("筛选", action.getText().toString());
		((EditText) list.findViewById(R.id.etSearch)).setText("收割");
		// The action button reads 筛选 while the search box is empty and 搜索 once it holds text.
		// After searching, only the matching rows remain.
		assertEquals("搜索", action.getText().toString());
		click(action);
		assertTrue(waitFor(() -> texts(list).contains("喂入量6-8kg/s") && !texts(list).contains(PLOUGH)));
		// 下拉刷新仍按搜索的文字
		list.onRefresh();
		settle(1000);
		assertTrue(texts(list).contains("喂入量6-8kg/s"));
		assertFalse(texts(list).contains(PLOUGH));
	}

	@Test
	public void subsidyOverview_failedFurtherPage_keepsRowsAndSaysSo() throws Exception {
		StubStore store = StubStore.get();
		List<PurchaseSubsidyBean> added = new ArrayList<PurchaseSubsidyBean>();
		// Fifteen extra records share the first subsidy's category so that they fall in the same
		// listing. Every name contains the search text.
		for (int i = 0; i < 15; i++) {
			PurchaseSubsidyBean p = new PurchaseSubsidyBean();
			p.setGuid("ps-page-" + i);
			p.setName("分页犁" + i);
			p.setKindsOfCarBean(store.subsidies.get(0).getKindsOfCarBean());
			added.add(p);
		}
		store.subsidies.addAll(added);
		try {
			final SearchResultActivity list = (SearchResultActivity) tapTile("补贴一览");
			final ListView lv = (ListView) list.findViewById(R.id.listView);
			assertTrue(waitFor(() -> texts(list).contains(PLOUGH)));
			((EditText) list.findViewById(R.id.etSearch)).setText("分页犁");
			click(list.findViewById(R.id.actionright));
			// Fifteen rows means the whole first page is exactly the added records.
			assertTrue(waitFor(() -> rows(lv) == 15));
			// 下一页取数失败: 已显示的 15 行留着, 并提示
			((MyApp) list.getApplication()).setClientContext(
					ClientContext.getClientContext("http://agri-info.example", (String) null));
			// After the client context is replaced, the next-page request fails. The toast must
			// appear and the 15 rows must stay.
			list.onLoadMore();
			assertTrue(waitFor(() -> "数据获取异常请重新获取".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(15, rows(lv));
		} finally {
			// Runs even when an assertion fails, so later tests see the original store.
			store.subsidies.removeAll(added);
		}
	}

	private static int rows(ListView lv) {
		// Items in the adapter minus header and footer views, so loading and no-more rows are not
		// counted.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void queryCatalogue_withoutArea_showsCodesMessage() throws Exception {
		final QueryBtmlActivity q = launch(QueryBtmlActivity.class);
		final Spinner dl = (Spinner) q.findViewById(R.id.spinner_dl);
		assertTrue(waitFor(() -> dl.getAdapter() != null && dl.getAdapter().getCount() == 2));
		click(q.findViewById(R.id.btnQuery));
		// Without an area, the query stops with a toast and starts no activity.
		assertEquals("请选择所在地", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(q).getNextStartedActivity());
	}

	@Test
	public void queryCatalogue_keepsCategoryTreeInLocalTable() throws Exception {
		final QueryBtmlActivity q = launch(QueryBtmlActivity.class);
		final Spinner dl = (Spinner) q.findViewById(R.id.spinner_dl);
		assertTrue(waitFor(() -> dl.getAdapter() != null && dl.getAdapter().getCount() == 2));
		Optdb_interfce db = new Optdb_interfce(q);
		// After the first load, the local table holds two entries under 1 and two under 3 for
		// 耕地机械. A second launch must fill the spinner at once, without waitFor.
		assertEquals(2, db.getKindsOfCarBeanInfo("1").size());
		assertEquals(2, db.getSmallKindsOfCarBeanPMInfo("3", "耕地机械").size());
		// 再次打开时直接读本地表
		QueryBtmlActivity again = launch(QueryBtmlActivity.class);
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinner_dl)).getAdapter().getCount());
	}

	@Test
	public void firstList_afterLastPage_saysNoMore() throws Exception {
		// Launches the first list directly with the extras the query screen would pass. This
		// category fits on one page, so load more must toast and show the no-more footer text.
		Intent i = new Intent().putExtra("carType", 10102L).putExtra("xzqh", StubStore.get().area(410000))
				.putExtra("name", "").putExtra("flag", "njbt");
		final Btml_firstList first = launch(Btml_firstList.class, i);
		assertTrue(waitFor(() -> texts(first).contains("幅宽1.5-2.5米")));
		first.onLoadMore();
		assertEquals("没有更多", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(first).contains("没有更多数据"));
	}

	@Test
	public void bureaus_filteredByArea() throws Exception {
		final Activity hub = tapTile("服务机构");
		assertTrue(waitFor(() -> texts(hub).contains("农机局")));
		clickText(hub, "农机局");
		final NongJiJu list = (NongJiJu) follow(hub);
		assertTrue(waitFor(() -> texts(list).contains("郑州市农业机械管理局")));
		click(list.findViewById(R.id.actionright));
		Intent filter = shadowOf(list).getNextStartedActivity();
		// Feeds back area 130000 as the filter result. Only that province's bureau may remain, and
		// the bureau for province 410000 must be absent as well.
		shadowOf(list).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("xzqh", StubStore.get().area(130000)));
		assertTrue(waitFor(() -> texts(list).contains("河北省农业机械管理局") && !texts(list).contains("郑州市农业机械管理局")));
		assertFalse(texts(list).contains("河南省农业机械管理局"));
	}

	/* ---------- 帮助 ---------- */

	/** 在 a 打开的区划选择页选了 code 这一区划 */
	private static void pickArea(Activity a, long code) throws Exception {
		// Clicks the province button and checks that a picker was started. It then returns the
		// StubStore area for the code as the extra xzqh with RESULT_OK.
		click(a.findViewById(R.id.btnProvince));
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertNotNull(pick);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("xzqh", StubStore.get().area(code)));
	}

	private static boolean endsWith(List<String> texts, String end) {
		// True as soon as any text ends with end, and false for an empty list.
		for (String t : texts) {
			if (t.endsWith(end)) {
				return true;
			}
		}
		return false;
	}
}
