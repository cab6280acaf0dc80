/*
 * Callbacks for a successful bind and for an integer verification value.
 */
package com.brilerel.aosoperation;

public interface NativeVerfyInterface {
    void bindSuccessCallback();

    void verifyCallback(int i);
}
