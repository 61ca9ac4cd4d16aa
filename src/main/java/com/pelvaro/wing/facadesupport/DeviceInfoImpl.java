/*
 * Mutable DeviceInfo; each setter overwrites its field, and getClientName returns the last name
 * set or null.
 */
package com.pelvaro.wing.facadesupport;

import com.pelvaro.wing.DeviceInfo;
import com.pelvaro.wing.types.Address;

public class DeviceInfoImpl implements DeviceInfo
{
    private String clientName;
    private Address suppliedAddress;

    public void setClientName(String name) { clientName = name; }
    public void setSuppliedAddress(Address address) { suppliedAddress = address; }
    public String getClientName() { return clientName; }
}
