/*
 * Holds a table name plus an ordered list of ModColumn entries. Callers add columns, remove or
 * look them up by name, or clear them, and can copy the bean into another type through
 * BeanUtils.copy.
 */
package com.lorleno.core.utils.plain;

import com.lorleno.core.orm.exception.ORMException;

import java.util.ArrayList;
import java.util.List;

/**
 * 增量数据各字段
 */
public class ModBean {
	private String tableName;
	private List<ModColumn> modiColumns = new ArrayList<ModColumn>();

	public void addColumn(ModColumn modiColumn) {
		modiColumns.add(modiColumn);
	}

	public void addColumn(ModColumn... modiColumns) {
		if (modiColumns.length > 0) {
			for (ModColumn modiColumn : modiColumns) {
				addColumn(modiColumn);
			}
		}
	}

	public void addColumn(List<ModColumn> modiColumns) {
		if (modiColumns.size() > 0) {
			this.modiColumns.addAll(modiColumns);
		}
	}

	/**
	 * Every column with the given name is removed; a null or blank name removes nothing.
	 */
	public void deleteColumn(String name){
		if (name != null && !"".equals(name.trim())) {
			for (int i = 0; i < modiColumns.size(); i++) {
				if (name.equals(modiColumns.get(i).getName())) {
					// Stepping i back after a removal makes the loop recheck the element that
					// shifted into slot i, so adjacent duplicates are not skipped.
					modiColumns.remove(i);
					i--;
				}
			}
		}
	}
	
	/**
	 * Returns the first column whose name equals the argument, or null for a null or blank name or
	 * when nothing matches.
	 */
	public ModColumn queryColumn(String name){
		if (name != null && !"".equals(name.trim())) {
			for (int i = 0; i < modiColumns.size(); i++) {
				if(modiColumns.get(i).getName().equals(name)){
					return modiColumns.get(i);
				}
			}
		}
		return null;
	}
	
	
	public void clearColumns(){
		modiColumns.clear();
	}
	
	
	/**
	 * Returns the list itself, so changes made through it change this bean.
	 */
	public List<ModColumn> getModiColumns() {
		return modiColumns;
	}

	public void setModiColumns(List<ModColumn> modiColumns) {
		this.modiColumns = modiColumns;
	}

	public <T> T getBean(Class<T> entityClass) throws ORMException {
		return BeanUtils.copy(this, entityClass);
	}


	public String getTableName() {
		return tableName;
	}


	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
}
