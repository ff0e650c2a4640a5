/*
 * Checks the remote call contract: JSON encoding of arguments and return values with
 * JSONConvertor2, the server-side session check in WSServerUtils2, and how server exceptions reach
 * the client through a ClientContext proxy. The first test encodes and decodes in memory and
 * compares results as Gson JSON strings. The other two call INewsManager without a session and
 * with a user created by the base class's newUser. They read the shared StubStore singleton for
 * area codes and stored notices.
 */
package com.cyvonia.njt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.NoticeNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.WorkTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.exception.WSRequestErrorException;
import com.cyvonia.mobile.nigo.comeclose.manager.app.INewsManager;
import com.cyvonia.mobile.nigo.comeclose.manager.app.SelectNewsKey;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.mobile.nigo.comeclose.ws.server.WSServerUtils2;
import com.cyvonia.stub.server.StubStore;
import com.google.gson.Gson;
import com.lorleno.core.utils.json.$Gson$Types;
import com.lorleno.core.utils.json.JSONArray;
import com.lorleno.core.utils.json.JSONConvertor2;
import com.lorleno.core.utils.json.JSONObject;
import com.lorleno.core.utils.json.JsonArrayResult;

import java.lang.reflect.Type;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;

/** 远程调用所依的约定: json 编码往返, 会话检查, 服务端异常到客户端. */
public class RpcContractTest extends AppTestBase {

	/**
	 * Passed to every ClientContext in these tests.
	 */
	private static final String URL = "http://server.example";

	@Test
	public void beanAndTypedList_throughJsonAndBack_equalOriginals() throws Exception {
		// mus also offsets the start date, so the two beans get start times 1700000000120 and
		// 1700000000035 and can be told apart after decoding.
		WorkTaskNewsBean a = job("甲", 120), b = job("乙", 35);
		// 参数: 客户端编成数组, 经文字到服务器解出对象与参数类型
		JSONArray wire = new JSONArray(JSONConvertor2.serializableArray(a, WorkTaskNewsBean.class).toString());
		// The wire text holds two entries, the bean and a Class object, and both come back with
		// their parameter classes.
		JsonArrayResult args = JSONConvertor2.unSerializableArray_Result(wire);
		assertEquals(json(a), json(args.getObjs()[0]));
		// The second argument is a Class value, so its recorded parameter class is Class itself.
		assertEquals(Arrays.asList(WorkTaskNewsBean.class, Class.class), Arrays.asList(args.getParamClass()));
		assertEquals(WorkTaskNewsBean.class, args.getObjs()[1]);
		// 返回值: 服务器按 LoadOnGetList<WorkTaskNewsBean> 编码, 客户端按方法的返回类型解码
		LoadOnGetList<WorkTaskNewsBean> list = new LoadOnGetList<WorkTaskNewsBean>(Arrays.asList(a, b));
		// The type LoadOnGetList<WorkTaskNewsBean> with no owner, the form the server encodes
		// with.
		Type t = $Gson$Types.newParameterizedTypeWithOwner(null, LoadOnGetList.class, WorkTaskNewsBean.class);
		JSONObject out = new JSONObject(JSONConvertor2.serializable(list, t, true).toString());
		// The client decodes with the generic return type of INewsManager.get, so the element type
		// comes from that declaration.
		Type returnType = INewsManager.class.getMethod("get", Class.class, SelectNewsKey.class).getGenericReturnType();
		LoadOnGetList<?> back = (LoadOnGetList<?>) JSONConvertor2.unAutoSerializable(out, returnType);
		assertEquals(2, back.getTotalCount());
		// Checks that elements come back as beans of the element type, not as generic maps.
		assertEquals(WorkTaskNewsBean.class, back.getList().get(1).getClass());
		// Millisecond precision survives: b's start date stays 1700000000035.
		assertEquals(b.getStartDate(), ((WorkTaskNewsBean) back.getList().get(1)).getStartDate());
		assertEquals(json(list.getList()), json(back.getList()));
	}

	@Test
	public void callWithoutSession_refused_whileLoginForClientPasses() throws Exception {
		// A null first argument means no session; the error is reported in the response fields
		// rather than thrown.
		JSONObject r = WSServerUtils2.invoke(null, INewsManager.class.getName(), "publish",
				JSONConvertor2.serializableArray(notice("无会话")));
		assertTrue(r.getBoolean("request_errored"));
		assertEquals("请先登录！", r.getString("response_error_msg"));
		// 经客户端代理: 没有会话的上下文
		try {
			// The String cast picks the overload taking a session ID, here null.
			ClientContext.getClientContext(URL, (String) null).getManager(INewsManager.class).publish(notice("无会话"));
			fail();
		} catch (WSRequestErrorException e) {
			assertEquals("请先登录！", e.getMessage());
		}
		String account = newUser("7");
		ClientContext ctx = ClientContext.getClientContext(URL, account, "123456");
		// Throws IllegalArgumentException unless the session ID is in UUID form, so it acts as an
		// assertion.
		UUID.fromString(ctx.getSessionID());
		assertEquals(account, ctx.getUser().getAccount());
	}

	@Test
	public void implementationException_reachesClientAsRequestError() throws Exception {
		ClientContext ctx = ClientContext.getClientContext(URL, newUser("7"), "123456");
		INewsManager news = ctx.getManager(INewsManager.class);
		// 声明了 NiGoException 的方法: 直接得到 WSRequestErrorException
		try {
			// A single-space title is rejected as empty, so blank titles count as missing.
			news.publish(notice(" "));
			fail();
		} catch (WSRequestErrorException e) {
			assertEquals("标题不能为空", e.getMessage());
		}
		// 未声明的方法: 由代理包成 UndeclaredThrowableException
		try {
			// The checked exception is not declared by this overload, so the Java proxy wraps it.
			news.publish((WorkTaskNewsBean) null, ctx.getUser());
			fail();
		} catch (UndeclaredThrowableException e) {
			assertEquals(WSRequestErrorException.class, e.getCause().getClass());
			assertEquals("没有要发布的信息", e.getCause().getMessage());
		}
		// 正常调用照常返回
		String title = "通知" + System.nanoTime();
		news.publish(notice(title));
		boolean stored = false;
		// |= keeps the flag true once any stored notice matches.
		for (StubStore.Notice n : StubStore.get().notices)
			stored |= title.equals(n.bean.getTitle());
		assertTrue(stored);
	}

	/**
	 * Every field a round trip should keep is filled, including a dictionary-typed news type.
	 */
	private static WorkTaskNewsBean job(String contact, int mus) {
		WorkTaskNewsBean w = new WorkTaskNewsBean();
		w.setGuid();
		w.setContactor(contact);
		w.setMus(mus);
		w.setMinPrice(30.5);
		w.setStartDate(new Date(1700000000123L + mus));
		w.setEndDate(new Date(1700600000456L));
		// Area code 410105 is read from the stub store, as in notice.
		w.setAdminAreaCode(StubStore.get().area(410105));
		DataDictionaryBean type = new DataDictionaryBean();
		type.setMark(10401);
		type.setCode(2);
		type.setName("机收信息");
		w.setNewsType(type);
		return w;
	}

	/**
	 * Builds a notice with only title, content and area set; the title drives the server's checks.
	 */
	private static NoticeNewsBean notice(String title) {
		NoticeNewsBean n = new NoticeNewsBean();
		n.setTitle(title);
		n.setContent("内容");
		n.setAdminAreaCode(StubStore.get().area(410105));
		return n;
	}

	/**
	 * Serialising with Gson gives a field-by-field comparison without relying on the beans'
	 * equals.
	 */
	private static String json(Object o) {
		return new Gson().toJson(o);
	}
}
