/*
 * Declares an empty public class in the Bluetooth parser package, with no fields or methods.
 */
package com.welvanex.handband.bluetooth.parser;

public class AlarmParser
{
}
