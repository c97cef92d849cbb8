package com.privozo.patternapplocker.permissionhelper;

/**
 * It can be implemented in two ways:
 *   anonymous inner class
 * Or
 *   making the activity itself implement the interface
 */
public interface PermissionResult
{
    /**
     * One of these three callbacks reports how a permission request ended.
     */
    void permissionGranted();
    void permissionDenied();
    void permissionForeverDenied();
}
