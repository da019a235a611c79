/*
 * Stand-in for the smartpay service's AIDL interface com.zte.smartpay.IOnlinePay (an external billing app's service,
 * not available here). Called members only. A plain stand-in: a service reached through it answers unpaid ("fail").
 */
package com.zte.smartpay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOnlinePay extends IInterface {

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    String Pay(String orderInfo, String ssoParam) throws RemoteException;

    abstract class Stub extends Binder implements IOnlinePay {
        private static final String DESCRIPTOR = "com.zte.smartpay.IOnlinePay";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOnlinePay asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOnlinePay) {
                return (IOnlinePay) local;
            }
            return new Unpaid(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The billing side of the stand-in: nothing is charged, every order stays unpaid. */
    class Unpaid implements IOnlinePay {
        private final IBinder remote;

        Unpaid(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
        }

        @Override
        public String Pay(String orderInfo, String ssoParam) {
            return "fail";
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
