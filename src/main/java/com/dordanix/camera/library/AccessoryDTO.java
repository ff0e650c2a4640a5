/*
 * A Serializable description of one attachment: where the file lives, its display name, and a type
 * code taken from AccessoryType.
 */
package com.dordanix.camera.library;

import java.io.Serializable;

/**
 * 附件（照片）：文件路径、名称和类型。
 */
public class AccessoryDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 附件类型
	 */
	public enum AccessoryType {
		/**
		 * Each code equals the constant's name.
		 */
		image("image"), audio("audio"), video("video"), file("file");

		private final String code;

		private AccessoryType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	private String path;
	private String name;
	/**
	 * A new instance reports "image" until setType is called; the photo activities still set it
	 * explicitly.
	 */
	private String type = AccessoryType.image.getCode();

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 类型代码，见AccessoryType.getCode()
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
