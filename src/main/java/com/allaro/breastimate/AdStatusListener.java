/*
 * Receives ad callbacks for the splash screen and moves on to the image editor through
 * splash.openImageEditor when the ad is already completed, closed, completed, failed or hidden.
 * Clicked, loaded and progress callbacks do nothing.
 */
package com.allaro.breastimate;

import android.content.SharedPreferences;

import com.Leadbolt.AdListener;

final class AdStatusListener implements AdListener {
   // Every way the ad can end continues to the image editor
   final Splash splash;
   
   AdStatusListener(Splash parent)
   {
	   splash = parent;
   }
   
   @Override public final void onAdAlreadyCompleted() {
	   splash.openImageEditor();
   }

   @Override public final void onAdClicked() {
   }

   @Override public final void onAdClosed() {
	   splash.openImageEditor();
   }

   /**
    * Only a fully completed ad hides the ad and stores "unlocked" as true in "MyPrefsFile".
    * commit() writes synchronously, so the flag is saved before the splash finishes.
    */
   @Override public final void onAdCompleted() {
      splash.adController.hideAd();  
      
      SharedPreferences settings = splash.getSharedPreferences("MyPrefsFile", 0);
      SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean("unlocked", true);
      
      // Commit the edits!
      editor.commit();  
      
	   splash.openImageEditor();
   }

   @Override public final void onAdFailed() {
	   splash.openImageEditor();
   }

   @Override public final void onAdHidden() {
	   splash.openImageEditor();
   }

   @Override public final void onAdLoaded() {
   }

   @Override public final void onAdProgress() {
   }

}
