// 代替应用服务器的收藏管理：收藏或取消收藏，按收藏人与类别查询（带上收藏对象的名称与电话）
package com.cyvonia.mobile.nigo.comeclose.manager.file.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.collect.ServiceCollectBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.coop.CooperBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserBean;
import com.cyvonia.mobile.nigo.comeclose.manager.file.ICollectionManager;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectCollectionKey;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class CollectionManager implements ICollectionManager {

	private final StubStore store = StubStore.get();

	@Override
	public LoadOnGetList<CollectionBean> search(SelectCollectionKey key) {
		List<CollectionBean> list = new ArrayList<CollectionBean>();
		for (int i = store.collections.size() - 1; i >= 0; i--) {
			CollectionBean c = store.collections.get(i);
			if (key.getAddPersonGuid() != null && !key.getAddPersonGuid().equals(c.getAddPersonGuid()))
				continue;
			if (key.getTypeOfCollection() != 0 && key.getTypeOfCollection() != c.getTypeOfCollection())
				continue;
			list.add(fill(c));
		}
		return StubStore.page(list, key);
	}

	/** 补上收藏对象的用户、名称与电话：collectionGuid 为用户、机构、上报位置、服务网点或合作社的 guid */
	private CollectionBean fill(CollectionBean c) {
		String guid = c.getCollectionGuid();
		UserBean u = null;
		StubStore.Account a = store.accountByGuid(guid);
		for (UserPositionBean p : store.positions)
			if (a == null && guid.equals(p.getGuid()))
				a = store.accountByGuid(p.getUserGuid());
		if (a != null)
			u = a.user;
		for (StubStore.Org o : store.organizations)
			if (o.user.getGuid().equals(guid))
				u = o.user;
		for (ServiceCollectBean s : store.services)
			if (u == null && guid.equals(s.getGuid()))
				u = user(guid, s.getName(), s.getMobileNumber());
		for (CooperBean k : store.coopers)
			if (u == null && guid.equals(k.getGuid()))
				u = user(guid, k.getCoopName(), k.getTelephone());
		if (u == null && c.getCollection() != null && c.getCollection().getName() != null)
			u = user(guid, c.getCollection().getName(), c.getCollection().getMobileNumber());
		if (u != null) {
			c.setUserBean(u);
			if (c.getName() == null)
				c.setName(u.getUserName());
			if (c.getPhone() == null)
				c.setPhone(u.getMobileNumber());
		}
		return c;
	}

	private static UserBean user(String guid, String name, String mobile) {
		UserBean u = new UserBean();
		u.setGuid(guid);
		u.setUserName(name);
		u.setMobileNumber(mobile);
		return u;
	}

	/** 已收藏则取消，否则收藏；回答客户端显示的话 */
	@Override
	public String createCollection(CollectionBean bean) {
		if (bean.getAddPersonGuid() == null || bean.getAddPersonGuid().length() == 0 || bean.getCollectionGuid() == null)
			throw new IllegalArgumentException("请先登录");
		CollectionBean old = findByCollectionGuid(bean.getCollectionGuid(), bean.getAddPersonGuid());
		if (old != null) {
			store.collections.remove(old);
			return "取消收藏成功";
		}
		if (bean.getGuid() == null)
			bean.setGuid();
		if (bean.getCreateDate() == null)
			bean.setCreateDate();
		store.collections.add(bean);
		return "收藏成功";
	}

	@Override
	public CollectionBean findByCollectionGuid(String collectionGuid, String addPersonGuid) {
		for (CollectionBean c : store.collections)
			if (c.getCollectionGuid() != null && c.getCollectionGuid().equals(collectionGuid)
					&& c.getAddPersonGuid() != null && c.getAddPersonGuid().equals(addPersonGuid))
				return c;
		return null;
	}
}
