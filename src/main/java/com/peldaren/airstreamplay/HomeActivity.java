/*
 * Runs the home screen: a navigation drawer of media categories whose fragment fills the content
 * area, a toolbar with search, sort and cast actions, and a mini playback bar. onCreate gets the
 * shared cast device manager and the stream and multimedia service controllers. If the stream
 * service is already connected, it calls initViews at once; otherwise it binds the service, shows
 * a progress dialog and starts a ServiceStarterThread. initViews restores the saved sort, layout
 * and category choices, builds the views, registers the Wi-Fi and storage receivers and opens the
 * saved category. actionFragment and currentCategory then steer the menu callbacks, the key
 * handling and onResume, and every choice is written back to SharedPreferences for the next
 * launch.
 */
package com.peldaren.airstreamplay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.peldaren.airstreamplay.broadcastreceiver.NetworkStateReceiver;
import com.peldaren.airstreamplay.broadcastreceiver.SDCardStateReceiver;
import com.peldaren.airstreamplay.gui.MusicCategoryFragment;
import com.peldaren.airstreamplay.gui.NetworkCategoryFragment;
import com.peldaren.airstreamplay.gui.PhotoCategoryFragment;
import com.peldaren.airstreamplay.gui.SidebarAdapter;
import com.peldaren.airstreamplay.gui.SlidingTabsCategoryFragment;
import com.peldaren.airstreamplay.gui.StreamCastActivity;
import com.peldaren.airstreamplay.gui.VideoCategoryFragment;
import com.peldaren.airstreamplay.gui.gategory.CategoryType;
import com.peldaren.airstreamplay.service.IDeviceListener;
import com.peldaren.airstreamplay.service.IMultimediaServiceCallback;
import com.peldaren.airstreamplay.service.IStreamServiceListener;
import com.peldaren.airstreamplay.service.MultimediaServiceController;
import com.peldaren.airstreamplay.service.StreamServiceController;
import com.peldaren.airstreamplay.widget.HackyDrawerLayout;
import com.peldaren.airstreamplay.widget.MiniBar;
import com.peldaren.common.cast.DevicePickerListView;

import app.util.FeatureFlags;
import app.util.MediaUtils;
import media.cast.home.DeviceListenerImpl;
import media.cast.home.InterstitialLoadListener;
import media.cast.home.MediaCallbackImpl;
import media.cast.home.MobileAdsInitListener;
import media.cast.home.SearchQueryListener;
import media.cast.home.ServiceStarterThread;
import media.cast.home.StreamListenerImpl;
import media.cast.home.SuggestionClickListener;
import media.cast.home.SuggestionsAdapter;
import media.cast.home.UiHandler;
import media.cast.common.device.CastDevice;
import media.cast.common.device.CastDeviceCallback;
import media.cast.common.device.CastDeviceEntry;
import media.cast.common.device.CastDeviceManager;
import media.cast.common.device.DevicePickerCancelListener;
import media.cast.common.device.DevicePickerDialog;
import media.cast.common.device.DevicePickerItemSelectListener;
import media.cast.common.services.PlayServicesCheckRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the cast device manager's listener, the mini bar's listener, the sidebar
 * list's click listener and the receiver of permission results, so all of these callbacks land on
 * this one instance.
 */
public class HomeActivity extends AppCompatActivity
    implements CastDeviceCallback, ComponentCallbacks, MiniBar.OnMiniBarChangedListener,
    AdapterView.OnItemClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
  /**
   * These values serve as sidebar positions in onItemClick and as the value saved under
   * PREF_CATEGORY, so the sidebar order and the restored category both depend on them.
   */
  public static final int      PHOTO_CATEGORY = 2;
  public static final int      MUSIC_CATEGORY = 1;
  public static final int   NETWORK_CATEGORY = 3;
  public static final int        SETTING_CATEGORY = 4;
  public static final int            VIDEO_CATEGORY = 0;
  /**
   * Changed only through setActionFragment; many menu, key and resume decisions branch on its
   * runtime type.
   */
  public Fragment             actionFragment;
  public float         density;
  public int     densityDpi;
  public ActionBarDrawerToggle     drawerToggle;
  /**
   * Holds 0, 1 or 2 as chosen by setLayoutMode, which maps the layout preference string onto those
   * three values.
   */
  public int   layoutMode;
  public CastDeviceManager  castDeviceManager;
  /**
   * True while the content view shows search results; onItemClick and the back key clear it by
   * putting originalContentView back.
   */
  public boolean   searchResult;
  public View   navigationDrawer;
  public SearchView      searchView;
  public DevicePickerItemClickListener     devicePickerListener;
  public IMultimediaServiceCallback mediaCallback;
  public InterstitialAd        interstitialAd;
  public IHomeCallBack        homeCallback;
  /**
   * Set when StreamCastActivity is launched, so onPause drops the media callback; onResume clears
   * it and registers the callback again.
   */
  public boolean            pendingCastReturn;
  public  ProgressDialog          progressDialog;
  /**
   * Written through the synchronized setPlaybackState and read inside synchronized blocks, so the
   * mini bar sees a value written from another thread.
   */
  public int       playbackStatus;
  /**
   * This flag and wifiReceiverRegistered keep initViews from registering a receiver twice;
   * onDestroy clears them only when it unregisters.
   */
  public boolean    sdCardReceiverRegistered;
  public boolean   destroyed;
  public Handler  rateHandler;
  public   HackyDrawerLayout         drawerLayout;
  public Menu                                 optionsMenu;
  public  MenuItem                            castMenuItem;

  public MultimediaServiceController multimediaServiceController;

  public MediaRouteButton               mediaRouteButton;

  public   boolean  wifiReceiverRegistered;

  /**
   * The first created view with id net_tab_fragment; search mode swaps it out, and it is restored
   * when search mode ends.
   */
  public  View          originalContentView;

  public boolean                       wifiConnected;
  public final IStreamServiceListener.Stub streamListener;

  /**
   * Set by the first back press; a second press while it is still set finishes the activity. A
   * delayed message 1002 goes to uiHandler three seconds after the first press, and setBackClick
   * lets other code change the flag.
   */
  public boolean              backClickPending;
  public    int         currentCategory;

  public boolean                 sdCardMount;

  public SidebarAdapter     sidebarAdapter;

  /**
   * Holds 1 or -1 and is negated each time length sorting is chosen; this field and sortNameOrder
   * start at 1 when nothing is saved.
   */
  public    int                     sortLengthOrder;


  public  ListView                        sidebarList;


  public Handler uiHandler;
  /**
   * Set when the sort submenu is opened, so a rotation can close the open menu before it is
   * rebuilt.
   */
  public  boolean                     sortMenuPending;
  public  int                           sortNameOrder;

  /**
   * Holds a menu item id, R.id.sort_by_name or R.id.sort_by_length, and is saved as an int under
   * SORTMODE.
   */
  public   int                           sortMode;
  public        Toolbar           toolbar;


  public MiniBar                      miniBar;

  public  StreamServiceController streamServiceController;
  public FragmentManager		 fragmentManager;
  public final IDeviceListener.Stub deviceListener;
  /**
   * Builds each listener with a reference to this activity before any view exists; views,
   * controllers and the cast manager are filled in later by onCreate and initViews.
   */
  public HomeActivity() {
    this.multimediaServiceController = null;
    this.wifiReceiverRegistered = false;
    this.sdCardReceiverRegistered = false;
    this.backClickPending = false;
    this.rateHandler = new Handler();
    this.streamServiceController = null;
    this.homeCallback = null;
    this.uiHandler = new UiHandler(this);
    this.castDeviceManager = null;
    this.streamListener = new StreamListenerImpl(this);
    this.devicePickerListener = new DevicePickerItemClickListener(this);
    this.deviceListener = new DeviceListenerImpl(this);
    this.searchResult = false;
    this.setPlaybackState(4);
    this.mediaCallback = new MediaCallbackImpl(this);
  }


  /**
   * Called by the cast device manager once this activity is in its listener list. After a
   * half-second pause on the calling thread it rebuilds the menu, so onCreateOptionsMenu
   * recomputes whether the cast action is visible.
   */
  @Override
  public void addCastDevice(CastDevice paramCastDevice)
  {
    String str = paramCastDevice.name;
    try
    {
      Thread.sleep(500L);
    }
    catch (InterruptedException localInterruptedException)
    {
    }
    invalidateOptionsMenu();
  }

  /**
   * Needs castMenuItem to be set, so it runs only after CastButtonFactory has set up the menu in
   * onCreateOptionsMenu. Each device entry is refreshed only while Wi-Fi is reported connected.
   */
  public void castDeviceDiscovery()
  {
    if (this.mediaRouteButton == null) {
      this.mediaRouteButton = ((MediaRouteButton)this.castMenuItem.getActionView());
    }
    if (this.wifiConnected)
    {
      Iterator localIterator = castDeviceManager.entries.iterator();
      while (localIterator.hasNext()) {
        ((CastDeviceEntry)localIterator.next()).update();
      }
    }
  }

  /**
   * Writes one int to the private ACTIONBAR_PREF file; apply() stores it in memory at once and
   * writes to disk in the background.
   */
  public final void savePref(String paramString, int paramInt) {
    getSharedPreferences("ACTIONBAR_PREF", 0).edit().putInt(paramString, paramInt).apply();
  }

  public void framePopBackStack() {
    fragmentManager.popBackStack();
  }

  /**
   * Passes the stream server the Wi-Fi IPv4 address in the int form that WifiInfo returns, where 0
   * means no address. If the application context or WifiManager is null, the server IP is left as
   * it was.
   */
  public final void updateServerIp(){
    AirApplication localAirApplication = (AirApplication) AirApplication.getContext();
    if (localAirApplication != null) {
      WifiManager wifiManager = (WifiManager)localAirApplication
          .getSystemService("wifi");
      if (wifiManager != null) {
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        if(ip != 0){
          streamServiceController.setServerIp(ip);
        }else{
          // fallback address when Wi-Fi reports none
          streamServiceController.setServerIp(251789322);
        }
      }
    }
  }

  public Fragment getActionFragment() {
    return this.actionFragment;
  }

  public CastDeviceManager getCastDeviceManager()
  {
    return this.castDeviceManager;
  }

  public float getDensity()
  {
    return this.density;
  }

  public int getDensityDpi()
  {
    return this.densityDpi;
  }

  /**
   * Apart from returning fresh metrics, it caches density and densityDpi; initViews and
   * orientation changes call it, so both getters reflect the current display.
   */
  public DisplayMetrics getDisplayMetrics()
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    this.densityDpi = localDisplayMetrics.densityDpi;
    this.density = localDisplayMetrics.density;
    return localDisplayMetrics;
  }

  public boolean getIsSearchResult()
  {
    return this.searchResult;
  }

  public boolean getIsWiFiConnected() {
    return this.wifiConnected;
  }

  public int getLayoutMode()
  {
    return this.layoutMode;
  }

  public MediaRouteButton getMediaRouteButton() {
    return this.mediaRouteButton;
  }

  public Handler getRateHandler() {
    return this.rateHandler;
  }

  public boolean getSDCardMount() {
    return this.sdCardMount;
  }

  /**
   * Read from the current configuration on each call, so it follows rotations without any caching.
   */
  public int getScreenWidthDp()
  {
    return getResources().getConfiguration().screenWidthDp;
  }

  public int getSortLengthOrder()
  {
    return this.sortLengthOrder;
  }

  public int getSortMode()
  {
    return this.sortMode;
  }

  public int getSortNameOrder()
  {
    return this.sortNameOrder;
  }

  /**
   * Maps a category to a fragment tag, with "video" as the default for 0 or any unknown value.
   * Network always gets a new NetworkCategoryFragment; the other categories reuse the fragment
   * found by tag or ask sidebarAdapter to create one. For example, 4 gives "setting", and any
   * playing media is stopped and the mini bar hidden first. Exceptions are printed and swallowed,
   * so a failure leaves the current fragment in place.
   */
  public void goCategoryFragment(int paramInt)
  {
    try
    {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      String tag = "video";
      if (paramInt == NETWORK_CATEGORY) {
        tag = "network";
        transaction.replace(R.id.content, new NetworkCategoryFragment(), "network");
      }else{
        if(paramInt == MUSIC_CATEGORY){
          tag = "music";
        }else if(paramInt == PHOTO_CATEGORY){
          tag = "photo";
        }else if(paramInt == SETTING_CATEGORY){
          tag = "setting";
          if(multimediaServiceController.isPlaying()) {
            multimediaServiceController.stop();
            showMiniBar(false);
          }
        }
        Fragment fr = fragmentManager.findFragmentByTag(tag);
        if(fr != null)
          transaction.replace(R.id.content, fr, tag);
        else
          transaction.replace(R.id.content, sidebarAdapter.fetchFragment(tag), tag);
      }
      sidebarAdapter.setCurrentFragment(tag);
      // commit() only schedules the transaction, so the new fragment is not yet attached when this
      // method returns.
      transaction.commit();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Synchronized on the activity, the same monitor used by the reads in initViews and showMiniBar.
   */
  public final synchronized void setPlaybackState(int paramInt) {
    this.playbackStatus = paramInt;
  }

  /**
   * Values outside the five categories leave the toolbar title unchanged.
   */
  public final void setTitleForCategory(int paramInt)
  {
    if (paramInt == VIDEO_CATEGORY) {
      this.toolbar.setTitle(R.string.videos);
    } else if(paramInt == MUSIC_CATEGORY) {
      toolbar.setTitle(R.string.music);
    } else if(paramInt == PHOTO_CATEGORY) {
      toolbar.setTitle(R.string.photos);
    } else if(paramInt == NETWORK_CATEGORY) {
      toolbar.setTitle(R.string.network);
    } else if(paramInt == SETTING_CATEGORY) {
      toolbar.setTitle(R.string.setting);
    }
  }

  /**
   * The order matters: preferences are read before setLayoutMode, the content view is set before
   * any findViewById, and sidebarAdapter exists before goCategoryFragment uses it. The saved
   * PREF_LAYOUT is only a starting value, because setLayoutMode replaces it whenever the layout
   * preference string matches a known value.
   */
  public final void initViews()
  {
    boolean isMounted;
    fragmentManager = getSupportFragmentManager();
    this.sortMode = getSharedPreferences("ACTIONBAR_PREF", 0).getInt("SORTMODE", R.id.sort_by_name);
    this.sortNameOrder = getSharedPreferences("ACTIONBAR_PREF", 0).getInt("SORTNAMEORDER", 1);
    this.sortLengthOrder = getSharedPreferences("ACTIONBAR_PREF", 0).getInt("SORTLENGHTORDER", 1);
    this.layoutMode = getSharedPreferences("SETTING_PREF", 0).getInt("PREF_LAYOUT", 0);
    this.currentCategory = getSharedPreferences("ACTIONBAR_PREF", 0).getInt("PREF_CATEGORY", 0);
    this.setLayoutMode();
    // The emulator model "sdk" counts as mounted whatever the storage state reports.
    if ((Build.MODEL.equals("sdk")) || (Environment.getExternalStorageState().equals("mounted")))
    {
      isMounted = true;
    }
    else
    {
      isMounted = false;
    }
    this.sdCardMount = isMounted;
    this.destroyed = false;
    getDisplayMetrics();
    setContentView(R.layout.home_activity);
    this.toolbar = findViewById(R.id.toolbar);
    this.setSupportActionBar(this.toolbar);
    ActionBar localActionBar = getSupportActionBar();
    localActionBar.setDisplayHomeAsUpEnabled(true);
    this.toolbar.setTitle(R.string.app_name);
    this.searchView = new SearchView(this.getSupportActionBar().getThemedContext());
    this.navigationDrawer = findViewById(R.id.left_drawer);
    this.sidebarList = findViewById(R.id.left_drawer_list);
    this.sidebarList.setFooterDividersEnabled(true);
    this.sidebarAdapter = new SidebarAdapter(this);
    this.sidebarList.setAdapter(this.sidebarAdapter);
    this.drawerLayout = findViewById(R.id.drawer_layout);
    // The toggle is synced and added as a drawer listener, so the home icon follows the drawer's
    // state; the shadow uses Gravity.START (8388611) to match the left drawer.
    this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.open_drawer_string, R.string.close_drawer_string);
    this.drawerToggle.syncState();
    this.drawerLayout.addDrawerListener(this.drawerToggle);
    this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, 8388611);
    this.sidebarList.setOnItemClickListener(this);
    this.miniBar = findViewById(R.id.mini_media_bar);
    this.miniBar.setOnMiniBarChangedListener(this);
    int status;
    // Read under the same lock that setPlaybackState takes.
    synchronized (this) {
      status = this.playbackStatus;
    }
    this.miniBar.setPlaybackStatus(status, 0);
    // The check runnable is posted rather than run inline, so it executes after initViews returns.
    if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS)
      new Handler().post(new PlayServicesCheckRunnable(this));
    // Both receivers are registered on the application context, so they can outlive this activity;
    // the activity adds itself to each receiver's list on every call.
    if (!this.wifiReceiverRegistered)
    {
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
      localIntentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
      AirApplication.getContext().registerReceiver(NetworkStateReceiver.getInstance(), localIntentFilter);
      this.wifiReceiverRegistered = true;
    }
    NetworkStateReceiver.getInstance().addRunningActivity(this);
    if (!this.sdCardReceiverRegistered)
    {
      // These broadcasts carry file: data URIs, and a filter without a data scheme would not match
      // them.
      IntentFilter sdcardIntentFilter = new IntentFilter("android.intent.action.MEDIA_SHARED");
      sdcardIntentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
      sdcardIntentFilter.addDataScheme("file");
      AirApplication.getContext().registerReceiver(SDCardStateReceiver.getInstance(), sdcardIntentFilter);
      this.sdCardReceiverRegistered = true;
    }
    SDCardStateReceiver.getInstance().addRunningActivity(this);
    // 128 is FLAG_KEEP_SCREEN_ON, which keeps the display awake while this window is shown.
    getWindow().addFlags(128);
    try
    {
      // Initialises the cast framework's shared context. A failure is only logged, and startup
      // goes on without it.
      CastContext.getSharedInstance(this);
    }
    catch (Exception localException)
    {
      Log.e("HomeActivity", "CastContext: " + localException.getMessage());
    }
    // Opens the category saved under PREF_CATEGORY, or videos (0) when nothing is saved.
    this.goCategoryFragment(this.currentCategory);
    // request runtime permissions, all in one request: Android answers a request made while
    // another is pending at once, as refused
    if (FeatureFlags.isRuntimePermissionSupported()){
      List<String> missingPermissions = new ArrayList<String>();
      // Each permission not yet granted joins the list; the single request uses code 7, and its
      // result reaches onRequestPermissionsResult.
      int permissionExternalCheckResult = (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) ? 1 : 0;
      if (permissionExternalCheckResult != 0){
        missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
      int permissionSettingsCheckResult = (checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS)!= PackageManager.PERMISSION_GRANTED) ? 1 : 0;
      if (permissionSettingsCheckResult != 0){
        missingPermissions.add(Manifest.permission.WRITE_SETTINGS);
      }
      int permissionReadExternalCheckResult = (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) ? 1 : 0;
      if (permissionReadExternalCheckResult != 0){
        missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      }
      int permissionMediaContentControlCheckResult = (checkCallingOrSelfPermission(Manifest.permission.MEDIA_CONTENT_CONTROL)!= PackageManager.PERMISSION_GRANTED) ? 1 : 0;
      if (permissionMediaContentControlCheckResult != 0){
        missingPermissions.add(Manifest.permission.MEDIA_CONTENT_CONTROL);
      }
      if (!missingPermissions.isEmpty()){
        requestPermissions(missingPermissions.toArray(new String[0]),7);
      }
    }


  }


  /**
   * Restarts only when the server exists and nothing is being shared; the IP is refreshed first so
   * the restarted controller uses the current Wi-Fi address.
   */
  public void mediaServiceRestart()
  {
    if ((this.streamServiceController.isServerCreated()) && (!this.streamServiceController.isSharing()))
    {
      updateServerIp();
      this.streamServiceController.restartController();
    }
  }

  /**
   * Request code 10 makes it re-read the layout preference. Every result, code 10 included, is
   * then forwarded to homeCallback when one is set.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10)
    {
      setLayoutMode();
    }
    if (homeCallback != null)
      homeCallback.callActivityResult(requestCode, resultCode, data);
  }

  /**
   * Only portrait (1) and landscape (2) are handled: the metrics are recomputed, an open sort menu
   * is closed, and the menu is rebuilt.
   */
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    int i = paramConfiguration.orientation;
    if ((i == 2) || (i == 1))
    {
      getDisplayMetrics();
      if (this.sortMenuPending)
      {
        if (this.optionsMenu != null) {
          this.optionsMenu.close();
        }
        this.sortMenuPending = false;
      }
      invalidateOptionsMenu();
    }
  }

  /**
   * The thread policy built here permits network access on the main thread. The cast manager is
   * kept in AirApplication, so a recreated activity reuses the existing one and just adds itself
   * as a listener. Views are built at once if the stream service is connected; otherwise a
   * cancelable progress dialog shows while ServiceStarterThread waits. Ads are initialised and an
   * interstitial load is started on both paths.
   */
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
    StrictMode.setThreadPolicy(policy);
    this.castDeviceManager = AirApplication.getInstance().getCastDeviceManager();
    if (this.castDeviceManager == null)
    {
      this.castDeviceManager = new CastDeviceManager(this);
      AirApplication.getInstance().setCastDeviceManager(this.castDeviceManager);
    }
    this.castDeviceManager.listeners.add(this);
    AirApplication.getInstance().setHomeActivity(this);
    this.multimediaServiceController = MultimediaServiceController.getInstance();
    this.streamServiceController = StreamServiceController.getInstance();
    this.streamServiceController.registerDeviceListener(this.deviceListener);
    if (this.streamServiceController.isStreamServiceConnected())
    {
      this.streamServiceController.registerSharingListener(this.streamListener);
      this.initViews();
    } else {
      this.streamServiceController.bindStreamService(this);
      this.progressDialog = ProgressDialog.show(this, this.getString(R.string.app_name),getString(R.string.wait), true, true);
      new ServiceStarterThread(this).start();
    }
    MobileAds.initialize(this, new MobileAdsInitListener(this));
    AdRequest adRequest = new AdRequest.Builder().build();
    String interstitialToken = getResources().getString(R.string.interstitial_token);
    InterstitialAd.load(this, interstitialToken, adRequest, new InterstitialLoadListener(this));

  }

  /**
   * The title is reset to the category unless search results are showing. The search action
   * appears only for video, music and photo fragments. The cast action is hidden only when the
   * session state is 0 or lower and no devices are known; for example, state 0 with an empty list
   * hides it, while state 0 with one device shows it.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    MenuInflater menuInflater = getMenuInflater();
    if (!this.searchResult) {
      setTitleForCategory(currentCategory);
    }
    if ((this.actionFragment instanceof VideoCategoryFragment) || (this.actionFragment instanceof MusicCategoryFragment) || (this.actionFragment instanceof PhotoCategoryFragment))
    {
      this.searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>"+ getResources().getString(R.string.search_media)+ "</font>"));
      this.searchView.setIconified(true);
      this.searchView.setInputType(InputType.TYPE_CLASS_TEXT);
      this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
      this.searchView.setOnSuggestionListener(new SuggestionClickListener(this));
      paramMenu.add(getResources().getString(R.string.search_media))
          .setIcon(android.R.drawable.ic_menu_search)
          .setActionView(this.searchView)
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }
    menuInflater.inflate(R.menu.home, paramMenu);
    // castDeviceDiscovery below reads castMenuItem, so this assignment must come first.
    this.castMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), paramMenu, R.id.media_route_menu_item);
    this.castDeviceDiscovery();
    MenuItem item = paramMenu.findItem(R.id.sort);
    // Network and settings screens have no sort action.
    if ((this.actionFragment instanceof NetworkCategoryFragment) || (this.actionFragment instanceof SettingPreferenceFragment))
    {
      item.setVisible(false);
    }
    List localList = this.castDeviceManager.getDevices();
    int i = this.castDeviceManager.getSession().getState();
    MenuItem localMenuItem2 = paramMenu.findItem(R.id.action_cast);
    if ((i <= 0) && (localList.size() <= 0))
    {
      localMenuItem2.setVisible(false);
    }
    else
    {
      localMenuItem2.setVisible(true);
    }
    return super.onCreateOptionsMenu(paramMenu);
  }

  @Override
  public View onCreateView(View paramView, String paramString, Context paramContext, AttributeSet paramAttributeSet)
  {
    // Keeps only the first matching view; later views with the same id do not replace it.
    if ((paramView != null) && (this.originalContentView == null) && (paramView.getId() == R.id.net_tab_fragment)) {
      this.originalContentView = paramView;
    }
    return super.onCreateView(paramView, paramString, paramContext, paramAttributeSet);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.destroyed = true;
    // This activity's listeners go with it. The media callback, the receivers and the media
    // binding are released only when no media is loaded, so playback started here can go on after
    // the activity is gone.
    if (this.castDeviceManager != null) {
      // These removals happen whenever the cast manager exists, whether or not media is loaded.
      this.miniBar.removeMediaEventCallbacks();
      this.streamServiceController.unregisterDeviceListener(this.deviceListener);
      this.streamServiceController.unregisterSharingListener(this.streamListener);
      this.castDeviceManager.listeners.remove(this);
      SDCardStateReceiver.getInstance().activities.remove(this);
      if(!multimediaServiceController.hasMedia()) {
        multimediaServiceController.removeMediaCallback(this.mediaCallback);
        if (wifiReceiverRegistered)
        {
          AirApplication.getContext().unregisterReceiver(NetworkStateReceiver.getInstance());
          this.wifiReceiverRegistered = false;
        }
        if (this.sdCardReceiverRegistered)
        {
          AirApplication.getContext().unregisterReceiver(SDCardStateReceiver.getInstance());
          this.sdCardReceiverRegistered = false;
        }
        this.miniBar.removeOnMiniBarChangedListener(this);
        this.multimediaServiceController.unbindMediaService(this);
      }
    }
  }

  /**
   * The clicked position is compared with currentCategory, so sidebar positions must match the
   * category constants. Clicking the entry whose id equals the tag of the fragment already shown
   * just closes the drawer. Type 0 entries swap fragments: an open sliding-tabs fragment first
   * gets a back key (4), then the fragment is reused by tag or fetched. The network position
   * always gets a new fragment, and the settings position stops playback. A type 1 entry with id
   * "googleplay" opens a store page through a VIEW intent.
   */
  @Override
  public void onItemClick(AdapterView paramParent, View paramView, int paramInt, long paramLong)
  {
    if ((this.searchResult) && (this.currentCategory != paramInt)) {
      this.searchResult = false;
      this.setContentView(this.originalContentView);
    }
    SidebarAdapter.SidebarEntry localSidebarEntry = (SidebarAdapter.SidebarEntry)this.sidebarList.getItemAtPosition(paramInt);
    Fragment fragment = this.fragmentManager.findFragmentById(R.id.content);
    if (   (localSidebarEntry != null)
            && (fragment != null)
            && (fragment.getTag() != null)
            && (fragment.getTag().equals(localSidebarEntry.id))
    ){
      this.drawerLayout.closeDrawer(this.navigationDrawer);
    }
    else if(localSidebarEntry != null){
      if(localSidebarEntry.id != null){
        if(localSidebarEntry.type == 0){
          if(this.actionFragment instanceof SlidingTabsCategoryFragment){
            SlidingTabsCategoryFragment localSlidingTabsCategoryFragment = (SlidingTabsCategoryFragment)this.actionFragment;
            localSlidingTabsCategoryFragment.onKeyDown(4);
          }
          String localString = localSidebarEntry.id;
          Fragment localFragment = this.fragmentManager.findFragmentByTag(localString);
          if (localFragment == null) {
            localFragment = this.sidebarAdapter.fetchFragment(localString);
          }
          FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
          if(paramInt == NETWORK_CATEGORY) {
            fragmentTransaction.replace(R.id.content, new NetworkCategoryFragment(), "network");
          }else{
            fragmentTransaction.replace(R.id.content, localFragment, localSidebarEntry.id);
            if(paramInt == SETTING_CATEGORY && multimediaServiceController.isPlaying()){
              multimediaServiceController.stop();
              showMiniBar(false);
            }
          }
          fragmentTransaction.commit();
          sidebarAdapter.setCurrentFragment(localSidebarEntry.id);
          drawerLayout.closeDrawer(navigationDrawer);
        }else if((localSidebarEntry.type == 1) && (localSidebarEntry.id.equals("googleplay"))){
          Intent  googleIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.mediacast.pro"));
          startActivity(googleIntent);
        }
      }
    }
  }

  /**
   * A sliding-tabs fragment is offered the volume keys (codes 24 and 25) and back first, and a
   * nonzero return consumes the key. Back then ends search mode, then closes an open drawer. The
   * first remaining back press shows a toast and arms backClickPending. A second press while it is
   * armed unbinds the stream service only when no media is loaded, drops the sharing listener and
   * finishes; the key is still passed to super.
   */
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if((this.actionFragment instanceof  SlidingTabsCategoryFragment)) {
      if (paramInt >= KeyEvent.KEYCODE_VOLUME_UP && paramInt <= KeyEvent.KEYCODE_VOLUME_DOWN) {
        if (((SlidingTabsCategoryFragment) this.actionFragment).onKeyDown(paramInt) != 0) {
          return true;
        }
      }else if (paramInt == KeyEvent.KEYCODE_BACK) {
        if (((SlidingTabsCategoryFragment) this.actionFragment).onKeyDown(KeyEvent.KEYCODE_BACK) != 0) {
          return true;
        }
        if (this.searchResult) {
          this.searchResult = false;
          this.setContentView(this.originalContentView);
          ((SlidingTabsCategoryFragment) this.actionFragment).updateViewMode(false, true);
          setTitleForCategory(currentCategory);
          invalidateOptionsMenu();
          return true;
        }
      }
    }
    if(paramInt == KeyEvent.KEYCODE_BACK){
      if(this.drawerLayout.isDrawerOpen(this.navigationDrawer)){
        this.drawerLayout.closeDrawer(this.navigationDrawer);
        return true;
      }
      if(!backClickPending){
        Toast.makeText(this, R.string.press_again_to_quit, Toast.LENGTH_SHORT).show();
        this.uiHandler.sendEmptyMessageDelayed(1002, 3000L);
        this.backClickPending = true;
        return true;
      }
      if(!this.multimediaServiceController.hasMedia()) {
        this.streamServiceController.unbindStreamService(this);
      }
      this.streamServiceController.unregisterSharingListener(this.streamListener);
      this.finish();
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  /**
   * The cast action builds a device picker dialog with a custom title, a DevicePickerListView and
   * a cancel button. A device chosen in the list goes through DevicePickerItemSelectListener to
   * devicePickerListener. With session state 0, the negative button (-2) is disabled. The sort
   * action marks the menu pending and checks submenu item 0 for name or 1 for length. The home
   * action goes to the drawer toggle.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    boolean handled = false;
    int id = paramMenuItem.getItemId();
    if (id != android.R.id.home)
    {
      if (id == R.id.action_cast) {
        castDeviceManager.getDevices();
        DevicePickerDialog devicePickDialog = new DevicePickerDialog(this);
        String title = getString(R.string.available_devices);
        DevicePickerItemClickListener listener = this.devicePickerListener;
        View titleView = devicePickDialog.activity.getLayoutInflater().inflate(R.layout.device_picker_title, null);
        ((TextView) titleView.findViewById(R.id.dialog_title)).setText(title);
        ListView deviceListView = new DevicePickerListView(devicePickDialog.activity);
        AlertDialog alertDialog = new AlertDialog.Builder(devicePickDialog.activity)
            .setNegativeButton(R.string.cancel, new DevicePickerCancelListener(devicePickDialog))
            .setCustomTitle(titleView).setCancelable(true).setView(deviceListView).create();
        alertDialog.setCanceledOnTouchOutside(true);
        deviceListView.setOnItemClickListener(new DevicePickerItemSelectListener(devicePickDialog, listener, alertDialog));
        alertDialog.show();
        if (getCastDeviceManager().getSession().getState() == 0)
          alertDialog.getButton(-2).setEnabled(false);
        return handled;
      }
      if (id == R.id.sort) {
        this.sortMenuPending = true;
        if (sortMode == R.id.sort_by_name) {
          paramMenuItem.getSubMenu().getItem(0).setChecked(true);
        } else  if(sortMode == R.id.sort_by_length) {
          paramMenuItem.getSubMenu().getItem(1).setChecked(true);
        }
        return true;
      }
    }
    else
    {
      if (this.drawerToggle.onOptionsItemSelected(paramMenuItem)){
        handled = true;
      }
      if(handled) {
        return true;
      }
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }

  /**
   * Drops the media callback only while StreamCastActivity, launched by onTargetActivityInvoked,
   * is taking over.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (this.pendingCastReturn)
      this.multimediaServiceController.removeMediaCallback(this.mediaCallback);
  }

  /**
   * Toggles playback. When a cast session exists (state not 0), the status is set to 4 and shown
   * on the mini bar before play is requested.
   */
  @Override
  public void onPlayPauseClicked(View paramView)
  {
    if (this.multimediaServiceController.isPlaying()) {
      this.multimediaServiceController.pause();
    } else {
      if (this.castDeviceManager.getSession().getState() != 0) {
        playbackStatus = 4;
        miniBar.setPlaybackStatus(4, 0);
      }
      this.multimediaServiceController.play();
    }
  }

  /**
   * Picks the cast icon from the session state: 0 gives not-active, 2 gives connecting, anything
   * else gives active. Network and settings screens return before optionsMenu is stored. For the
   * active sort mode, the toolbar icon shows the selected drawable when the order is 1, and the
   * submenu item shows the other one. For example, name mode with sortNameOrder 1 gives
   * ic_list_ascend_selected on the toolbar and ic_list_ascend on submenu item 0.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu paramMenu) {
    int resourceId;
    ImageView imageView = new ImageView(this);
    int i = this.castDeviceManager.getSession().getState();
    if (i == 0) {
      resourceId = R.drawable.ic_action_device_access_not_cast_active_holo_dark;
    } else if (i == 2) {
      resourceId = R.drawable.ic_action_device_access_cast_connect_holo_dark;
    } else {
      resourceId = R.drawable.ic_action_device_access_cast_active_holo_dark;
    }
    imageView.setImageResource(resourceId);
    paramMenu.findItem(R.id.action_cast).setIcon(imageView.getDrawable());
    if ((this.actionFragment instanceof NetworkCategoryFragment) || (this.actionFragment instanceof SettingPreferenceFragment)) {
      return true;
    }
    optionsMenu = paramMenu;
    MenuItem sortItem = paramMenu.findItem(R.id.sort);
    if (sortItem != null){
      if (sortMode == R.id.sort_by_name){
        if (sortNameOrder == 1) {
          sortItem.setIcon(R.drawable.ic_list_ascend_selected);
          sortItem.getSubMenu().getItem(0).setIcon(R.drawable.ic_list_ascend);
        } else {
          sortItem.setIcon(R.drawable.ic_list_ascend);
          sortItem.getSubMenu().getItem(0).setIcon(R.drawable.ic_list_ascend_selected);
        }
        if (sortLengthOrder == 1) {
          sortItem.getSubMenu().getItem(1).setIcon(R.drawable.ic_list_descend);
        } else {
          sortItem.getSubMenu().getItem(1).setIcon(R.drawable.ic_list_descend_selected);
        }
      }else if (sortMode == R.id.sort_by_length){
        if (sortLengthOrder == 1){
          sortItem.setIcon(R.drawable.ic_list_descend_selected);
          sortItem.getSubMenu().getItem(1).setIcon(R.drawable.ic_list_descend);
        }else {
          sortItem.setIcon(R.drawable.ic_list_descend);
          sortItem.getSubMenu().getItem(1).setIcon(R.drawable.ic_list_descend_selected);
        }
        if (sortNameOrder == 1) {
          sortItem.getSubMenu().getItem(0).setIcon(R.drawable.ic_list_ascend);
        } else {
          sortItem.getSubMenu().getItem(0).setIcon(R.drawable.ic_list_ascend_selected);
        }
      }
    }
    return true;
  }


  /**
   * Any permission result makes the current category fragment reload its list, unless it is the
   * settings fragment or no fragment is set.
   */
  @Override
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
    if ((this.actionFragment != null) && (!(actionFragment instanceof SettingPreferenceFragment))) {
      ((SlidingTabsCategoryFragment) this.actionFragment).refreshCategoryList();
    }
  }

  /**
   * Binds the media service and adds the callback on every resume. With media loaded, the mini bar
   * is shown if hidden, except on the photo screen or a network screen showing REMOTE_CONTENT.
   * Without media, a visible mini bar is hidden and its text cleared.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    this.pendingCastReturn = false;
    this.multimediaServiceController.bindMediaService(this);
    this.multimediaServiceController.addMediaCallback(this.mediaCallback);
    if (this.multimediaServiceController.hasMedia()) {
      if ((this.miniBar != null) && (!this.miniBar.isVisible()) && (!(this.actionFragment instanceof PhotoCategoryFragment)) && (((!(this.actionFragment instanceof NetworkCategoryFragment)) || (((NetworkCategoryFragment)this.actionFragment).getNetworkCategory() != CategoryType.REMOTE_CONTENT))))
        showMiniBar(true);
    }
    else if ((this.miniBar != null) && (this.miniBar.isVisible())) {
      this.miniBar.setVisibility(View.GONE);
      this.miniBar.setTitle("");
      this.miniBar.setSubTitle("");
    }
  }

  /**
   * The chosen item's id becomes sortMode, and only that mode's order is negated: name order 1
   * becomes -1, and the next choice turns it back to 1. The fragment is asked to sort after the
   * flip, so it sees the new order. The keys must match those read in initViews.
   */
  public void onSortBy(MenuItem paramMenuItem)
  {
    sortMode = paramMenuItem.getItemId();
    savePref("SORTMODE", sortMode);
    if (sortMode == R.id.sort_by_name) {
      sortNameOrder *= -1;
      SlidingTabsCategoryFragment fragment = (SlidingTabsCategoryFragment)this.actionFragment;
      fragment.sortBy(sortMode);
      savePref("SORTNAMEORDER", sortNameOrder);
    } else{
      sortLengthOrder *= -1;
      SlidingTabsCategoryFragment fragment = (SlidingTabsCategoryFragment)this.actionFragment;
      fragment.sortBy(sortMode);
      savePref("SORTLENGHTORDER", sortLengthOrder);
    }
    invalidateOptionsMenu();
  }

  /**
   * Launches StreamCastActivity with request code 14. The itemExtras bundle carries the current
   * playlist index and playStart false.
   */
  @Override
  public void onTargetActivityInvoked(Context paramContext) {
    this.pendingCastReturn = true;
    Intent localIntent = new Intent(this, StreamCastActivity.class);
    Bundle localBundle = new Bundle();
    localBundle.putInt("position", this.multimediaServiceController.getCurrentIndex());
    localBundle.putBoolean("playStart", false);
    localIntent.putExtra("itemExtras", localBundle);
    startActivityForResult(localIntent, 14);
  }

  /**
   * Only rebuilds the menu, so the cast action's visibility is recomputed against the updated
   * device list.
   */
  @Override
  public void removeCastDevice(CastDevice paramCastDevice)
  {
    String str = paramCastDevice.name;
    invalidateOptionsMenu();
  }

  public void removeMediaCallback() {
    this.multimediaServiceController.removeMediaCallback(this.mediaCallback);
  }

  /**
   * Fragment types outside the five categories leave currentCategory unchanged, but it is still
   * saved and the menu rebuilt.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void setActionFragment(Fragment fragment) {
    this.actionFragment = fragment;
    if ((fragment instanceof VideoCategoryFragment)) {
      this.currentCategory = VIDEO_CATEGORY;
    } else if ((actionFragment instanceof MusicCategoryFragment)) {
      this.currentCategory = MUSIC_CATEGORY;
    } else if ((actionFragment instanceof PhotoCategoryFragment)) {
      this.currentCategory = PHOTO_CATEGORY;
    } else if ((actionFragment instanceof NetworkCategoryFragment)) {
      this.currentCategory = NETWORK_CATEGORY;
    } else if ((actionFragment instanceof SettingPreferenceFragment)) {
      this.currentCategory = SETTING_CATEGORY;
    }
    savePref("PREF_CATEGORY", this.currentCategory);
    invalidateOptionsMenu();
  }

  public void setBackClick(boolean paramBoolean) {
    this.backClickPending = paramBoolean;
  }

  public void setHomeCallBack(IHomeCallBack paramHomeCallBack) {
    this.homeCallback = paramHomeCallBack;
  }

  /**
   * Compares the "prefLayout" string, defaulting to R.string.gird_layout, with the first three
   * pref_layout_values entries, giving 0, 1 or 2. No match keeps the previous layoutMode, and the
   * result is then saved to SETTING_PREF.
   */
  public void setLayoutMode() {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    String s = localSharedPreferences.getString("prefLayout", MediaUtils.getString(R.string.gird_layout));
    String[] arrayOfString = AirApplication.getContext().getResources().getStringArray(R.array.pref_layout_values);
    if (s != null) {
      if (s.equals(arrayOfString[0])) {
        this.layoutMode = 0;
      } else if (s.equals(arrayOfString[1])) {
        layoutMode = 1;
      } else if (s.equals(arrayOfString[2])) {
        layoutMode = 2;
      }
      getSharedPreferences("SETTING_PREF", 0).edit().putInt("PREF_LAYOUT", layoutMode).apply();
    }
  }

  /**
   * Each call wraps the cursor in a new SuggestionsAdapter built on the toolbar's themed context.
   */
  public void setMatrixCursor(MatrixCursor paramMatrixCursor) {
    searchView.setSuggestionsAdapter(new SuggestionsAdapter(getSupportActionBar().getThemedContext(), paramMatrixCursor));
  }

  public void setSDCardMount(boolean paramBoolean) {
    this.sdCardMount = paramBoolean;
  }

  public void setWiFiConnected(boolean paramBoolean) {
    this.wifiConnected = paramBoolean;
  }

  /**
   * With true, it first starts playback at index 0 and shows the mini bar. A counter in AD_PREF
   * counts the calls: stored values 0 to 4 are incremented, and a stored 5 shows the ad if one is
   * loaded and resets the counter to 0. From 0, the sixth call shows the ad.
   */
  public void showInterstitialAd(boolean paramBoolean) {
    if (paramBoolean) {
      multimediaServiceController.playIndex(0);
      showMiniBar(true);
    }
    int bannerAdTimes = getSharedPreferences("AD_PREF", 0).getInt("INTERSTITIAL_AD", 0);
    if (bannerAdTimes >= 5) {
      if (interstitialAd != null) {
        interstitialAd.show(this);
      }
      getSharedPreferences("AD_PREF", 0).edit().putInt("INTERSTITIAL_AD", 0).apply();
    }
    else{
      getSharedPreferences("AD_PREF", 0).edit().putInt("INTERSTITIAL_AD", bannerAdTimes + 1).apply();
    }
  }

  /**
   * Showing registers the media callback and fills the bar. The subtitle is the artist without a
   * cast session, or the session name with one. The status comes from the cast's active media, or
   * 2 when there is none. Hiding only sets visibility; either way the menu is rebuilt.
   */
  public void showMiniBar(boolean paramBoolean) {
    if (paramBoolean) {
      multimediaServiceController.addMediaCallback(mediaCallback);
      this.miniBar.setVisibility(View.VISIBLE);
      this.miniBar.setIcon(this.multimediaServiceController.getCover());
      this.miniBar.setTitle(this.multimediaServiceController.getTitle());
      if (this.castDeviceManager.getSession().getState() == 0) {
        this.miniBar.setSubTitle(this.multimediaServiceController.getArtist());
      } else {
        this.miniBar.setSubTitle(this.castDeviceManager.getSession().name);
      }
      if (this.castDeviceManager.getActiveMedia() != null) {
        setPlaybackState(castDeviceManager.getActiveMedia().getMediaState());
      } else {
        setPlaybackState(2);
      }
      int status;
      synchronized (this) {
        status = this.playbackStatus;
      }
      this.miniBar.setPlaybackStatus(status, 0);
      this.miniBar.addMediaEventCallbacks();
    }
    else {
      this.miniBar.setVisibility(View.GONE);
    }
    invalidateOptionsMenu();
  }

  /**
   * Receives every activity result that onActivityResult forwards; setHomeCallBack keeps a single
   * holder and replaces any earlier one.
   */
  public static abstract interface IHomeCallBack
  {
    public abstract void callActivityResult(int paramInt1, int paramInt2, Intent paramIntent);
  }
}
