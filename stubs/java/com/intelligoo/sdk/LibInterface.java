// Stand-in for the door-reader vendor's SDK LibInterface (com.intelligoo.sdk, not served): holds
// the callback that hears how an openDoor went (errCode 0 = opened).
package com.intelligoo.sdk;

import android.os.Bundle;

public class LibInterface {
    public interface ManagerCallback {
        void setResult(int errCode, Bundle bundle);
    }
}
