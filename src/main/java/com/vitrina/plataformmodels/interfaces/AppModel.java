package com.vitrina.plataformmodels.interfaces;

/**
 * The store's model, which chooses its home screen.
 */
public enum AppModel {
    BUSINESS,
    ENTERPRISE
}
