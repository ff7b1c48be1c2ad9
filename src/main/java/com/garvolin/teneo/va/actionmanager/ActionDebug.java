/*
 * Runs debug commands named in an incoming action's JSON: parse reads extraData.action.name and
 * calls one handler method. Most handlers forward to the ActionManager singleton, broadcast
 * music-service commands, query the package manager or media store, or open a camera. parse calls
 * the base ActionText parse first, so the shared text fields are set before any command runs.
 * Results reach the user through ActionManager, either through its own display calls or, for
 * package data, as a JSON response built here. An error while reading the command name is reported
 * to ActionManager and is logged only when debugging is enabled.
 */
package com.garvolin.teneo.va.actionmanager;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CrashAppException;
import unnamed.TakePictureCallback;

public class ActionDebug extends ActionText {

	public static Logger logger = Logger.getLogger(ActionDebug.class);

	/**
	 * Throws CrashAppException on every call, passing this action and null, so any call ends with
	 * that exception.
	 */
	public final void crashApp(){
        throw new CrashAppException(this,null);
    }

	
	public final void showFontList() {
		ActionManager.getInstance().showFonts();
	}

	@SuppressLint("InlinedApi")
	public final void showPackageList(Context context) {
		PackageManager pm = context.getPackageManager();
		JSONArray apps_list = new JSONArray();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
	}

	/**
	 * Walks the artist table and then the track table of external audio through MediaStore,
	 * closing each cursor before the next query, and then broadcasts the music service play
	 * command.
	 */
	public final void playMedia(Context context) {
		//get all Artists
        ContentResolver contentResolver = context.getContentResolver();
        Uri tracksUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        String list2show[] = {MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST, 
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS};
        Cursor cursor = contentResolver.query(tracksUri, list2show, null, null, null);
        
        // moveToFirst returns false on an empty table, so the do-while body runs only when at
        // least one row exists.
        if (cursor.moveToFirst()) 
        {
            do 
            {
                cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // get all tracks
        tracksUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projections = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM
        };
        cursor = contentResolver.query(tracksUri, projections, null, null, null);
		if (cursor.moveToFirst()) {
			
		    do  {
		        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
		        
		    } while (cursor.moveToNext());
		}
		cursor.close();
		
		Intent playIntent = new Intent("com.android.music.musicservicecommand.play");
	 	context.sendBroadcast(playIntent);
	}
	
	public final void pauseMusic(Context context) {
		// Pause, next and previous use the same broadcast pattern as play and differ only in the
		// command suffix.
		Intent pauseIntent = new Intent("com.android.music.musicservicecommand.pause");
	 	context.sendBroadcast(pauseIntent);
	}
	
	public final void nextTrack(Context context) {
		Intent nextIntent = new Intent("com.android.music.musicservicecommand.next");
		context.sendBroadcast(nextIntent);
	}
	
	public final void previousTrack(Context context) {
		Intent previousIntent = new Intent("com.android.music.musicservicecommand.previous");
		context.sendBroadcast(previousIntent);
	}
	
	public final void showApps(Context context) {
		// Passes the fixed string com.android to ActionManager.showApps; the context argument is
		// not read.
		ActionManager.getInstance().showApps("com.android");
	}
	
	/**
	 * Collects two sets of strings into one JSON array and sends the array back as an action
	 * response: first the ActivityInfo text of each launcher activity, then a multi-line
	 * description of each installed application whose launch intent is non-null.
	 */
	public final void showPackageManagerInfo(Context context) {
		//package manager
		PackageManager pm = context.getPackageManager();
		
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> infoList = pm.queryIntentActivities(mainIntent, 0);
		
		/* I am getting only that app which are launcher category this way */
		
		JSONArray json_c = new JSONArray();
		for (ResolveInfo ri : infoList) {
			ActivityInfo activityInfo = ri.activityInfo;
			if (activityInfo != null) activityInfo.toString();
			if (ri.resolvePackageName != null) ri.resolvePackageName.toString();
			json_c.put(ri.activityInfo.toString());

		}

		/* installed applications that have a launch intent */
		List<ApplicationInfo> q = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo ai: q){
			
			if(pm.getLaunchIntentForPackage(ai.packageName) != null
					&& !pm.getLaunchIntentForPackage(ai.packageName).equals("")){
				String ret = "";
			    // Each entry is four labelled lines in the order name, launch intent, label, icon,
			    // and each line ends in a newline.
			    ret = ret + "Package Name :" + ai.packageName + "\n";
			    ret = ret + "Launch Intent For Package :" + pm.getLaunchIntentForPackage(ai.packageName) + "\n";
			    ret = ret + "Application Label :" + pm.getApplicationLabel(ai) + "\n";

			    // If the icon lookup throws NameNotFoundException, the trace is printed and the
			    // entry is still added, without its icon line.
			    try {
			        ret = ret + "Application Icon :" + pm.getApplicationIcon(ai.packageName).toString() + "\n";
			    } catch (PackageManager.NameNotFoundException e) {
			        e.printStackTrace();
			    }
			    json_c.put(ret);
			}
		}
		
		ActionResponse actionResponse = new ActionResponse();
		// The inner contents are a key/value fragment rather than a full object, for example
		// "value":["x"] for a one-entry array.
		actionResponse.setInnerContents("\"value\":" + json_c.toString());
		
		JSONObject jsonInput = ASRInformationBuilder.createJSONWithInputInfoControlType();
		// The response goes out with the control-type input JSON from ASRInformationBuilder and
		// the fixed string hi.
		ActionManager.getInstance().sendActionResponse(jsonInput, "hi", actionResponse.toString(), context);
		return;
	}
	
	public final void showMemoryUse() {
		ActionManager.getInstance().showMemoryUse();
		return;
	}
	public final void sendHandledException() {
		// Only logs the message through app.loge; no exception object is created or thrown.
		app.loge("NotSoChuckNorrisException(this is a handled exception)");
	}
	
	/**
	 * Opens every camera index and keeps the front-facing camera in camera_f and a non-front
	 * camera in camera_m. It prefers the non-front camera, releases the front one when that one is
	 * not chosen, and asks the chosen camera for a picture through TakePictureCallback.
	 */
	public final void takePicture() {
		
		Camera myCam = null;
		Camera camera_m = null;
		Camera camera_f = null;
		int numberOfCameras = Camera.getNumberOfCameras();

		for(int i=0; i<numberOfCameras; i++){
		  Camera.CameraInfo info = new Camera.CameraInfo();
		  Camera.getCameraInfo(i, info);
		  
		  Camera mCamera = Camera.open(i);
		  
		  if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			  camera_f = mCamera;
		  }else {
			  camera_m = mCamera;
		  }  
		}

		// Example: index 0 back and index 1 front gives myCam as the back camera, and the front
		// camera is released; a device with only a front camera uses that one.
		myCam = (camera_m != null) ? camera_m : camera_f;
		if (camera_f != null && camera_f != myCam) {
			camera_f.release();
		}
		

		if (myCam != null) {
			Camera.PictureCallback mPictureCallback = new TakePictureCallback(this);
			// The shutter and raw callbacks are null, so only the JPEG callback receives data.
			myCam.takePicture(null, null,mPictureCallback);
		}
	}
	

	public final void showInfo() {
		ActionManager.getInstance().showDebugInfo();
	}
	
	@SuppressLint("NewApi")
	public final void showMediaControls() {

		ActionManager.getInstance().displayMediaControls();
	}
	
	/**
	 * Overloads the one-argument parse instead of overriding it, because the commands need a
	 * Context. Example: {"extraData":{"action":{"name":"nextMedia"}}} calls nextTrack. Names are
	 * matched exactly, except t1 to t4, which ignore case; an unknown name does nothing.
	 */
	public void parse(Context context, JSONObject jsonQlair) {
		
		super.parse( jsonQlair);
		try {
			JSONObject extraData = jsonQlair.getJSONObject("extraData");
			JSONObject actionObj = extraData.getJSONObject("action");
			String name = actionObj.getString("name");
			if("showApps".equals(name)) {
				showApps(context);
			}else if("packageManager".equals(name)) {
				showPackageManagerInfo(context);
			}else if("packageList".equals(name)) {
				showPackageList(context);
			}else if("playMedia".equals(name)) {
				playMedia(context);
			}else if("pauseMedia".equals(name)) {
				pauseMusic(context);
			}else if("nextMedia".equals(name)) {
				nextTrack(context);
			}else if("previousMedia".equals(name)) {
				previousTrack(context);
			}else if("displayMediaControls".equals(name)) {
				showMediaControls();
			}else if("takePicture".equals(name)) {
				takePicture();
			}else if("showFonts".equals(name)) {
				showFontList();
			}else if("crashApp".equals(name)) {
				crashApp();
			}else if("sendHandledException".equals(name)) {
				sendHandledException();
			}else if("info".equals(name)) {
				showInfo();			
			}else if("memoryUse".equals(name)) {
				showMemoryUse();
			}else if("debug".equals(name)) {
				showDebug(context);
			}else if("t1".equalsIgnoreCase(name)) {
				ActionManager.getInstance().showGenericElement(R.layout.table_row_generic_t1);
			}else if("t2".equalsIgnoreCase(name)) {
				ActionManager.getInstance().showGenericElement(R.layout.table_row_generic_t2);
			}else if("t3".equalsIgnoreCase(name)) {
				ActionManager.getInstance().showGenericElement(R.layout.table_row_generic_t3);
			}else if("t4".equalsIgnoreCase(name)) {
				ActionManager.getInstance().showGenericElement(R.layout.table_row_generic_t4);
			}
			
		}catch(JSONException e) {
			// A missing extraData, action or name ends up here; the message goes to ActionManager
			// and is logged only in debug mode.
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if(DebugHelper.isDebugEnabled()){
				logger.error(e.getMessage());
			}
		}
	}

	public final void showDebug(Context context) {
		
	}
	
}
