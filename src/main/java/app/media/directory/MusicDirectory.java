/*
 * Builds a browsable UPnP music tree from the Android media store. Albums, tracks, genres and
 * artists are read into lists, then turned into DIDL containers for all tracks, albums, artists
 * and genres. updateDir drives the work under the instance lock: it first calls loadMediaStore to
 * refill the lists and caches, then the four add methods, each of which registers a top-level
 * container with a fixed id. Every add method gets its track items through buildTrackItem, which
 * caches each built item by track id, so one item object can sit in several containers. The add
 * methods depend on the lists that loadMediaStore fills, so they must run after it.
 */
package app.media.directory;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LongSparseArray;

import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamlib.upnp.av.format.Format;
import com.peldaren.airstreamlib.upnp.av.format.Header;

import d.b.k.MediaResources;

import app.common.lang.text.StringUtil;
import com.peldaren.airstreamplay.R;
import app.media.core.library.entry.MediaEntry;
import app.upnp.media.MediaDirectory;
import dlna.sdk.core.upnp.server.didl.DidlContainer;
import dlna.sdk.core.upnp.server.didl.DidlObject;
import dlna.sdk.core.upnp.server.didl.DidlProperty;
import dlna.sdk.core.upnp.server.didl.media.DidlItem;
import app.util.MediaUtils;
import dlna.sdk.core.xml.DidlAttribute;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MusicDirectory extends MediaDirectory {

  /**
   * Static, so every MusicDirectory instance shares it. It is rewritten on each reload and used by
   * buildTrackItem as the fallback art URI for tracks whose album has no art path.
   */
  public static String defaultArtUri;
  /**
   * Shared fallback DLNA profile that goes with defaultArtUri. It is set together with that URI on
   * each reload.
   */
  public static String defaultArtProfile;
  
  public boolean loaded = false;
  
  /**
   * The four lists below are replaced with new lists on every loadMediaStore call. Each add method
   * only reads them.
   */
  public List albums;
  public List genres;
  public List artists;
  public List tracks;
  /**
   * Built track items keyed by media store track id. This lets one track appear as the same
   * DidlItem under the all-tracks, album, artist and genre containers.
   */
  public LongSparseArray itemCache;
  /**
   * Maps a file suffix to the Format the server registry returned for the first file seen with
   * that suffix.
   */
  public Map formatCache;
  
  public MusicDirectory(String name) {
    super(name);
  }

  /**
   * Because the method is synchronized, two reloads of one directory never interleave. The lists
   * and caches are replaced only inside loadMediaStore.
   */
  @Override
  public synchronized boolean updateDir(int sortMode) {
    this.sortMode = sortMode;
    
    // A sort mode of 0 with the directory already loaded keeps the existing tree. Any other mode
    // forces a full reload, and 1 or 2 also change the track sort order in loadMediaStore.
    if (loaded && sortMode == 0)
      return true;
    
    try {
      // A reload that fails leaves a partly built tree: it no longer counts as loaded.
      loaded = false;
      cache.clear();
      
      // The default art values are refreshed before any track item is built, because
      // buildTrackItem reads them as its fallback.
      defaultArtUri = MediaDirectory.buildArtUri(server);
      defaultArtProfile = MediaDirectory.getProfileId();
      
      // Load albums, tracks, genres and artists from the media store
      loadMediaStore();
  
      // Process all the music files 
      addAllMusic();
      // The top-level containers are added in this order: all tracks with id 13, albums with 16,
      // artists with 15, genres with 14. addAllMusic runs first, so it fills itemCache for every
      // track that has a usable file.
      addAlbums();
      addArtists();
      addGenres();
      
      System.gc();
      
      // loaded is only set after every step succeeds, so a failed load or reload reports false.
      loaded = true;
    }
    catch (Exception exception) {
      // Any exception from the load or build steps is only logged. loaded stays false, so the
      // caller sees the failure in the return value.
      Log.e("MusicDirectory", "updateDir: error " + exception.getMessage());
    }
    
    return loaded;
  }
  
  public final String objectId(MediaEntry mediaEntry) {
    // The object id hashes the entry's simple class name joined to its id. For example, an
    // AlbumInfo with id 5 hashes the string "AlbumInfo5". A negative hash still gives a hex
    // string, since toHexString prints the int as unsigned, so an album, an artist and a genre
    // with the same numeric id get different ids.
    return Integer.toHexString((mediaEntry.getClass().getSimpleName() + mediaEntry.id).hashCode());
  }
  
  public final void addAlbums() {
    DidlContainer albumsContainer = new DidlContainer();
    
    albumsContainer.setTitle(MediaUtils.getString(R.string.category_musics));
    // Fixed id for the albums root. Each child album container uses an id from objectId instead.
    albumsContainer.setAttribute("id", "16");
    addContainer(albumsContainer);
    
    // Each album is checked against every track, so the work grows with the album count times the
    // track count.
    for (Iterator iterator = albums.iterator(); iterator.hasNext(); ) {
      AlbumInfo album = (AlbumInfo)iterator.next();
      
      DidlContainer albumContainer = new DidlContainer();
      albumContainer.setTitle(album.name);
      albumContainer.setProperty("upnp:class", "object.container.album.musicAlbum");
      
      if (album.artistName != null)
        albumContainer.addProperty("upnp:artist", album.artistName);
      
      albumContainer.addProperty("upnp:album", album.name);
      albumContainer.addProperty("upnp:genre", "[Unknown Genre]");
      albumContainer.setAttribute("id", objectId(album));
      
      for (Iterator iterator1 = tracks.iterator(); iterator1.hasNext(); ) {
        AudioItemData track = (AudioItemData)iterator1.next();
        
        // Tracks are loaded only from the external store, while internal albums carry negated ids.
        // A track's album id therefore matches external albums by their raw id.
        if (track.albumId == album.id) {
          DidlObject trackItem = buildTrackItem(track);
          
          if (trackItem != null) {
            // The placeholder genre is replaced by a track's genre. Tracks are visited in list
            // order, so the last track with a genre is the one whose value is set last.
            if (trackItem.getProperty("upnp:genre") != null) {
              DidlProperty prop = trackItem.getProperty("upnp:genre");
              albumContainer.setProperty("upnp:genre", prop != null ? prop.value : "");
            }
            
            albumContainer.addChild(trackItem);
          }
        }        
      }
      
      if (album.artPath != null) {
        String artUri = StringUtil.builder("http://").append(server.getHost()).append(":").append(server.getHttpPort()).append("/DMSContent/tn/").append(albumContainer.getId()).append(".jpg").toString();
        albumContainer.addProperty("upnp:albumArtURI", artUri);
        albumContainer.setPropertyAttribute("upnp:albumArtURI", "dlna:profileID", "JPEG_TN");
        albumContainer.data = album;
      }
      
      albumsContainer.addChild(albumContainer);
    }
  }

  public final void addAllMusic() { 
    DidlContainer container = new DidlContainer();
    
    container.setTitle(MediaUtils.getString(R.string.category_audio));
    container.setAttribute("id", "13");
    addContainer(container);
    
    // The container holds one child per track with a usable file. Tracks for which buildTrackItem
    // returns null are left out.
    for (Iterator iterator = tracks.iterator(); iterator.hasNext(); ) {
      AudioItemData track = (AudioItemData)iterator.next();
      
      DidlItem item = buildTrackItem(track);
      
      if (item != null)
        container.addChild(item);
    }
  }
  
  public final void addArtists() {
    DidlContainer artistsContainer = new DidlContainer();
    
    artistsContainer.setTitle(MediaUtils.getString(R.string.audio_dir_artists));
    artistsContainer.setAttribute("id", "15");
    addContainer(artistsContainer);
    
    // Every artist gets a container, even one with no matching albums.
    for (Iterator iterator = artists.iterator(); iterator.hasNext(); ) {
      MediaEntry artist = (ArtistInfo)iterator.next();
      
      DidlContainer artistContainer = new DidlContainer();
      artistContainer.setTitle(artist.name);
      artistContainer.setProperty("upnp:class", "object.container.person.musicArtist");
      artistContainer.setAttribute("id", objectId(artist));
      
      for (Iterator iterator1 = albums.iterator(); iterator1.hasNext();) {
        AlbumInfo album = (AlbumInfo)iterator1.next();
        
        // Albums without an artist name are never placed under any artist, even when their artist
        // id would match.
        if (album.artistName == null)
          continue;
        
        String sortArtistName1 = MediaUtils.sortKey(album.artistName);
        String sortArtistName2 = MediaUtils.sortKey(artist.name != null ? artist.name : "");
        
        // When the album has an artist id other than -1, the ids decide. Otherwise the sort keys
        // of the two names are compared, so one album can land under several artists whose names
        // share a sort key.
        if (album.artistId != -1 ? album.artistId == artist.id : sortArtistName1.equals(sortArtistName2)) {
          // A new album container is built for each artist match. The track items inside it come
          // from itemCache, so they are the same objects used under the albums root.
          DidlContainer albumContainer = new DidlContainer();
          albumContainer.setTitle(album.name);
          albumContainer.setProperty("upnp:class", "object.container.album.musicAlbum");
          
          if (album.artistName != null)
            albumContainer.addProperty("upnp:artist", album.artistName);
          
          albumContainer.addProperty("upnp:album", album.name);
          albumContainer.addProperty("upnp:genre", "[Unknown Genre]");
          albumContainer.setAttribute("id", objectId(album));
          // Unlike addAlbums, the album is always attached as data here, whether or not it has
          // art.
          albumContainer.data = album;
          
          for (Iterator iterator2 = tracks.iterator(); iterator2.hasNext();) {
            AudioItemData track = (AudioItemData)iterator2.next();
            
            if (track.albumId == album.id) {
              DidlObject trackItem = buildTrackItem(track);
              
              if (trackItem != null) {
                // Here each track's genre is added with addProperty, next to the placeholder,
                // whereas addAlbums uses setProperty.
                DidlProperty prop = trackItem.getProperty("upnp:genre");
                if (prop != null)
                  albumContainer.addProperty("upnp:genre", prop.value);
                
                albumContainer.addChild(trackItem);
              }            
            }
          }
          
          artistContainer.addChild(albumContainer);
        }
      }
      
      artistsContainer.addChild(artistContainer);
    }
  }
  
  /**
   * Returns the cached item when one exists. Otherwise it builds a track item from the file,
   * format, genre, album and art data, or returns null when the file or format is unusable. Only
   * non-null results are cached.
   */
  public final DidlItem buildTrackItem(AudioItemData track) {
    if (itemCache.get(track.id) != null)
      return (DidlItem)itemCache.get(track.id);
    
    // Check if the local file for the track exists
    DidlItem item = new DidlItem();
    File file = new File(track.path);
    
    // A missing, empty or directory path gives null. Null is not cached, so each later container
    // loop checks that file again and leaves it out again.
    if (!file.exists() || file.length() == 0 || file.isDirectory())
      return null;
    
    String ext = Header.getSuffix(file);
    // The format is cached per file suffix, so the first file with a given suffix decides the
    // format for all later files with that suffix. A null result is stored too, but it reads as a
    // miss, so the registry is asked again for each file with that suffix.
    Format format = (Format)formatCache.get(ext);
    
    if (format == null) {
      // The registry is asked with the file itself and the music track class. A null format keeps
      // the track out of every container.
      format = server.formatRegistry.getFormat(file, "object.item.audioItem.musicTrack");
      
      formatCache.put(ext, format);
    }
    
    if (format == null)
      return null;
    
    item.file = file;
    item.format = format;
    item.entryId = track.id;
    // The item id comes from the file's absolute path, not from objectId, so it stays tied to the
    // file location.
    item.setAttribute("id", MediaUtils.makeId(file.getAbsolutePath()));
    
    String albumName = String.valueOf(track.albumId);
    
    // set title
    item.setTitle(track.title);
    
    // set date
    if (track.year != null)
      item.setProperty("dc:date", track.year + "-01-01");
    
    // set class
    item.setProperty("upnp:class", "object.item.audioItem.musicTrack");
    
    // set genres
    for (Iterator iterator = genres.iterator(); iterator.hasNext(); ) {
      GenreInfo genre = (GenreInfo)iterator.next();
      
      // A track listed in several genres gets one upnp:genre property for each genre.
      if (genre.memberIds.contains(track.id)) {
        item.addProperty("upnp:genre", genre.name);
      }
    }
    
    // set artist and album names
    MediaEntry testAlbum = new AlbumInfo();
    // This probe entry carries only the album id. indexOf finds the album only if AlbumInfo
    // equality matches on id.
    testAlbum.id = track.albumId;
    
    int index = albums.indexOf(testAlbum);  
    AlbumInfo album = null;
    
    if (index != -1)
      album = (AlbumInfo)albums.get(index);
    
    if (album != null) {
      // The resolved album is also stored on the track as a side effect of building its item.
      track.albumInfo = album;
      
      item.addProperty("upnp:album", album.name);
      
      if (album.artistName != null) {
        item.addProperty("upnp:artist", album.artistName);
        item.setProperty("dc:creator", album.artistName);
      }
    }
    
    // Add track number, file size and duration to properties
    item.addProperty("upnp:originalTrackNumber", String.valueOf(track.trackNumber));
    
    Vector attributes = new Vector();   
    // The size attribute comes from the file on disk, not from the media store's size column.
    attributes.add(new DidlAttribute("size", Long.toString(file.length())));
    
    String duration = "0:00:01.000";
    // The duration is cast to int before dividing, so milliseconds become whole seconds. For
    // example, 215400 becomes 215. A duration of zero or less keeps the one-second default.
    if (track.duration > 0)
      duration = MediaUtils.formatDuration((int)track.duration / 1000);
    
    attributes.add(new DidlAttribute("duration", duration));
    MediaResources.addServerResource(item, server, attributes);
    
    // Set album art
    String artUri = null;
    String artProfile = null;    
    
    // A track whose album has art gets a thumbnail URI named after the track item's own id. Any
    // other track falls back to the shared default art values.
    if (album != null && album.artPath != null) {
      artUri = StringUtil.builder("http://").append(server.getHost()).append(":").append(server.getHttpPort()).append("/DMSContent/tn/").append(item.getId()).append(".jpg").toString();
      artProfile = "JPEG_TN";
    }
    else {
      artUri = defaultArtUri;
      artProfile = defaultArtProfile;
    }

    item.addProperty("upnp:albumArtURI", artUri);
    item.setPropertyAttribute("upnp:albumArtURI", "dlna:profileID", artProfile);
    
    item.data = track;
    
    // The item is cached only after every property is set, so a cache hit always returns a
    // complete item.
    itemCache.put(track.id, item);
    
    return item;
  }
  
  public final void addGenres() {    
    DidlContainer genresContainer = new DidlContainer();
    genresContainer.setTitle(MediaUtils.getString(R.string.audio_dir_genres));
    genresContainer.setAttribute("id", "14");  
    addContainer(genresContainer);

    // Genre membership is checked per track through memberIds, which loadMediaStore fills from
    // each genre's members query.
    for (Iterator iterator1 = genres.iterator(); iterator1.hasNext(); ) {
      GenreInfo genre = (GenreInfo)iterator1.next();
      
      DidlContainer genreContainer = new DidlContainer();
      genreContainer.setTitle(genre.name);
      genreContainer.setProperty("upnp:class", "object.container.genre.musicGenre");
      genreContainer.setAttribute("id", objectId(genre));
      
      for (Iterator iterator2 = tracks.iterator(); iterator2.hasNext(); ) {
        AudioItemData track = (AudioItemData)iterator2.next();
        
        if (genre.memberIds.contains(track.id)) {
          DidlItem item = buildTrackItem(track);
          
          if (item != null)
            genreContainer.addChild(item);
        }
      }
      
      // Genres whose members all lack a usable file, or that have no members, are left out of the
      // genres root.
      if (genreContainer.getChildCount() > 0) {        
        genresContainer.addChild(genreContainer);
      }
    }
  }
  
  public final void loadMediaStore() {    
    // create the lists of albums, genres, artists and tracks and the caches
    albums = new ArrayList();
    genres = new ArrayList();
    artists = new ArrayList();
    tracks = new ArrayList();
    formatCache = new HashMap();
    itemCache = new LongSparseArray();
    
    Uri[] albumUris = new Uri[] {
      MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
      MediaStore.Audio.Albums.INTERNAL_CONTENT_URI
    };

    // Index 0 is the external album store and index 1 the internal one. The branch below uses this
    // to negate internal ids.
    for (int i = 0; i < 2; i++) {
      Uri uri = albumUris[i];
      
      Cursor cursor = AirApplication.getContext().getContentResolver().query(uri, null, null, null, null);
      
      // A null or empty cursor adds no albums. A non-null cursor is still closed after the loop.
      if (cursor != null && cursor.moveToFirst()) {
        int columnIdIndex = cursor.getColumnIndex("_id");
        int columnAlbumIndex = cursor.getColumnIndex("album");
        int columnAlbumArtistIndex = cursor.getColumnIndex("artist_id");
        // The album's year is taken from the media store's maxyear column.
        int columnAlbumYearIndex = cursor.getColumnIndex("maxyear");
        int columnArtistIndex = cursor.getColumnIndex("artist");
        int columnNumSongsIndex = cursor.getColumnIndex("numsongs");
        // The album art path is kept; a non-null value turns on the album art URI.
        int columnAlbumArtIndex = cursor.getColumnIndex("album_art");
      
        do {
          // A row that throws is logged and skipped. The remaining rows are still read.
          try {
            AlbumInfo albumInfo = new AlbumInfo();
            
            if (columnIdIndex != -1) {
              // albums from internal storage get negative ids
              long albumId = i != 0 ? cursor.getLong(columnIdIndex) * -1 : cursor.getLong(columnIdIndex);
              albumInfo.id = albumId;
            }
            
            if (columnAlbumArtistIndex != -1)
              albumInfo.artistId = cursor.getLong(columnAlbumArtistIndex);
            
            if (columnAlbumIndex != -1)
              albumInfo.setName(cursor.getString(columnAlbumIndex));
            
            if (columnAlbumYearIndex != -1) {
              String year = cursor.getString(columnAlbumYearIndex);
              
              if (year != null)
                year = MediaUtils.cleanText(year);
              
              albumInfo.year = year;
            }
            
            if (columnArtistIndex != -1) {
              String artistName = cursor.getString(columnArtistIndex);
              
              if (artistName != null)
                artistName = MediaUtils.cleanText(artistName);
              
              albumInfo.artistName = artistName;
            }
            
            if (columnNumSongsIndex != -1)
              albumInfo.numSongs = cursor.getInt(columnNumSongsIndex);
            
            if (columnAlbumArtIndex != -1) {
              albumInfo.artPath = cursor.getString(columnAlbumArtIndex);
            }
            
            // An album is added even when some columns are missing, in which case those fields
            // keep their defaults.
            albums.add(albumInfo);
          }
          catch (Exception exception) {
            Log.w("MusicDirectory", StringUtil.builder("Could not load phone audio.").append(exception.getMessage()).toString());
          }
        }
        while (cursor.moveToNext());
      }
      if (cursor != null)
        cursor.close();
    }
    
    Uri[] trackUris = new Uri[] {
      MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    };
    
    // Tracks are read only from the external store.
    for (int j = 0; j < 1; j++) {
      Uri uri = trackUris[j];
      
      try { 
        String sortOrder = null;
        
        // A sort mode of 1 sorts tracks by path and 2 by file size. Any other value keeps the
        // provider's default order, which sets the child order in every container.
        if (sortMode == 1)
          sortOrder = "_data";
        else if (sortMode == 2)
          sortOrder = "_size";
        
        Cursor cursor = AirApplication.getContext().getContentResolver().query(uri, null, null, null, sortOrder);

        // An empty cursor is closed before it is skipped.
        if (cursor == null || !cursor.moveToFirst()) {
          if (cursor != null)
            cursor.close();
          continue;
        }
       
        // Column indexes are looked up once per cursor. An index of -1 means the column is absent,
        // and the matching field is skipped for every row.
        int columnIdIndex = cursor.getColumnIndex("_id");
        int columnPathIndex = cursor.getColumnIndex("_data");
        int columnTitleIndex = cursor.getColumnIndex("_display_name");
        int columnFileSizeIndex = cursor.getColumnIndex("_size");
        int columnFileTypeIndex = cursor.getColumnIndex("mime_type");
        
        int columnDurationIndex = cursor.getColumnIndex("duration");
        
        int columnArtistIdIndex = cursor.getColumnIndex("artist_id");
        int columnArtistIndex = cursor.getColumnIndex("artist");
        
        int columnAlbumIndex = cursor.getColumnIndex("album");
        int columnAlbumIdIndex = cursor.getColumnIndex("album_id");
        
        int columnTrackNumberIndex = cursor.getColumnIndex("track");
        int columnYearIndex = cursor.getColumnIndex("year");
        
        do {
          try { 
            AudioItemData track = new AudioItemData();
            
            if (columnIdIndex != -1)
              track.id = cursor.getLong(columnIdIndex);
            
            if (columnPathIndex != -1)
              track.path = cursor.getString(columnPathIndex);
            
            if (columnTitleIndex != -1)
              track.setTitle(cursor.getString(columnTitleIndex));
            
            long size = 0;
            
            if (columnFileSizeIndex != -1)
              size = cursor.getLong(columnFileSizeIndex);
            
            if (columnFileTypeIndex != -1) {
              String fileType = cursor.getString(columnFileTypeIndex);
            }
            
            if (columnDurationIndex != -1)
              track.duration = cursor.getLong(columnDurationIndex);
            
            if (columnArtistIdIndex != -1) {
              long artistId = cursor.getLong(columnArtistIdIndex);
            }
            
            if (columnArtistIndex != -1) {
              String artistName = cursor.getString(columnArtistIndex);
              
              if (artistName != null)
                artistName = MediaUtils.cleanText(artistName);
            }
            
            if (columnAlbumIdIndex != -1) {
              track.albumId = cursor.getLong(columnAlbumIdIndex);
            }
            
            if (columnAlbumIndex != -1) {
              String albumName = cursor.getString(columnAlbumIndex);
              
              if (albumName != null)
                albumName = MediaUtils.cleanText(albumName);
              
              track.albumName = albumName;
            }
            
            if (columnTrackNumberIndex != -1)
              track.trackNumber = cursor.getInt(columnTrackNumberIndex);
            
            if (columnYearIndex != -1) {
              String year = cursor.getString(columnYearIndex);
              
              if (year != null)
                year = MediaUtils.cleanText(year);

              track.year = year;
            }
                
            // Only tracks with a path are kept, because buildTrackItem opens the file from that
            // path.
            if (track.path != null)
              tracks.add(track);
          }        
          catch (Exception exception) {
            Log.w("MusicDirectory", "Could not load phone audio." + exception.getMessage());
          }
        }
        while (cursor.moveToNext());
        
        cursor.close();
      } 
      catch (Exception exception) {
        // A failure in the query or the row loop is logged with the store URI. The genre and
        // artist steps still run.
        Log.w("MusicDirectory", StringUtil.builder("Could not load phone audio from ").append(uri.toString()).append(":").append(exception.getMessage()).toString());
      }
    }
    
    // Load the genre/songid info
    Uri genreUrl = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;

    try {
      Uri contentUri = null;
      // Genres are read in name order, and that order becomes the order of the genre containers.
      Cursor cursor1 = AirApplication.getContext().getContentResolver().query(genreUrl, null, null, null, "name");
      
      if (cursor1 != null && cursor1.moveToFirst()) {
        int columnGenreId = cursor1.getColumnIndex("_id");
        int columnGenreName = cursor1.getColumnIndex("name");
        
        do {
          try {
            GenreInfo genre = new GenreInfo();
            
            if (columnGenreId != -1)
              genre.id = cursor1.getLong(columnGenreId);
            
            if (columnGenreName != -1) {
              genre.setName(cursor1.getString(columnGenreName));
            }
            
            // The members query uses the genre's id on the external volume. Each member row's _id
            // is taken as a track id and later matched against track.id.
            contentUri = MediaStore.Audio.Genres.Members.getContentUri("external", genre.id);
            Cursor cursor2 = AirApplication.getContext().getContentResolver().query(contentUri, null, null, null, null);
            
            if (cursor2 != null) {
              if (cursor2.moveToFirst()) {
                int columnMemberId = cursor2.getColumnIndex("_id");
                
                do {
                  if (columnMemberId != -1) {
                    long id = cursor2.getLong(columnMemberId);
                    genre.memberIds.add(id);
                  }
                } 
                while (cursor2.moveToNext());
              }
              
              // The members cursor is closed whether or not it had rows.
              cursor2.close();
            }
            
            // Genres are kept even with no members. addGenres later drops those that end up with
            // no children.
            genres.add(genre);
          }
          catch (Exception exception1) {
            Log.w("MusicDirectory", "Could not load phone audio from: " + exception1.getMessage());
          }
        }
        while (cursor1.moveToNext());
      }
      if (cursor1 != null)
        cursor1.close();
    }
    catch (Exception exception) {
      Log.w("MusicDirectory", StringUtil.builder("Could not load phone audio from: ").append(genreUrl.toString()).toString());
    }

    Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;

    try {
      // Artists are read in artist-name order, and that order becomes the order of the artist
      // containers.
      Cursor cursor3 = AirApplication.getContext().getContentResolver().query(uri, null, null, null, "artist");
      
      // A missing or empty artist table returns early, its cursor closed. The lists are already
      // filled, so loading still counts as successful.
      if (cursor3 == null || !cursor3.moveToFirst()) {
        if (cursor3 != null)
          cursor3.close();
        // This step runs last, so returning here skips no other loading.
        return;
      }
      
      int columnArtistId = cursor3.getColumnIndex("_id");
      int columnArtistName = cursor3.getColumnIndex("artist");
      int columnArtistAlbums = cursor3.getColumnIndex("number_of_albums");
      int columnArtistTracks = cursor3.getColumnIndex("number_of_tracks");
      
      do {
        try {
          ArtistInfo artist = new ArtistInfo();
          
          // Each artist is added even without an id or name column, keeping default values for
          // those fields.
          if (columnArtistId != -1)
            artist.id = cursor3.getLong(columnArtistId);
          
          if (columnArtistName != -1)
            artist.setName(cursor3.getString(columnArtistName));
          
          if (columnArtistAlbums != -1)
            cursor3.getInt(columnArtistAlbums);
          
          if (columnArtistTracks != -1)
            cursor3.getInt(columnArtistTracks);
          
          artists.add(artist);
        } 
        catch (Exception exception2) {
          Log.w("MusicDirectory", "Could not load phone audio from: " + exception2.getMessage());
        }
      }
      while (cursor3.moveToNext());
      
      cursor3.close();
    }
    catch (Exception exception) {
      Log.w("MusicDirectory", StringUtil.builder("Could not load phone audio from: ").append(uri.toString()).toString());
    }
  }
  
  /**
   * The folder class is a fixed value, the same for every instance.
   */
  @Override
  public int getFolderClass() {
    return 4;
  }
  
  @Override
  public boolean isSearchable() {
    return false;
  }
  
  /**
   * The directory reports that it can be refreshed, while isSearchable above reports that it
   * cannot be searched.
   */
  @Override
  public boolean isRefreshable() {
    return true;
  }
}
