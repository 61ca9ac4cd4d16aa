/*
 * Client-device data the engine records; only the client name can be read back.
 */
package com.pelvaro.wing;

import com.pelvaro.wing.types.Address;

/**
 * What is known of the client device.
 */
public interface DeviceInfo
{
    void setClientName(String name);
    void setSuppliedAddress(Address address);
    String getClientName();
}
