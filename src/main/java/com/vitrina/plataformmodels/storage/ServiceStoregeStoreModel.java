package com.vitrina.plataformmodels.storage;

import android.app.Activity;

import com.vitrina.plataformmodels.Store;

/**
 * Where a platform keeps its store on the device. The platform's subclass sets model, the single
 * instance every caller shares.
 */
public abstract class ServiceStoregeStoreModel {

    protected static ServiceStoregeStoreModel model;

    public abstract Store getStore(Activity context);

    public abstract boolean saveStore(Activity context, Store store);
}
