/*
 * Builds a fixed, static list of six sidebar entries (five fragment entries and one action entry)
 * together with a list of their ids, once per class load. Each entry is drawn as a TextView with a
 * density-scaled icon; the entry whose id matches currentFragmentId is bold and gets a different
 * background. fetchFragment creates fragments lazily and caches them by id, and restoreFragment
 * puts an existing one back. Both also mark the id as current and redraw the list. The context
 * given to the constructor must be a HomeActivity.
 */
package com.peldaren.airstreamplay.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.SettingPreferenceFragment;

import androidx.fragment.app.Fragment;

import app.core.common.util.BuildSettings;
import app.util.FeatureFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 自定义侧边栏子项 视图适配器
public class SidebarAdapter extends BaseAdapter {
  // Entry of Sidebar
  public static class SidebarEntry {
    /**
     * fetchFragment has no branch for TYPE_ACTION entries and throws if asked for one.
     */
    public static final int TYPE_FRAGMENT = 0;
    public static final int TYPE_ACTION = 1;
    public static final String ID_VIDEO = "video";
    public static final String ID_MUSIC = "music";
    public static final String ID_PHOTO = "photo";
    public static final String ID_NETWORK = "network";
    public static final String ID_SETTING = "setting";
    public static final String ID_GOOGLEPLAY = "googleplay";
    public String id, title;
    public int iconRes;
    public int type;
    public SidebarEntry(String id, int titleRes, int iconRes, int type) {
      this.id = id;
      // Uses the application context, so the static initializer runs without an activity. Each
      // title is resolved once, when the entry is built.
      this.title = AirApplication.getContext().getString(titleRes);
      this.iconRes = iconRes;
      this.type = type;
    }
  }
  public static final String TAG = "SidebarAdapter";
  /**
   * Static and shared by every adapter instance. Insertion order is display order, and getItemId
   * returns that position.
   */
  public static final List entries = new ArrayList<SidebarEntry>();
  public static final List sidebarFragments = new ArrayList<String>();
  
  static {
    entries.add(new SidebarEntry(SidebarEntry.ID_VIDEO, 2131624225,
        2131230963, SidebarEntry.TYPE_FRAGMENT));
    entries.add(new SidebarEntry(SidebarEntry.ID_MUSIC, 2131623976,
        2131230955, SidebarEntry.TYPE_FRAGMENT));
    entries.add(new SidebarEntry(SidebarEntry.ID_PHOTO, 2131624111,
        2131230957, SidebarEntry.TYPE_FRAGMENT));
    entries.add(new SidebarEntry(SidebarEntry.ID_NETWORK, 2131624150,
        2131230956, SidebarEntry.TYPE_FRAGMENT));
    entries.add(new SidebarEntry(SidebarEntry.ID_SETTING,
        2131624210, 2131230900,
        SidebarEntry.TYPE_FRAGMENT));
    entries.add(new SidebarEntry(SidebarEntry.ID_GOOGLEPLAY,
        2131623989, 2131230895,
        SidebarEntry.TYPE_ACTION));
    
    // Copies the ids in the same order as the entries.
    for (SidebarEntry e: (List<SidebarEntry>) entries) {
      sidebarFragments.add(e.id);
    }
  }
  
  public LayoutInflater inflater;
  public String currentFragmentId;
  public HomeActivity homeActivity;
  
  /**
   * Maps an id to its fragment. Each adapter has its own cache, sized to the number of entries.
   */
  public HashMap fragmentCache;
  
  public Fragment fetchFragment(String id) {
    // Kept so that an unknown id can put currentFragmentId back before throwing.
    String lastFragmentId = currentFragmentId;
    // The id is marked current and the list redrawn before the lookup, so cached and new fragments
    // are treated alike.
    setCurrentFragment(id);
    // A key mapped to null counts as missing, and a new fragment replaces it.
    if (fragmentCache.containsKey(id) && fragmentCache.get(id) != null) {
      return (Fragment) fragmentCache.get(id);
    }
    Fragment newFragment;
    if (id.equals(SidebarEntry.ID_VIDEO)) {
      newFragment = new VideoCategoryFragment();
    } else if (id.equals(SidebarEntry.ID_MUSIC)) {
      newFragment = new MusicCategoryFragment();
    } else if (id.equals(SidebarEntry.ID_PHOTO)) {
      newFragment = new PhotoCategoryFragment();
    } else if (id.equals(SidebarEntry.ID_NETWORK)) {
      newFragment = new NetworkCategoryFragment();
    } else if (id.equals(SidebarEntry.ID_SETTING)) {
      newFragment = new SettingPreferenceFragment();
    } else {
      currentFragmentId = lastFragmentId;
      throw new IllegalArgumentException("Wrong fragment id.");
    }
    // A retained fragment survives activity recreation, so the cached instance stays usable.
    newFragment.setRetainInstance(true);
    fragmentCache.put(id, newFragment);
    return newFragment;
  }
  
  public void restoreFragment(String id, Fragment fragment) {
    // A null fragment is logged and ignored; the cache and the current id stay unchanged.
    if (fragment == null) {
      Log.e(TAG, "Can't set null fragment for "+id+"!");
      
      return;
    }
    fragmentCache.put(id, fragment);
    setCurrentFragment(id);
  }
  
  public void setCurrentFragment(String id) {
    currentFragmentId = id;
    // Triggers getView again so the highlight follows the new id.
    notifyDataSetChanged();
  }
  
  public SidebarAdapter(Context c) {
    // A context that is not a HomeActivity throws ClassCastException here.
    homeActivity = (HomeActivity) c;
    inflater = LayoutInflater.from(c);
    fragmentCache = new HashMap<String, Fragment>(entries.size());
  }
  
    @Override
    public int getCount() {
      return entries.size();
    }
  
    @Override
    public Object getItem(int position) {
      return entries.get(position);
    }
  
    @Override
    public long getItemId(int position) {
      return position;
    }
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView title;
      SidebarEntry entry = (SidebarEntry) entries.get(position);
      
      // Reuses a recycled view when one is given. The inflated layout's root must be a TextView,
      // because of the cast below.
      if (convertView == null) {
        // inflate custom layout
        convertView = inflater.inflate(
            2131492956, parent, false);
      }
      
      title = (TextView) convertView;
      title.setText(entry.title);
      Drawable drawable = homeActivity.getResources().getDrawable(entry.iconRes);
      if (drawable != null) {
        // 56 or 40 dp, converted to pixels: 56 dp at density 2.0 gives 112 px.
        int size = BuildSettings.IS_LARGER_THAN_HONEYCOMB ? 56 : 40;
        size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
            homeActivity.getResources().getDisplayMetrics()));
        drawable.setBounds(0, 0, size, size);
        title.setCompoundDrawables(drawable, null, null, null);
      }
      // TextUtils.equals accepts a null currentFragmentId, so nothing is highlighted before the
      // first fetch or restore.
      if (TextUtils.equals(currentFragmentId, entry.id)) {
        title.setTypeface(null, Typeface.BOLD);
        convertView.setBackgroundColor(FeatureFlags.resolveColor(
            homeActivity, 2130968642));
      } else {
        title.setTypeface(null, Typeface.NORMAL);
        convertView.setBackgroundColor(FeatureFlags.resolveColor(
            homeActivity, 2130968638));
      }
      return convertView;
    }

}
