/*
 * Records one upload described by a FileUploadBean; this is the only method, and it may throw the
 * checked NiGoException.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.base;

import com.cyvonia.mobile.nigo.comeclose.bean.base.FileUploadBean;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 文件上传
 */
@ManagerAnnotation
public interface IFileUploadManager {

	void create(FileUploadBean bean) throws NiGoException;
}
