// Stand-in for Google Play services (GooglePlayServicesRepairableException), not the maker's code: a checked exception the advertising-id lookup may declare; never thrown here.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
