package com.prilevik.tobservice.enums;

/**
 * Named by IPBS, the operation set that the headset's ToB service implements.
 */
public enum PBS_HomeFunctionEnum {
}
