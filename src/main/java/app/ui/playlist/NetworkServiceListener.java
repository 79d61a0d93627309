/*
 * A stream service listener that keeps every default of StreamServiceListenerAdapter; the fragment
 * argument is not stored.
 */
package app.ui.playlist;

import com.peldaren.airstreamplay.gui.StreamServiceListenerAdapter;
import com.peldaren.airstreamplay.gui.view.NetworkContentFragment;

public class NetworkServiceListener extends StreamServiceListenerAdapter {
    public NetworkServiceListener(NetworkContentFragment fragment) {
    }
}
