/*
 * Read-only view of device info; getClientName reads the wrapped object on each call, so it sees
 * later changes made through the original.
 */
package com.pelvaro.wing.facadesupport;

import com.pelvaro.wing.DeviceInfo;
import com.pelvaro.wing.types.Address;

/**
 * Reads through to the wrapped device info; the setters throw UnsupportedOperationException.
 */
public class DeviceInfoReadOnlyWrapper implements DeviceInfo
{
    /**
     * Not null-checked; a null makes getClientName throw NullPointerException.
     */
    private DeviceInfo device;

    public DeviceInfoReadOnlyWrapper(DeviceInfo device)
    {
        this.device = device;
    }

    public void setClientName(String name) { throw new UnsupportedOperationException("Device info is read-only"); }
    public void setSuppliedAddress(Address address) { throw new UnsupportedOperationException("Device info is read-only"); }
    public String getClientName() { return device.getClientName(); }
}
