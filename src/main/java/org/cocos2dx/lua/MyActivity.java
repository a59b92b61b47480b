/*
 * Extends AppActivity so that each lifecycle and result callback first runs the parent's handling.
 * It then forwards the same event to the McjlSDKProxy singleton, passing this activity and the
 * callback's own arguments.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dradelia.google.McjlSDKProxy;

import org.cocos2dx.sdk.AdsHelper;
import org.cocos2dx.sdk.mtSDK;

public class MyActivity extends AppActivity {
	
	static final String TAG = "MyActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Forwarded after super.onCreate, so the proxy receives an activity whose base setup has
		// already run.
		McjlSDKProxy.getInstance().sdkOnCreate(this);
	}

   @Override
    protected void initThirdSdk() {
        super.initThirdSdk();
        // Ads and mtSDK setup run after the parent's third-party setup; a repeated AdsHelper.init
        // keeps the instance it built first.
        AdsHelper.init(this);
        mtSDK.getInstance().init(this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		McjlSDKProxy.getInstance().sdkOnActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		McjlSDKProxy.getInstance().sdkOnConfigurationChanged(this, newConfig);
	}
	
	@Override  
	protected void onStart() {  
		super.onStart();
		McjlSDKProxy.getInstance().sdkOnStart(this);  
	}  
  
	@Override  
	protected void onStop() {  
    	super.onStop();
		McjlSDKProxy.getInstance().sdkOnStop(this);
	}  
  
	@Override  
	protected void onResume() {  
		super.onResume();
        // Calls the focus handler as if focus had just been regained, before the proxy's resume
        // hook runs.
        onWindowFocusChanged(true);
		McjlSDKProxy.getInstance().sdkOnResume(this);  
	}  
  
	@Override  
	protected void onRestart() {  
    	super.onRestart();
		McjlSDKProxy.getInstance().sdkOnRestart(this);
	}  
  
	@Override  
	protected void onPause() {  
    	super.onPause();
		McjlSDKProxy.getInstance().sdkOnPause(this);
	}  
      
     
	@Override  
	public void onDestroy() {  
		super.onDestroy();
		McjlSDKProxy.getInstance().sdkOnDestroy(this);
	}  
  
	@Override  
	protected void onNewIntent(Intent intent) {  		
		super.onNewIntent(intent);
		McjlSDKProxy.getInstance().sdkOnNewIntent(this, intent);
	}  
  
}
