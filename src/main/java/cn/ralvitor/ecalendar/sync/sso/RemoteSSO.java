/*
 * Binder interface exposing two remote calls that each return a sign-on string.
 */
package cn.ralvitor.ecalendar.sync.sso;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSSO extends IInterface {
    String getSsoToken() throws RemoteException;

    String getSsoUid() throws RemoteException;
}
