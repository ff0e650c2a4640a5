/*
 * One row of an expandable tree. It stores a parent id, a level and expand/check flags that a tree
 * adapter can read to decide indentation and visibility. Only the checked state, the expanded
 * state, the level and the failure fields can change after construction.
 */
package com.cyvonia.njt.model;

/**
 * 树形列表中的一行（合作社/分组/成员）。
 */
public class UserTreeElement {
	private String id;
	private String outlineTitle;
	private boolean checked;
	/**
	 * Set only by the constructors.
	 */
	private boolean mhasChild;
	private String parent;
	private int level;
	private boolean expanded;
	private String sim;
	private String state;
	private boolean cooper;
	/**
	 * Not set by either constructor; both fields stay null until setIsFail or setFailReason is
	 * called.
	 */
	private String isFail;
	private String failReason;

	/**
	 * @param id 节点编号（guid）
	 * @param outlineTitle 显示名称
	 * @param checked 是否选中
	 * @param mhasChild 是否有子节点
	 * @param parent 父节点编号
	 * @param level 层级，从0开始
	 * @param expanded 是否展开
	 * @param sim 手机号
	 * @param state 状态文字（空串表示可选）
	 * @param isCooper 是否合作社
	 */
	public UserTreeElement(String id, String outlineTitle, boolean checked,
			boolean mhasChild, String parent, int level, boolean expanded,
			String sim, String state, boolean isCooper) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.checked = checked;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
		this.sim = sim;
		this.state = state;
		this.cooper = isCooper;
	}

	/**
	 * 派工树使用：子节点以 sim 对应父节点的 parent。
	 */
	public UserTreeElement(String id, String outlineTitle, boolean checked,
			boolean mhasChild, boolean expanded, String state, String sim,
			String parent) {
		// The arguments are reordered for the full constructor: state comes before sim here, the
		// level is fixed at 0 and the row is never marked as a cooperative.
		this(id, outlineTitle, checked, mhasChild, parent, 0, expanded, sim,
				state, false);
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** 切换选中状态 */
	public void setCheckedToggle() {
		// Flips the current value; calling it twice restores the original state.
		this.checked = !checked;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public String getParent() {
		return parent;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Lets the level be set after the second constructor fixes it at 0.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getSim() {
		return sim;
	}

	public String getState() {
		return state;
	}

	public boolean isCooper() {
		return cooper;
	}

	public String getIsFail() {
		return isFail;
	}

	public void setIsFail(String isFail) {
		this.isFail = isFail;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
}
