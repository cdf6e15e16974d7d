/*
 * Stand-in for MobileCore's ad unit listener, to which MobileCore reports its ad units' events.
 */
package com.ironsource.mobilcore;

public interface AdUnitEventListener {

    enum EVENT_TYPE { AD_UNIT_READY, AD_UNIT_SHOW, AD_UNIT_DISMISSED, AD_UNIT_LOAD_ERROR }

    void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType, MobileCore.AD_UNIT_TRIGGER... triggers);
}
