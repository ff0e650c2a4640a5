/*
 * Registration failure that carries an ORMException as the cause of an LBSException.
 */
package com.cyvonia.mobile.lbs.intf;

import com.lorleno.core.orm.exception.ORMException;

public class LBSRegisterException extends LBSException {

	public LBSRegisterException(ORMException e) {
		super(e);
	}

	private static final long serialVersionUID = 701871554120186928L;

	
}
