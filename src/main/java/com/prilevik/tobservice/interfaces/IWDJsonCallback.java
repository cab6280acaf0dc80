package com.prilevik.tobservice.interfaces;

/**
 * Named by IPBS, the operation set that the headset's ToB service implements.
 */
public interface IWDJsonCallback {
}
