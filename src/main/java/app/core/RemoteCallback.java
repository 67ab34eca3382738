/*
 * Binder interface with three callbacks delivering text, a payload and completion, each able to
 * throw RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {

    void onTextReceived(String str) throws RemoteException;

    void onPayload(CallbackPayload payload) throws RemoteException;

    void onComplete() throws RemoteException;
}
