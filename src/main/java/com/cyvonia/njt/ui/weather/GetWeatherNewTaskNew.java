/*
 * Requests a forecast from a SOAP web service and turns its XML answer into a WeatherBean.
 * onPreExecute runs on the UI thread and builds the envelope: getWeather keyed by tID, or
 * searchWeather with province, city (taken from MyApp when either is missing) and today's date. It
 * also resets the weather field. doInBackground depends on that envelope: it sends it, takes the
 * first property of the reply as an XML string and hands it to doParse, which writes the weather
 * field. onPostExecute gives the result, possibly null, to the optional ReturnWeatherData callback
 * and then closes the dialog if one was shown.
 */
package com.cyvonia.njt.ui.weather;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.RepairUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 获取最新的天气预报数据
 * 
 */
public class GetWeatherNewTaskNew extends AsyncTask<Void, Void, WeatherBean> {
	private Dialog pd;
	private Context context;

	/**
	 * Used as the log tag for the raw day texts logged in doParse.
	 */
	private String tag = this.getClass().getName();
	/** 服务命名空间 */
	private String nameSpace = "com.dordanix.weather.service/weatherService";
	/** 调用方法名称 */
	private String methodName = "searchWeather";
	/**
	 * Used in place of methodName when the task was built with a tID.
	 */
	private String methodNameOther = "getWeather";
	/** EndPoint */
	private String endPoint = "http://203.0.113.10:9713/weatherService/services/weatherService";
	private String soapAction = "com.dordanix.weather.service/weatherService/searchWeather";
	private SoapSerializationEnvelope envelope;
	private WeatherBean weather;
	/**
	 * Also gates the dismissal in onPostExecute, so pd is only touched when it was created here.
	 */
	private boolean showDilag;
	private ReturnWeatherData returnWeatherData;
	private String provinceName;
	private String cityName;
	private String tID;
	/**
	 * Set only by the tID constructor; it makes onPreExecute build a getWeather request with a
	 * single in0 argument.
	 */
	private boolean isaGetWeatherByTID;

	public GetWeatherNewTaskNew(Context context, boolean showDilag,
			String tiD, ReturnWeatherData returnWeatherData) {
		this.context = context;
		this.showDilag = showDilag;
		tID = tiD;
		this.returnWeatherData = returnWeatherData;
		isaGetWeatherByTID = true;
	}

	public GetWeatherNewTaskNew(String provinceName, String cityName,
			Context context, boolean isShowDilag) {
		super();
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.context = context;
		this.showDilag = isShowDilag;
	}

	public GetWeatherNewTaskNew(String provinceName, String cityName,
			Context context, boolean isShowDilag, ReturnWeatherData object) {
		super();
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.context = context;
		this.showDilag = isShowDilag;
		returnWeatherData = object;
	}

	@Override
	protected void onPreExecute() {
		if (showDilag) {
			pd = RepairUtils.myShowDialog(context, 2);
		}
		// A null province or city is filled from MyApp; the cast requires the application context
		// to be MyApp.
		if (provinceName == null || cityName == null) {
			provinceName = ((MyApp) context.getApplicationContext())
					.getProvince();
			cityName = ((MyApp) context.getApplicationContext()).getCity();
		}
		// 生成调用WebService方法的SOAP请求信息，并指定WebService的命名空间和调用的方法名
		SoapObject rpc;
		if (isaGetWeatherByTID) {
			rpc = new SoapObject(nameSpace, methodNameOther);
			rpc.addProperty("in0", tID);
		} else {

			rpc = new SoapObject(nameSpace, methodName);
			// 传入省名、市名（去掉"省"、"市"）和当天日期
			rpc.addProperty("in0", provinceName.replace("省", ""));
			// replace removes every "市", not only a trailing one: "广州市" becomes "广州". The province
			// line above does the same with "省".
			rpc.addProperty("in1", cityName.replace("市", ""));

			rpc.addProperty("in2", DateUtil.getTimeStamp(new Date(), "yyyyMMdd"));
		}
		// 生成SOAP请求封装对象
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		// 指定WebService的请求信息

		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net的WebService：
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		// Cleared so that a reply with no info element leaves the result null instead of an
		// earlier bean.
		weather = null;
		super.onPreExecute();
	}

	@Override
	protected WeatherBean doInBackground(Void... arg0) {
		try {

			// 创建HttpTransportSE对象，endPoint为webservice的路径
			HttpTransportSE transport = new HttpTransportSE(endPoint);
			// Transport failures are only logged here; the reply is read regardless, and anything
			// that reading throws is caught by the outer handler.
			try {
				// 调用WebService
				transport.call(soapAction, envelope);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 取返回的SOAP对象的第一个属性作为结果
			String result = ((SoapObject) envelope.bodyIn).getProperty(0)
					.toString();
			// The XML string is turned back into bytes because the DOM parser reads from a stream.
			InputStream in = new ByteArrayInputStream(result.getBytes());
			weather = doParse(in);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the field, not a local, so it holds whatever doParse last assigned: null if no
		// bean was created.
		return weather;
	}

	/**
	 * Returns the weather field as last set; neither argument is read and no request is made.
	 */
	public WeatherBean getRemoteInfo(String provinceName2, String cityName2) {
		return this.weather;
	}

	@Override
	protected void onPostExecute(WeatherBean result) {
		super.onPostExecute(result);
		// result may be null after a failed call or parse, so the callback must accept null.
		if (returnWeatherData != null) {
			returnWeatherData.getWeatherData(result);
		}
		if (showDilag) {
			RepairUtils.myRemoveDialog(pd);
		}
	}

	/**
	 * 用于解析天气的方法
	 */
	public WeatherBean doParse(InputStream in) {
		// The disallow-doctype feature is requested first; a parser that rejects it gets
		// entity-reference expansion turned off instead.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE声明，防止外部实体注入
		try {
			dbf.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
			dbf.setExpandEntityReferences(false);
		}
		try {
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(in);
			NodeList list = doc.getElementsByTagName("info");

			// A new bean is created per info element, so with several elements only the last one's
			// values are returned.
			for (int i = 0; i < list.getLength(); i++) {
				Element el = (Element) list.item(i);
				weather = new WeatherBean();
				weather.setWheatherId(getSubelementTextContentByName(el,
						"wheatherId"));
				weather.setAirQuality(getSubelementTextContentByName(el,
						"airQuality"));
				String todayWheather = getSubelementTextContentByName(el,
						"todayWeather");
				Log.e(tag, todayWheather);
				// 今天的风向取第二段"；"分隔内容中"："之后的部分
				if (todayWheather != null) {
					// For "A；B：C" the wind becomes "C". A second segment without "：" throws
					// ArrayIndexOutOfBoundsException, which doParse does not catch and
					// doInBackground does.
					String[] weatherData = todayWheather.split("；");
					if (weatherData != null && weatherData.length > 1) {
						weather.setOneWind(weatherData[1].split("：")[1]);
					}
				}

				String oneWeather = getSubelementTextContentByName(el, "one");
				Log.e(tag, oneWeather);
				// 每天的数据按行分隔：第二行"日"之后为天气，第三行为温度，第四行为风力
				String[] data = oneWeather.replaceAll(" ", "").split("\n");
				data[1] = data[1].split("日")[1];
				weather.setOneCloud(data[1]);
				weather.setOneCelsius(data[2]);
				weather.setOneImage1(data[1]);

				String twoWeather = getSubelementTextContentByName(el, "two");
				data = twoWeather.replaceAll(" ", "").split("\n");
				data[1] = data[1].split("日")[1];
				weather.setTwoCloud(data[1]);
				weather.setTwoCelsius(data[2]);
				weather.setTwoImage1(data[1]);
				weather.setTwoWind(data[3]);

				String threeWeather = getSubelementTextContentByName(el, "three");
				data = threeWeather.replaceAll(" ", "").split("\n");
				data[1] = data[1].split("日")[1];
				weather.setThreeCloud(data[1]);
				weather.setThreeCelsius(data[2]);
				weather.setThreeImage1(data[1]);
				weather.setThreeWind(data[3]);

				String fourWeather = getSubelementTextContentByName(el, "four");
				data = fourWeather.replaceAll(" ", "").split("\n");
				data[1] = data[1].split("日")[1];
				weather.setFourCloud(data[1]);
				weather.setFourCelsius(data[2]);
				weather.setFourImage1(data[1]);
				weather.setFourWind(data[3]);

				String fiveWeather = getSubelementTextContentByName(el, "five");
				data = fiveWeather.replaceAll(" ", "").split("\n");
				data[1] = data[1].split("日")[1];
				weather.setFiveCloud(data[1]);
				weather.setFiveCelsius(data[2]);
				weather.setFiveImage1(data[1]);
				weather.setFiveWind(data[3]);
			}

			return weather;
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// Reached only after a parser or I/O error, which also leaves any partly filled bean in
		// the weather field.
		return null;
	}

	/**
	 * 获取指定名称的第一个子元素的文本内容
	 */
	@SuppressLint("NewApi")
	private String getSubelementTextContentByName(Element el, String name) {
		// getElementsByTagName searches all descendants, not just direct children. If none match,
		// item(0) is null and getTextContent throws NullPointerException.
		Element e = (Element) el.getElementsByTagName(name).item(0);
		return e.getTextContent();

	}

	/**
	 * Called on the UI thread from onPostExecute, before the dialog is dismissed.
	 */
	public interface ReturnWeatherData {
		void getWeatherData(final WeatherBean weather);
	}
}
