/*
 * Home screen that wires three buttons to click listeners and launches either the image editor or
 * the conversion table. The listeners are built as field initializers, with this activity passed
 * in, before onCreate runs; onCreate then attaches them to the buttons. The three editor starters
 * differ only in the "uri" extra ("new", "camera" or "load") handed to ImageEditor. A
 * Gallery/Camera choice dialog is built once in onCreate and kept in a field for other code to
 * show.
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class BreastimateActivity extends Activity{
	
	/**
	 * Item order fixes the index the dialog listener receives: 0 is "Gallery" and 1 is "Camera".
	 */
	final CharSequence[] choices = {"Gallery", "Camera"};
	AlertDialog dialog;
	View.OnClickListener 	loadListener = new BreastimateFirstClickListener(this),
			newListener = new ShowDialogClickListener(this),
			conversionListener = new ActionClickListener(this);
	
	
	protected final void startNewEditor() {
		Intent startActivity1 = new Intent(this, ImageEditor.class);
		Bundle bundle1 = new Bundle();
		bundle1.putString("uri", "new");
		startActivity1.putExtras(bundle1);
		this.startActivity(startActivity1);
	}

	protected final void startCameraEditor() {
		Intent startActivity1 = new Intent(this, ImageEditor.class);
		Bundle bundle1 = new Bundle();
		bundle1.putString("uri", "camera");
		startActivity1.putExtras(bundle1);
		this.startActivity(startActivity1);
	}

	/**
	 * Seeds the table with country index 0, band "32" and cup "D", which ConversionTableActivity
	 * looks up in its onResume.
	 */
	protected final void startConversionTable() {
		Intent startActivity1 = new Intent(this, ConversionTableActivity.class);
		Bundle bundle1 = new Bundle();
		
		bundle1.putInt("country", 0);
		bundle1.putString("band", "32");
		bundle1.putString("cup", "D");

		startActivity1.putExtras(bundle1);
		this.startActivity(startActivity1);
	}
	
	protected final void startLoadEditor() {
		Intent startActivity1 = new Intent(this, ImageEditor.class);
		Bundle bundle1 = new Bundle();
		bundle1.putString("uri", "load");
		startActivity1.putExtras(bundle1);
		this.startActivity(startActivity1);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		Button btn_load = (Button) findViewById(R.id.Button_Load);
		btn_load.setOnClickListener(this.loadListener);

		Button btn_new = (Button) findViewById(R.id.Button_New);
		btn_new.setOnClickListener(this.newListener);

		Button btn_conv = (Button) findViewById(R.id.Button_Conv);
		btn_conv.setOnClickListener(this.conversionListener);
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose");
        builder.setItems(this.choices, new DialogChoiceListener(this));
        this.dialog = builder.create();
	}
}
