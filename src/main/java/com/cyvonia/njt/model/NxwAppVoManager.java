/*
 * Loads the launcher layout from the raw XML resource njt once into a process-wide singleton and
 * answers lookups over it. The constructor walks the document with a pull parser. Each appCategory
 * element becomes a category with an id counted from 0 and an icon resolved by name. Each app
 * element becomes an app that is attached to the open category when its end tag is reached.
 * Lookups by category id, by app name or over all apps read the parsed list. A parse error is only
 * logged, leaving the categories completed before it.
 */
package com.cyvonia.njt.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Xml;

import com.cyvonia.njt.R;
import com.cyvonia.njt.util.UIUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class NxwAppVoManager
{
	/**
	 * Built from the Context of the first getInstance call; later calls reuse it whatever context
	 * they pass.
	 */
	private static NxwAppVoManager _instance;
	
	
	/**
	 * 魔方 结构 信息
	 */
	private ArrayList<NxwAppCategoryVo> categories = null;
	
	private NxwAppVoManager(Context context)
	{
		parseNjtXml(context);
	}
	
	public static NxwAppVoManager getInstance(Context context)
	{
		// Only the first call parses the XML; every later call returns the same object.
		if (_instance == null)
		{
			_instance = new NxwAppVoManager(context);
		}
		return _instance;
	}
	
	private void parseNjtXml(Context context)
	{
		// 资源文件
		InputStream in = null;
		// App分组 类目
		NxwAppCategoryVo category = null;
		// App 模块信息
		NxwAppVo app = null;
		// Categories are numbered in document order: the first is 0, the second 1, and so on.
		// getAppsFromCategory matches against these numbers.
		int id = 0;
		try
		{
			// 加载 xml 文件
			in = context.getResources().openRawResource(R.raw.njt);
			// 获取缺省图标 资源
			Drawable ICON_DEFAULT = context.getResources().getDrawable(R.drawable.icon_app_default);
			// XML 解析器
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(in, "UTF-8");
			
			int event = pullParser.getEventType();
			Drawable drawable;
			
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				// The list is created only when the parser starts, so if opening the resource
				// fails, categories stays null and getAppCategories must handle that.
				case XmlPullParser.START_DOCUMENT:
					// 基本参数 装载
					categories = new ArrayList<NxwAppCategoryVo>();
					break;
				case XmlPullParser.START_TAG:
					if ("appCategory".equals(pullParser.getName()))
					{
						category = new NxwAppCategoryVo();
						String name = pullParser.getAttributeValue(null, "name");
						category.setName(name);
						String ico = pullParser.getAttributeValue(null, "ico");
						// A missing or empty ico attribute uses the default icon. A name is turned
						// into a drawable id, and a missing resource also falls back to the
						// default.
						if (TextUtils.isEmpty(ico))
						{
							category.setIco(ICON_DEFAULT);
						} else
						{
							try
							{
								// 按名称 解析 ico
								drawable = context.getResources().getDrawable(UIUtil.getDrawableIdByName(ico));
								category.setIco(drawable);
							} catch (Resources.NotFoundException e)
							{
								// 找不到资源文件，使用缺省图标
								category.setIco(ICON_DEFAULT);
							}
						}
						category.setId(id);
						id++;
					} else if ("app".equals(pullParser.getName()))
					{
						// Absent attributes come back as null and are stored as they are.
						app = new NxwAppVo();
						String name = pullParser.getAttributeValue(null, "name");
						String packageName = pullParser.getAttributeValue(null, "package");
						String activity = pullParser.getAttributeValue(null, "activity");
						String url = pullParser.getAttributeValue(null, "url");
						String filename = pullParser.getAttributeValue(null, "filename");
						String ico = pullParser.getAttributeValue(null, "ico");
						app.setName(name);
						app.setPackageName(packageName);
						app.setActivity(activity);
						app.setUrl(url);
						app.setFileName(filename);
						if (TextUtils.isEmpty(ico))
						{
							app.setIco(ICON_DEFAULT);
						} else
						{
							try
							{
								// 按名称 解析 ico
								drawable = context.getResources().getDrawable(UIUtil.getDrawableIdByName(ico));
								app.setIco(drawable);
							} catch (Resources.NotFoundException e)
							{
								// 找不到资源文件，使用缺省图标
								app.setIco(ICON_DEFAULT);
							}
						}
					}// end if .. else App
					break;
				// 标签结束
				case XmlPullParser.END_TAG:
					// 如果到达分组层级的尾部，将分组添加到集合中
					if ("appCategory".equals(pullParser.getName()))
					{
						// A category joins the list only at its end tag, so one cut short by a
						// parse error is not listed.
						categories.add(category);
						category = null;
					}// 如果到达 App 层级尾部，将App添加到当前的分组中
					else if ("app".equals(pullParser.getName()))
					{
						// An app must be nested in a category. Outside one, category is null here,
						// and the resulting exception ends parsing through the outer catch.
						category.getSubApps().add(app);
						app = null;
					}
					break;
				}
				event = pullParser.next();
			}// end while
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (Exception e)
				{
					e.printStackTrace();
					// The message is shown only if closing the stream fails, not for parse errors.
					UIUtil.showMsg(context, "配置文件IO错误： " + e.getMessage());
				}
			}
		}
	}
	
	public ArrayList<NxwAppCategoryVo> getAppCategories()
	{
		// Returns an empty list instead of null and keeps it, so callers can iterate without
		// checking.
		if (categories == null)
		{
			categories = new ArrayList<NxwAppCategoryVo>();
		}
		return categories;
	}
	
	/**
	 * Scans the categories for the given id. An unknown id, or no parsed data, gives a new empty
	 * list.
	 */
	public ArrayList<NxwAppVo> getAppsFromCategory(int id)
	{
		if (categories != null)
		{
			NxwAppCategoryVo c = null;
			for (NxwAppCategoryVo category : categories)
			{
				if (category.getId() == id)
				{
					c = category;
					break;
				}
			}
			// 找不到对应分组时返回空列表
			if (c == null)
			{
				return new ArrayList<NxwAppVo>();
			}
			return c.getSubApps();
		} else
		{
			return new ArrayList<NxwAppVo>();
		}
	}
	
	public ArrayList<NxwAppVo> getAllApps()
	{
		// A new list is built on each call, in category order and then document order within each
		// category.
		ArrayList<NxwAppVo> apps = new ArrayList<NxwAppVo>();
		for (NxwAppCategoryVo c : getAppCategories())
		{
			for (NxwAppVo a : c.getSubApps())
			{
				apps.add(a);
			}
		}
		return apps;
	}
	
	/**
	 * 通过名称 查询 App element
	 * 
	 * @param strName (Name 属性)
	 * @return
	 */
	public NxwAppVo getAppByName(String strName)
	{
		NxwAppVo app = null;
		// A null or empty name returns null. With duplicate names, the first app in document order
		// wins.
		if (!TextUtils.isEmpty(strName))
		{
			for (NxwAppVo a : getAllApps())
			{
				if (strName.equals(a.getName()))
				{
					app = a;
					return app;
				}
			}
		}
		return app;
	}
}
