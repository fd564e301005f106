/*
 * Stand-in for the Baidu Map SDK's map event listener; this stand-in sends no map events.
 */
package com.baidu.mapapi.map;

public interface MKMapViewListener {
}
