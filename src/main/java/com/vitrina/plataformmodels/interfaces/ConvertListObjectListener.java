package com.vitrina.plataformmodels.interfaces;

import java.util.ArrayList;

/**
 * Receives a list converted from the platform's answer, on the main thread.
 */
public interface ConvertListObjectListener {

    void onConversionSuccess(ArrayList<?> objects);

    void onConversionError(String errorMessage);

    void onConnectionError(String errorMessage);
}
