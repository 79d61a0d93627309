/*
 * Small static helpers: format a millisecond duration as a clock string, take a file extension,
 * show a long toast from a string resource, and read a string from the default shared preferences.
 */
package ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class AppUtils 
{
  
  public static String formatDuration(int duration) 
  {
    String durationText = "";
    // 3,723,000 ms gives hours 1, min 2 and sec 3, so "1:02:03"; 65,000 ms gives "01:05", with no
    // hour field when hours is 0.
    int hours = duration / (60 * 60 * 1000);
    int tmp = duration % (60 * 60 * 1000);
    int min = tmp / (60 * 1000);
    tmp %= (60 * 1000);
    int sec = tmp / 1000;
    if (hours > 0) 
    {
      durationText = hours + ":";
    }
    durationText += min >= 0 ? (min > 9 ? min + ":" : "0" + min + ":") : "";
    durationText = sec > 9 ? durationText + sec : durationText + "0" + sec;
    return durationText;
 }
  
  public static String getExtension(String filePath) 
  {
      String extension = "";

      // Uses the last dot, so "a.b.mp4" gives "mp4"; a path with no dot gives "".
      int index = filePath.lastIndexOf('.');
      if (index >= 0) 
      {
          extension = filePath.substring(index + 1);
      }

      return extension;
  }
 
  public static final void showToast(Context context, int stringId) 
  {
     // The application context is used both to build the toast and to resolve the string.
     Context c = context.getApplicationContext();
     Toast.makeText(c, c.getString(stringId), Toast.LENGTH_LONG).show();
  }
  
  public static String getPreference(Context context, String key, String defaultValue) 
  {
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
      return sp.getString(key, defaultValue);
      
  }
}
