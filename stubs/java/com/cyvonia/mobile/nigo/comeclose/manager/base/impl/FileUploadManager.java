// 代替应用服务器的文件上传（错误日志）：存下文件
package com.cyvonia.mobile.nigo.comeclose.manager.base.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.base.FileUploadBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IFileUploadManager;
import com.cyvonia.stub.server.StubStore;

public class FileUploadManager implements IFileUploadManager {

	@Override
	public void create(FileUploadBean bean) {
		if (bean == null || bean.getFileData() == null)
			throw new IllegalArgumentException("没有文件内容");
		if (bean.getGuid() == null)
			bean.setGuid();
		StubStore store = StubStore.get();
		store.uploads.add(bean);
		store.files.put(bean.getGuid() + "-" + bean.getFileName(), bean.getFileData());
	}
}
