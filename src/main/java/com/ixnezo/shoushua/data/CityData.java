package com.ixnezo.shoushua.data;

/**
 * Declared type only: no screen fills it.
 */
public class CityData {
}
