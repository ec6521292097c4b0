/*
 * Server side of the interface: a Binder whose concrete subclass supplies getSsoToken and
 * getSsoUid. onTransact unpacks incoming calls by code and writes each result into the reply.
 * asInterface is the entry point for callers that hold a raw IBinder.
 */
package cn.ralvitor.ecalendar.sync.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteSSOStub extends Binder implements RemoteSSO {
    public static RemoteSSO asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.sina.sso.RemoteSSO");
        // A binder from the same process that implements RemoteSSO is returned and used directly.
        // Any other binder is wrapped in a RemoteSSOProxy that marshals every call.
        if (iin == null || !(iin instanceof RemoteSSO)) {
            return new RemoteSSOProxy(obj);
        }
        return (RemoteSSO) iin;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String _result;
        switch (code) {
            case 1:
                // Throws instead of answering if the sender wrote a different descriptor.
                data.enforceInterface("com.sina.sso.RemoteSSO");
                _result = getSsoToken();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            case 2:
                data.enforceInterface("com.sina.sso.RemoteSSO");
                _result = getSsoUid();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            case INTERFACE_TRANSACTION /*1598968902*/:
                reply.writeString("com.sina.sso.RemoteSSO");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
