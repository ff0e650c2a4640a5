// 代替应用服务器的位置管理：存下上报的位置，按手机号、时间与周边范围查询
package com.cyvonia.mobile.nigo.comeclose.manager.app.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.PoiSortType;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IPositionManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectPoiKey;
import com.cyvonia.stub.server.StubStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PositionManager implements IPositionManager {

	private final StubStore store = StubStore.get();

	@Override
	public UserPositionBean[] getOldsByMobileNumber(String mobileNumber, long startTime, long endTime) {
		List<UserPositionBean> list = new ArrayList<UserPositionBean>();
		for (UserPositionBean p : store.positions) {
			long t = p.getCreateDate().getTime();
			if (mobileNumber != null && mobileNumber.equals(p.getSim()) && t >= startTime && t <= endTime)
				list.add(p);
		}
		Collections.sort(list, new Comparator<UserPositionBean>() {
			@Override
			public int compare(UserPositionBean a, UserPositionBean b) {
				return a.getCreateDate().compareTo(b.getCreateDate());
			}
		});
		return list.toArray(new UserPositionBean[list.size()]);
	}

	/** 周边：角色为 roleCodes 之一的用户（农机手取最近上报的位置，站点与机构取其登记的位置），在范围内按距离排序分页 */
	@Override
	public UserPositionBean[] getPoisBySelectKey(final SelectPoiKey key) {
		List<UserPositionBean> list = new ArrayList<UserPositionBean>();
		for (StubStore.Account a : store.accounts) {
			String roles = a.user.getRolesString();
			if (roles == null || !hasRole(roles, key.getRoleCodes()))
				continue;
			UserPositionBean p = latest(a.user.getMobileNumber(), a.user.getGuid());
			if (p == null)
				p = registered(a);
			else {
				// 周边结果的 guid 是用户的 guid（客户端以它为报修等的对象），不是位置记录的 guid
				p = new Gson().fromJson(new Gson().toJson(p), UserPositionBean.class);
				p.setGuid(a.user.getGuid());
			}
			if (p != null)
				list.add(p);
		}
		if (hasRole(RoleCode.ServiceOrg.getWeiyima(), key.getRoleCodes())) {
			for (StubStore.Org o : store.organizations) {
				if (o.org.getOrganize() == null)
					continue;
				UserPositionBean p = position(o.user.getGuid(), o.user.getUserName(), o.user.getMobileNumber(),
						o.org.getOrganize().getLatitude(), o.org.getOrganize().getLongitude(), o.org.getArea(), o.org.getName());
				list.add(p);
			}
		}
		List<UserPositionBean> near = new ArrayList<UserPositionBean>();
		for (UserPositionBean p : list)
			if (key.getRange_kilometer() <= 0 || dist(key, p) <= key.getRange_kilometer())
				near.add(p);
		final boolean desc = key.getPoiSortType() == PoiSortType.RANGE_DESC;
		Collections.sort(near, new Comparator<UserPositionBean>() {
			@Override
			public int compare(UserPositionBean a, UserPositionBean b) {
				return desc ? Double.compare(dist(key, b), dist(key, a)) : Double.compare(dist(key, a), dist(key, b));
			}
		});
		List<UserPositionBean> page = StubStore.slice(near, key.getStartIndex(), key.getSize());
		return page.toArray(new UserPositionBean[page.size()]);
	}

	@Override
	public void add(UserPositionBean[] positions) {
		if (positions == null)
			return;
		for (UserPositionBean p : positions) {
			if (p == null)
				continue;
			if (p.getGuid() == null)
				p.setGuid();
			if (p.getCreateDate() == null)
				p.setCreateDate();
			StubStore.Account a = p.getUserGuid() != null ? store.accountByGuid(p.getUserGuid()) : store.account(p.getSim());
			if (a != null) {
				if (p.getUserGuid() == null)
					p.setUserGuid(a.user.getGuid());
				if (p.getUserName() == null)
					p.setUserName(a.user.getUserName());
				if (p.getSim() == null)
					p.setSim(a.user.getMobileNumber());
			}
			store.positions.add(p);
		}
	}

	/** 立即定位：取该号码最近上报的位置；没有时 isSuccess 为 1，content 为原因 */
	@Override
	public UserPositionBean findByMobileNumber(String mobileNumber, int roleCode) {
		UserPositionBean p = latest(mobileNumber, null);
		if (p != null)
			return p;
		UserPositionBean none = new UserPositionBean();
		none.setSim(mobileNumber);
		none.setIsSuccess(1);
		none.setContent("暂无该用户的位置信息");
		StubStore.Account a = store.account(mobileNumber);
		if (a != null)
			none.setUserName(a.user.getUserName());
		return none;
	}

	@Override
	public UserPositionBean findOldByMobileNumber(String mobileNumber) {
		return latest(mobileNumber, null);
	}

	private UserPositionBean latest(String sim, String userGuid) {
		UserPositionBean last = null;
		for (UserPositionBean p : store.positions) {
			boolean mine = (sim != null && sim.equals(p.getSim())) || (userGuid != null && userGuid.equals(p.getUserGuid()));
			if (mine && (last == null || !p.getCreateDate().before(last.getCreateDate())))
				last = p;
		}
		return last;
	}

	/** 站点、合作社用户在完善信息中登记的位置 */
	private UserPositionBean registered(StubStore.Account a) {
		if (a.info == null)
			return null;
		ServiceCollectBean[] services = { a.info.getRepairServiceBean(), a.info.getGasStationServiceBean(),
				a.info.getDealerServiceBean(), a.info.getDrivingSchoolServiceBean() };
		for (ServiceCollectBean s : services)
			if (s != null && (s.getLatitude() != 0 || s.getLongitude() != 0))
				return position(a.user.getGuid(), s.getName(), a.user.getMobileNumber(), s.getLatitude(), s.getLongitude(),
						s.getAdminArea() != null ? s.getAdminArea() : a.user.getAdminArea(), s.getAddress());
		CooperBean c = a.info.getCooperBean();
		if (c != null && (c.getLatitude() != 0 || c.getLongitude() != 0))
			return position(a.user.getGuid(), c.getCoopName(), a.user.getMobileNumber(), c.getLatitude(), c.getLongitude(),
					c.getAdminArea() != null ? c.getAdminArea() : a.user.getAdminArea(), c.getAddress());
		if (a.info.getLatitude() != 0 || a.info.getLongitude() != 0)
			return position(a.user.getGuid(), a.user.getUserName(), a.user.getMobileNumber(), a.info.getLatitude(),
					a.info.getLongitude(), a.user.getAdminArea(), null);
		return null;
	}

	private static UserPositionBean position(String guid, String name, String sim, double lat, double lon, AdminAreaBean area,
			String content) {
		UserPositionBean p = new UserPositionBean();
		p.setGuid(guid);
		p.setUserGuid(guid);
		p.setUserName(name);
		p.setSim(sim);
		p.setLatitude(lat);
		p.setLongitude(lon);
		p.setContent(content);
		p.setCreateDate(new Date());
		if (area != null) {
			p.setProvince(area.getProvinceName());
			p.setCity(area.getCityName());
			p.setCountry(area.getCountryName());
		}
		return p;
	}

	private static boolean hasRole(String roles, int[] codes) {
		if (codes == null || codes.length == 0)
			return true;
		for (int c : codes)
			if (roles.contains(StubStore.roleCode(c).getWeiyima()))
				return true;
		return false;
	}

	private static double dist(SelectPoiKey key, UserPositionBean p) {
		return StubStore.distanceKm(key.getLatitude(), key.getLongitude(), p.getLatitude(), p.getLongitude());
	}
}
