/*
 * Shows the photos of the multimedia service's play list in a paging view, starting at the
 * position passed in the intent extras. When the current cast device reports a nonzero mode, the
 * activity registers itself for that device's connection, load and media-event callbacks and sends
 * the current photo out. Mode 1 streams it through a PhotoStreamTask; other modes load it on the
 * device control. A lock toggle stops paging and keeps the screen on, and the slideshow menu item
 * also starts a SlideshowThread under Wi-Fi and wake locks. onDestroy removes the callbacks, stops
 * the slideshow and empties the shared play list.
 */
package com.peldaren.airstreamplay.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import android.annotation.TargetApi;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.interfaces.CastConnectionCallbacks;
import com.peldaren.airstreamplay.interfaces.CastDeviceControl;
import com.peldaren.airstreamplay.interfaces.LoadMediaCallbacks;
import com.peldaren.airstreamplay.service.MultimediaServiceController;
import com.peldaren.airstreamplay.service.StreamServiceController;

import app.util.MediaUtils;
import app.core.ui.photo.PhotoAdListener;
import app.core.ui.photo.PhotoPageChangeListener;
import app.core.ui.photo.PhotoPagerAdapter;
import app.core.ui.photo.PhotoStreamTask;
import app.core.ui.photo.SlideshowThread;
import media.cast.common.device.CastDeviceManager;
import engine.cast.control.device.MediaEventCallbacks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Semaphore;

import androidx.viewpager.widget.ViewPager;

import k.a.a.a.j_2;

public class PhotoViewPagerActivity extends
  AppCompatActivity implements
  CastConnectionCallbacks, LoadMediaCallbacks, MediaEventCallbacks {
  
  /**
   * Fair semaphore with a single permit. onLoaded and onLoadFailed both release it, so every
   * finished load, whether it succeeded or failed, frees it for the next waiter in arrival order.
   */
  public final Semaphore loadPermit = new Semaphore(1, true);
  
  /**
   * Set only by toggleLock. onPrepareOptionsMenu reads it to pick the lock item's title and icon.
   */
  public boolean locked = false;
  /**
   * Written through the synchronized setLoaded and read by isLoaded under the same monitor.
   */
  public boolean loaded = false;
  /**
   * Set by the exit menu item; after that, onLoadFailed shows no toast.
   */
  public boolean finished = false;
  
  /**
   * Index into playList. playCurrent wraps it into range before use.
   */
  public int position;
  /**
   * Copied from the current cast device in onStart and 0 until then. 0 skips all cast work in
   * onStart, onResume and onDestroy; 1 streams through PhotoStreamTask; 2 also hides the status
   * bar and shows the second menu item.
   */
  public int mode;
  
  public Drawable placeholder;
  
  public PhotoViewPager viewPager;
  public Toolbar toolbar;
  public ProgressBar progressBar;
  public Handler handler;
  
  public SlideshowThread slideshowThread;
  
  public PhotoPagerAdapter pagerAdapter;
  
  public Bundle photoExtras;
  
  public List playList;
  
  public j_2 mediaHelper;
  
  /**
   * The shorter screen side in dp, halved when total memory is at most 1 GiB. For example,
   * 1080x1920 px at density 3.0 gives 360, or 180 on such a device.
   */
  public int imageSize;
  
  public CastDeviceManager castManager;
  
  public MultimediaServiceController multimediaService;
  
  public StreamServiceController streamService;
  
  public WakeLock wakeLock;
  
  public WifiLock wifiLock;
  
  /**
   * Both locks come from the application context, so they exist before onCreate runs.
   */
  public PhotoViewPagerActivity() {
    handler = new Handler();
    PowerManager powerManager = (PowerManager) AirApplication.getContext().getSystemService(POWER_SERVICE);
    // A partial wake lock keeps the CPU running. The slideshow path acquires it with a 5-second
    // timeout.
    wakeLock = powerManager.newWakeLock(
        PowerManager.PARTIAL_WAKE_LOCK,
        "GUI:PhotoViewPager");
    WifiManager wifimanager = (WifiManager)AirApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    // Held while a slideshow runs and released by stopSlideshow.
    wifiLock = wifimanager.createWifiLock(
        WifiManager.WIFI_MODE_FULL,
        "ImageView_WifiLock");
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492893);
    
    toolbar = (Toolbar) findViewById(R.id.toolbar_main);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int screenW = metrics.widthPixels;
    int screenH = metrics.heightPixels;
    // Using the shorter side makes the size fit in either orientation.
    if (screenW > screenH) {
      imageSize = (int) (screenH / metrics.density);
    } else {
      imageSize = (int) (screenW / metrics.density);
    }
    if (AirApplication.getInstance().getTotalMemory()
        <= 1073741824L) {
      // halve the image size on devices with at most 1 GB of memory
      imageSize /= 2;
    }
    
    placeholder = getResources().getDrawable(2131231196);
    
    multimediaService = MultimediaServiceController
        .getInstance();
    streamService = StreamServiceController.getInstance();
    
    viewPager = (PhotoViewPager) findViewById(R.id.pager);
    progressBar = (ProgressBar) findViewById(R.id.pager_progressBar);
    // The extras may be absent, in which case the pager starts at the first photo.
    photoExtras = getIntent().getBundleExtra("photoExtras");
    if (photoExtras != null) {
      position = photoExtras.getInt("Position", 0);
    } else {
      position = 0;
    }
    playList = multimediaService.getPlayList();
    // The service's current index starts out matching the page shown.
    multimediaService.setCurrentIndex(position);
    // Restores the pager's scroll lock that onSaveInstanceState stored under "isLocked".
    if (savedInstanceState != null) {
      boolean locked = savedInstanceState.getBoolean("isLocked", false);
      viewPager.setLocked(locked);
    }
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // A new adapter and page listener are attached on every start.
    pagerAdapter = new PhotoPagerAdapter(this);
    
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));
    viewPager.setPageTransformer(true, new DepthPageTransformer(this));
    // Called after setAdapter so the pager has pages to move to.
    viewPager.setCurrentItem(position);
    castManager = AirApplication.getInstance()
        .getCastDeviceManager();
    // If the device manager has no current device, the call throws before mode is assigned and the
    // catch ends cast setup with no callbacks registered.
    try {
      mode = castManager.getCurrentDevice().getMode();
      if (mode != 0) {
        progressBar.setVisibility(View.VISIBLE);
        if (mode == 2) {
          this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        CastDeviceControl castDevice = castManager.getDeviceControl();
        // These three registrations are undone in onDestroy under the same mode check.
        castDevice.addConnectionCallbacks(this);
        castDevice.addLoadMediaCallbacks(this);
        castDevice.addMediaEventCallbacks(this);
        // Connects only when needed. playCurrent then loads the photo, and onConnected loads it
        // again once a connection comes up.
        if (!castDevice.isConnected()) {
          castDevice.connect();
        }
        playCurrent();
      }
    } catch (NullPointerException ex) {
      // no cast device available
    }
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // The ad is requested only while casting.
    if (mode != 0) {
      AdView adView = (AdView) findViewById(R.id.adView);
      adView.setAdListener(new PhotoAdListener(this,
          adView));
      adView.loadAd(new AdRequest.Builder().build());
    }
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Mirrors the mode check in onStart, so callbacks are removed only where they were added.
    if (mode != 0) {
      CastDeviceControl castDevice = castManager.getDeviceControl();
      castDevice.removeConnectionCallbacks(this);
      castDevice.removeLoadMediaCallbacks(this);
      castDevice.removeMediaEventCallbacks(this);
    }
    // A running slideshow ends with the activity, and so does its Wi-Fi lock.
    stopSlideshow();
    // Empties the play list held by the service, so later readers of it see no items. A rotation
    // keeps it for the recreated activity.
    if (!isChangingConfigurations()) {
      multimediaService.getPlayList().clear();
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Stores the pager's lock state so onCreate can restore it after recreation.
    if (viewPager != null) {
      outState.putBoolean("isLocked", viewPager.isLocked());
    }
    super.onSaveInstanceState(outState);
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(2131558401, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Menu items are addressed by index: the first is the lock/slideshow toggle and the second is
    // shown only in mode 2.
    MenuItem locked_item = menu.getItem(0);
    if (locked) {
      locked_item.setTitle(2131624201);
      locked_item.setIcon(2131230902);
    } else {
      locked_item.setTitle(2131624200);
      locked_item.setIcon(2131230901);
    }
    if (mode == 2) {
      MenuItem imageItem = menu.getItem(1);
      imageItem.setVisible(true);
    }
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_photo_startslide:
        // The unlocked icon, used unless the toggle switches to locked.
        int item_icon_id = 2131230901;
        // toggleLock returns the new state. True starts the slideshow and takes the locks. False
        // has already interrupted the thread and freed the wifi lock.
        if (toggleLock()) {
          item.setTitle(2131624201);
          item_icon_id = 2131230902;
          if (!wifiLock.isHeld()) {
            wifiLock.acquire();
          }
          if (!wakeLock.isHeld()) {
            // Times out after 5 seconds on its own. toggleLock has just released any earlier hold,
            // so this always takes a fresh one.
            wakeLock.acquire(5000L);
          }
          // start slide show
          slideshowThread = new SlideshowThread(this);
          slideshowThread.start();
        } else {
          item.setTitle(2131624200);
        }
        item.setIcon(item_icon_id);
        return true;
      case android.R.id.home:
        return true;
      case R.id.menu_photo_exit:
        // Exit stops failure toasts, hides the bars, unlocks (which also stops any slideshow) and
        // releases the adapter.
        finished = true;
        toolbar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (locked) {
          toggleLock();
        }
        pagerAdapter.release();
        return true;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onConnected() {
    // Loads the current photo once the device connects, provided a device control exists.
    CastDeviceControl castDevice
        = AirApplication.getInstance().getCastDeviceManager().getDeviceControl();
    if (castDevice != null) {
      loadMedia(castDevice);
    }
  }
  
  @Override
  public void onConnectionSuspended() {
    
  }
  
  @Override
  public void onConnectionFailed(int error) {
    Toast.makeText(this, "Cast Device ConnectionFailed",
        Toast.LENGTH_SHORT).show();
    // No load follows a failed connection, so the spinner is hidden here.
    progressBar.setVisibility(View.GONE);
  }
  
  /**
   * Wraps position into range before playing: with 5 items, 5 becomes 0 and -1 becomes 4. An empty
   * list or a null entry does nothing.
   */
  public final void playCurrent() {
    int listSize = playList.size();
    if (listSize != 0) {
      if (position >= listSize) {
        position = 0;
      }
      if (position < 0) {
        position = listSize - 1;
      }
      MediaCategory media = (MediaCategory) playList.get(position);
      if (media != null) {
        String path = media.path;
        if (mode == 1) {
          // new Handler() binds to the calling thread's looper, so the task runs later on that
          // thread.
          new Handler().post(new PhotoStreamTask(this, path));
        } else {
          loadMedia(castManager.getDeviceControl());
        }
      }
    }
  }
  
  public final void loadMedia(CastDeviceControl castDevice) {
    // Connects first if needed, then loads only while position is below the list size, passing the
    // item, true and the position to the device.
    if (!castDevice.isConnected()) {
      castDevice.connect();
    }
    if (position < playList.size()) {
      castDevice.load(
          (MediaCategory) playList.get(position),
          true, position);
    }
  }
  
  /** Interrupts a running slideshow and frees its Wi-Fi lock. */
  private void stopSlideshow() {
    if (slideshowThread != null) {
      slideshowThread.interrupt();
      slideshowThread = null;
    }
    if (wifiLock.isHeld()) {
      wifiLock.release();
    }
  }

  /**
   * Switches between locked (no paging, screen kept on) and unlocked (paging, slideshow thread
   * interrupted, wifi lock freed). It shows a toast and returns the new state.
   */
  public final boolean toggleLock() {
    // Locking frees any wake lock that is held and blocks paging. Unlocking restores paging and
    // stops the slideshow. In both cases the screen-on flag follows the new state.
    String feedback = null;
    if (!locked) {
      // from unlock to lock
      if (wakeLock.isHeld()) {
        wakeLock.release();
      }
      locked = true;
      // stop scroll
      if (!viewPager.isLocked()) {
        viewPager.setLocked(true);
      }
      feedback = getString(2131624201);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      locked = false;
      // resume scroll
      if (viewPager.isLocked()) {
        viewPager.setLocked(false);
      }
      stopSlideshow();
      feedback = getString(2131624200);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    // Both branches set feedback, so a toast is always shown.
    if (feedback != null) {
      Toast.makeText(this, feedback, Toast.LENGTH_SHORT).show();
    }
    return locked;
  }
  
  public void saveBitmap(Bitmap bitmap, File imageBase) {
    // Always writes to screenshot.jpg under imageBase at JPEG quality 100, replacing an earlier
    // file. Errors are logged rather than thrown, and try-with-resources closes the stream.
    File imageFile = new File(imageBase + "/screenshot.jpg");
    try (FileOutputStream fos = new FileOutputStream(imageFile)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
    } catch (FileNotFoundException e) {
      Log.e("GUI:PhotoViewPager", e.getMessage(), e);
    } catch (IOException e) {
      Log.e("GUI:PhotoViewPager", e.getMessage(), e);
    }
  }
  
  public Bitmap takeScreenshot() {
    // Returns the root view's drawing cache bitmap, which belongs to the view's cache.
    View content = findViewById(android.R.id.content).getRootView();
    content.setDrawingCacheEnabled(true);
    return content.getDrawingCache();
  }
  
  public void OnPositionChanged(long ms) {
    
  }
  
  @Override
  public void OnPlayStateChanged(int playState) {
    // Only play state 1 hides the spinner; other states leave it as it is.
    if (playState == 1) {
      progressBar.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void OnVolumeChanged(int volume, boolean mute) {
    
  }
  
  @Override
  public void onLoaded() {
    // Hides the spinner, frees the load permit and marks the load done.
    progressBar.setVisibility(View.GONE);
    loadPermit.release();
    setLoaded(true);
  }
  
  @Override
  public synchronized void onLoadFailed(int errorCode) {
    progressBar.setVisibility(View.GONE);
    // A toast is shown only before exit, for error codes other than 2103, and while position
    // indexes the list. "%1" in the message is replaced by the item's title.
    if (!finished
        && errorCode != 2103
        && position >= 0 && position < playList.size()) {
      String errorMsg = MediaUtils
          .getString(2131624117).replace(
              "%1",
              ((MediaCategory) playList.get(position)).title);
      Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }
    // The permit and the loaded flag are set even when the failure shows no toast.
    loadPermit.release();
    setLoaded(true);
  }
  
  @Override
  public void onRemoteMediaPlayerMetadataUpdated() {
  }
  
  public static boolean isLoaded(PhotoViewPagerActivity pvpa) {
    // Locks the same monitor as the synchronized setLoaded and onLoadFailed.
    synchronized (pvpa) {
      return pvpa.loaded;
    }
  }
  
  public final synchronized void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }
  
  @TargetApi(11)
  public static class DepthPageTransformer implements ViewPager.PageTransformer {
    
    /**
     * Stored but not read by transformPage.
     */
    public final PhotoViewPagerActivity activity;
    
    public DepthPageTransformer(PhotoViewPagerActivity parent) {
      activity = parent;
    }
    
    @Override
    public void transformPage(View view, float position) {
      int pageWidth = view.getWidth();
      // position is the page's offset in page widths from the centre: 0 is shown, -1 is one page
      // to the left and 1 is one page to the right.
      if (position < -1) { // [-Infinity,-1)
        // This page is way off-screen to the left.
        view.setAlpha(0);
        
      } else if (position <= 0) { // [-1,0]
        // Use the default slide transition when moving to the left page
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
        
      } else if (position <= 1) { // [0,1]
        // Fade the page out.
        view.setAlpha(1 - position);
        // Counteract the default slide transition
        view.setTranslationX(pageWidth * -position);
        // Scale the page down (between 0.75 and 1)
        float scaleFactor
            = (1 - Math.abs(position)) * 0.25F + 0.75F;
        // At position 0.5 the page has alpha 0.5, is shifted back by half its width and scaled to
        // 0.875.
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        
      } else { // (1,+Infinity]
        // This page is way off-screen to the right.
        view.setAlpha(0);
      }
    }
  }
}
