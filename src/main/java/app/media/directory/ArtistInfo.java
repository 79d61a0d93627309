/*
 * An artist library row, equal to another ArtistInfo with its id.
 */
package app.media.directory;

import app.media.core.library.entry.MediaEntry;

public class ArtistInfo extends MediaEntry {
}
