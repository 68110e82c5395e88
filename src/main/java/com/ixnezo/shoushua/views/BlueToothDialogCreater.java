package com.ixnezo.shoushua.views;

/**
 * Declared type only: no screen builds it.
 */
public class BlueToothDialogCreater {
}
