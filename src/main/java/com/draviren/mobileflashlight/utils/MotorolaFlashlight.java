/*
 * Switches the torch through a system service found by name at run time. The constructor resolves
 * the service object and its setter once, and each later call only invokes that cached setter.
 */
package com.draviren.mobileflashlight.utils;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Older Motorola devices switch the torch through the hidden "hardware" system service
 * (IHardwareService.setFlashlightEnabled). The SDK doesn't expose it, so it is reached by
 * reflection. Construction throws where the device has no such service.
 */
public class MotorolaFlashlight {

    private final Object hardwareService;
    private final Method setFlashlightEnabled;

    public MotorolaFlashlight() throws Exception {
        Object binder = Class.forName("android.os.ServiceManager")
                .getMethod("getService", String.class).invoke(null, "hardware");
        // A null binder gives a null service, and the check below then makes construction fail
        // instead of leaving an object that can switch nothing.
        hardwareService = Class.forName("android.os.IHardwareService$Stub")
                .getMethod("asInterface", IBinder.class).invoke(null, binder);
        if (hardwareService == null) {
            throw new IllegalStateException("no hardware service");
        }
        // The setter is looked up on the interface, not on the Stub, so it works on whatever
        // object asInterface returned.
        setFlashlightEnabled = Class.forName("android.os.IHardwareService")
                .getMethod("setFlashlightEnabled", boolean.class);
    }

    public void setFlashlightOn(boolean shouldTurnOn) {
        try {
            // Any failure is printed and not rethrown, so the caller can't tell whether the torch
            // changed.
            setFlashlightEnabled.invoke(hardwareService, shouldTurnOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
