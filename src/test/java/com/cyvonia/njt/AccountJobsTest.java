package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyvonia.njt.ui.NjtMainActivity;

import org.junit.Test;

/** 作业 1–12: 启动, 登录和账号. */
public class AccountJobsTest extends AppTestBase {

	@Test
	public void logIn_goesToMainScreen() throws Exception {
		String account = newUser("7");
		Activity next = login(account, "123456");
		assertEquals(NjtMainActivity.class, next.getClass());
	}
}
