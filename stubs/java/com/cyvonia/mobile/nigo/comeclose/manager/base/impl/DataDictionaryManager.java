// 代替应用服务器的数据字典管理：按标识取种子中的字典项
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IDataDictionaryManager;
import com.cyvonia.stub.server.StubStore;

import java.util.ArrayList;
import java.util.List;

public class DataDictionaryManager implements IDataDictionaryManager {

	@Override
	public DataDictionaryBean[] get(int mark) {
		List<DataDictionaryBean> list = new ArrayList<DataDictionaryBean>();
		for (DataDictionaryBean d : StubStore.get().dictionary)
			if (d.getMark() == mark)
				list.add(d);
		return list.toArray(new DataDictionaryBean[list.size()]);
	}
}
