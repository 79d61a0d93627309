/*
 * Cancel handler for the delete confirmation; its onClick is empty, so the button only closes the
 * dialog.
 */
package ui.dialog;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener 
{
   
   public final ConfirmDialogTask owner;
   
   public DialogDismissListener( ConfirmDialogTask owner ) 
   {
      this.owner = owner;
   }

   @Override
   public void onClick( DialogInterface dialog, int which ) 
   {
      
   }
   
}
