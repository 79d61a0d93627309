/*
 * Acts as a UPnP control point that keeps maps of discovered media renderers and media servers,
 * keyed by UDN, and reports each addition and removal to a CastListener. deviceAdded downloads
 * every service description, filters and tags renderers, and fills the maps; getDevices and
 * toDevices turn map values into sorted ParcelableDevice arrays. Remote content is read by
 * listCategories, which calls browseMetadata, which pages through browseChildren, each page built
 * by browse posting a ContentDirectory Browse action; itemToCategory turns browsed items into
 * MediaCategory entries. A rejected browse leaves its status in lastError, and the cancelled flag
 * stops paging. loadCategories reads the local MediaDirectory instead, refreshing a category
 * directory before listing it.
 */
package upnp.mediacontroller;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

import com.peldaren.airstreamplay.R;
import dlna.sdk.core.http.XmlUtils;
import dlna.sdk.core.net.Constants;
import app.media.directory.AlbumInfo;
import app.media.directory.AudioItemData;
import app.media.directory.MusicDirectory;
import app.dms.photo.PhotoDirectory;
import app.dms.video.VideoDirectory;
import app.dms.video.VideoEntry;
import dlna.sdk.core.upnp.Action;
import dlna.sdk.core.upnp.Argument;
import dlna.sdk.core.upnp.Device;
import dlna.sdk.core.upnp.DeviceIcon;
import dlna.sdk.core.upnp.ErrorMessages;
import dlna.sdk.core.upnp.ParserFactory;
import dlna.sdk.core.upnp.Service2;
import dlna.sdk.core.upnp.UpnpControlPoint;
import dlna.sdk.core.upnp.controller.item.DidlItem;
import dlna.sdk.core.upnp.event.ControlPointListener;
import lib.stream.server.upnp.device.ControlPoint;
import dlna.sdk.core.upnp.server.didl.DidlContainer;
import dlna.sdk.core.upnp.server.didl.DidlObject;
import dlna.sdk.core.upnp.server.didl.DidlProperty;
import dlna.sdk.core.upnp.server.didl.DidlResultList;
import dlna.sdk.core.upnp.server.didl.media.DidlMediaObject;
import lib.stream.server.upnp.device.directory.MediaDirectory;
import dlna.sdk.core.upnp.ssdp.DeviceDescription;
import app.util.MediaUtils;
import dlna.sdk.core.xml.DidlAttribute;
import dlna.sdk.core.xml.DidlResult;
import dlna.sdk.core.xml.parser.DidlParseException;
import dlna.sdk.core.xml.parser.DidlParser;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

public class MediaController extends UpnpControlPoint implements ControlPointListener {
    /**
     * Formats as abbreviated weekday, day, abbreviated month, year and 24-hour time in the default
     * locale; the static block below pins it to the default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.getDefault());
    static {
        DATE_FORMAT.setTimeZone(TimeZone.getDefault());
    }
    /**
     * Renderers keyed by UDN; in this class only deviceAdded puts entries and only deviceRemoved
     * takes them out, while getDevices reads the values.
     */
    public Map renderers = new HashMap();
    /**
     * Servers keyed by UDN; listCategories picks the one to browse with currentServerUdn as the
     * key.
     */
    public Map servers = new HashMap();
    public CastListener listener;
    public MediaDirectory mediaDirectory;
    public ControlPoint controlPoint;
    /**
     * Set when listCategories is called with isServer true and reused by later calls with isServer
     * false, so those browse the same server.
     */
    public String currentServerUdn = null;
    /**
     * Cleared at the start of listCategories and set by browse when a Browse action is rejected,
     * so a null value means no rejection during the current listing.
     */
    public BrowseException lastError = null;
    /**
     * Tested between pages in browseMetadata and after conversion in listCategories; once true,
     * those give null or an empty array. listCategories resets it to false on entry.
     */
    public boolean cancelled = false;

    public MediaController(MediaDirectory dir, CastListener l) {
        mediaDirectory = dir;
        listener = l;
        // Adds this controller to the inherited deviceChangeListeners list, as it implements
        // ControlPointListener for deviceAdded and deviceRemoved.
        deviceChangeListeners.add(this);
    }

    /**
     * Posts RenderingControl GetVolume for instance 0 on the Master channel and returns
     * CurrentVolume; a null device, a missing service or action, or a failed post gives -1.
     */
    public final int getVolume(Device _dev) {
        if (_dev != null) {
            Service2 srv = _dev.getService("urn:schemas-upnp-org:service:RenderingControl:1");
            if (srv != null) {
                Action action = srv.getAction("GetVolume");
                if (action != null) {
                    Argument inputArg = action.getArgument("InstanceID");
                    if (inputArg != null) {
                        inputArg.setValue("0");
                    }
                    inputArg = action.getArgument("Channel");
                    if (inputArg != null) {
                        inputArg.setValue("Master");
                    }
                    if (action.postControlAction()) {
                        return action.getArgumentIntegerValue("CurrentVolume");
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Matches a fixed set of local audio category ids; loadCategories uses these sets to choose
     * which local directory to refresh. A null id throws NullPointerException.
     */
    public boolean isAudioCategory(String objectId) {
        return objectId.equals("15") || objectId.equals("16") || objectId.equals("14") || objectId.equals("13");
    }

    /**
     * Fixed set of image category ids, used like isAudioCategory.
     */
    public boolean isImageCategory(String objectId) {
        return objectId.equals("24") || objectId.equals("26") || objectId.equals("25");
    }

    /**
     * Fixed set of video category ids, used like isAudioCategory.
     */
    public boolean isVideoCategory(String objectId) {
        return objectId.equals("7") || objectId.equals("9") || objectId.equals("8");
    }

    /**
     * Posts AVTransport Play for instance 0 at speed 1 and returns whether the post succeeded, or
     * false without the service or action. Needs a non-null device, as it is not checked here.
     */
    public final boolean play(Device _dev) {
        Service2 srv = _dev.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (srv != null) {
            Action a = srv.getAction("Play");
            if (a != null) {
                Argument inputArg = a.getArgument("InstanceID");
                if (inputArg != null) {
                    inputArg.setValue("0");
                }
                inputArg = a.getArgument("Speed");
                if (inputArg != null) {
                    inputArg.setValue("1");
                }
                return a.postControlAction();
            }
        }
        return false;
    }

    /**
     * Looks up the device with the given UDN and asks it to play; an unknown one is left alone.
     */
    public void playDevice(String udn) {
        Device dvc = getDevice(udn);
        if (dvc != null) {
            play(dvc);
        }
    }

    /**
     * Posts AVTransport Stop for instance 0; returns false for a null device, a missing service or
     * action, or a failed post.
     */
    public final boolean stop(Device _dev) {
        if (_dev != null) {
            Service2 srv = _dev.getService("urn:schemas-upnp-org:service:AVTransport:1");
            if (srv != null) {
                Action a = srv.getAction("Stop");
                if (a != null) {
                    Argument inputArg = a.getArgument("InstanceID");
                    if (inputArg != null) {
                        inputArg.setValue("0");
                    }
                    return a.postControlAction();
                }
            }
        }
        return false;
    }

    /**
     * Ignores devices whose description address equals Constants.DEFAULT_VALUE and every type but
     * MediaRenderer:1 and MediaServer:1, then stores each service's parsed description in its
     * service data. A renderer is listed only on its first accepted sighting and only if it offers
     * AVTransport, RenderingControl and ConnectionManager or has isXbox set; a server is listed on
     * first sight. Any exception, such as a failed download, is logged and ends the handling of
     * that device.
     */
    @Override
    public void deviceAdded(Device d) {
        d.getFriendlyName();
        String udn = d.getUdn();
        String dt = d.getDeviceType();
        try {
            DeviceDescription dd = d.getDeviceDescription();
            final String ddstr = dd.getAddress();

            if ((Constants.DEFAULT_VALUE).equals(ddstr)) {
                return;
            }

            // Only interested in MediaRenderer/MediaServer devices
            if (!dt.equals("urn:schemas-upnp-org:device:MediaRenderer:1") && !dt.equals("urn:schemas-upnp-org:device:MediaServer:1")) {
                return;
            }

            // download and parse the description of every service of the device
            for (Service2 srv : (Vector<Service2>) d.getServiceList()) {
                // resolveUrl joins a relative description URL onto the device location; the stream
                // is closed in finally even when parsing throws.
                InputStream is = FirebasePerfUrlConnection.openStream(new URL(resolveUrl(new URL(dd.getLocation()), srv.getDescriptionUrl())));
                try {
                    DidlResult result = ParserFactory.getParser().parse(is);
                    if (result != null) {
                        // A null parse result leaves the service's existing node unchanged.
                        srv.getServiceData().node = result;
                    }
                } finally {
                    is.close();
                }
            }

            if (dt.equals("urn:schemas-upnp-org:device:MediaRenderer:1")) {
                // Service descriptions are still fetched above for a known UDN, but it is neither
                // listed again nor announced to the listener.
                if (!renderers.containsKey(udn)) {
                    // The whole description text is lowercased, so a matching vendor name anywhere
                    // in it, in any case, sets compatMode.
                    String lc = dd.toString();
                    lc = lc.toLowerCase(Locale.getDefault());
                    // flag renderers that need compatibility handling
                    if (lc.indexOf("panasonic") != -1 || lc.indexOf("sony") != -1 || lc.indexOf("bravia") != -1) {
                        d.compatMode = true;
                    }
                    // A Server value holding a particular token, in any case, sets isXbox, which
                    // exempts the device from the required-service check below.
                    String sv = XmlUtils.getValue(dd.getData(), "Server");
                    if (sv != null) {
                        sv = sv.toLowerCase(Locale.getDefault());
                        if (sv.indexOf("xbox") != -1) {
                            d.isXbox = true;
                        }
                    }
                    // Returning here leaves the renderer out of the map, so a later announcement
                    // of the same UDN runs the whole check again.
                    if ((d.getService("urn:schemas-upnp-org:service:AVTransport:1") == null
                            || d.getService("urn:schemas-upnp-org:service:RenderingControl:1") == null
                            || d.getService("urn:schemas-upnp-org:service:ConnectionManager:1") == null)
                            && d.isXbox == false) {
                        return;
                    }
                    // sinkProtocolInfo is only set when GetProtocolInfo posts successfully;
                    // otherwise it stays as it was and the renderer is still listed.
                    Service2 srv = d.getService("urn:schemas-upnp-org:service:ConnectionManager:1");
                    if (srv != null) {
                        Action a = srv.getAction("GetProtocolInfo");
                        if (a != null) {
                            if (a.postControlAction()) {
                                d.sinkProtocolInfo = a.getArgumentValue("Sink");
                            }
                        }
                    }
                    renderers.put(udn, d);
                    listener.castDeviceAdded(dt, new ParcelableDevice(udn, d.getFriendlyName()));
                }
            } else {
                // Servers get no service check; only their UDN is tested for duplicates.
                if (dt.equals("urn:schemas-upnp-org:device:MediaServer:1")) {
                    if (!servers.containsKey(udn)) {
                        servers.put(udn, d);
                        listener.castDeviceAdded(dt, new ParcelableDevice(udn, d.getFriendlyName()));
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("MediaController", "deviceAdded: " + ex.getMessage());
        }
    }

    /**
     * Removes the UDN from whichever map holds it and notifies the listener once for each map it
     * left, with that map's device type; an unknown UDN is ignored.
     */
    @Override
    public void deviceRemoved(Device _dev) {
        String udn = _dev.getUdn();
        if (renderers.containsKey(udn)) {
            renderers.remove(udn);
            listener.castDeviceRemoved("urn:schemas-upnp-org:device:MediaRenderer:1", new ParcelableDevice(udn, _dev.getFriendlyName()));
        }
        if (servers.containsKey(udn)) {
            servers.remove(udn);
            listener.castDeviceRemoved("urn:schemas-upnp-org:device:MediaServer:1", new ParcelableDevice(udn, _dev.getFriendlyName()));
        }
    }

    /**
     * Loads the object's own metadata into a new DidlResultList, then appends its direct children
     * page by page, with containers reporting children filled one level deeper. Gives null when
     * the metadata browse fails or browsing was cancelled; a null server makes browse throw
     * BrowseException.
     */
    public DidlObject browseMetadata(Device _mediaServer, String _id) {
        DidlObject objectRoot = null;
        DidlResult root = browse(_mediaServer, _id, "BrowseMetadata", "*", 0, 0, "");
        if (root == null) {
            return null;
        }
        objectRoot = new DidlResultList();
        objectRoot.load(root);
        // A failed first page yields {0, 0}, so the loop below never runs and the list holds only
        // the metadata.
        int[] result = browseChildren(objectRoot, _mediaServer, _id, false, 0);
        // Keeps requesting from the rows returned so far until TotalMatches is reached. For
        // example, with 250 matches returned in pages of 100, the requests start at 0, 100 and
        // 200. A page of no rows ends it, though the server reported more matches.
        int next = result[0];
        while (!cancelled && next < result[1] && result[0] > 0) {
            result = browseChildren(objectRoot, _mediaServer, _id, false, next);
            next += result[0];
        }
        // Cancellation during paging discards the partial tree, even though children were already
        // collected.
        return cancelled ? null : objectRoot;
    }

    /**
     * Posts ContentDirectory Browse with the given object, flag, filter, sort and paging, and
     * returns the parsed DIDL result whose userData is {NumberReturned, TotalMatches}. A null
     * device, or one lacking the service or the Browse action, throws BrowseException without
     * declaring it. A rejected post records its status in lastError and gives null; a missing or
     * non-numeric count, a missing Result or a parse failure is logged and also gives null.
     */
    public DidlResult browse(Device _mediaServer, String _id, String _flag, String _filter, int start, int count, String _sort) {
        if (_mediaServer == null) {
            throw sneakyThrow(new BrowseException(65436, MediaUtils.getString(R.string.servers_not_avaiable)));
        }
        Service2 srv = _mediaServer.getService("urn:schemas-upnp-org:service:ContentDirectory:1");
        if (srv == null) {
            throw sneakyThrow(new BrowseException(65335, MediaUtils.getString(R.string.cd_not_support)));
        }
        Action action = srv.getAction("Browse");
        if (action == null) {
            throw sneakyThrow(new BrowseException(65334, MediaUtils.getString(R.string.cd_not_support_browse)));
        } else {
            Argument posArg = action.getArgument("ObjectID");
            if (posArg != null) {
                posArg.setValue(_id);
            }

            posArg = action.getArgument("BrowseFlag");
            if (posArg != null) {
                posArg.setValue(_flag);
            }

            Argument resultArg = null;
            action.setArgumentValue("StartingIndex", start);
            // Every caller here passes 0, which under the ContentDirectory standard asks for all
            // entries from the starting index.
            action.setArgumentValue("RequestedCount", count);
            posArg = action.getArgument("Filter");
            if (posArg != null) {
                posArg.setValue(_filter);
            }

            posArg = action.getArgument("SortCriteria");
            if (posArg != null) {
                posArg.setValue(_sort);
            }

            if (!action.postControlAction()) {
                int i = action.getStatus().code;
                String msg = action.getStatus().description;

                // An empty or blank status description falls back to a localized generic browse
                // error.
                if ((msg == null) || (msg.trim().length() == 0)) {
                    msg = MediaUtils.getString(R.string.browse_action_error);
                }
                lastError = new BrowseException(i, msg);

                return null;
            } else {
                resultArg = action.getArgument("Result");
                // Index 0 is NumberReturned and index 1 TotalMatches; browseChildren returns this
                // array as its paging result.
                int[] pagingInfo = new int[2];
                try {
                    posArg = action.getArgument("NumberReturned");
                    pagingInfo[0] = Integer.parseInt(posArg.getValue());
                    posArg = action.getArgument("TotalMatches");
                    pagingInfo[1] = Integer.parseInt(posArg.getValue());

                    if (resultArg != null) {
                        DidlResult result = null;
                        String sv = resultArg.getValue();
                        if (sv != null) {
                            DidlParser parser = ParserFactory.getParser();
                            try {
                                result = parser.parse(sv);
                                result.userData = pagingInfo;
                            } catch (DidlParseException ex) {
                                Log.e("MediaController", "xmlParser: " + ex.getMessage());
                            }
                            return result;
                        }
                    }
                } catch (Exception ex) {
                    Log.e("MediaController", "browse: " + ex.getMessage());
                }
            }
            return null;
        }
    }

    /**
     * Requests the direct children of _id from _startIndex, turns each "container" or "item"
     * element into a DidlContainer or DidlItem added to _parent with parentID set to _id, and
     * skips elements with any other name. Gives the page's {NumberReturned, TotalMatches}, or {0,
     * 0} for a null id or failed browse. At the top level (_recursive false), containers whose
     * childCount is positive are browsed once more from index 0 with _recursive true, so depth
     * stops one level down and that paging result is dropped.
     */
    public final int[] browseChildren(DidlObject _parent, Device _mediaServer, String _id, boolean _recursive, int _startIndex) {
        int[] ret = new int[]{0, 0};
        if (_id != null) {
            DidlResult page = browse(_mediaServer, _id, "BrowseDirectChildren", "*", _startIndex, 0, "");
            if (page != null) {
                int max = page.getChildCount();
                DidlObject obj;
                for (int i = 0; i < max; i++) {
                    obj = null;
                    DidlResult child = (DidlResult) page.children.get(i);
                    // Names compare case-sensitively, and a null name matches neither kind.
                    boolean matches = child.name == null ? false : child.name.equals("container");
                    if (matches) {
                        obj = new DidlContainer();
                    } else {
                        matches = child.name == null ? false : child.name.equals("item");
                        if (matches) {
                            obj = new DidlItem();
                        }
                    }
                    if (obj != null) {
                        obj.load(child);
                        _parent.addChild(obj);
                        obj.setAttribute("parentID", _id);
                        // drilldown
                        if (!_recursive && obj instanceof DidlContainer) {
                            DidlContainer c = (DidlContainer) obj;
                            if (c.getChildCountAttribute() > 0) {
                                browseChildren(obj, _mediaServer, c.getId(), true, 0);
                            }
                        }
                    }
                }
                // page.userData is the two-element paging array that browse attached.
                ret = (int[]) page.userData;
            }
        }
        return ret;
    }

    /**
     * Browsing with isServer true selects the server by the UDN passed in objectId and starts from
     * its root "0". When root is null, the error row tells of the action this browse had rejected,
     * or else of a failed browse.
     */
    public synchronized MediaCategory[] listCategories(String objectId, boolean isServer) throws BrowseException {
        // Reset on each call so an earlier cancellation or error does not leak into this listing;
        // synchronized, so one listing runs at a time.
        cancelled = false;
        lastError = null;
        if (isServer) {
            currentServerUdn = objectId;
            objectId = "0";
        }
        final LinkedList ret = new LinkedList();
        // When no server is stored under currentServerUdn, s is null and browse throws
        // BrowseException, which leaves this method.
        Device s = (Device) servers.get(currentServerUdn);
        DidlObject root = browseMetadata(s, objectId);
        // cancelled is rechecked because it can be set after browseMetadata has returned.
        if ((root == null) || cancelled) {
            MediaCategory error = new MediaCategory();
            // The single error entry has type 4; lastError's code is mapped through ErrorMessages,
            // otherwise a generic localized message is used.
            error.title = lastError != null ? ErrorMessages.getMessage(lastError.errorCode) : MediaUtils.getString(R.string.browse_action_error);
            error.type = 4;
            ret.add(error);
        } else {
            int max = root.getChildCount();
            MediaCategory next;
            for (int i = 0; i < max; i++) {
                next = new MediaCategory();
                DidlObject obj = root.getChild(i);
                // Containers become folder entries with mimeType "folder"; every other child is a
                // DidlItem, as browseChildren creates only these two kinds.
                if (obj instanceof DidlContainer) {
                    DidlContainer dc = (DidlContainer) obj;
                    next.isFolder = true;
                    next.title = dc.getTitle();
                    next.id = dc.getId();
                    next.mimeType = "folder";
                } else {
                    next = itemToCategory((DidlItem) obj);
                }
                ret.add(next);
            }
            // A cancellation during conversion discards the whole list.
            if (cancelled) {
                return new MediaCategory[0];
            }
        }
        return (MediaCategory[]) ret.toArray(new MediaCategory[ret.size()]);
    }

    /**
     * Converts a local directory object: null gives an empty entry, a controller DidlItem goes to
     * itemToCategory, media objects get url and mime-based mediaType 1 video, 2 audio or 3 image,
     * and everything else becomes an unselected folder. A server-side media DidlItem also gets
     * type 1, its date, size, duration and dimensions from its res property, and path, thumbnail,
     * album and artist from its file or attached data, chosen by mime type.
     */
    public final MediaCategory toCategory(DidlObject _obj) {
        if (_obj == null) {
            return new MediaCategory();
        }

        if (_obj instanceof DidlItem) {
            return itemToCategory((DidlItem) _obj);
        }

        MediaCategory ret = new MediaCategory();

        ret.title = MediaUtils.formatTitle(_obj.getTitle());
        ret.id = _obj.getId();
        ret.parent = _obj.parent.getTitle();

        if (_obj instanceof DidlMediaObject) {
            ret.isFolder = false;
            DidlMediaObject itm = (DidlMediaObject) _obj;
            ret.mimeType = itm.getMimeType();

            // mediaType keeps its default when the mime type is none of video, audio or image.
            if (ret.getMimeType().startsWith("video")) {
                ret.mediaType = 1;
            } else if (ret.getMimeType().startsWith("audio")) {
                ret.mediaType = 2;
            } else if (ret.getMimeType().startsWith("image")) {
                ret.mediaType = 3;
            }
            ret.url = itm.getUrl();

            if (_obj instanceof dlna.sdk.core.upnp.server.didl.media.DidlItem) {
                dlna.sdk.core.upnp.server.didl.media.DidlItem item = (dlna.sdk.core.upnp.server.didl.media.DidlItem) _obj;
                ret.type = 1;
                ret.date = item.date;
                DidlProperty res = _obj.getProperty("res");
                if (res != null) {
                    DidlAttribute a = res.getAttribute("size");
                    if (a != null) {
                        ret.size = a.value;
                    }
                    a = res.getAttribute("duration");
                    if (a != null) {
                        ret.duration = MediaUtils.parseDuration(a.value);
                    }
                    a = res.getAttribute("width");
                    if (a != null) {
                        // Integer.decode also reads hex and octal forms, so "0x78" gives 120 and
                        // "0144" gives 100; a malformed value throws NumberFormatException, which
                        // is not caught here.
                        ret.width = Integer.decode(a.value).intValue();
                    }
                    a = res.getAttribute("height");
                    if (a != null) {
                        ret.height = Integer.decode(a.value).intValue();
                    }
                }

                if (item.getMimeType().startsWith("image")) {
                    File img = item.file;
                    ret.path = img.getPath();
                    ret.thumbnail = img.getAbsolutePath();
                } else if (item.getMimeType().startsWith("audio")) {
                    AudioItemData audio = (AudioItemData) item.data;
                    if (audio != null) {
                        if (audio.albumInfo != null && audio.albumInfo.artPath != null) {
                            ret.thumbnail = audio.albumInfo.artPath;
                            ret.albumArt = audio.albumInfo.artPath;
                        }
                    }
                    if (audio != null && audio.path != null) {
                        ret.path = audio.path;
                    }
                    if (audio != null && audio.albumName != null) {
                        ret.album = audio.albumName;
                    }
                    // An artist name containing "unknown", compared case-sensitively, is left
                    // unset.
                    if (item.getArtist() != null && !item.getArtist().contains("unknown")) {
                        ret.artist = item.getArtist();
                    }
                } else if (item.getMimeType().startsWith("video")) {
                    VideoEntry video = (VideoEntry) item.data;
                    ret.thumbnail = item.file.getAbsolutePath();
                    ret.artist = "";
                    if (video.path != null) {
                        ret.path = video.path;
                    }
                    if (video.album != null) {
                        ret.album = video.album;
                    }
                }
            }
        } else {
            ret.isFolder = true;
            ret.isSelected = false;
            if (_obj.data != null) {
                if (_obj.data instanceof AlbumInfo) {
                    AlbumInfo ai = (AlbumInfo) _obj.data;
                    if (ai.artPath != null) {
                        ret.thumbnail = ai.artPath;
                    }
                }
            }
            // A container's thumbnail is cleared even if AlbumInfo art was found above, so only
            // folders that are not containers keep album art.
            if (_obj instanceof DidlContainer) {
                ret.thumbnail = null;
            }
        }
        return ret;
    }

    /**
     * Builds a type 3 entry from a browsed item by walking its res properties with a non-blank
     * protocolInfo: JPEG_TN entries only supply the thumbnail, and the others overwrite duration,
     * size, width and height in turn. mimeType, url and mediaType come from the first remaining
     * res whose protocolInfo has a third field, and audio also takes artist, album and genre. A
     * upnp:albumArtURI, when present, replaces any thumbnail found in res.
     */
    public final MediaCategory itemToCategory(DidlItem _item) {
        MediaCategory ret = new MediaCategory();
        ret.isFolder = false;
        ret.id = _item.getId();
        ret.title = _item.getTitle();
        ret.type = 3;
        ret.parent = _item.getParentId();
        // Starts empty so entries other than audio carry "" instead of null.
        ret.artist = "";
        ArrayList list = _item.getProperties("res");
        for (Object obj : list) {
            DidlProperty prop = (DidlProperty) obj;
            DidlAttribute attr = prop.getAttribute("protocolInfo");
            if (attr != null) {
                String pi = attr.value;
                if (pi != null && pi.trim().length() > 0) {
                    if (pi.indexOf("DLNA.ORG_PN=JPEG_TN") != -1) {
                        ret.thumbnail = prop.value;
                        continue;
                    }
                    attr = prop.getAttribute("duration");
                    if (attr != null) {
                        // A duration that fails to parse is printed and skipped, leaving any
                        // earlier value.
                        try {
                            ret.duration = MediaUtils.parseDuration(attr.value);
                        } catch (Exception em) {
                            em.printStackTrace();
                        }
                    }
                    attr = prop.getAttribute("size");
                    if (attr != null) {
                        ret.size = attr.value;
                    }
                    try {
                        attr = prop.getAttribute("width");
                        if (attr != null) {
                            ret.width = Integer.decode(attr.value).intValue();
                        }
                        attr = prop.getAttribute("height");
                        if (attr != null) {
                            ret.height = Integer.decode(attr.value).intValue();
                        }
                    } catch (NumberFormatException em) {
                        em.printStackTrace();
                    }
                    // protocolInfo has the form protocol:network:contentFormat:additionalInfo, so
                    // "http-get:*:audio/mpeg:*" gives field 2 "audio/mpeg"; anything after a ";"
                    // in that field is cut off.
                    String[] fields = pi.split(":");
                    if (fields.length > 2) {
                        String type = fields[2];
                        if (type != null) {
                            if (type.indexOf(";") != -1) {
                                fields = type.split(";");
                                type = fields[0];
                            }
                            // Only the first usable res sets mimeType and url; later ones still
                            // overwrite size, duration and dimensions above.
                            if (ret.getMimeType() == null) {
                                ret.mimeType = type;
                                ret.url = prop.value;
                                if (ret.getMimeType().startsWith("video")) {
                                    ret.mediaType = 1;
                                } else if (ret.getMimeType().startsWith("audio")) {
                                    ret.mediaType = 2;
                                    prop = _item.getProperty("upnp:artist");
                                    if (prop != null) {
                                        ret.artist = prop.value;
                                    }
                                    prop = _item.getProperty("upnp:album");
                                    if (prop != null) {
                                        ret.album = prop.value;
                                    }
                                    prop = _item.getProperty("upnp:genre");
                                    if (prop != null) {
                                        ret.genre = prop.value;
                                    }
                                } else if (ret.getMimeType().startsWith("image")) {
                                    ret.mediaType = 3;
                                }
                            }
                        }
                    }
                }
            }
        }
        DidlProperty albumArt = _item.getProperty("upnp:albumArtURI");
        if (albumArt != null) {
            ret.thumbnail = albumArt.value;
        }
        return ret;
    }

    /**
     * Gives sorted snapshots of the renderer or server map for the matching type string; any other
     * type gives an empty array, and a null type throws.
     */
    public final ParcelableDevice[] getDevices(String type) {
        ParcelableDevice[] ret = null;
        if (type.equals("urn:schemas-upnp-org:device:MediaRenderer:1")) {
            ret = toDevices(renderers.values(), true);
        } else {
            if (type.equals("urn:schemas-upnp-org:device:MediaServer:1")) {
                ret = toDevices(servers.values(), true);
            } else {
                ret = new ParcelableDevice[0];
            }
        }
        return ret;
    }

    /**
     * Copies each device's UDN, friendly name, location and icon URL into a ParcelableDevice; a
     * device whose icon URL cannot be built is skipped, and the list is sorted with
     * DeviceComparator when _sort is true.
     */
    public final ParcelableDevice[] toDevices(Collection _devices, boolean _sort) {
        ArrayList ret = new ArrayList();
        for (Iterator it = _devices.iterator(); it.hasNext(); ) {
            try {
                Device d = (Device) it.next();
                ParcelableDevice pd = new ParcelableDevice(d.getUdn(), d.getFriendlyName(), d.getLocation());
                pd.iconUrl = getIconUrl(d);
                ret.add(pd);
            } catch (MalformedURLException er) {
                er.printStackTrace();
            } catch (ConcurrentModificationException cme) {
                // the iterator cannot go on; the devices listed so far are returned
                break;
            }
        }
        if (_sort) {
            Collections.sort(ret, new DeviceComparator(this));
        }
        return (ParcelableDevice[]) ret.toArray(new ParcelableDevice[ret.size()]);
    }

    /**
     * Takes the url of each icon that has a width element, stopping at the first whose width is at
     * least 120; if no icon has a width, the first icon is used, and no icons give null. Widths 48
     * then 120 pick the second icon, while 48 and 64 end on the 64 one. The path is joined to the
     * protocol and authority of the device location.
     */
    public final String getIconUrl(Device d) throws MalformedURLException {
        String _url = null;
        Vector icons = d.getIconList();
        if (!icons.isEmpty()) {
            int size = 0;
            String dsize = "";
            for (Iterator it = icons.iterator(); it.hasNext(); ) {
                DeviceIcon icon = (DeviceIcon) it.next();
                DidlResult width = icon.node.getChild("width");
                dsize = width != null ? width.value : null;
                if (dsize != null) {
                    _url = icon.getUrl();
                    size = Integer.parseInt(dsize);
                }
                if (size >= 120) {
                    break;
                }
            }
            if (_url == null) {
                _url = ((DeviceIcon) icons.get(0)).getUrl();
            }
        }
        if (_url != null) {
            // A relative path like "icon.png" becomes "/icon.png", so it resolves from the host
            // root, not from the description's directory.
            if (!_url.startsWith("/")) {
                _url = "/" + _url;
            }
            URL url = new URL(d.getLocation());
            // The authority is host and port as the location gives them, so a location without a
            // port gives none either.
            _url = url.getProtocol() + "://" + url.getAuthority() + _url;
        }
        return _url;
    }

    /**
     * Lists the children of a local MediaDirectory object as MediaCategory entries, in child order
     * when order is 1 and reversed for any other value. A known category id whose object is
     * missing, or any nonzero updateId, first updates the owning video, music or photo directory
     * with updateId. A missing or empty object gives null; an exception is printed and the array
     * built so far, possibly null, is returned.
     */
    public synchronized MediaCategory[] loadCategories(String objectId, int updateId, int order) {
        MediaCategory[] ret = null;
        try {
            DidlObject dir = mediaDirectory.rootContainer.findObject(objectId);
            // True only when the object is absent and its id falls in one of the three category
            // sets.
            boolean refresh = (dir == null && (isAudioCategory(objectId) || isVideoCategory(objectId) || isImageCategory(objectId)));

            if (refresh || updateId != 0) {
                if (isVideoCategory(objectId)) {
                    // Each category set has a fixed owner id; a missing owner is skipped.
                    VideoDirectory vd = (VideoDirectory) mediaDirectory.rootContainer.findObject("5");
                    if (vd != null) {
                        vd.updateDir(updateId);
                    }
                } else if (isAudioCategory(objectId)) {
                    MusicDirectory md = (MusicDirectory) mediaDirectory.rootContainer.findObject("11");
                    if (md != null) {
                        md.updateDir(updateId);
                    }
                } else if (isImageCategory(objectId)) {
                    PhotoDirectory pd = (PhotoDirectory) mediaDirectory.rootContainer.findObject("22");
                    if (pd != null) {
                        pd.updateDir(updateId);
                    }
                }
            }
            // Looked up again after the updates above rather than reusing the first result.
            dir = mediaDirectory.rootContainer.findObject(objectId);
            ArrayList list = null;
            if (dir != null) {
                list = new ArrayList();
                int max = dir.getChildCount();
                for (int i = 0; i < max; i++) {
                    list.add(dir.getChild(i));
                }
            }
            if (list != null && list.size() > 0) {
                int cnt = 0;
                int max = list.size() - 1;
                ret = new MediaCategory[list.size()];
                // For any order other than 1, child i goes to slot max - i, so with three children
                // 0, 1, 2 land in slots 2, 1, 0.
                for (int i = cnt; i <= max; i++) {
                    DidlObject item = (DidlObject) list.get(i);
                    if (order == 1) {
                        ret[i] = toCategory(item);
                    } else {
                        ret[(max - i)] = toCategory(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Joins base onto the host of url. An absolute URL is kept whole. A base starting with "/"
     * replaces the path. Otherwise base replaces the last path segment, so "/a/b.xml" with "c.xml"
     * gives "/a/c.xml".
     */
    public final String resolveUrl(URL url, String base) {
        // Only these two prefixes count as absolute, and the test is case-sensitive.
        if (base.startsWith("http://") || base.startsWith("https://")) {
            return base;
        }
        String ret = url.getProtocol() + "://" + url.getAuthority();
        if (base.startsWith("/")) { // absolute path
            ret = ret + base;
        } else {
            String path = url.getPath();
            if (path.length() == 0) {
                path = "/";
            }
            if (path.equals("/")) { // root address
                ret = ret + "/" + base;
            } else {
                // For "/desc.xml", lastIndexOf gives 0, so firstPart is empty and the result is
                // "/" plus base.
                String firstPart = path.substring(0, path.lastIndexOf('/'));
                ret += firstPart + "/" + base;
            }
        }
        return ret;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the throwable leaves as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
