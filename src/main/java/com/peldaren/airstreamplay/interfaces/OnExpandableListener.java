/*
 * A single-method callback invoked on dismissal; with only one method it can be written as a
 * lambda.
 */
package com.peldaren.airstreamplay.interfaces;

public interface OnExpandableListener {
    void onDismiss();
}
