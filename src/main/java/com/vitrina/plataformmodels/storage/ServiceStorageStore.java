package com.vitrina.plataformmodels.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.vitrina.plataformmodels.Store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the default store on the device, serialized into the preferences of the given name.
 */
public class ServiceStorageStore {

    private static final String KEY_DEFAULT_STORE = "DEFAULT_STORE";

    private final SharedPreferences preferences;

    private ServiceStorageStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static ServiceStorageStore getInstance(Context context, String name) {
        return new ServiceStorageStore(context, name);
    }

    /**
     * Null until a store has been saved, or when the saved one can't be read back.
     */
    public Store getDefaultStore() {
        String saved = preferences.getString(KEY_DEFAULT_STORE, null);
        if (saved == null) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)))) {
            return (Store) input.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean saveDefaultStore(Store store) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream output = new ObjectOutputStream(bytes)) {
            output.writeObject(store);
        } catch (Exception e) {
            return false;
        }
        return preferences.edit().putString(KEY_DEFAULT_STORE, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
    }
}
