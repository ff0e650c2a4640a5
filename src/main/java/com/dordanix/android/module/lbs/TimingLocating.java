package com.dordanix.android.module.lbs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dordanix.android.module.lbs.Interface.IAlarm;
import com.dordanix.android.module.lbs.util.JqydDateUtil;
import com.dordanix.android.module.lbs.util.Optsharepre_interface;
import com.dordanix.android.module.lbs.util.WriteFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimingLocating {

	Optsharepre_interface shareFile;
	private boolean nowUpLoc=false;
	private long jgsj,starttime,endtime,nextupTime;
	private String hisTime;
	private int locType=1;
	private Context service;
	private PendingIntent upLocPi;
	private AlarmManager upLocAlarm;
	private IAlarm lintener;
	WriteFile writeFile=new WriteFile("定时定位"+JqydDateUtil.getDateDayOne(new Date()));
	
	public void registerLintener(IAlarm lintener){
		this.lintener=lintener;
	}
	
	public TimingLocating(long jgsj,long starttime,long endtime,Context service) {
		writeFile.writeToFile("初始化定时类:"+"间隔时间："+jgsj+"开始时间："+
	                 starttime+"结束时间："+endtime);
		this.jgsj=jgsj;
		this.service= service;
		this.starttime=starttime;
		this.endtime=endtime;
		shareFile=new Optsharepre_interface(service);
		upLocAlarm=(AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
	}

	public void start(){
		// The intent targets the service's own class, so each alarm starts that service again. The
		// same request code and flags return the matching PendingIntent, so each set replaces the
		// earlier alarm and stop cancels it.
		Intent upLocIntent =new Intent(service,service.getClass());
		upLocPi= PendingIntent.getService(service, 0, upLocIntent, 0);
		// "0" means no earlier report. Any other value must parse as a millisecond time.
		hisTime=shareFile.getDataFromPres("hisSbTime");
		writeFile.writeToFile("hisTime"+hisTime);
		// getCurrTime gives today's clock time with the date dropped, so starttime and endtime
		// must use that form. Either being 0 removes the window. For example, 08:30 parses as
		// 1970-01-01 08:30 local time.
		if((getCurrTime()>=starttime&&getCurrTime()<endtime) || starttime==0 || endtime==0){
			if(hisTime.equals("0")){
					upLocAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+jgsj, upLocPi);
				nowUpLoc=true;
			}else{
					long hislong=Long.parseLong(hisTime);
//					根据时间间隔判断，历史上报时间是否可以上报。
					long nextup=isUpLoc(hislong);
					if (nextup==0) {
						upLocAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+jgsj, upLocPi);
						nowUpLoc=true;
					}else if(nextup==-1){
						
		                // nextupTime is assigned only in the 1 and -1 branches of isUpLoc. Other
		                // results reuse the previous value.
		                upLocAlarm.set(AlarmManager.RTC_WAKEUP, nextupTime, upLocPi);
						nowUpLoc=false;
					}else if(nextup==1){
		                upLocAlarm.set(AlarmManager.RTC_WAKEUP, nextupTime, upLocPi);
						nowUpLoc=true;
					}else{
		                upLocAlarm.set(AlarmManager.RTC_WAKEUP, nextupTime, upLocPi);
						nowUpLoc=false;
					}
					writeFile.writeToFile("nextup"+nextup+nowUpLoc+hislong+",nextupTime:"+
				                                  JqydDateUtil.getDateSecOne(JqydDateUtil.getCalendarFromLong(nextupTime).getTime()));
				}
		}else if(getCurrTime()<starttime){
			// starttime与getCurrTime同为不带日期的时刻
			long jg=starttime-getCurrTime();
			writeFile.writeToFile("当前时间小于开始的时间："+jg);
			upLocAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+jg, upLocPi);
			nowUpLoc=false;
			
		}else if(getCurrTime()>endtime){
			writeFile.writeToFile("当前时间大于结束的时间");
			// nowUpLoc is cleared on this path and the one above, so the listener is told not to
			// upload outside the window.
			stop();
			nowUpLoc=false;
		}
		writeFile.writeToFile("up location");
		if (nowUpLoc) {
			// The next start call reads this back as hisSbTime.
			shareFile.editPres("hisSbTime", System.currentTimeMillis()+"");
			if(lintener!=null){
				lintener.isExecute(true);
			}
		}else {
			if(lintener!=null){
				lintener.isExecute(false);
			}
		}
	}
	
	private long getCurrTime(){
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		long time=0;
		try {
			// Returns 0 if parsing fails.
			time = sdf.parse(sdf.format(System.currentTimeMillis())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	public void stop(){
		// upLocPi is set only in start, so start must run first.
		upLocAlarm.cancel(upLocPi);
	}
	
	/**
	 * 判断是否请求上报接口，间隔时间换算为分钟后参与计算。
	 * @param time 上次上报时间
	 * @return 
	 * 0：立即上报；
	 * -1：设置下次上报时间，本次不上报；
	 * 1：设置下次上报时间，本次上报；
	 * 其他情况返回nextupTime
	 */
	private long isUpLoc(long time){
		long l=System.currentTimeMillis()-time;
		int startTime= JqydDateUtil.longToIntForHisUpTime(starttime);
		int hisTime= JqydDateUtil.longToIntForHisUpTime(time);
		// The interval is cut to whole minutes; 90,000 ms gives 1.
		int jgsjTime=(int)(jgsj/60000);	//获取设置时间的分钟数。
				writeFile.writeToFile("开始时间："+startTime+"间隔时间："+jgsjTime);
		long re=0;
		switch(JqydDateUtil.outOfPeriod(startTime,jgsjTime,hisTime)){
		case 0:
			re=0;
			break;
		case 1:
			re=1;
			nextupTime=JqydDateUtil.getNextTurnTime(startTime, jgsjTime).getTimeInMillis();
			break;
		case -1:
			re=-1;
			  nextupTime=JqydDateUtil.getNextTurnTime(startTime, jgsjTime).getTimeInMillis();
			break;
		default:
			re=nextupTime;
			break;
		}
		return re;
	}
}
