package com.renvato.liga1.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

// Replaces Robolectric's ShadowTabHost (which fakes addTab) so the real TabHost code runs.
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {}
