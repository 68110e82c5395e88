package com.ixnezo.shoushua.adapter;

/**
 * Declared type only: no screen builds it.
 */
public class CityAdapter {
}
