/*
 * Implemented by the activity and invoked before each synchronous action runs.
 */
package com.synerel.sdk.cordova3.base;

public interface VCSPIMarkSourceData {

    void markSourceData();
}
