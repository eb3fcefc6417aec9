/*
 * Per-tab record for TabManager: tag, fragment class and arguments, plus the fragment once it has
 * been created or found.
 */
package com.renvato.liga1;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
	final String tag;
    final Class clazz;
    final Bundle args;
    Fragment fragment;

    TabInfo(String tag, Class clazz, Bundle args) {
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
}
