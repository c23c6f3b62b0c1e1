package com.fenrivel.androidclient.utils;

/**
 * Only the type of a field in MainActivity; nothing calls it yet.
 */
public class ExitDialogUtil {
}
