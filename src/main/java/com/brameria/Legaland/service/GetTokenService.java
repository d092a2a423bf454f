/*
 * Service that only logs each lifecycle callback under its tag and otherwise keeps the default
 * Service behaviour.
 */
package com.brameria.Legaland.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class GetTokenService extends Service {  
    
	public static final String ACTION = "com.lql.service.ServiceDemo";  
	private final static String TAG = "GetTokenService";
    @Override  
    public IBinder onBind(Intent intent) {  
        Log.i(TAG, "GetTokenService onBind");  
        return null;  
    }  
  
    @Override
    public void onCreate() {  
        Log.i(TAG, "GetTokenService onCreate");  
        super.onCreate();  
    }  
      
    @Override
    public void onStart(Intent intent, int startId) {  
        Log.i(TAG, "GetTokenService onStart");  
        super.onStart(intent, startId);  
    }  

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {  
        Log.i(TAG, "GetTokenService onStartCommand");  
        return super.onStartCommand(intent, flags, startId);  
    } 
    
}
