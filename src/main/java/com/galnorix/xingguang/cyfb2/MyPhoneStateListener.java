/*
 * Reports signal strength and battery level to Unity each time the telephony service signals a
 * strength change. SetPower must be called first, to store the battery intent and context and to
 * fetch the WifiManager.
 */
package com.galnorix.xingguang.cyfb2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.unity3d.player.UnityPlayer;

public class MyPhoneStateListener extends PhoneStateListener
{
	/**
	 * Network labels; the signal callback below builds its own "Wifi" and "Mobile" prefixes
	 * instead.
	 */
	public static final String WIFI = "WIFI", MOBILE = "MOBILE", MOBILE_CMWAP = "CMWAP",
		    MOBILE_CMNET = "CMNET";
	boolean isPowerSet =false;
	Intent batteryStatus=null;
	Context context=null;
	WifiManager wifiManager=null;
	 /**
	  * Stores the battery status intent and context; the listener only reads them later, so the
	  * level reflects the intent given here.
	  */
	 public void SetPower(Intent batteryStatus,Context context)
	 {
		 this.batteryStatus=batteryStatus;
		 isPowerSet=true;
		this.context=context;
		wifiManager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	 }
	@Override
	 public void onSignalStrengthsChanged(SignalStrength signal) {
	     super.onSignalStrengthsChanged(signal);
	     // Falls back to 0 when the intent has no "level" extra.
	     int level = batteryStatus.getIntExtra("level", 0);
	     ConnectivityManager conmanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	     // The message is "Wifi^<rssi without sign>^<battery>" on Wi-Fi, for example "Wifi^65^80"
	     // for -65 dBm; otherwise it is "Mobile^<signal level>^<battery>", for example
	     // "Mobile^3^80".
	     NetworkInfo nf= conmanager.getActiveNetworkInfo();
	        // no active network is reported as mobile
	        if(nf != null && nf.getType()==ConnectivityManager.TYPE_WIFI){
	            // WIFI
	        	
	        	UnityPlayer.UnitySendMessage("CustomManager", "ShowSigna", "Wifi^"+Integer.toString(Math.abs(wifiManager.getConnectionInfo().getRssi())) +"^" + Integer.toString(level));  
	        }
	        else {
	        	
	            // MOBILE
	        	
	        	UnityPlayer.UnitySendMessage("CustomManager", "ShowSigna", "Mobile^"+Integer.toString(signal.getLevel()) +"^" + Integer.toString(level));
	        }      
	    }
}
