/*
 * Stand-in for the AdMob mediation SDK's request that it hands to a custom event.
 */
package com.google.ads.mediation;

public class MediationAdRequest {
}
