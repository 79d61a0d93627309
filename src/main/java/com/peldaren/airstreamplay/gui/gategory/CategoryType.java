/*
 * Separates fixed local filters (LOCAL_CONTENT) from the network browser (REMOTE_CONTENT).
 */
package com.peldaren.airstreamplay.gui.gategory;

public enum CategoryType {
    LOCAL_CONTENT,
    REMOTE_CONTENT
}
