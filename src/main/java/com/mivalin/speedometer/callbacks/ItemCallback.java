/*
 * Reports a selected item of any model type together with its position.
 */
package com.mivalin.speedometer.callbacks;

public interface ItemCallback<Model>
{
    void onItemSelected(Model item, int position);
}
