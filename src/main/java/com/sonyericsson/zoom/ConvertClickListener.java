/*
 * Dialog button handler that opens ConversionTableActivity, passing extras for the country, which
 * is always 0, and for the current band and cup text.
 */
package com.sonyericsson.zoom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.allaro.breastimate.ConversionTableActivity;

final class ConvertClickListener implements
        DialogInterface.OnClickListener {

    final TouchHandler touchHandler;

    ConvertClickListener(final TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        final Intent convertActivity = new Intent(touchHandler.context, ConversionTableActivity.class);

        final Bundle bundle = new Bundle();
        bundle.putInt("country", 0);
        // Band is "-1" and cup is "?" when the measurement falls outside their tables;
        // touchHandler.zoom must already be set.
        bundle.putString("band", touchHandler.zoom.getBandText());
        bundle.putString("cup", touchHandler.zoom.getCupText());

        convertActivity.putExtras(bundle);

        touchHandler.context.startActivity(convertActivity);
    }
}
