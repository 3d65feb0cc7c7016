/*
 * Starts the gallery picker: it shows a loading dialog, makes sure the Breastimate folder on
 * external storage exists, and lists the files GsbFileFilter accepts. It then hands off to
 * ThumbnailTask with this activity. If the folder is missing or holds no accepted files, the title
 * and a warning dialog tell the user. imageList is sized to the number of names found.
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Gallery1 extends Activity {

    File storageDir = new File(Environment.getExternalStorageDirectory()+"//Breastimate//");

    String[] imageNames;
    List imageList = null;
    final int sampleSize = 90;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog warningDialog;

    /**
     * Divides the longer side by 90. For example, 900x600 gives 900/90 = 10 and 600x900 gives 10;
     * ties use height, so 90x90 gives 1. If both sides are 0, the ratio is NaN and the result is
     * 0.
     */
    public static int calculateSampleSize(int width, int height){
        float ratio = ((float)width)/height;
		if( ratio > 1){
			return width/90;
		}else {
			return height/90;
		}
    }
    ProgressDialog progressDialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_1);
        setTitle(R.string.gallery_choose);
        
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_message),
				true);

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setPositiveButton(R.string.ok, new GalleryCancelListener(this));
        dialogBuilder.setTitle(R.string.gallery_load_warning);
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        dialogBuilder.setMessage(R.string.gallery_load_description);
        warningDialog = dialogBuilder.create();
        
        // A mkdirs failure other than SecurityException just returns false; the exists() check
        // below handles both cases.
        try{
            storageDir.mkdirs();
        }catch(SecurityException e){
        	Log.e("Gallery1", getString(R.string.gallery_write_error)+" "+e.toString());
        }

        if(storageDir.exists()){
            GsbFileFilter gallery_filter = new GsbFileFilter(this);
            imageNames = storageDir.list(gallery_filter);

            if(imageNames.length == 0){
                this.setTitle(R.string.gallery_load_warning);
                warningDialog.show();
            }
        }
        else {
            // An empty array lets the imageList sizing and the ThumbnailTask start below run with
            // zero names.
            imageNames = new String[0];
            this.setTitle(R.string.gallery_load_warning);
            warningDialog.show();
        }

        imageList = new ArrayList(imageNames.length);
        
        new ThumbnailTask(this).execute();
    }
}
