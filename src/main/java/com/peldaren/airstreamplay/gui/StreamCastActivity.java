/*
 * Shows the multimedia service's play list and lets the user act on it. onCreate wires the list,
 * its adapter and the tap and long-press handlers, then applies the optional start position.
 * refresh copies the service's play list and current index into the adapter; it runs on create, on
 * each resume and whenever the registered callback hears update. The callback is registered only
 * between onResume and onPause, so a paused screen is brought up to date by the refresh in
 * onResume instead.
 */
package com.peldaren.airstreamplay.gui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistAdapter;
import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistView;
import com.peldaren.airstreamplay.service.IMultimediaServiceCallback;
import com.peldaren.airstreamplay.service.MultimediaServiceController;

/**
 * The casting screen: the play list of the multimedia service. A tap plays the item, a long press
 * offers to remove it, a row slid away leaves the list, and a row dragged by its handle moves.
 * Extras "itemExtras": {int "position" the item to show, boolean "playStart" play it at once}.
 */
public class StreamCastActivity extends AppCompatActivity {
    /**
     * Item id of the context menu's remove entry, matched again in onContextItemSelected.
     */
    public static final int MENU_REMOVE = 1;
    public StreamCastPlaylistView playlistView;
    public StreamCastPlaylistAdapter adapter;
    public MultimediaServiceController multimediaService;

    /** Shows the play list again whenever the service reports a change. */
    public final IMultimediaServiceCallback mediaCallback = new IMultimediaServiceCallback.Stub() {
        @Override
        public void update() {
            // The service may call back off the main thread, so the adapter is only touched
            // through runOnUiThread.
            runOnUiThread(() -> refresh());
        }

        @Override
        public void updateProgress(int progress) {
        }

        // Errors, progress and the service stopping are ignored here; only update changes the
        // screen.
        @Override
        public void mediaPlayError(int errorCode, String errorDes) {
        }

        @Override
        public void stopStreamService() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_cast_activity);
        multimediaService = MultimediaServiceController.getInstance();
        playlistView = findViewById(R.id.stream_cast_playlist);
        adapter = new StreamCastPlaylistAdapter(this, playlistView);
        playlistView.setAdapter(adapter);
        // Adapter positions match play-list indices, since refresh copies the service's list in
        // order, so the tapped position is passed on as is.
        playlistView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
                multimediaService.playIndex(position));
        registerForContextMenu(playlistView);

        // Without "itemExtras" the list shows from the top and nothing starts playing.
        int position = 0;
        boolean playStart = false;
        Bundle itemExtras = getIntent().getBundleExtra("itemExtras");
        if (itemExtras != null) {
            position = itemExtras.getInt("position", 0);
            playStart = itemExtras.getBoolean("playStart", false);
        }
        if (playStart) {
            multimediaService.playIndex(position);
        }
        // The adapter must hold the rows before setSelection can scroll to position.
        refresh();
        playlistView.setSelection(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so updates reach the list only while it is in
        // front; the refresh that follows picks up changes made in between.
        multimediaService.addMediaCallback(mediaCallback);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        multimediaService.removeMediaCallback(mediaCallback);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, MENU_REMOVE, 0, R.string.stream_cast_remove);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_REMOVE) {
            // The menu was registered on the list view, so its info carries the adapter position
            // of the pressed row, which is handed to playlistView.removeItem.
            playlistView.removeItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    public void refresh() {
        adapter.setItems(multimediaService.getPlayList(), multimediaService.getCurrentIndex());
    }
}
