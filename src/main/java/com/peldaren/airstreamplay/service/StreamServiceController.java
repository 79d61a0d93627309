/*
 * Gives the app one shared front end to the bound StreamService. getInstance hands out a single
 * lazily created controller, bindStreamService binds the service through the application context,
 * and unbindStreamService releases it. Most other public methods are thin wrappers: each names an
 * IStreamService method and its parameter types and hands them to invokeService. invokeService
 * looks that method up by reflection and calls it on the current service field. It returns a
 * caller-supplied default when that field is null or the call fails. Device added and removed
 * callbacks from the cast side reach the service the same way.
 */
package com.peldaren.airstreamplay.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import com.peldaren.airstreamlib.fragment.GridFragment;
import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

import upnp.mediacontroller.CastListener;
import ext.core.app.service.StreamServiceConnection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StreamServiceController implements CastListener {

	/**
	 * Created on the first getInstance call and reused afterwards; it is public, so other code can
	 * also read or replace it directly.
	 */
	public static StreamServiceController instance = null;
	/**
	 * Static flag shared by every caller. It is true once bindService accepted the request and is
	 * cleared first thing in unbindStreamService; it alone decides whether a new bind is
	 * attempted.
	 */
	public static boolean bound = false;
	/**
	 * Target of every wrapper. While it is null, each wrapper yields its default (null, 0 or
	 * false) without calling anything; unbindStreamService sets it back to null.
	 */
	public IStreamService service;
	/**
	 * Kept so that unbindStreamService can pass the same connection object that was given to
	 * bindService.
	 */
	public ServiceConnection serviceConnection;

	public static StreamServiceController
	getInstance() {
		if (instance == null) { instance = new StreamServiceController(); }
		return instance;
	}

	/**
	 * Convenience method to invoke a method of an IStreamService by reflection
	 * 
	 * @param target the target IStreamService object
	 * @param default_return the value to return if invoking the method fails
	 * @param methodName the name of the method to invoke
	 * @param paramtypes the parameter types the method or null for no parameters
	 * @param args the arguments to pass to the method or null for no parameters
	 * @return the value to return from the IStreamService
	 */
	public final Object invokeService(IStreamService target, Object default_return, String methodName, Class<?>[] paramtypes, Object[] args) {
		// Starts as the default, so a null target and every caught failure leave it unchanged.
		Object returnValue = default_return;
		if(target != null) {
			try {
				Class<?> cls = IStreamService.class;
				// The lookup is done on the interface type, not on the runtime class of target. A
				// null paramtypes counts as no parameters, and primitive parameters must be named
				// as boolean.class or int.class to match the declared signature.
				Method method = cls.getMethod(methodName, paramtypes);
				// invoke unboxes the wrapper objects in args for primitive parameters and returns
				// null for void methods, so the void wrappers simply ignore the result.
				returnValue = method.invoke(target, args);
			}
			catch (NoSuchMethodException e) { e.printStackTrace();	}
			catch (IllegalArgumentException e) { e.printStackTrace(); }
			catch (IllegalAccessException e) { e.printStackTrace(); }
			catch (InvocationTargetException e) {
				// A failure thrown by the service itself arrives wrapped here and is logged; the
				// default is returned either way.
				if (e.getTargetException() instanceof RemoteException) {
					// Remote call failures get a one-line message without the stack trace; any
					// other failure is logged together with its cause.
					Log.e("StreamServiceController", "remote procedure call failed: " + methodName + "()" );
				} else {
					Log.e("StreamServiceController", methodName + "() failed", e.getTargetException());
				}
			}
		}
		return returnValue;
	}

	/**
	 * Binds the {@link StreamService} if it is not bound yet; otherwise
	 * notifies the listener of the existing connection right away.
	 * 
	 * @param context the context that is used for binding the service
	 * @param listener receives the connection callbacks, may be null
	 */
	public void bindStreamService(final Context context, final StreamServiceController.StreamServiceConnectionListener listener) {
		// Without a context nothing is bound, and the listener gets no callback at all.
		if (context == null) { Log.w("StreamServiceController","bindStreamService() with null Context. Ooops"); return; }
		// Bind and unbind both go through the application context, so they always use the same
		// context whichever activity or service made the call.
		final Context app = context.getApplicationContext();
		if (!bound) {
			final Intent service = new Intent(app, StreamService.class);
			serviceConnection = new StreamServiceConnection(this, listener);
			// bindService returns false when the service cannot be bound, which leaves bound false
			// so a later call tries again. The listener is handed to StreamServiceConnection
			// rather than being called here.
			bound = app.bindService( service, serviceConnection, Context.BIND_AUTO_CREATE);
		} else if(listener != null) { listener.onConnectionSuccess(); }
	}

	/**
	 * @param context the context that is used for binding the service
	 */
	public void bindStreamService(final Context context) {
		// Binds without any connection callback.
		bindStreamService(context, null);
	}

	
	public MediaCategory[] browseMediaServer(String serverUDN, boolean showAll) {
		MediaCategory[] categorys = (MediaCategory[]) invokeService( service, null, "browseMediaServer", 
	               new Class<?>[] { String.class, boolean.class }, 
	               new Object[] { serverUDN, showAll });
		// Unlike the other array getters, a failed or unbound call gives an empty array here
		// instead of null, so callers can iterate without a check.
		if(categorys != null){
			return categorys;
		}else{
			return new MediaCategory[0];
		}
	}

	public void cancel() {
		invokeService( service, null, "cancel", null, null );
	}

	/**
	 * Cast discovery events are passed straight on through deviceAdded, so they are dropped while
	 * no service is set.
	 */
	@Override
	public void castDeviceAdded(String type, ParcelableDevice device) {
		deviceAdded(type, device);
	}

	@Override
	public void castDeviceRemoved(String type, ParcelableDevice device) {
		deviceRemoved(type, device);
	}

	public void clearRemoteService(String serviceUDN) {
		invokeService( service, null, "clearRemoteService", 
	               new Class<?>[] { String.class }, 
	               new Object[] { serviceUDN });
	}

	public void deviceAdded(String type, ParcelableDevice device) {
		invokeService( service, null, "deviceAdded", 
	               new Class<?>[] { String.class, ParcelableDevice.class }, 
	               new Object[] { type, device });		
	}

	public void deviceRemoved(String type, ParcelableDevice device) {
		invokeService( service, null, "deviceRemoved", 
	               new Class<?>[] { String.class, ParcelableDevice.class }, 
	               new Object[] { type, device });
	}

	public MediaCategory[] getBrowseResultItems() {
		return (MediaCategory[]) invokeService( service, null, "getBrowseResultItems", null, null );
	}

	public ParcelableDevice getCurrentMediaServer() {
		return (ParcelableDevice) invokeService( service, null, "getCurrentMediaServer", null, null );
	}

	public String getCurrentMediaServerUDN() {
		return (String) invokeService( service, null, "getCurrentMediaServerUDN", null, null );
	}

	public GridFragment[] getGridFragments() {
		return (GridFragment[]) invokeService( service, null, "getGridFragments", null, null );
	}

	public MediaCategory getItem(String objectUDN) {
		return (MediaCategory) invokeService( service, null, "getItem", new Class<?>[] { String.class }, new Object[] { objectUDN });
	}

	public String getItemPath(String id, int position) {
		return (String) invokeService(service, null, "getItemPath",
				new Class<?>[] { String.class, int.class },
				new Object[] { id, position });
	}

	/**
	 * s_index and e_index are passed through unchanged; whatever range they select is decided by
	 * the service.
	 */
	public MediaCategory[] getItemsById(String psUDN, boolean isVideo, int s_index, int e_index) {
		return (MediaCategory[]) invokeService( service, null, "getItemsById", 
	               new Class<?>[] { String.class, boolean.class, int.class, int.class }, 
	               new Object[] { psUDN, isVideo, s_index, e_index });
	}

	public int[] getItemsCount() {
		return (int[]) invokeService( service, null, "getItemsCount", null, null );
	}

	public ParcelableDevice[] getMediaServers() {
		return (ParcelableDevice[]) invokeService( service, null, "getMediaServers", null, null );
	}

	public int getPid() {
		// The default 0 keeps the Integer cast and the unboxing valid when no service is set or
		// the call fails.
		return ((Integer) invokeService( service, 0, "getPid", null, null )).intValue();
	}

	public GetPositionInfoResponse getPositionInfo(String instanceID) {
		return (GetPositionInfoResponse) invokeService( service, null, "getPositionInfo", new Class<?>[] { String.class }, new Object[] { instanceID });
	}

	public ParcelableDevice[] getRenderers() {
		return (ParcelableDevice[]) invokeService( service, null, "getRenderers", null, null );
	}

	public MediaCategory[] getResultItems() {
		return (MediaCategory[]) invokeService( service, null, "getResultItems", null, null );
	}

	public String getServerIp() {
		return (String) invokeService( service, null, "getServerIp", null, null );
	}

	public String getServerPort() {
		return (String) invokeService( service, null, "getServerPort", null, null );
	}

	public boolean getStatus() {
		// Boolean.FALSE as the default means an unbound or failing service reads as false rather
		// than reaching a null unboxing; the other boolean getters follow the same pattern.
		return ((Boolean) invokeService( service, Boolean.FALSE, "getStatus", null, null )).booleanValue();
	}

	public int getVolume(String udn) {
		return ((Integer) invokeService( service, 0, "getVolume", new Class<?>[] { String.class }, new Object[] { udn })).intValue();
	}

	public void increaseMyNetworkCount(String udn, String title) {
		invokeService( service, null, "increaseMyNetworkCount", 
	               new Class<?>[] { String.class, String.class }, 
	               new Object[] {udn, title });
	}

	public void initialize() {
		invokeService( service, null, "initialize", null, null );
	}

	public boolean isPS() {
		return ((Boolean) invokeService( service, Boolean.FALSE, "isPS", null, null )).booleanValue();
	}

	public boolean isPlaying(String instanceID) {
		return ((Boolean) invokeService( service, Boolean.FALSE, "isPlaying", new Class<?>[] { String.class }, new Object[] { instanceID })).booleanValue();
	}

	public boolean isServerCreated() {
		return ((Boolean) invokeService( service, Boolean.FALSE, "isServerCreated", null, null )).booleanValue();
	}

	public boolean isSharing() {
		return ((Boolean) invokeService( service, Boolean.FALSE, "isSharing", null, null )).booleanValue();
	}
	
	/**
	 * Cleared here only by unbindStreamService. It is read by isStreamServiceConnected and is kept
	 * separately from the static bound flag.
	 */
	public boolean connected = false;
	public boolean isStreamServiceConnected() {
		return connected;
	}

	public void onServerNameChanged(String deviceName) {
		invokeService( service, null, "onServerNameChanged", 
	               new Class<?>[] { String.class }, 
	               new Object[] { deviceName });		
	}

	public void onWiFiConnected(boolean isWifiConnected) {
		invokeService( service, null, "onWiFiConnected", 
	               new Class<?>[] { boolean.class }, 
	               new Object[] { isWifiConnected });
	}

	public void pause(String instanceID) {
		invokeService( service, null, "pause", new Class<?>[] { String.class }, new Object[] { instanceID });
	}

	public String playItemById(String udn, String itemId) {
		return (String) invokeService( service, null, "playItemById", 
	               new Class<?>[] { String.class, String.class }, 
	               new Object[] { udn, itemId });
	}

	public void registerDeviceListener(IDeviceListener listener) {
		invokeService( service, null, "registerDeviceListener", 
	               new Class<?>[] { IDeviceListener.class }, 
	               new Object[] { listener });		
	}

	public void registerSharingListener(IStreamServiceListener listener) {
		invokeService( service, null, "registerSharingListener", 
	               new Class<?>[] { IStreamServiceListener.class }, 
	               new Object[] { listener });
	}

	public void removeAllDMR() {
		invokeService( service, null, "removeAllDMR", null, null );
	}

	public void removeAllDMS() {
		invokeService( service, null, "removeAllDMS", null, null );
	}

	public void removeDMR(String device) {
		invokeService( service, null, "removeDMR", new Class<?>[] { String.class }, new Object[] { device });
	}

	public void removeDMS(String device) {
		invokeService( service, null, "removeDMS", new Class<?>[] { String.class }, new Object[] { device });
	}

	public void restartController() {
		invokeService( service, null, "restartController", null, null );
	}

	public void resume(String instanceID) {
		invokeService( service, null, "resume", new Class<?>[] { String.class }, new Object[] { instanceID });
	}

	public void search() {
		invokeService( service, null, "search", null, null );
	}

	public void seek(String instanceID, int time) {
		invokeService( service, null, "seek", 
	               new Class<?>[] { String.class, int.class }, 
	               new Object[] { instanceID, time });
	}

	public void sessionStarted(String szInviteId) {
		invokeService( service, null, "sessionStarted", new Class<?>[] { String.class }, new Object[] { szInviteId });
	}

	public void setServerIp(int serverIp) {
		invokeService( service, null, "setServerIp", 
	               new Class<?>[] { int.class }, 
	               new Object[] { serverIp });
	}

	/**
	 * Returns 0 both on failure and when the service itself answers 0, so callers cannot tell
	 * these cases apart.
	 */
	public int setVolume(String instanceID, int desiredVolume) {
		return ((Integer) invokeService( service, 0, "setVolume", 
	               new Class<?>[] { String.class, int.class }, 
	               new Object[] { instanceID, desiredVolume })).intValue();
	}

	public void startShare() {
		invokeService( service, null, "startShare", null, null );
	}

	public void stopPlayback(String instanceID) {
		invokeService( service, null, "stopPlayback", new Class<?>[] { String.class }, new Object[] { instanceID });
	}

	public int stopSharing() {
		return ((Integer) invokeService( service, 0, "stopSharing", null, null )).intValue();
	}

	/**
	 * Unbinds the {@link StreamService} class.
	 * 
	 * @param context the context that is used for unbinding the service
	 */
	public void unbindStreamService(final Context context) {
		// A null context leaves the binding state untouched.
		if (context == null) {
			Log.w("StreamServiceController", "unbindAudioService() with null Context. Ooops");
			return;
		}
		final Context app = context.getApplicationContext();
		// bound is cleared before unbindService is called. The connection and service are dropped
		// afterwards, so every wrapper falls back to its default until the next bind.
		if (bound) { bound = false; app.unbindService(serviceConnection);
			serviceConnection = null; service = null;
			connected = false;
		}
	}

	public void unregisterDeviceListener(IDeviceListener deviceListener) {
		invokeService( service, null, "unregisterDeviceListener", 
	               new Class<?>[] { IDeviceListener.class }, 
	               new Object[] { deviceListener });	
	}

	public void unregisterSharingListener(IStreamServiceListener listener) {
		invokeService( service, null, "unregisterSharingListener", 
	               new Class<?>[] { IStreamServiceListener.class }, 
	               new Object[] { listener });
	}

	public void updateDirectoryWithId(String objectUDN) {
		invokeService( service, null, "updateDirectoryWithId", new Class<?>[] { String.class }, new Object[] { objectUDN });
	}

	public String updateNowPlaying(String objectId, String mimeType, int type, String sourceObjectId, String sourceServerId) {
		return (String) invokeService( service, null, "updateNowPlaying", 
	               new Class<?>[] { String.class, String.class, int.class, String.class, String.class }, 
	               new Object[] {objectId, mimeType, type, sourceObjectId, sourceServerId });
	}

	public int updateRemoteService(String serviceUDN, int serviceType, String state) {
		return ((Integer) invokeService( service, 0, "updateRemoteService", 
	               new Class<?>[] { String.class, int.class, String.class }, 
	               new Object[] {serviceUDN, serviceType, state })).intValue();
	}

    /**
     * Interface for receiving service connection success or failed callbacks.
     */
    public static interface StreamServiceConnectionListener {

    	/**
    	 * Called directly by bindStreamService, on the caller's thread, when the service is
    	 * already bound.
    	 */
    	public void onConnectionSuccess();
    	// May happen when the service is 
    	// already running, but service binding is established
    	public void onConnectionFailed();
    }
}
