/*
 * Per-row cache of the icon, title and description views of an other-app list item.
 */
package com.renvato.liga1;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class OtherAppViewHolder{
    NetworkImageView iconView;
    TextView titleView;
    TextView descriptionView;
}
