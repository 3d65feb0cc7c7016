/*
 * Dialog button handler whose only action is cancelling the dialog that was clicked.
 */
package com.sonyericsson.zoom;

import android.content.DialogInterface;

final class CancelClickListener implements
        DialogInterface.OnClickListener {

    final TouchHandler touchHandler;

    CancelClickListener(final TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        dialog.cancel();
    }
}
