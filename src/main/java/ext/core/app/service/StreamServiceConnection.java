package ext.core.app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.peldaren.airstreamplay.service.IStreamService;
import com.peldaren.airstreamplay.service.StreamServiceController;

/**
 * Hands the stream service's binder to the controller once bound, and tells the listener (which
 * may be null) whether the connection came up or went away.
 */
public class StreamServiceConnection implements ServiceConnection {
    public final StreamServiceController controller;
    public final StreamServiceController.StreamServiceConnectionListener listener;

    public StreamServiceConnection(StreamServiceController controller, StreamServiceController.StreamServiceConnectionListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is wrapped before connected is set and the listener is told, so a listener
        // can use controller.service at once.
        controller.service = IStreamService.Stub.asInterface(binder);
        controller.connected = true;
        if (listener != null) {
            listener.onConnectionSuccess();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this when the service's process goes away, not on unbindService.
        controller.service = null;
        controller.connected = false;
        // bound is static, so this clears the flag for every controller.
        StreamServiceController.bound = false;
        if (listener != null) {
            listener.onConnectionFailed();
        }
    }
}
