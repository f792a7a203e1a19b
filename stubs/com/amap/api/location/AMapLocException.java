// Stand-in for the AMap location SDK's AMapLocException (no registry serves
// that SDK): the outcome of a fix, 0 when it succeeded, 1 when the city could not be looked up.
package com.amap.api.location;

public class AMapLocException extends Exception {
    private final int mErrorCode;

    public AMapLocException(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
