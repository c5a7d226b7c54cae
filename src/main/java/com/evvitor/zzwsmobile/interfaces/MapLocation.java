package com.evvitor.zzwsmobile.interfaces;

public interface MapLocation {
     /**
      * Called with a located street address, city and its coordinates.
      */
     void map_callback(String address, String city, double latitude,
               double longitude);
}
