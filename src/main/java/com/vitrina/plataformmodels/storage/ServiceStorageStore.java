package com.vitrina.plataformmodels.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.vitrina.plataformmodels.Store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the default store on the device, serialized into the preferences of the given name.
 */
public class ServiceStorageStore {

    private static final String KEY_DEFAULT_STORE = "DEFAULT_STORE";

    /**
     * The store last read, by its saved form: the screens read the store for each row they draw,
     * and it is read back from its saved form only when that has changed.
     */
    private static final Map<String, Store> LAST_READ = new HashMap<>();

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
        synchronized (LAST_READ) {
            if (!LAST_READ.containsKey(saved)) {
                LAST_READ.clear();
                try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)))) {
                    LAST_READ.put(saved, (Store) input.readObject());
                } catch (Exception e) {
                    return null;
                }
            }
            return LAST_READ.get(saved);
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
