/*
 * Declares the collection operations: a paged search driven by a SelectCollectionKey, creating a
 * collection from a bean, which returns a String, and finding one by collection guid together with
 * the adding person's guid.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.file;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import com.cyvonia.mobile.nigo.comeclose.manager.master.SelectCollectionKey;

/**
 * 收藏
 */
@ManagerAnnotation
public interface ICollectionManager {

	LoadOnGetList<CollectionBean> search(SelectCollectionKey key);

	String createCollection(CollectionBean bean);

	CollectionBean findByCollectionGuid(String collectionGuid, String addPersonGuid);
}
