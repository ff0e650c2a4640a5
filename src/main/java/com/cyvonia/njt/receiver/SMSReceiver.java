/*
 * Listens for incoming SMS broadcasts, decodes each PDU and logs every sender. When a message body
 * contains the platform's name and a callback was supplied, it passes the body's digits to the
 * callback as a verification code. Only the constructor that takes a GetNjtSms sets the callback,
 * so an instance built with the no-argument constructor only logs.
 */
package com.cyvonia.njt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSReceiver extends BroadcastReceiver {

	public static String SMSACTION="android.provider.Telephony.SMS_RECEIVED";
	private String TAG = "SMSReceiver";
	private GetNjtSms  getNjtSms;
	public SMSReceiver() {
		super();
	}
	
	public SMSReceiver(GetNjtSms  getNjtSms) {
		super();
		this.getNjtSms = getNjtSms;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(SMSACTION)){
	         // The "pdus" extra is an array of raw PDU byte arrays, one per received message part.
	         Object[] pdus= (Object[]) intent.getExtras().get("pdus");
	         SmsMessage[] message=new SmsMessage[pdus.length];
	         StringBuilder sb=new StringBuilder();
	         Log.d(TAG, "pdus长度"+pdus.length);
	         for(int i=0;i<pdus.length;i++){
	             message[i]=SmsMessage.createFromPdu((byte[]) pdus[i]);
	             sb.append("接收到短信来自:\n");
	             sb.append(message[i].getDisplayOriginatingAddress()+"\n");
	             String smsMessage = message[i].getDisplayMessageBody();
	           // Each part is checked on its own, so the callback runs once for every part that
	           // contains the platform name.
	           if(smsMessage.contains("全国农机化生产信息管理服务平台") && getNjtSms != null){
	        	   // 取出短信中的全部数字作为验证码
	        	   smsMessage = smsMessage.trim();
	        	   String yanzhengma ="";
	        	   if(smsMessage != null && !"".equals(smsMessage)){
	        		   for(int k=0;k<smsMessage.length();k++){
	        			   // 48 to 57 are the codes of the ASCII characters '0' to '9', so every
	        			   // ASCII digit in the text is kept in order. For example, "code 4821,
	        			   // valid 5 min" yields "48215".
	        			   if(smsMessage.charAt(k) >= 48 && smsMessage.charAt(k) <= 57){
	        				   yanzhengma = yanzhengma +smsMessage.charAt(k);
	           
	        			   }
	        		   }
	        	   }
	        	  getNjtSms.returnSmsData(yanzhengma);
	           }
	         }
	         Log.d(TAG, sb.toString());
	     }
	}
	
	
	/**
	 * Callback through which the extracted digit string is delivered to the code that registered
	 * the receiver.
	 */
	public   interface GetNjtSms{
			public   void returnSmsData(String code);
	}

}
