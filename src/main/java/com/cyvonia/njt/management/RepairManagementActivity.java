/*
 * Pages repair files or service files into a pull-to-refresh list, and initParam picks which kind
 * once, from the intent. onCreate builds the query keys, then the views, then runs the first
 * query. toQuery starts a background task at the shared offset startIndex. The task's callback
 * merges the page into the list that matches moduleType, and onQueryFinished advances the offset
 * and sets the list footer. A filter result replaces key and restarts the paging from offset 0.
 */
package com.cyvonia.njt.management;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.SentEmployeeBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.ServiceFileBean;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectRepairsFileKey;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectServiceFilesKey;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.management.task.GetManagerListTask;
import com.cyvonia.njt.management.task.GetManagerListWxTask;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 报修管理(模块89，bxgl)和维修管理(模块90，wxgl)：按条件列出报修档案或维修档案，
 * 点击进入RepairDetailsActivity；右上角“筛选”打开QueryContionActivity选择档案类型和处理状态。
 * 模块取自extra "moduleBean"(或extra "moduleType")。
 */
public class RepairManagementActivity extends Activity implements XListView.IXListViewListener {

	/** 报修档案查询完成 */
	public interface WhenTaskFinish {
		/**
		 * The result may be null; the callback in toQuery treats null as an empty page.
		 */
		public void taskFinished(List<RepairsFileBean> result);
	}

	/** 维修档案查询完成 */
	public interface WhenTaskFinishwx {
		public void taskFinished(List<ServiceFileBean> result);
	}

	/**
	 * Used as the page size of both query keys. A page that is shorter than this ends the paging.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * Starts as bxgl and becomes wxgl only in initParam, before any key or view is built; nothing
	 * changes it afterwards.
	 */
	private ModuleType moduleType = ModuleType.bxgl;
	private OptsharepreInterface sharePre;
	private XListView listView;
	private RecordAdapter adapter;
	private SelectRepairsFileKey key;
	private SelectServiceFilesKey keyPg;
	private List<RepairsFileBean> repairsList = new ArrayList<RepairsFileBean>();
	private List<ServiceFileBean> serviceList = new ArrayList<ServiceFileBean>();
	/**
	 * Offset of the next page: the number of rows received since the last reset to 0. It is
	 * written into both key and keyPg.
	 */
	private long startIndex = 0;
	/** 最近一页的条数 */
	private int totalCount = 0;
	/**
	 * Passed to the list task. It is true only for the first query after creation or after a new
	 * filter is applied.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePre = new OptsharepreInterface(this);
		initParam();
		initWidgets();
		toQuery();
	}

	private void initParam() {
		CModuleBean moduleBean = (CModuleBean) getIntent().getSerializableExtra("moduleBean");
		ModuleType type = (ModuleType) getIntent().getSerializableExtra("moduleType");
		// Precedence: a non-null module flag wins, then module code 90 forces wxgl, and only then
		// is the "moduleType" extra used. Any type other than wxgl leaves the default bxgl.
		if (moduleBean != null && moduleBean.getModuleFlag() != null) {
			type = moduleBean.getModuleFlag();
		} else if (moduleBean != null && moduleBean.getCode() == 90) {
			type = ModuleType.wxgl;
		}
		if (type == ModuleType.wxgl) {
			moduleType = ModuleType.wxgl;
		}
		// defaultKey reads moduleType, so moduleType must be settled before this call.
		key = defaultKey();
		// keyPg is sent only by the wxgl task, which sends it together with key.
		keyPg = new SelectServiceFilesKey();
		keyPg.setSize(PAGE_SIZE);
		keyPg.setStartIndex(0);
	}

	/** 默认条件：本人相关的全部档案；报修管理为档案类型1，维修管理为2 */
	private SelectRepairsFileKey defaultKey() {
		SelectRepairsFileKey k = new SelectRepairsFileKey();
		k.setSize(PAGE_SIZE);
		k.setStartIndex(0);
		try {
			// A missing or non-numeric "role" preference makes parseInt throw
			// NumberFormatException, so the role code falls back to 0.
			k.setRoleCode(Integer.parseInt(sharePre.getPres("role")));
		} catch (NumberFormatException e) {
			k.setRoleCode(0);
		}
		k.setSelfMobile(sharePre.getPres("mobileNumber"));
		// The stored mobile number is used both as the caller's own number and as the repair man's
		// number.
		k.setRepairManMobile(sharePre.getPres("mobileNumber"));
		k.setRepairGuid(sharePre.getPres("guid"));
		k.setFileType(moduleType == ModuleType.wxgl ? "2" : "1");
		k.setDealStatus("-1");
		return k;
	}

	private void initWidgets() {
		setContentView(R.layout.layout_template_xlistview);
		ViewStub rlTitleBar = (ViewStub) findViewById(R.id.titleBarStub);
		String title = moduleType == ModuleType.wxgl ? "维修管理" : "报修管理";
		TitleBarUtil.createTitleBar(this, rlTitleBar, title, "返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "筛选", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// QueryContionActivity的wxgl分支返回SelectRepairsFileKey
				UIUtil.requestQuery(RepairManagementActivity.this, null, ModuleType.wxgl);
			}
		});
		// Pull-to-refresh and load-more call onRefresh and onLoadMore on this activity.
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries a SelectRepairsFileKey is applied. A cancelled filter leaves
		// the list as it is.
		if (resultCode == RESULT_OK && data != null
				&& data.getSerializableExtra("SelectRepairsFileKey") != null) {
			key = (SelectRepairsFileKey) data.getSerializableExtra("SelectRepairsFileKey");
			// The returned key replaces the default one, so the page size is set again to keep the
			// paging arithmetic in onQueryFinished valid.
			key.setSize(PAGE_SIZE);
			// With the offset back at 0, the next callback clears the old rows before it adds the
			// new ones.
			startIndex = 0;
			isFirst = true;
			toQuery();
		}
	}

	private void toQuery() {
		// Both keys get the same offset. Only the wxgl task is given keyPg.
		key.setStartIndex(startIndex);
		keyPg.setStartIndex(startIndex);
		if (moduleType == ModuleType.wxgl) {
			new GetManagerListWxTask(this, moduleType, key, keyPg, isFirst, new WhenTaskFinishwx() {
				@Override
				public void taskFinished(List<ServiceFileBean> result) {
					// startIndex is read when the result arrives, so a refresh or a new filter
					// shows the old rows until the first page replaces them.
					if (startIndex == 0) {
						serviceList.clear();
					}
					if (result != null) {
						serviceList.addAll(result);
					}
					onQueryFinished(result == null ? 0 : result.size());
				}
			}).execute();
		} else {
			new GetManagerListTask(this, moduleType, key, isFirst, new WhenTaskFinish() {
				@Override
				public void taskFinished(List<RepairsFileBean> result) {
					if (startIndex == 0) {
						repairsList.clear();
					}
					if (result != null) {
						repairsList.addAll(result);
					}
					onQueryFinished(result == null ? 0 : result.size());
				}
			}).execute();
		}
		// Cleared as soon as the task starts, so later pages and refreshes pass false.
		isFirst = false;
	}

	private void onQueryFinished(int size) {
		// Holds only the size of the last page, not a running total.
		totalCount = size;
		startIndex += size;
		adapter.notifyDataSetChanged();
		// Example: a first page of 15 rows moves startIndex to 15 with a normal footer. A next
		// page of 7 rows moves it to 22 and shows "no more". A first page of 0 rows shows "no
		// data".
		if (adapter.getCount() == 0) {
			listView.setListFooteState(XListView.ListFooteState.noData);
		} else if (totalCount % PAGE_SIZE != 0 || totalCount == 0) {
			listView.setListFooteState(XListView.ListFooteState.noMoreData);
		} else {
			listView.setListFooteState(XListView.ListFooteState.nomal);
		}
		listView.showNoData();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getTimeStamp(new Date(), "MM/dd HH:mm:ss"));
	}

	@Override
	public void onRefresh() {
		// Only the offset is reset, so isFirst stays false for a refresh.
		startIndex = 0;
		toQuery();
	}

	@Override
	public void onLoadMore() {
		// Another page is fetched only when the last page was exactly full. For example, 15 rows
		// allows it, while 7 or 0 rows shows "没有更多" and stops the load-more spinner.
		if (totalCount != 0 && totalCount % PAGE_SIZE == 0) {
			toQuery();
		} else {
			UIUtil.showMsg(this, "没有更多");
			listView.stopLoadMore();
		}
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	private static String formatDate(Date date) {
		return date == null ? "" : DateUtil.getTimeStamp(date, "yyyy-MM-dd");
	}

	/** 档案列表 */
	private class RecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count and the items come from the list that matches moduleType, the same list
			// that toQuery fills.
			return moduleType == ModuleType.wxgl ? serviceList.size() : repairsList.size();
		}

		@Override
		public Object getItem(int position) {
			return moduleType == ModuleType.wxgl ? serviceList.get(position) : repairsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The inflated row is reused, but its four text views are looked up again on each
			// call.
			if (convertView == null) {
				convertView = LayoutInflater.from(RepairManagementActivity.this)
						.inflate(R.layout.query_result_list, null);
			}
			TextView tvTop = (TextView) convertView.findViewById(R.id.text_top);
			TextView tvLeft = (TextView) convertView.findViewById(R.id.text_bottom_left);
			TextView tvRight = (TextView) convertView.findViewById(R.id.text_bottom_right);
			TextView tvDate = (TextView) convertView.findViewById(R.id.text_date_right);
			// A new intent is built for each bound row and captured by that row's click listener.
			final Intent intent = new Intent(RepairManagementActivity.this, RepairDetailsActivity.class);
			intent.putExtra("moduleType", moduleType);
			RepairsFileBean file;
			String state;
			Date date;
			if (moduleType == ModuleType.wxgl) {
				ServiceFileBean service = serviceList.get(position);
				SentEmployeeBean sent = service.getSentEmployeeBean();
				// The repair file is reached through the dispatch record, and either of them may
				// be null.
				file = sent == null ? null : sent.getRepairsFileBean();
				// A service guid gives 已维修. Otherwise a repair file whose deal state is not "1"
				// gives 未派工, and a missing file or a state of "1" gives 待维修.
				if (service.getGuid() != null) {
					state = "已维修";
				} else {
					state = file != null && !"1".equals(file.getDealState()) ? "未派工" : "待维修";
				}
				date = service.getServiceDate();
				// Prefers the repair file's guid, then the service guid, and sends "" when both
				// are null.
				String guid = file != null && file.getGuid() != null ? file.getGuid() : service.getGuid();
				intent.putExtra("guid", guid == null ? "" : guid);
				// 详情按类型给操作: 1 未派工的报修档案(派工), 2 派工单(维修单)
				intent.putExtra("type", sent != null && sent.getGuid() != null ? "2" : "1");
				tvLeft.setText(sent == null ? "" : nullToEmpty(sent.getRepairManName()));
			} else {
				// In repair mode the whole bean goes to the details page as "DetailsShow", and no
				// "guid" or "type" extra is set.
				file = repairsList.get(position);
				state = "1".equals(file.getDealState()) ? "已派工" : "未派工";
				date = file.getRepairsDate();
				intent.putExtra("DetailsShow", file);
				tvLeft.setText(nullToEmpty(file.getRepairManName()));
			}
			// Example: product "A" with model "B" shows "A  B". A null file leaves the top line
			// blank.
			String top = "";
			if (file != null) {
				top = nullToEmpty(file.getProductName());
				if (!TextUtils.isEmpty(file.getModelName())) {
					top = top + "  " + file.getModelName();
				}
				if (date == null) {
					// A service file without a service date shows the repair date instead.
					date = file.getRepairsDate();
				}
			}
			tvTop.setText(top);
			tvRight.setText(state);
			// The layout may not contain text_date_right, so the date is set only when the view is
			// found.
			if (tvDate != null) {
				tvDate.setVisibility(View.VISIBLE);
				tvDate.setText(formatDate(date));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
