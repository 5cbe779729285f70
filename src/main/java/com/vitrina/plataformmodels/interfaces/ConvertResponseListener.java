package com.vitrina.plataformmodels.interfaces;

/**
 * Receives the outcome of a request that answers no object, on the main thread.
 */
public interface ConvertResponseListener {

    void onConversionSuccess();

    void onConversionError(String errorMessage);

    void onConnectionError(String errorMessage);
}
