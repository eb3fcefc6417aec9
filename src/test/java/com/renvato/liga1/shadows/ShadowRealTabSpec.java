package com.renvato.liga1.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

// Replaces Robolectric's ShadowTabSpec so the real TabHost.TabSpec code runs.
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {}
