/*
 * Handles the confirm button of a delete dialog by deleting the selected items in the tab the home
 * screen is showing.
 */
package ui.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.gui.SlidingTabsCategoryFragment;

public class ConfirmClickListener implements DialogInterface.OnClickListener 
{
   
   /**
    * The dialog task that made this listener; its activity is the only part that is read.
    */
   public final ConfirmDialogTask owner;
   
   public ConfirmClickListener( ConfirmDialogTask owner ) 
   {
      this.owner = owner;
   }

   /**
    * Deletes the items selected in the tab shown by the home screen.
    */
   @Override
   public void onClick( DialogInterface dialog, int which ) 
   {
      // From any other activity the click does nothing.
      if (owner.activity instanceof HomeActivity) 
      {
         Fragment fragment = ((HomeActivity) owner.activity).getActionFragment();
         // Both checks guard the cast: the home screen may show some other fragment, or a category
         // with no current tab yet.
         if (fragment instanceof SlidingTabsCategoryFragment 
               && ((SlidingTabsCategoryFragment) fragment).getCurrentTab() != null) 
         {
            ((SlidingTabsCategoryFragment) fragment).getCurrentTab().deleteSelectedItems();
         }
      }
   }
   
}
