/*
 * An empty holder type with no fields or methods.
 */
package app.ui.playlist;

public class PlaceholderHolder {
}
