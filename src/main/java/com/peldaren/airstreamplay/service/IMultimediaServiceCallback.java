package com.peldaren.airstreamplay.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback interface that the service uses to notify registered clients. Transaction codes 1 to 4
 * are fixed in IMultimediaServiceCallback$Stub.
 */
public interface IMultimediaServiceCallback extends IInterface {
    void mediaPlayError(int errorCode, String errorDes) throws RemoteException;

    void stopStreamService() throws RemoteException;

    void update() throws RemoteException;

    void updateProgress(int progress) throws RemoteException;
}
