package com.peldaren.airstreamplay.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Facade over the bound IMultimediaService, built like StreamServiceController: every call goes
 * through invokeService, so an unbound or failing service yields a default value instead of an
 * exception. Callbacks added before the bind completes are kept and registered once it does.
 */
public class MultimediaServiceController {

	/**
	 * One shared controller; getInstance creates it on first use.
	 */
	public static MultimediaServiceController instance = null;
	/**
	 * Whether bindService was accepted; the service field stays null until the connection callback
	 * runs.
	 */
	public static boolean bound = false;
	/**
	 * Null until onServiceConnected runs, and again after a disconnect or unbind. Every call then
	 * returns its default.
	 */
	public IMultimediaService service;
	/**
	 * A new object on each bind. unbindService must be given this same object.
	 */
	public ServiceConnection serviceConnection;
	/** Every callback added here, registered again with the service on each connect. */
	public List<IMultimediaServiceCallback> callbacks = new ArrayList<IMultimediaServiceCallback>();

	public static MultimediaServiceController getInstance() {
		if (instance == null) { instance = new MultimediaServiceController(); }
		return instance;
	}

	/**
	 * Invokes a method of the IMultimediaService by reflection; default_return when the service is
	 * not connected or the call fails.
	 */
	public final Object invokeService(IMultimediaService target, Object default_return, String methodName, Class<?>[] paramtypes, Object[] args) {
		// Returned for a null target, a failed lookup or access, and a remote call that throws.
		Object returnValue = default_return;
		if (target != null) {
			try {
				// A null paramtypes is taken as no parameters, which the parameterless calls below
				// rely on.
				Method method = IMultimediaService.class.getMethod(methodName, paramtypes);
				// Void methods give null here. Primitive results come back boxed, hence the
				// Boolean and Integer casts in the callers.
				returnValue = method.invoke(target, args);
			}
			catch (NoSuchMethodException e) { e.printStackTrace(); }
			catch (IllegalArgumentException e) { e.printStackTrace(); }
			catch (IllegalAccessException e) { e.printStackTrace(); }
			catch (InvocationTargetException e) {
				// Logs the service's own exception rather than the reflection wrapper around it.
				Log.e("MultimediaServiceController", "remote procedure call failed: " + methodName + "()", e.getTargetException());
			}
		}
		return returnValue;
	}

	/**
	 * Binds the {@link MultimediaService} unless it is bound already; called on every resume.
	 */
	public void bindMediaService(final Context context) {
		if (context == null) { Log.w("MultimediaServiceController", "bindMediaService() with null Context. Ooops"); return; }
		// The application context keeps the binding independent of the activity that asked for it.
		// Unbinding uses the same context.
		final Context app = context.getApplicationContext();
		if (!bound) {
			final Intent intent = new Intent(app, MultimediaService.class);
			serviceConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder binder) {
					service = IMultimediaService.Stub.asInterface(binder);
					// Iterates over a copy, so a callback added or removed meanwhile cannot break
					// the loop.
					for (IMultimediaServiceCallback callback : new ArrayList<IMultimediaServiceCallback>(callbacks)) {
						invokeService(service, null, "addMediaCallback",
								new Class<?>[] { IMultimediaServiceCallback.class }, new Object[] { callback });
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					service = null;
					// Cleared so that the next bindMediaService binds again.
					bound = false;
				}
			};
			// Stays false when the system refuses the bind, so the next resume tries again.
			bound = app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Unbinds the {@link MultimediaService}; later calls return their defaults.
	 */
	public void unbindMediaService(final Context context) {
		if (context == null) { Log.w("MultimediaServiceController", "unbindMediaService() with null Context. Ooops"); return; }
		final Context app = context.getApplicationContext();
		// Only unbinds when the bind was accepted. unbindService on a connection that was never
		// bound throws IllegalArgumentException.
		if (bound) { bound = false; app.unbindService(serviceConnection);
			serviceConnection = null; service = null;
		}
	}

	public void addMediaCallback(IMultimediaServiceCallback callback) {
		// Listed once, so each connect registers it once. The direct call below still goes out on
		// every add.
		if (!callbacks.contains(callback)) { callbacks.add(callback); }
		invokeService(service, null, "addMediaCallback",
				new Class<?>[] { IMultimediaServiceCallback.class }, new Object[] { callback });
	}

	public void removeMediaCallback(IMultimediaServiceCallback callback) {
		// Dropped from the list, so a later connect does not register it again.
		callbacks.remove(callback);
		invokeService(service, null, "removeMediaCallback",
				new Class<?>[] { IMultimediaServiceCallback.class }, new Object[] { callback });
	}

	public void loadPlayList(List<MediaCategory> list, int index, boolean play) {
		invokeService(service, null, "loadPlayList",
				new Class<?>[] { List.class, int.class, boolean.class }, new Object[] { list, index, play });
	}

	/**
	 * Adds the items at the end of the play list; with nothing loaded they become it and play.
	 */
	public void append(List<MediaCategory> list) {
		invokeService(service, null, "append", new Class<?>[] { List.class }, new Object[] { list });
	}

	/**
	 * The service's own play list (the same list object while the service runs in this process);
	 * an empty list while unbound.
	 */
	public List getPlayList() {
		List list = (List) invokeService(service, null, "getPlayList", null, null);
		// Never null, so callers can iterate without a check.
		return list != null ? list : new ArrayList<MediaCategory>();
	}

	public void remove(int index) {
		invokeService(service, null, "remove", new Class<?>[] { int.class }, new Object[] { index });
	}

	public void moveItem(int from, int to) {
		invokeService(service, null, "moveItem", new Class<?>[] { int.class, int.class }, new Object[] { from, to });
	}

	public boolean hasMedia() {
		return ((Boolean) invokeService(service, Boolean.FALSE, "hasMedia", null, null)).booleanValue();
	}

	public boolean isPlaying() {
		return ((Boolean) invokeService(service, Boolean.FALSE, "isPlaying", null, null)).booleanValue();
	}

	public void play() {
		invokeService(service, null, "play", null, null);
	}

	public void pause() {
		invokeService(service, null, "pause", null, null);
	}

	public void stop() {
		invokeService(service, null, "stop", null, null);
	}

	public void next() {
		invokeService(service, null, "next", new Class<?>[] { boolean.class }, new Object[] { true });
	}

	public void previous() {
		invokeService(service, null, "previous", new Class<?>[] { boolean.class }, new Object[] { true });
	}

	public void playIndex(int index) {
		invokeService(service, null, "playIndex", new Class<?>[] { int.class }, new Object[] { index });
	}

	public int getCurrentIndex() {
		// While unbound this gives 0, which is also the first item's index.
		return ((Integer) invokeService(service, 0, "getCurrentIndex", null, null)).intValue();
	}

	public void setCurrentIndex(int index) {
		invokeService(service, null, "setCurrentIndex", new Class<?>[] { int.class }, new Object[] { index });
	}

	/**
	 * The source type of the current item; 0 when nothing is loaded.
	 */
	public int getCurrentMediaSourceType() {
		return ((Integer) invokeService(service, 0, "getCurrentMediaSourceType", null, null)).intValue();
	}

	public String getTitle() {
		return (String) invokeService(service, null, "getTitle", null, null);
	}

	public String getArtist() {
		return (String) invokeService(service, null, "getArtist", null, null);
	}

	public Bitmap getCover() {
		return (Bitmap) invokeService(service, null, "getCover", null, null);
	}
}
