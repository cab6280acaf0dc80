package com.prilevik;

import android.os.Bundle;

/**
 * Receives the events that the pvr_manager service sends; PvrManagerInternal hands each one on
 * from its IPvrCallback binder.
 */
public interface PvrCallback {
    /**
     * msg carries one event as the service sent it.
     */
    void onEventChanged(Bundle msg);
}
