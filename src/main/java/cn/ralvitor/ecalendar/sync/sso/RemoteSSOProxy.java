/*
 * Client side of the binder interface. Each call packs the interface descriptor into a pooled
 * Parcel and sends it through the wrapped IBinder with a fixed transaction code. It then rethrows
 * any exception the far side reported and reads one string back.
 */
package cn.ralvitor.ecalendar.sync.sso;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteSSOProxy implements RemoteSSO {
    private IBinder remote;

    RemoteSSOProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getSsoToken() throws RemoteException {
        String _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.sina.sso.RemoteSSO");
            // Code 1 must match the token case in RemoteSSOStub.onTransact, and code 2 the uid
            // case. Flags 0 makes the call block until the reply arrives.
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
            return _result;
        } finally {
            // Both parcels return to the pool even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    public String getSsoUid() throws RemoteException {
        String _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.sina.sso.RemoteSSO");
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
