// 代替应用服务器的文件上传地址：报修档案（/ms/repairsFile!createRepairsFile.action）与头像（/setsystem/user!saveImage.action）
package com.cyvonia.stub.server;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.RepairsFileBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.file.TroubleImageBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** multipart 上传：存下收到的内容；应用只看状态码，200 为成功 */
abstract class UploadHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			StubServer.sendText(ex, 405, "text/plain; charset=UTF-8", "POST only");
			return;
		}
		try {
			Multipart m = new Multipart(StubServer.readBody(ex), ex.getRequestHeaders().getFirst("Content-Type"));
			String error = store(StubServer.path(ex), m);
			if (error == null)
				StubServer.sendText(ex, 200, "application/json; charset=UTF-8", "{\"success\":true}");
			else
				StubServer.sendText(ex, 400, "text/plain; charset=UTF-8", error);
		} catch (Exception e) {
			e.printStackTrace();
			StubServer.sendText(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e));
		}
	}

	/** 存下上传内容；返回错误原因，成功时为 null */
	abstract String store(String path, Multipart m) throws Exception;

	static String ext(String fileName) {
		int i = fileName == null ? -1 : fileName.lastIndexOf('.');
		return i < 0 ? ".jpg" : fileName.substring(i).toLowerCase(Locale.ROOT);
	}

	/** 报修档案：文本字段为 repairsFileBean.* 与 repairsDate/madeDate/buyDate（yyyy-MM-dd），照片为 imageFile */
	static class RepairsFile extends UploadHandler {
		@Override
		String store(String path, Multipart m) throws ParseException {
			if (!path.endsWith("repairsFile!createRepairsFile.action"))
				return "no such action";
			Map<String, String> f = m.fields;
			String guid = f.get("repairsFileBean.guid");
			if (guid == null || guid.length() == 0)
				return "repairsFileBean.guid missing";
			StubStore store = StubStore.get();
			RepairsFileBean bean = new RepairsFileBean();
			bean.setGuid(guid);
			bean.setCreateDate(new Date());
			bean.setRepairManName(f.get("repairsFileBean.repairManName"));
			bean.setRepairManMobile(f.get("repairsFileBean.repairManMobile"));
			bean.setRepairManPhone(f.get("repairsFileBean.repairManPhone"));
			bean.setFactoryName(f.get("repairsFileBean.factoryName"));
			bean.setBrandName(f.get("repairsFileBean.brandName"));
			bean.setProductName(f.get("repairsFileBean.productName"));
			bean.setModelName(f.get("repairsFileBean.modelName"));
			bean.setRepairsAddress(f.get("repairsFileBean.repairsAddress"));
			bean.setTroubleDetail(f.get("repairsFileBean.troubleDetail"));
			bean.setAddPersonGuid(f.get("repairsFileBean.addPersonGuid"));
			bean.setRepairGuid(f.get("repairsFileBean.repairGuid"));
			bean.setRepairType(toInt(f.get("repairsFileBean.repairType")));
			bean.setLongitude(toDouble(f.get("repairsFileBean.longitude")));
			bean.setLatitude(toDouble(f.get("repairsFileBean.latitude")));
			bean.setRepairsDate(date(f.get("repairsDate")));
			bean.setMadeDate(date(f.get("madeDate")));
			bean.setBuyDate(date(f.get("buyDate")));
			bean.setDealState("0");
			StubStore.Account repair = store.accountByGuid(bean.getRepairGuid());
			if (repair != null)
				bean.setRepairServiceBean(repair.user);
			List<TroubleImageBean> images = new ArrayList<TroubleImageBean>();
			for (Multipart.FilePart p : m.files) {
				String name = "repair-" + guid + "-" + images.size() + ext(p.fileName);
				store.files.put(name, p.data);
				TroubleImageBean img = new TroubleImageBean();
				img.setImagePath("/upload/" + name);
				images.add(img);
			}
			bean.setTroubleImageBeans(images.toArray(new TroubleImageBean[images.size()]));
			for (int i = 0; i < store.repairsFiles.size(); i++) {
				if (guid.equals(store.repairsFiles.get(i).getGuid())) {
					store.repairsFiles.set(i, bean);
					return null;
				}
			}
			store.repairsFiles.add(bean);
			return null;
		}
	}

	/** 头像：guid 与 imageFile；存下后用户的 imagePath 为 /upload/… */
	static class UserImage extends UploadHandler {
		@Override
		String store(String path, Multipart m) {
			if (!path.endsWith("user!saveImage.action"))
				return "no such action";
			StubStore store = StubStore.get();
			StubStore.Account a = store.accountByGuid(m.fields.get("guid"));
			if (a == null)
				return "用户不存在";
			if (m.files.isEmpty())
				return "没有图片";
			Multipart.FilePart p = m.files.get(0);
			String name = "user-" + a.user.getGuid() + "-" + System.currentTimeMillis() + ext(p.fileName);
			store.files.put(name, p.data);
			a.user.setImagePath("/upload/" + name);
			return null;
		}
	}

	private static Date date(String s) throws ParseException {
		return s == null || s.length() == 0 ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s);
	}

	private static int toInt(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double toDouble(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
