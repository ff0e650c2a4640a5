/*
 * Reads a three-level data dictionary held in a map keyed by levels 1, 2 and 3. Level one is
 * returned whole, and levels two and three are filtered to the entries whose parent code equals
 * pCode.
 */
package com.cyvonia.njt.util;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CaseCade {
	
	public CaseCade(Map<Integer,DataDictionaryBean[]> map){
		this.map = map;
	}
	
	public Map<Integer,DataDictionaryBean[]> map=null;
	
	public List<DataDictionaryBean> oneCasecode(){
		DataDictionaryBean[] list = map.get(1);
		if(list==null){
			// A missing level-one array gives null, not an empty list.
			return null;
		}
		// Arrays.asList wraps the stored array, so the list is fixed-size and writes go through to
		// the map's array.
		return Arrays.asList(list);
	}
	
	public List<DataDictionaryBean> twoCasecode(int pCode){
		DataDictionaryBean[] list = map.get(2);
		List<DataDictionaryBean> list2 = new ArrayList<DataDictionaryBean>();
		// A pCode of 0 returns an empty list without reading the level array.
		if(pCode!=0){
			for (int i=0;i<list.length;i++) {
				DataDictionaryBean bean = list[i];
				if(pCode==bean.getPCode()){
					list2.add(bean);
				}
			}
		}
		
		return list2;
		
	}
	
	public List<DataDictionaryBean> threeCasecode(int pCode){
		DataDictionaryBean[] list = map.get(3);
		List<DataDictionaryBean> list2 = new ArrayList<DataDictionaryBean>();
		if(pCode!=0){
			for (int i=0;i<list.length;i++) {
				DataDictionaryBean bean = list[i];
				if(pCode==bean.getPCode()){
					list2.add(bean);
				}
			}
		}
		return list2;
	}

}
