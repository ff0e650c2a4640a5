/*
 * Base class for bills that are identified by a UUID and an owner string; subclasses supply both
 * values.
 */
package com.dordanix.camera.library;

import java.io.Serializable;
import java.util.UUID;

/**
 * 单据基类：每张单据有自己的标识和所属者。
 */
public abstract class AbstractDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 单据标识
	 */
	public abstract UUID getUUID();

	/**
	 * 单据所属者
	 */
	public abstract String getBelongTo();
}
