// 代替应用服务器的新闻与供求信息管理：存下发布的公告与信息，按客户端的查询键筛选、排序、分页
package com.cyvonia.mobile.nigo.comeclose.manager.app.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.SortType;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.CarTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.SupplyAndDemandTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.TaskNews;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.WorkTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsParam;
import com.cyvonia.mobile.nigo.comeclose.manager.base.impl.PurchaseSubsidyManager;
import com.cyvonia.stub.server.StubStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsManager implements INewsManager {

	/** 发布的公告归“公告通知”（类型 1），状态为已发布（2） */
	public static final int NOTICE_TYPE = 1;
	public static final int PUBLISHED = 2;

	private final StubStore store = StubStore.get();

	@SuppressWarnings("unchecked")
	@Override
	public <T> LoadOnGetList<T> get(Class<T> newsClass, SelectNewsKey key) {
		List<Object> list = new ArrayList<Object>();
		if (NoticeNewsBean.class.equals(newsClass)) {
			List<StubStore.Notice> found = new ArrayList<StubStore.Notice>();
			for (StubStore.Notice n : store.notices)
				if (matches(n, key))
					found.add(n);
			Collections.sort(found, new Comparator<StubStore.Notice>() {
				@Override
				public int compare(StubStore.Notice a, StubStore.Notice b) {
					return b.bean.getCreateDate().compareTo(a.bean.getCreateDate());
				}
			});
			for (StubStore.Notice n : found)
				list.add(n.bean);
		} else {
			List<TaskNews> found = new ArrayList<TaskNews>();
			for (TaskNews t : store.tasks)
				if (newsClass.isInstance(t) && matches(t, key))
					found.add(t);
			sort(found, key);
			list.addAll(found);
		}
		return (LoadOnGetList<T>) (LoadOnGetList<?>) StubStore.page(list, key);
	}

	@Override
	public void publish(NoticeNewsBean news) throws NiGoException {
		if (news == null || news.getTitle() == null || news.getTitle().trim().length() == 0)
			throw new NiGoException("标题不能为空");
		if (news.getGuid() == null)
			news.setGuid();
		news.setCreateDate();
		news.setCreateDateStr(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(news.getCreateDate()));
		// 未指明区划时归发布人的区划，没有时为全国
		if (news.getAdminAreaCode() == null) {
			StubStore.Account a = store.sessionAccount();
			news.setAdminAreaCode(a != null && a.user.getAdminArea() != null ? a.user.getAdminArea() : store.area(0));
		}
		StubStore.Notice n = new StubStore.Notice();
		n.bean = news;
		n.type = NOTICE_TYPE;
		n.status = PUBLISHED;
		store.notices.add(n);
	}

	/** 发布作业、农机或供求信息；同一 guid 再次发布（草稿重发）时替换 */
	@Override
	public void publish(TaskNews news, UserBean user) {
		if (news == null)
			throw new IllegalArgumentException("没有要发布的信息");
		if (news.getGuid() == null)
			news.setGuid();
		if (news.getCreateDate() == null)
			news.setCreateDate();
		if (user != null && news.getAddPersonGuid() == null) {
			news.setAddPersonGuid(user.getGuid());
			news.setAddPersonName(user.getUserName());
			news.setAddPersonMobileNumber(user.getMobileNumber());
		}
		for (int i = 0; i < store.tasks.size(); i++) {
			if (store.tasks.get(i).getGuid().equals(news.getGuid())) {
				store.tasks.set(i, news);
				return;
			}
		}
		store.tasks.add(news);
	}

	private boolean matches(StubStore.Notice n, SelectNewsKey key) {
		if (key.getInfoType() != 0 && key.getInfoType() != n.type)
			return false;
		if (!store.inArea(n.bean.getAdminAreaCode(), key.getAdminAreaCode()))
			return false;
		for (SelectNewsParam p : key.getParams()) {
			String f = p.getFieldName();
			// 空串与 null 一样表示不限
			if ("bigMachineCategories".equals(f) && p.getValue() != null && p.getValue().length() > 0
					&& !p.getValue().equals(n.bigMachineCategories))
				return false;
			if ("status".equals(f) && p.getValue() != null && !p.getValue().equals(String.valueOf(n.status)))
				return false;
			if ("createDate".equals(f) && p.getMinValue() != null && n.bean.getCreateDate().getTime() <= p.getMinValue())
				return false;
			if ("title".equals(f) && !StubStore.contains(n.bean.getTitle(), p.getSearch()))
				return false;
		}
		return true;
	}

	private boolean matches(TaskNews t, SelectNewsKey key) {
		if (key.getInfoType() != 0 && code(t.getNewsType()) != key.getInfoType())
			return false;
		if (!store.inArea(t.getAdminAreaCode(), key.getAdminAreaCode()))
			return false;
		double min = 0, max = 0;
		Double price = null;
		if (t instanceof WorkTaskNewsBean) {
			WorkTaskNewsBean w = (WorkTaskNewsBean) t;
			if (key.getCropType() != null && key.getCropType() != 0 && code(w.getWorkType()) != key.getCropType())
				return false;
			min = w.getMinPrice();
			max = w.getMaxPrice();
			price = w.getPrice();
		} else if (t instanceof CarTaskNewsBean) {
			CarTaskNewsBean c = (CarTaskNewsBean) t;
			if (key.getCropType() != null && key.getCropType() != 0 && code(c.getCropType()) != key.getCropType())
				return false;
			if (key.getCarType() != null && key.getCarType() != 0 && (c.getCarTypeNew() == null
					|| !PurchaseSubsidyManager.ofKind(store, c.getCarTypeNew().getCode(), key.getCarType())))
				return false;
			min = c.getMinPrice();
			max = c.getMaxPrice();
		} else if (t instanceof SupplyAndDemandTaskNewsBean) {
			SupplyAndDemandTaskNewsBean s = (SupplyAndDemandTaskNewsBean) t;
			if (key.getGoodsType() != null && key.getGoodsType() != 0 && code(s.getGoodsType()) != key.getGoodsType())
				return false;
			if (!StubStore.contains(s.getGoodsName(), key.getGoodsName()))
				return false;
			price = s.getPrice();
		}
		if (price != null && max == 0)
			min = max = price;
		// 价格区间与查询区间相交
		if (key.getMinPrice() != null && max != 0 && max < key.getMinPrice())
			return false;
		if (key.getMaxPrice() != null && min > key.getMaxPrice())
			return false;
		if (key.getPrice() != null && key.getPrice() > 0 && (key.getPrice() < min || (max != 0 && key.getPrice() > max)))
			return false;
		for (SelectNewsParam p : key.getParams()) {
			String f = p.getFieldName();
			if ("contactor".equals(f) && !StubStore.contains(t.getContactor(), p.getSearch())
					&& !StubStore.contains(t.getAddress(), p.getSearch()))
				return false;
			if ("createDate".equals(f) && p.getMinValue() != null && t.getCreateDate().getTime() <= p.getMinValue())
				return false;
		}
		return true;
	}

	private static int code(DataDictionaryBean d) {
		return d == null ? 0 : d.getCode();
	}

	/** 排序字段形如 POWER(longitude-经度, 2)+POWER(latitude-纬度, 2) 时按距离，否则按发布时间倒序 */
	private static void sort(List<TaskNews> list, SelectNewsKey key) {
		final Matcher lon = Pattern.compile("longitude-(-?[0-9.]+)").matcher(key.getSortField() == null ? "" : key.getSortField());
		final Matcher lat = Pattern.compile("latitude-(-?[0-9.]+)").matcher(key.getSortField() == null ? "" : key.getSortField());
		final boolean desc = key.getSort() == SortType.DESC;
		if (lon.find() && lat.find()) {
			final double x = Double.parseDouble(lon.group(1)), y = Double.parseDouble(lat.group(1));
			Collections.sort(list, new Comparator<TaskNews>() {
				@Override
				public int compare(TaskNews a, TaskNews b) {
					double da = Math.pow(a.getLongitude() - x, 2) + Math.pow(a.getLatitude() - y, 2);
					double db = Math.pow(b.getLongitude() - x, 2) + Math.pow(b.getLatitude() - y, 2);
					return desc ? Double.compare(db, da) : Double.compare(da, db);
				}
			});
		} else {
			Collections.sort(list, new Comparator<TaskNews>() {
				@Override
				public int compare(TaskNews a, TaskNews b) {
					Date da = a.getCreateDate(), db = b.getCreateDate();
					return da == null || db == null ? 0 : db.compareTo(da);
				}
			});
		}
	}
}
