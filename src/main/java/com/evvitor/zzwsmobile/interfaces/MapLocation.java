package com.evvitor.zzwsmobile.interfaces;

public interface MapLocation {
     /**
      * Called with a located city, street address and its coordinates.
      */
     void map_callback(String city, String address, double latitude,
               double longitude);
}
