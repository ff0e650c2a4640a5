package com.dordanix.camera.library;

import java.util.List;

/**
 * 带附件（照片等）的单据。
 */
public interface AccessoryInterface<T> {

	/**
	 * 单据的全部附件，没有附件时可为null
	 */
	List<T> accessoryList();
}
