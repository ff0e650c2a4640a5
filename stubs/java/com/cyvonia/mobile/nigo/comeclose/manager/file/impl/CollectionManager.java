// 代替应用服务器的收藏管理：收藏或取消收藏，按收藏人与类别查询
package com.cyvonia.mobile.nigo.comeclose.manager.file.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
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
			list.add(c);
		}
		return StubStore.page(list, key);
	}

	/** 已收藏则取消，否则收藏；回答客户端显示的话 */
	@Override
	public String createCollection(CollectionBean bean) {
		if (bean.getAddPersonGuid() == null || bean.getCollectionGuid() == null)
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
