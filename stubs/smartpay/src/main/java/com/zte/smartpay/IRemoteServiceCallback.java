/*
 * Stand-in for the smartpay service's AIDL callback com.zte.smartpay.IRemoteServiceCallback (an external billing
 * app's interface, not available here). Called members only: the service asks the app to start one of its activities.
 */
package com.zte.smartpay;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

    void startActivity(String packageName, String activityName, int pid, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
