/*
 * Forms a tree node: a Single as the node's own data and a list of child nodes of the same type,
 * so a whole hierarchy nests recursively and serializes as one graph.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.client;

import java.io.Serializable;
import java.util.List;

public class CooperAndGroupBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CooperAndGroupBean> children;
	private Single parent;

	public List<CooperAndGroupBean> getChildren() {
		return children;
	}

	public void setChildren(List<CooperAndGroupBean> children) {
		this.children = children;
	}

	public Single getParent() {
		return parent;
	}

	public void setParent(Single parent) {
		this.parent = parent;
	}

}
