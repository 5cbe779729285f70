package com.vitrina.plataformmodels.interfaces;

/**
 * Receives one object converted from the platform's answer, on the main thread.
 */
public interface ConvertObjectListener {

    void onConversionSuccess(Object object);

    void onConversionError(String errorMessage);

    void onConnectionError(String errorMessage);
}
