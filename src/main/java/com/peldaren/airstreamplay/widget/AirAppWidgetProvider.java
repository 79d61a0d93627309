/*
 * Drives the home-screen play widget from broadcasts. Actions under the widget prefix, or an
 * intent with no action, are handled here. INIT wires the previous, play/pause, stop and next
 * buttons to remote-control broadcasts and the icon to the home activity. METADATA, PLAYSTATE and
 * UPDATE_COVER change the song text, the play button image and the cover. Any other action goes to
 * the base class, which dispatches the standard widget update to onUpdate, and onUpdate runs INIT
 * again.
 */
package com.peldaren.airstreamplay.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.peldaren.airstreamplay.R;

public class AirAppWidgetProvider extends AppWidgetProvider {
	/**
	 * Extra key set to true on the intent that opens the home activity.
	 */
	public static final String START_FROM_NOTIFICATION = "from_notification";
	/**
	 * Fully qualified class name used with setClassName, so the activity is addressed explicitly
	 * inside AIR_PACKAGE.
	 */
	public static final String HOME = "com.peldaren.airstreamplay.HomeActivity";
	public static final String AIR_PACKAGE = "com.peldaren.airstreamplay";
	public static final String TAG = "AirAppWidgetProvider";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action==null || action.startsWith("com.peldaren.airstreamplay.widget.")){		
			// A fresh RemoteViews holds only the changes made for this action and is pushed to
			// every widget instance of this provider: INIT (and no action) as the whole widget, the
			// others as a partial update that keeps the click handlers and the rest of the state.
			RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_play);
			if("com.peldaren.airstreamplay.widget.INIT".equals(action)){
				Intent itemRB=new Intent("com.peldaren.airstreamplay.remote.Backward");
				Intent itemPP=new Intent("com.peldaren.airstreamplay.remote.PlayPause");
				Intent itemSP=new Intent("com.peldaren.airstreamplay.remote.Stop");
				Intent itemNX=new Intent("com.peldaren.airstreamplay.remote.Forward");
				Intent itemHME=new Intent();
				itemHME.setClassName(AIR_PACKAGE, HOME);
				itemHME.putExtra(START_FROM_NOTIFICATION, true);

				// All four broadcasts use request code 0 but differ in action, so each gets its
				// own PendingIntent. FLAG_UPDATE_CURRENT refreshes an existing one, and
				// FLAG_IMMUTABLE stops the widget host from altering it.
				PendingIntent pendItemRB = PendingIntent.getBroadcast(context, 0, itemRB, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				PendingIntent pendItemPP = PendingIntent.getBroadcast(context, 0, itemPP, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				PendingIntent pendItemSP = PendingIntent.getBroadcast(context, 0, itemSP, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				PendingIntent pendItemNX = PendingIntent.getBroadcast(context, 0, itemNX, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				PendingIntent pendItemHME = PendingIntent.getActivity(context, 0, itemHME, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				views.setOnClickPendingIntent(R.id.iv_prev, pendItemRB);
				views.setOnClickPendingIntent(R.id.iv_pause, pendItemPP);
				views.setOnClickPendingIntent(R.id.iv_stop, pendItemSP);
				views.setOnClickPendingIntent(R.id.iv_next, pendItemNX);
				views.setOnClickPendingIntent(R.id.iv_widget_icon, pendItemHME);
			}
			if("com.peldaren.airstreamplay.widget.METADATA".equals(action)){
				String title=intent.getStringExtra("title");
				String artist=intent.getStringExtra("artist");
				String content=null;
				// Example: title "Song" with artist "Band" shows "Song - Band"; with a null or
				// empty artist it shows just "Song".
				if(artist!=null && !artist.equals("")){
					content=title+" - "+artist;
				}else{
					content=title;
				}
				views.setTextViewText(R.id.song_name, content);
			}else if("com.peldaren.airstreamplay.widget.PLAYSTATE".equals(action)){
				boolean isPlaying=intent.getBooleanExtra("isPlaying", false);
				int id=R.drawable.icon_notify_pause;
				// A missing isPlaying extra counts as not playing and shows the play icon; while
				// playing, the button shows pause.
				if(!isPlaying)id=R.drawable.icon_notify_play;
				views.setImageViewResource(R.id.iv_pause, id);
			}else if("com.peldaren.airstreamplay.widget.UPDATE_COVER".equals(action)){
				Bitmap bm =intent.getParcelableExtra("cover");
				// An intent with no cover restores the default image.
				if(bm!=null)
					views.setImageViewBitmap(R.id.iv_widget_icon, bm);
				else views.setImageViewResource(R.id.iv_widget_icon, R.drawable.mp_default);
			} 

			ComponentName componentName = new ComponentName(context, AirAppWidgetProvider.class);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			if (action == null || "com.peldaren.airstreamplay.widget.INIT".equals(action)) {
				appWidgetManager.updateAppWidget(componentName, views);
			} else {
				// Applies to every instance id of this provider, as looked up at the moment the
				// broadcast is handled.
				appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);
			}
		}
		else{
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// The direct call rebuilds the widget at once in this process; the broadcast below also
		// delivers INIT to receivers in this package.
		onReceive(context, new Intent("com.peldaren.airstreamplay.widget.INIT"));
		
        // Send broadcast to update the widget.
        Intent updateIntent = new Intent("com.peldaren.airstreamplay.widget.INIT");
        // setPackage limits the INIT broadcast to this app's own receivers.
        updateIntent.setPackage(AIR_PACKAGE);
        context.sendBroadcast(updateIntent);
	}
}
