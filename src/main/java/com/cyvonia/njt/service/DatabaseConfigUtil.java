package com.cyvonia.njt.service;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.cyvonia.njt.register.KAdminAreaBean;
import com.cyvonia.njt.register.KNoticeNewsBean;
import com.cyvonia.njt.register.city.CityBean;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	public static Class<?>[] getMainDbEntityClasses() {
        return new Class[] {
                CityBean.class, KAdminAreaBean.class, KNoticeNewsBean.class,
        };
    }

	/**
	 * Run off-device to regenerate maindb_config.txt for OrmLite; rerun whenever the entity list
	 * above changes.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println();
        writeConfigFile("maindb_config.txt", getMainDbEntityClasses());
	}

}
