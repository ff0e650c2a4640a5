/*
 * Lists the five entity classes of the main database in one place. main writes an ORMLite table
 * config file for them, and UserPositionDBUtil's upgrade drops and recreates the tables from this
 * same list.
 */
package com.cyvonia.njt.register.city;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.cyvonia.njt.notice.util.KDataDictionaryBean;
import com.cyvonia.njt.register.KAdminAreaBean;
import com.cyvonia.njt.register.KNoticeNewsBean;

public class DatabaseConfigUtil extends OrmLiteConfigUtil{
	public static Class<?>[] getMainDbEntityClasses() {
		Class<?>[] classes = new Class[] {
			CityBean.class,
			DataUserPositionBean.class,
			KNoticeNewsBean.class,
			KAdminAreaBean.class,
			KDataDictionaryBean.class
		}; 
		return classes;
	}
	
	public static void main(String[] args) throws Exception {
		System.out.println();
		writeConfigFile("maindb_config.txt", getMainDbEntityClasses());
	}
}
