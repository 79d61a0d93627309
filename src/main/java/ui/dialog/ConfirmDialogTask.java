/*
 * Shows the delete-confirmation dialog on the held activity when run. OK hands this task to
 * ConfirmClickListener; Cancel goes to DialogDismissListener, which does nothing more.
 */
package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.peldaren.airstreamplay.R;

public class ConfirmDialogTask implements Runnable 
{
  
   public Activity activity;

   public ConfirmDialogTask( Activity activity ) 
   {
      this.activity = activity;
   }

   @Override
   public void run()
   {
       new AlertDialog.Builder(activity)
                               .setIcon(R.drawable.ic_dialog_alert_holo_light)
                               .setTitle(R.string.delete)
                               .setMessage(R.string.delete_selected_item_simple)
                               .setPositiveButton(R.string.ok, new ConfirmClickListener(this))
                               .setNegativeButton(R.string.cancel, new DialogDismissListener(this))
                               .show();
   } 
}
