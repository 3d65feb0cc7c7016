/*
 * ImageEditor shows a zoomable photo with two draggable measurement overlays, one for the head and
 * one for the bra, and passes the resulting band and cup indices to a result screen or a
 * conversion table. An image arrives through onActivityResult from the picker, the camera, the
 * sample gallery or a saved project. openImage then loads it into zoomView, and the handle
 * positions are restored from a sidecar file, from a raw resource for samples, or laid out by
 * default. saveProject writes the image as PNG bytes into a .gsb file and writes sixteen floats to
 * a .gss file, in the same fixed order the two loaders read them back. The object returned by
 * zoomModel.getMeasurement() is shared by zoomView, the touch handler and both overlays. A null
 * image URI marks the sample case, and slow menu actions run on helper threads behind
 * progressDialog while status text reaches the UI through handler.
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomButton;

import com.Leadbolt.AdController;
import com.sonyericsson.zoom.ImageZoomView;
import com.sonyericsson.zoom.TouchHandler;
import com.sonyericsson.zoom.ZoomController;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ImageEditor is the main activity for measuring an image.
 */
public class ImageEditor extends Activity {

    /** Zoomable image view */
    ImageZoomView zoomView;
    /** Zoom control */
    ZoomController zoomModel;
    /** Processing indicator dialog */
    ProgressDialog progressDialog;
    /** Main bitmap */
    Bitmap bitmap;
    /** Zoom button for zooming in */
    private ZoomButton zoomInButton;
    /** Zoom button for zooming out */
    private ZoomButton zoomOutButton;
    /** The touch handler that is hooked up to the ZoomState and ImageView */
    private TouchHandler touchController;
    /** Head measurement overlay */
    private ImageMeasureHeadView headMeasureView;
    /** Bra measurement overlay */
    private ImageMeasureBraView braMeasureView;
    /** Load/save folder */
    File saveDirectory = new File(Environment.getExternalStorageDirectory()
	    + "//Breastimate//");

    /**
     * Built once in onCreate with its help images and buttons, then reused each time the help menu
     * item is chosen.
     */
    Dialog helpDialog;

    /** Guess Button */
    Button guessButton;

    /** Rotate Button */
    private ImageButton rotateButton;
    /**
     * Static and re-read from the "defaultCountry" preference each time showResult or
     * openConversionTable runs; only values 0 to 3 select a pair of band and cup string arrays.
     */
    public static int countryIndex = 0;

    // Shake detection
    private SensorManager sensorManager;
    /**
     * Shake-detection state; onCreate sets it to 0 and sets the two gravity fields below to
     * SensorManager.GRAVITY_EARTH. The fields are package-private, so helper classes in this
     * package that receive this activity can read them.
     */
    float acceleration;
    float gravityScale;
    float gravityBase;
    /**
     * Registered with the accelerometer in onCreate and onResume, and unregistered in onStop.
     */
    private final SensorEventListener accelerometerListener = new ShakeListener(
	    this);

    // Advertising
    private AdController adController;

    /**
     * Given an OK button and a convert button in onCreate.
     */
    private AlertDialog.Builder dialogBuilder;
    
    /**
     * sampleImageId is the drawable of a chosen sample picture and profileResourceId the raw
     * resource holding its handle positions. Both come from the sample gallery result and are set
     * back to 0 for picked and camera images, and loadSampleOrReset tests sampleImageId > 0.
     */
    int sampleImageId = 0;
    int profileResourceId = 0;

    /**
     * The three touch listeners below are built at field initialisation with this activity and
     * attached to their buttons in onCreate.
     */
    View.OnTouchListener guessTouchListener = new CaptureTouchListener(this);

    View.OnTouchListener zoomInTouchListener = new ZoomInTouchListener(this);

    View.OnTouchListener zoomOutTouchListener = new ZoomOutTouchListener(this);

    /** Shows status messages posted from worker threads */
    private Handler handler = new MessageHandler(this);

    /**
     * Reads the sixteen handle floats for a sample profile in the order saveProject writes them,
     * four for the head and then twelve for the bra. Each value is multiplied by the density
     * factor, so at 320 dpi a stored 100 becomes 100 * 320 / 240 * 1.5 = 200. An empty resource
     * leaves every handle as it was.
     */
    private void loadMeasurementsFromResource(int resourceId) {
	try {
	    InputStream ins = getResources().openRawResource(resourceId);
	    DataInputStream fin = new DataInputStream(ins);
	    if (fin.available() > 0) {
		// Each value is scaled by zoomModel.getMeasurement().getSizeIndex() / 240 * 1.5, so 240 gives 1.5 and
		// 160 gives 1.0. Values loaded from a saved project in loadMeasurements are not scaled.
		headMeasureView.handle1X = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		headMeasureView.handle1Y = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		headMeasureView.handle2X = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		headMeasureView.handle2Y = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		// Set only after all four head values are read. A resource shorter than 64 bytes (16
		// floats of 4 bytes each) throws EOFException partway, which ends in the IOException
		// branch with the earlier handles already changed.
		headMeasureView.initialized = true;
		braMeasureView.handle1X = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle1Y = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle2X = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle2Y = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle3X = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle3Y = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle4X = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle4Y = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle5X = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle5Y = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle6X = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.handle6Y = fin.readFloat()
			* (zoomModel.getMeasurement().getSizeIndex() / 240.0F) * 1.5F;
		braMeasureView.initialized = true;
		fin.close();
	    } else {
		fin.close();
	    }
	} catch (FileNotFoundException e) {
	    // When the data cannot be found, both overlays get default handles laid out from the
	    // current image's width and height, so the image must already be in zoomView.
	    headMeasureView.placeHandles(zoomView.getImage()
		    .getWidth(), zoomView.getImage()
		    .getHeight());
	    braMeasureView.placeHandles(zoomView.getImage()
		    .getWidth(), zoomView.getImage()
		    .getHeight());
	} catch (IOException e1) {
	    e1.printStackTrace();
	}
    }

    /**
     * Replaces the displayed image and then restores that image's saved handles.
     */
    private void openImage(Uri uri) {
	// Clear the current image
	zoomView.clearImage();
	// The bitmap reference is dropped and a collection is requested before the new image is
	// decoded, which lowers peak memory while both images could otherwise be held.
	bitmap = null;
	System.gc();

	zoomView.loadImage(uri);

	// Runs after loadImage because its fallback reads the new image's dimensions from zoomView.
	loadMeasurements(uri);
    }

    /**
     * Stores the screenshot and opens the result screen with the estimated
     * bra size.
     */
    final void showResult(Bitmap screenshot) {
	String bandArray[] = null;
	String cupArray[] = null;
	Intent i = new Intent(this, ResultActivity.class);
	Bundle data = new Bundle();
	// Selected country
	SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
	// The preference is read each time, so a change made in the settings screen applies to the
	// next result.
	ImageEditor.countryIndex = settings.getInt("defaultCountry", 0);
	String countryArray[] = getResources().getStringArray(
		R.array.country_array);
	// Index 1 shares the band array with index 0 and differs only in cup letters; a stored value
	// outside 0 to 3 leaves both arrays null.
	if (ImageEditor.countryIndex == 0) {
	    bandArray = getResources()
		    .getStringArray(R.array.usa_uk_band_array);
	    cupArray = getResources().getStringArray(R.array.usa_cup_array);
	} else if (ImageEditor.countryIndex == 1) {
	    bandArray = getResources()
		    .getStringArray(R.array.usa_uk_band_array);
	    cupArray = getResources().getStringArray(R.array.uk_cup_array);
	} else if (ImageEditor.countryIndex == 2) {
	    bandArray = getResources().getStringArray(R.array.eu_band_array);
	    cupArray = getResources().getStringArray(R.array.eu_cup_array);
	} else if (ImageEditor.countryIndex == 3) {
	    bandArray = getResources().getStringArray(R.array.au_nz_band_array);
	    cupArray = getResources().getStringArray(R.array.au_nz_cup_array);
	}

	// A negative index from zoomModel.getBandIndex() or zoomModel.getCupIndex() is shown as "?". The cup part ends with
	// a trailing space, and the "?" case does not.
	data.putString("result", countryArray[ImageEditor.countryIndex]
		+ " Bra Size: "
		+ ((zoomModel.getBandIndex() < 0) ? "?" : bandArray[zoomModel.getBandIndex()])
		+ ((zoomModel.getCupIndex() < 0) ? "?" : cupArray[zoomModel.getCupIndex()] + " "));
	// For example, with band index -1 and cup index 3 the "result" string is the country name, "
	// Bra Size: ?", then cupArray[3] and a space; "band" is "?" and "cup" is cupArray[3].
	data.putInt("country", ImageEditor.countryIndex);
	data.putString("band",
		(zoomModel.getBandIndex() < 0) ? "?" : bandArray[zoomModel.getBandIndex()]);
	data.putString("cup",
		(zoomModel.getCupIndex() < 0) ? "?" : cupArray[zoomModel.getCupIndex()]);
	// This is true when zoomView.getImageUri() returns null, the same test loadSampleOrReset uses for the
	// sample case.
	data.putBoolean("sample", zoomView.getImageUri() == null);
	try {
	    // Always writes to the same screenshot1.png in saveDirectory, replacing the previous one.
	    // A write failure is only printed, and the path is still passed on below.
	    FileOutputStream fos = new FileOutputStream(saveDirectory
		    + "/screenshot1.png");
	    screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
	    fos.flush();
	    fos.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// The result screen receives the file path, not the bitmap itself.
	data.putString("Bitmap", saveDirectory + "/screenshot1.png");
	i.putExtras(data);
	startActivity(i);
    }

    private boolean saveProject(Context context, Bitmap b, String filename) {
	boolean success = false;
	File dir = saveDirectory;
	// mkdir returns false when the folder already exists, so the exists check below, not the
	// return value, decides whether saving can go on.
	dir.mkdir();
	if (!dir.exists()) {
	    Message msg = handler.obtainMessage();
	    Bundle bundle = new Bundle();
	    bundle
		    .putString("text", getString(R.string.cannot_create_folder));
	    bundle.putInt("time", Toast.LENGTH_LONG);
	    msg.setData(bundle);
	    handler.sendMessage(msg);
	} else {
	    try {

		// Set Filename
		if (!filename.startsWith(context.getString(R.string.app_name))) {
		    filename = context.getString(R.string.app_name)
			    + "_"
			    + String.valueOf(System.currentTimeMillis());
		    filename += ".gsb";
		}
		FileOutputStream fos = new FileOutputStream(
			dir.toString()
				+ "/"
				+ filename);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		// The .gsb file holds plain PNG bytes at full quality, so it can be decoded like any
		// image.
		b.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bos.flush();
		bos.close();
		fos.close();

		// The sidecar name is the filename up to its first '.', so name_123456.gsb gives
		// name_123456.gss next to it.
		int index = filename.indexOf(".");
		String gsfFilename = filename.substring(0, index);
		FileOutputStream fout = new FileOutputStream(
			dir.toString() + "/" + gsfFilename + ".gss");
		DataOutputStream dos = new DataOutputStream(fout);
		// This order is the file format: head 1X, 1Y, 2X, 2Y, then bra handles 1 to 6 as X and Y
		// pairs, 64 bytes in all. Both loaders read it in exactly this order, so any change must
		// be made in all three places.
		dos.writeFloat(headMeasureView.handle1X);
		dos.writeFloat(headMeasureView.handle1Y);
		dos.writeFloat(headMeasureView.handle2X);
		dos.writeFloat(headMeasureView.handle2Y);
		dos.writeFloat(braMeasureView.handle1X);
		dos.writeFloat(braMeasureView.handle1Y);
		dos.writeFloat(braMeasureView.handle2X);
		dos.writeFloat(braMeasureView.handle2Y);
		dos.writeFloat(braMeasureView.handle3X);
		dos.writeFloat(braMeasureView.handle3Y);
		dos.writeFloat(braMeasureView.handle4X);
		dos.writeFloat(braMeasureView.handle4Y);
		dos.writeFloat(braMeasureView.handle5X);
		dos.writeFloat(braMeasureView.handle5Y);
		dos.writeFloat(braMeasureView.handle6X);
		dos.writeFloat(braMeasureView.handle6Y);
		dos.flush();
		dos.close();

		// The view's URI now points at the saved .gsb path, so a later save overwrites this
		// project and a delete removes it.
		zoomView.setImageUri(Uri.parse(dir + "/" + filename));
		success = true;
	    } catch (FileNotFoundException e) {
		e.printStackTrace();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	// True only when both files were written; a missing folder is reported through handler and
	// returns false.
	return success;
    }

    /**
     * Derives the sidecar path from the URI string up to its first '.', so
     * /sdcard/Breastimate/name_1.gsb is read from /sdcard/Breastimate/name_1.gss. Values are used
     * as stored, without the density scaling that the resource loader applies. A missing sidecar,
     * as for a newly picked photo, gives default handles, and an empty one leaves the handles
     * unchanged.
     */
    private void loadMeasurements(Uri uri) {
	try {
	    int index = uri.toString().indexOf(".");
	    String gusFile = uri.toString().substring(0, index);
	    FileInputStream fin = new FileInputStream(gusFile + ".gss");
	    DataInputStream dis = new DataInputStream(fin);
	    if (dis.available() > 0) {
		headMeasureView.handle1X = dis.readFloat();
		headMeasureView.handle1Y = dis.readFloat();
		headMeasureView.handle2X = dis.readFloat();
		headMeasureView.handle2Y = dis.readFloat();
		headMeasureView.initialized = true;
		braMeasureView.handle1X = dis.readFloat();
		braMeasureView.handle1Y = dis.readFloat();
		braMeasureView.handle2X = dis.readFloat();
		braMeasureView.handle2Y = dis.readFloat();
		braMeasureView.handle3X = dis.readFloat();
		braMeasureView.handle3Y = dis.readFloat();
		braMeasureView.handle4X = dis.readFloat();
		braMeasureView.handle4Y = dis.readFloat();
		braMeasureView.handle5X = dis.readFloat();
		braMeasureView.handle5Y = dis.readFloat();
		braMeasureView.handle6X = dis.readFloat();
		braMeasureView.handle6Y = dis.readFloat();
		braMeasureView.initialized = true;
		dis.close();
	    } else {
		dis.close();
	    }
	} catch (FileNotFoundException e) {
	    headMeasureView.placeHandles(zoomView.getImage()
		    .getWidth(), zoomView.getImage()
		    .getHeight());
	    braMeasureView.placeHandles(zoomView.getImage()
		    .getWidth(), zoomView.getImage()
		    .getHeight());
	} catch (IOException e1) {
	    e1.printStackTrace();
	}
    }

    /**
     * Resolve the given image URI to an absolute file path.
     * 
     * @param u
     *            The URI to resolve, usually content://....
     * @return An absolute file path ("/mnt/sdcard/myimage.png") or an empty
     *         string if the media store has no entry for the URI.
     */
    private String resolveImagePath(Uri u) {
	String realPath = "";

	// try to retrieve the image from the media store first
	Cursor c = this.managedQuery(u,
		new String[] { MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DISPLAY_NAME }, null, null, null);
	// Only the first row is used, and column 0 is the DATA path. A null cursor or an empty result
	// keeps the empty string, which the callers turn into a path that does not exist.
	if (c != null && c.moveToFirst()) {
	    realPath = c.getString(0);
	    Log.d("Data", realPath);
	    Log.d("Display name", c.getString(1));
	}

	return realPath;
    }

    /**
     * Uses the same country lookup as showResult but passes only the country index, band and cup,
     * with no result text or screenshot.
     */
    final void openConversionTable() {
	String bandArray[] = null;
	String cupArray[] = null;
	Intent i = new Intent(this, ConversionTableActivity.class);
	Bundle data = new Bundle();
	// Selected country
	SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
	ImageEditor.countryIndex = settings.getInt("defaultCountry", 0);
	if (ImageEditor.countryIndex == 0) {
	    bandArray = getResources()
		    .getStringArray(R.array.usa_uk_band_array);
	    cupArray = getResources().getStringArray(R.array.usa_cup_array);
	} else if (ImageEditor.countryIndex == 1) {
	    bandArray = getResources()
		    .getStringArray(R.array.usa_uk_band_array);
	    cupArray = getResources().getStringArray(R.array.uk_cup_array);
	} else if (ImageEditor.countryIndex == 2) {
	    bandArray = getResources().getStringArray(R.array.eu_band_array);
	    cupArray = getResources().getStringArray(R.array.eu_cup_array);
	} else if (ImageEditor.countryIndex == 3) {
	    bandArray = getResources().getStringArray(R.array.au_nz_band_array);
	    cupArray = getResources().getStringArray(R.array.au_nz_cup_array);
	}

	// A negative band or cup index is sent as "?", as in showResult.
	data.putInt("country", ImageEditor.countryIndex);
	data.putString("band",
		(zoomModel.getBandIndex() < 0) ? "?"
			: bandArray[zoomModel.getBandIndex()]);
	data.putString("cup", (zoomModel.getCupIndex() < 0) ? "?"
		: cupArray[zoomModel.getCupIndex()]);
	i.putExtras(data);
	startActivity(i);

    }

    /**
     * Reset the zoom state safely. This method can be used to re-reset the
     * zoom-state during loading.
     */
    final void resetZoomState() {
	// These three values are the fixed starting state that every load and reset returns to.
	zoomModel.getMeasurement().setScaleX(0.5f);
	zoomModel.getMeasurement().setScaleY(0.5f);
	zoomModel.getMeasurement().setMaxZoom(1f);
	// The controller is updated before observers are notified, and zoomView is invalidated last so
	// it redraws with the new state.
	zoomModel.update(null, null);
	zoomModel.getMeasurement().notifyObservers();
	zoomView.invalidate();
    }

    /**
     * Restore the measurement handles for the current image: from the sample
     * profile, from the saved project file, or to their default positions.
     */
    final void loadSampleOrReset() {
	if (zoomView.getImageUri() == null) {
	    // With no URI, a sample reloads its profile resource and the default image gets reset
	    // handles. Any image with a URI restores from its sidecar file.
	    if (sampleImageId > 0) {
		loadMeasurementsFromResource(profileResourceId);
	    } else {
		headMeasureView.resetHandles();
		braMeasureView.resetHandles();
	    }
	} else {
	    loadMeasurements(zoomView.getImageUri());
	}
    }

    /**
     * Show the zoom and guess buttons.
     */
    public final void showZoomControls() {
	guessButton.setVisibility(View.VISIBLE);
	zoomInButton.setVisibility(View.VISIBLE);
	zoomOutButton.setVisibility(View.VISIBLE);
	// Show Ad
	adController.loadAd();
    }

    /**
     * Hide the zoom, guess and rotate buttons.
     */
    public final void hideZoomControls() {
	guessButton.setVisibility(View.INVISIBLE);
	zoomInButton.setVisibility(View.INVISIBLE);
	zoomOutButton.setVisibility(View.INVISIBLE);
	rotateButton.setVisibility(View.INVISIBLE);
	// Remove Ad
	adController.destroyAd();
    }

    /**
     * The result comes back to onActivityResult under request code 3, where the bitmap is taken
     * from the "data" extra.
     */
    public final void launchCamera() {
	// Call camera intent
	Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	i.putExtra(MediaStore.EXTRA_OUTPUT,
		MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
	startActivityForResult(i, 3);
    }

    /**
     * The result comes back under request code 4 with "image" and "gss" resource extras.
     */
    public final void openSampleGallery() {
	// Call sample gallery activity
	Intent i = new Intent(this, SampleGallery.class);
	startActivityForResult(i, 4);
    }

    /**
     * Accepts any image MIME type; the result comes back under request code 1.
     */
    public final void pickImage() {
	// Call image picker application from gallery
	Intent i = new Intent();
	i.setAction(Intent.ACTION_GET_CONTENT);
	i.setType("image/*");
	startActivityForResult(i, 1);
    }

    public final void openSettings() {
	// Call settings activity
	Intent i = new Intent(this, SettingsActivity.class);
	startActivity(i);
    }

    /**
     * Returns false only when there is no image URI, which is the case for samples and the default
     * image. Otherwise the file name from the URI is passed to saveProject, so a reopened project
     * keeps its name.
     */
    public final boolean saveCurrentImage() {
	boolean success = true;
	if (zoomView.getImageUri() == null) {
	    Message msg = handler.obtainMessage();
	    Bundle bundle = new Bundle();
	    bundle.putString("text", getString(R.string.nothing_saved));
	    bundle.putInt("time", Toast.LENGTH_LONG);
	    msg.setData(bundle);
	    handler.sendMessage(msg);
	    success = false;
	} else {
	    // Builds a File from the URI string so getName gives its last path segment, for example
	    // name_1.gsb.
	    File file = new File(zoomView.getImageUri().toString());
	    System.out.println(file.getName());
	    saveProject(this, zoomView.getImage(), file.getName());
	}
	return success;
    }

    /**
     * Deletes the image file named by the URI and then its .gss sidecar. The "deleted" message is
     * sent even when the sidecar could not be removed, and true is returned once the image file
     * itself is gone.
     */
    public final boolean deleteCurrentImage() {
	boolean success = false;
	if (zoomView.getImageUri() == null) {
	    Message msg = handler.obtainMessage();
	    Bundle bundle = new Bundle();
	    bundle.putString("text", getString(R.string.nothing_to_delete));
	    bundle.putInt("time", Toast.LENGTH_LONG);
	    msg.setData(bundle);
	    handler.sendMessage(msg);
	} else {
	    File file = new File(zoomView.getImageUri().toString());

	    if (!file.delete()) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("text", getString(R.string.cannot_delete));
		bundle.putInt("time", Toast.LENGTH_LONG);
		msg.setData(bundle);
		handler.sendMessage(msg);
	    } else {

		// The sidecar path is cut at the first '.', the same rule saveProject and loadMeasurements
		// use.
		String filename = zoomView.getImageUri().toString();
		int index = zoomView.getImageUri().toString().indexOf(".");

		String gsfFilename = String.valueOf(filename.substring(0, index))
			+ ".gss";
		file = new File(gsfFilename);

		if (!file.delete()) {
		    Message msg = handler.obtainMessage();
		    Bundle bundle = new Bundle();
		    bundle
			    .putString("text",
				    getString(R.string.cannot_delete_gss));
		    bundle.putInt("time", Toast.LENGTH_LONG);
		    msg.setData(bundle);
		    handler.sendMessage(msg);
		}
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putBoolean("deleted", true);
		msg.setData(bundle);
		handler.sendMessage(msg);
		success = true;
	    }
	}
	return success;
    }

    /**
     * Receive the results from calling activities: image picker (request=1),
     * project gallery (request=2), camera (request=3) and sample gallery
     * (request=4).
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
	Log.i("ImageEditor", "onActivityResult(request " + request + ", result "
		+ result + ", data " + data + ")...");
	// Any result other than RESULT_OK, such as a cancelled picker or camera, only shows a toast
	// and changes nothing.
	if (result != Activity.RESULT_OK) {
	    Log.i("ImageEditor", "==> result " + result
		    + " from subactivity!  Ignoring...");
	    Toast.makeText(this, R.string.nothing_picked, Toast.LENGTH_SHORT)
		    .show();
	} else if (request == 1 || request == 2) {
	    // They picked an image...
	    if (data == null) {
		Log.w("ImageEditor",
			"Null data, but RESULT_OK, from image picker!");
		Toast.makeText(this, R.string.nothing_picked,
			Toast.LENGTH_SHORT).show();
		return;
	    }
	    if (data.getData() == null) {
		Log
			.w("ImageEditor",
				"'data' intent from image picker contained no data!");
		Toast.makeText(this, R.string.nothing_picked,
			Toast.LENGTH_SHORT).show();
		return;
	    }
	    // If request is image pick, then edit image
	    if (request == 1) {
		      // Clearing the sample ids keeps loadSampleOrReset from treating this photo as a
		      // sample.
		      sampleImageId = 0;
		      profileResourceId = 0;
		// If the media store has no entry for the URI, the path is empty, the File check below
		// fails and cannot_load is shown.
		Uri uri = Uri.parse(resolveImagePath(data.getData()));
		File file = new File(uri.toString());
		if (file.exists()) {
		    // Measurements are restored again after resetZoomState, so the handles are set on a
		    // view whose zoom has already been reset.
		    openImage(uri);
		    resetZoomState();
		    loadSampleOrReset();
		} else {
		    Toast.makeText(this, R.string.cannot_load,
			    Toast.LENGTH_SHORT).show();
		}
	    } else {
		// If request is load image, then load image project
		openImage(data.getData());
		resetZoomState();
	    }
	} else if (request == 3) {
	    if (data == null) {
		Log.w("ImageEditor",
			"Null data, but RESULT_OK, from image picker!");
		Toast.makeText(this, "Nothing picked", Toast.LENGTH_SHORT)
			.show();
		return;
	    }
	    {
		sampleImageId = 0;
		      profileResourceId = 0;

		// Only the small bitmap from the "data" extra is used. It is inserted into the media
		// store, and the returned content URI is resolved to a file path before opening.
		Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

		// Insert image into provider
		ContentResolver c = getContentResolver();
		Uri imageUri = Uri.parse(resolveImagePath(Uri
			.parse(MediaStore.Images.Media.insertImage(c, thumbnail,
				null, null))));

		openImage(imageUri);
		resetZoomState();
		loadSampleOrReset();
	    }

	} // request == 3
	else if (request == 4) {
	    // An extra that is missing keeps the previous resource id.
	    if (data.getExtras().containsKey("image")) {
		sampleImageId = data.getExtras().getInt("image");
	    }
	    if (data.getExtras().containsKey("gss")) {
		profileResourceId = data.getExtras().getInt("gss");
	    }

	    // Samples are decoded straight from resources rather than through openImage, so no sidecar
	    // lookup happens for them.
	    bitmap = BitmapFactory.decodeResource(getResources(),
		    sampleImageId);
	    zoomView.setImage(bitmap);
	    // Passing null here makes zoomView.getImageUri() return null, which the rest of the class takes as
	    // the sample case (see loadSampleOrReset and showResult).
	    zoomView.setImageUri(null);
	    resetZoomState();
	    loadMeasurementsFromResource(profileResourceId);

	}
    }

    /** Called with the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.image_layout);

	// Construct our zoom-model (this receives and fulfills requests to
	// change zoom).
	zoomModel = new ZoomController();

	// A fresh instance has no bitmap yet, so the default drawable is decoded and shown until an
	// image is chosen.
	if (bitmap == null) {
	    // Nothing to show yet, load a bitmap from our resources
	    bitmap = BitmapFactory.decodeResource(getResources(),
		    R.drawable.d);
	}
	// Construct the touch-handler that will convert touch-events into
	// zoom & scroll events
	touchController = new TouchHandler(this);
	touchController.setZoom(zoomModel);

	// Set up the zoom view with the zoom state and the bitmap
	zoomView = (ImageZoomView) findViewById(R.id.zoomview);
	// The view, the touch handler and both overlays below all work on this one measurement object,
	// so they stay in step when it changes.
	zoomView.setZoomState(zoomModel.getMeasurement());
	zoomView.setImage(bitmap);
	zoomView.setOnTouchListener(touchController);
	// zoomModel.setState(...) is given zoomView.getAspectQuotient() only after the bitmap has been set on the view.
	zoomModel.setState(zoomView.getAspectQuotient());

	// Set up resolution for dpi
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	// Stores the screen density, which loadMeasurementsFromResource later uses as a scale factor;
	// 240 dpi gives 1.5.
	zoomModel.getMeasurement().setSizeIndex(dm.densityDpi);

	// Zoom In Button
	zoomInButton = (ZoomButton) findViewById(R.id.zoomIn);
	zoomInButton.setOnTouchListener(zoomInTouchListener);

	// Zoom Out Button
	zoomOutButton = (ZoomButton) findViewById(R.id.zoomOut);
	zoomOutButton.setOnTouchListener(zoomOutTouchListener);

	// Guess Button
	guessButton = (Button) findViewById(R.id.guessButton);
	guessButton.setOnTouchListener(guessTouchListener);

	// Rotate Button
	rotateButton = (ImageButton) findViewById(R.id.rotateRight);
	// Hidden at start; the rotate menu item toggles it.
	rotateButton.setVisibility(View.INVISIBLE);
	rotateButton.setOnClickListener(new RotateImageClickListener(this));

	// Capture Button
	Button btnsave = (Button) findViewById(R.id.download);
	btnsave.setOnClickListener(new DownloadClickListener(this));

	// Draw
	headMeasureView = (ImageMeasureHeadView) findViewById(R.id.measureheadview);
	headMeasureView.setZoomState(zoomModel.getMeasurement());
	headMeasureView.setImages(BitmapFactory.decodeResource(getResources(),
		R.drawable.measure_yellow), BitmapFactory.decodeResource(
		getResources(), R.drawable.measure_selected));
	// The overlays are handed to the touch handler so touches can drag their handles, and
	// bringToFront keeps them drawn above the image.
	touchController.setHeadView(headMeasureView);
	headMeasureView.bringToFront();

	braMeasureView = (ImageMeasureBraView) findViewById(R.id.measurebraview);
	braMeasureView.setZoomState(zoomModel.getMeasurement());
	braMeasureView.setImages(BitmapFactory.decodeResource(getResources(),
		R.drawable.measure_yellow), BitmapFactory.decodeResource(
		getResources(), R.drawable.measure_selected));
	touchController.setBraView(braMeasureView);
	braMeasureView.bringToFront();

	// Make sure we're in a valid state when starting
	resetZoomState();

	// Help Dialog
	helpDialog = new Dialog(this);
	helpDialog.setContentView(R.layout.help_layout);
	helpDialog.setTitle(R.string.menu_help);
	Button cancelButton = (Button) helpDialog.findViewById(R.id.Button01);
	cancelButton.setOnClickListener(new CancelProgressClickListener(this));
	ImageButton imageButtonFacebook = (ImageButton) helpDialog
		.findViewById(R.id.facebook);
	imageButtonFacebook.setOnClickListener(new FacebookClickListener(this));
	ImageButton imageButtonTwitter = (ImageButton) helpDialog
		.findViewById(R.id.twitter);
	imageButtonTwitter.setOnClickListener(new TwitterClickListener(this));
	ImageButton imageButtonEmail = (ImageButton) helpDialog
		.findViewById(R.id.email);
	imageButtonEmail.setOnClickListener(new FeedbackClickListener(this));
	ImageView imageView1 = (ImageView) helpDialog.findViewById(R.id.image1);
	imageView1.setImageResource(R.drawable.help1);
	ImageView imageView2 = (ImageView) helpDialog.findViewById(R.id.image2);
	imageView2.setImageResource(R.drawable.help2);
	ImageView imageView3 = (ImageView) helpDialog.findViewById(R.id.image3);
	imageView3.setImageResource(R.drawable.help3);
	ImageView imageView4 = (ImageView) helpDialog.findViewById(R.id.image4);
	imageView4.setImageResource(R.drawable.help4);

	// Conversion Table Confirmation
	dialogBuilder = new AlertDialog.Builder(this);
	dialogBuilder.setPositiveButton(R.string.ok,
		new CancelDialogListener(this));
	dialogBuilder.setNeutralButton(R.string.convert,
		new ConfirmClickListener(this));

	// Initialize accelerometer
	sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

	// Register the shake listener; it is unregistered in onStop
	sensorManager.registerListener(accelerometerListener, sensorManager
		.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
		SensorManager.SENSOR_DELAY_NORMAL);

	// Shake tracking starts from no acceleration and standard gravity.
	acceleration = 0.00f;
	gravityScale = SensorManager.GRAVITY_EARTH;
	gravityBase = SensorManager.GRAVITY_EARTH;

	// Load ads
	adController = new AdController(this, "YOUR_LEADBOLT_SECTION_ID");
	adController.setAsynchTask(true);
	adController.loadAd();

	// Create directory on external storage: the same saveDirectory that saveProject and the
	// screenshot in showResult write to and Gallery1 lists.
	saveDirectory.mkdir();

	// The home screen's "uri" extra picks the start mode; with none the default image shows.
	Bundle extras = getIntent().getExtras();
	String start = (extras == null) ? null : extras.getString("uri");
	// "new" opens the picker and "camera" the camera. "load" opens the project gallery under
	// request code 2, but only when the "unlocked" preference is true, and any other value keeps
	// the default image. The literal-first equals calls also handle a null start.
	if ("new".equals(start)) {
	    pickImage();
	} else if ("camera".equals(start)) {
	    launchCamera();
	} else if ("load".equals(start)
		&& getSharedPreferences("MyPrefsFile", 0).getBoolean("unlocked", false)) {
	    startActivityForResult(new Intent(this, Gallery1.class), 2);
	}
    }

    /**
     * Builds the options menu. Load, save and delete are only offered once
     * the app is unlocked; otherwise the unlock item is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
	// The same "unlocked" flag also gates the "load" start mode in onCreate.
	Boolean unlocked = settings.getBoolean("unlocked", false);

	MenuInflater inflater = getMenuInflater();
	// The full menu is inflated first and items are then removed, so locked users see unlock in
	// place of load, save and delete.
	inflater.inflate(R.menu.menu, menu);
	if (!unlocked) {
	    menu.removeItem(R.id.menu_load);
	    menu.removeItem(R.id.menu_save);
	    menu.removeItem(R.id.menu_delete);
	} else {
	    menu.removeItem(R.id.menu_unlock);
	}
	return super.onCreateOptionsMenu(menu);
    }

    /** Called when the activity is destroyed */
    @Override
    protected void onDestroy() {
	// Removes the ad, frees the current bitmap's pixels, and detaches the touch handler so the
	// view no longer points to it.
	adController.destroyAd();
	if (bitmap != null) {
	    bitmap.recycle();
	}
	zoomView.setOnTouchListener(null);
	// This drops the observers added to zoomModel.getMeasurement() during setup, such as the overlays.
	zoomModel.getMeasurement().deleteObservers();
	super.onDestroy();
    }

    /**
     * Back never finishes this activity. If the ad controller handles the key nothing else
     * happens; otherwise the task moves to the background, and both paths return true. Other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Override back button

	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK: {
	    if (adController.onBackPressed()) {
	    } else {
		moveTaskToBack(true);
	    }
	    return true;
	}
	default:
	    return super.onKeyDown(keyCode, event);
	}

    }

    /** Called when an options item is selected */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
	switch (item.getItemId()) {
	case R.id.menu_unlock:
	    // The editor is finished before the splash screen starts, so the splash screen does not
	    // return here on back.
	    finish();

	    // Go to Splash Screen
	    Intent i = new Intent(this, Splash.class);
	    startActivity(i);
	    break;
	case R.id.menu_sample:
	    {
		progressDialog = ProgressDialog.show(this, "",
			getString(R.string.loading_message), true);
		(new OpenSampleGalleryThread(this)).start();
	    }
	    break;
	case R.id.menu_new:
	    {
		progressDialog = ProgressDialog.show(this, "",
			getString(R.string.loading_message), true);
		(new PickImageThread(this)).start();
	    }
	    break;
	case R.id.menu_camera:
	    {
		progressDialog = ProgressDialog.show(this, "",
			getString(R.string.loading_message), true);
		(new LaunchCameraThread(this)).start();
	    }
	    break;
	case R.id.menu_load: {
	    Intent i2 = new Intent(this, Gallery1.class);
	    // Opens the project gallery directly, with no spinner; the chosen project comes back under
	    // request code 2.
	    startActivityForResult(i2, 2);
	}
	    break;
	case R.id.menu_save: {
	    progressDialog = ProgressDialog.show(this, "",
		    getString(R.string.saving_message), true);
	    (new SaveImageThread(this)).start();
	}
	    break;
	case R.id.menu_delete: {
	    progressDialog = ProgressDialog.show(this, "",
		    getString(R.string.deleting_message), true);
	    (new DeleteImageThread(this)).start();
	}
	    break;
	case R.id.menu_reset: {
	    // Resets the zoom and then restores handles in the same way as after a load.
	    resetZoomState();
	    loadSampleOrReset();
	}
	    break;
	case R.id.menu_rotate: {
	    // Toggles the rotate button, the only place it can become visible.
	    if (rotateButton.getVisibility() == View.VISIBLE) {
		rotateButton.setVisibility(View.INVISIBLE);
	    } else {
		rotateButton.setVisibility(View.VISIBLE);
	    }
	}
	    break;
	case R.id.menu_conversion: {
	    openConversionTable();
	}
	    break;
	case R.id.menu_settings: {
	    progressDialog = ProgressDialog.show(this, "",
		    getString(R.string.loading_message), true);
	    (new OpenSettingsThread(this)).start();
	}
	    break;
	case R.id.menu_help: {
	    helpDialog.show();
	}
	    break;
	}
	// The superclass is called for every item, handled or not.
	return super.onOptionsItemSelected(item);
    }

    /** Called after onPause() when the activity is about to be shown again */
    @Override
    protected void onResume() {
	super.onResume();

	// Listens at normal rate while the activity is in the foreground; onStop removes the listener.
	sensorManager.registerListener(accelerometerListener, sensorManager
		.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
		SensorManager.SENSOR_DELAY_NORMAL);
    }

    /** Called when the activity is no longer visible */
    @Override
    protected void onStop() {
	// Stops accelerometer updates while the activity is not visible.
	sensorManager.unregisterListener(accelerometerListener);
	super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
	super.onConfigurationChanged(configuration);
    }
}
