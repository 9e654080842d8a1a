/*
 * An Application subclass that stores itself in a static field when the process starts. It then
 * sets up analytics, the default font and mobile ads, and hands out one shared Volley request
 * queue.
 */
package com.raltelix.chilat_nojom_hyatek_mp3.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.raltelix.chilat_nojom_hyatek_mp3.util.FontOverride;

public class StarterApplication extends Application {
	
	public static final String TAG = StarterApplication.class
            .getSimpleName();
    private RequestQueue requestQueue;

  
   
    private static StarterApplication instance;

	/**
	 * Returns null until onCreate has run and set the field.
	 */
	public static synchronized StarterApplication getInstance() {
		return instance;
	}
	 /**
	  * Created lazily on first use, so every caller shares the same RequestQueue instance for the app's
	  * lifetime.
	  */
	 public RequestQueue getRequestQueue() {
	        if (requestQueue == null) {
	            requestQueue = Volley.newRequestQueue(getApplicationContext());
	        }

	        return requestQueue;
	 }

	    public <T> void addToRequestQueue(Request<T> req) {
	        // Every request gets the same tag, so all queued requests can be cancelled together
	        // with cancelAll(TAG).
	        req.setTag(TAG);
	        getRequestQueue().add( req);
	    }
  


	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// Must come before getInstance, which throws otherwise; onCreate runs once per process, so
		// initialize's second-call check is not triggered here.
		Analytics.initialize(this);
		// Requests the APP tracker eagerly so that activity tracking and exception reporting are
		// active from startup.
		Analytics.getInstance().getTracker(Analytics.Target.APP);
		// set font
		FontOverride.setDefaultFont(getApplicationContext(), "SERIF",
				"fonts/arabicFontLight.otf");
		 MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
	}

}
