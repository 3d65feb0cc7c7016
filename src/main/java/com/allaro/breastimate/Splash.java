package com.allaro.breastimate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.Leadbolt.AdController;

//////////////////////////////////////////
// Ad splash screen
//////////////////////////////////////////

public class Splash extends Activity {
   /**
    * Created in onCreate, and the back key handler depends on it.
    */
   AdController adController;
   
   // Start up the image editor and close out the current activity
   public final void openImageEditor()
   {
	   // The splash finishes first, so pressing back in the editor does not return to it.
	   finish();
	   Intent i = new Intent(this, ImageEditor.class); 
	   startActivity(i);
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.splash);
      // Set  Application ID and instantiate ad
      adController = new AdController(this, "YOUR_LEADBOLT_SECTION_ID", new AdStatusListener(this));  
      // show ad on splash screen
      adController.setAsynchTask(true); 
      // The outcome arrives through AdStatusListener, which opens the editor when the ad closes,
      // fails, hides or completes.
      adController.loadAd();
   }

   // Back button: let the ad handle it, otherwise move the task to the back
   @Override  
   public boolean onKeyDown(int keyCode, KeyEvent event)  
   {  
     boolean rv = true;  

     if (keyCode==KeyEvent.KEYCODE_BACK) 
     {  
    	   // If the ad does not take the back press, the whole task moves to the background. The
    	   // key counts as handled either way.
    	   if (!adController.onBackPressed())
    		     this.moveTaskToBack(true);
     }  
     else 
    	 rv = super.onKeyDown(keyCode, event);  

     return rv;
   }
}
