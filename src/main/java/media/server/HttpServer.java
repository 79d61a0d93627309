/*
 * Serves media over HTTP with NanoHTTPD: each request goes from serve to serveFile, which picks a
 * branch by path prefix. Thumbnail paths return a PNG made from a video frame or album art, and
 * subtitle paths stream a file beside the current media. Any other path streams the item chosen by
 * the last /PlayList/ request, with single byte ranges and ETag checks. That item is kept in
 * currentCategory and shared across requests, so subtitle or bare media requests answer 404 until
 * a /PlayList/ request has set it.
 */
package media.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.service.MultimediaServiceController;

import app.util.BitmapLoader;
import app.util.MemoryHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

//HTTP 서버- cast
public class HttpServer extends fi.iki.elonen.NanoHTTPD 
{
  public final static Integer SERVER_CODE = 36230;
  /**
   * Maps a file extension such as "png" to a MIME type string.
   */
  public final static java.util.Map MIME_TYPES = new MimeTypes();
  public MultimediaServiceController playController;
  public Context context;
  /**
   * Set only by /PlayList/ requests and read by later subtitle and media requests.
   */
  public MediaCategory currentCategory;

	public HttpServer( int port, Context context )
	{
		super( port );
		
		this.context = context;
		this.currentCategory  = null;
		// Album-art lookups read this controller's playlist.
		this.playController = MultimediaServiceController.getInstance();
	}

  @Override
  public Response serve( IHTTPSession session ) 
  {
  	Response response = null;
  	try
  	{
  		java.util.Map headers = session.getHeaders();
	    String uri = session.getUri();
	    String method = session.getMethod().toString();
	    
	    try
	    {
	      // Check for normal files
	      response = serveFile( java.util.Collections.unmodifiableMap( headers ), uri, method );
	    }
	    catch (OutOfMemoryError ex)
	    {
	    	MemoryHelper.onOutOfMemory();
	    }
  	}
  	catch (IOException ioe)
  	{
  		response = newTextResponse( Response.Status.INTERNAL_ERROR, "text/plain", "INTERNAL ERRROR: " + ioe.getMessage() );
  	 } 
  	
  	return response;
  }

  /**
   * Chunked response for streams of unknown length, marked as accepting byte ranges.
   */
  public final Response newStreamResponse( Response.Status status, String mimeType, InputStream message ) 
  {
    Response res = newChunkedResponse( status, mimeType, message );
    
    res.addHeader("Accept-Ranges", "bytes");
    
    return res;
  }

  public final Response newTextResponse( Response.Status status, String mimeType, String message ) 
  {
    Response res = newFixedLengthResponse(status, mimeType, message);
    
    res.addHeader("Accept-Ranges", "bytes");
    
    return res;
  }

  public final Response serveFile( java.util.Map headers, String uri, String method ) throws IOException 
  {
		Response res = null;
		Response.Status status = Response.Status.OK;
		Response.Status status403 = Response.Status.FORBIDDEN;
		Response.Status status404 = Response.Status.NOT_FOUND; //404_error
		
    // Remove URL arguments
    // Prohibit getting out of current directory
    String uriPath = uri.trim().replace(File.separatorChar, '/');
    // Drops the query string, so "/PlayList/3.mp4?t=1" becomes "/PlayList/3.mp4".
    if (uriPath.indexOf('?') >= 0) uriPath = uriPath.substring(0, uriPath.indexOf('?'));
    
    if (uriPath.startsWith("..") || uriPath.endsWith("..") || uriPath.contains("../"))
    {
      res = newTextResponse( status403, "text/plain", "FORBIDDEN: Won't serve ../ for security reasons." );
    }
    else if (uriPath.startsWith("/video/thumb/")) //thumb img_(bitmap)
    {
			// 13 is the length of "/video/thumb/", so the rest is the id or a URL.
			String videoId = uriPath.substring(13);
      
      Bitmap bitmap = null;
      // A remote URL is loaded scaled to 480x270; any other id is parsed as a long thumbnail id.
      if (videoId.startsWith("http://"))
      {
      	bitmap = BitmapLoader.loadBitmap(videoId, 480,270); //480_x_270_이미지
			}
      else
      {
				byte[] data = BitmapLoader.loadThumbnailData(Long.valueOf(videoId));
				if (data != null)
				{
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
      }
      
      if (bitmap != null) 
      {
         res = serveThumbnail(bitmap, headers);
      } 
      else 
      {
         res = newTextResponse(status404, "text/plain", "Error 404, file not found.");
      }
		}
    //멀티미디어_서비스_앨범아트
		 //트랙NO. 사용_ID 로_얻는다
		else if (uriPath.startsWith("/audio/thumb/"))
		{
			String audioId = uriPath.substring(13);
			
      // Integer.decode also accepts "0x" hex and leading-zero octal, so "010" selects key 8.
      MediaCategory mediaCategory = (MediaCategory)playController.getPlayList().get(Integer.decode(audioId));
      if (mediaCategory != null)
      {
        Bitmap bitmap = BitmapFactory.decodeFile( mediaCategory.albumArt );
        
        if (bitmap != null)
        {
	        res = serveThumbnail(bitmap, headers);
        }
        else
        {
        	res = newTextResponse(status404, "text/plain", "Error 404, file not found."); //404_error
        }
      }
      else
      {
      	res = newTextResponse(status404, "text/plain", "Error 404, file not found."); //404_error
      }
		}
		else if (uriPath.startsWith("/subtitle/")) //subtitle txt_(data)
    {
      String subtitleFile = null;
      String subtitlePath = uriPath.substring(10);
      if (currentCategory != null) 
      {
        subtitleFile = currentCategory.path;
        if (subtitleFile != null) 
        {
          // Swaps the file name of the current media path for the requested one:
          // "/sdcard/Movies/a.mp4" with "/subtitle/a.srt" gives "/sdcard/Movies/a.srt".
          subtitleFile = subtitleFile.substring(0, subtitleFile.lastIndexOf("/") + 1) + subtitlePath;
        }
      }
      if (subtitleFile != null) 
      {
        File file = new File(subtitleFile);
        if (file.exists())
        {
          int indexExt = subtitleFile.lastIndexOf(".");
          // Unlike the media branch, this extension is not lowercased before the MIME lookup.
          String mimeTypeStr = subtitleFile.substring(indexExt + 1);
           
          res = newStreamResponse(status, (String) MIME_TYPES.get(mimeTypeStr), new FileInputStream( file ));
          
          String origin = (String)headers.get("origin");
          if (origin != null) {
             res.addHeader("Access-Control-Allow-Origin", origin);
          }
        } 
        else 
        {
           res = newTextResponse(status404, "text/plain", "Error 404, file not found.");
        }
      } 
      else 
      {
         res = newTextResponse(status404, "text/plain", "Error 404, file not found.");
      }
    }
		else 
    {
			//플레이리스트
      if (uriPath.startsWith("/PlayList/"))
      {
      	uriPath = uriPath.substring(10);
      	
        // "5.mp4" is cut to "5" before decoding; the chosen item persists for later requests.
        currentCategory = (MediaCategory)playController.getPlayList().get(Integer.decode(uriPath.indexOf('.') < 0 ? uriPath : uriPath.substring(0, uriPath.indexOf('.'))));
      }
			if (currentCategory == null) 
			{
        res = newTextResponse(status404, "text/plain", "NOT_FOUND: " + uriPath);
			}
			else
			{
				// Pipe media by using InputStream
	      Uri dataSource = Uri.parse("file:"  + currentCategory.path);
	      InputStream vfs = context.getContentResolver().openInputStream(dataSource);

				String mimeTypeStr = null;
				// When the path had the /PlayList/ prefix, the extension is read from the part
				// left after that prefix was cut.
				int dot = uriPath.lastIndexOf('.');
		    if (dot >= 0) 
		    {
		      String ext = uriPath.substring(dot + 1);
		      mimeTypeStr = (String) MIME_TYPES.get(ext.toLowerCase(Locale.getDefault()));
		    }
		    if (mimeTypeStr == null)
		    {
		      mimeTypeStr = "application/octet-stream"; //MIME 타입을 모르는 경우 디폴트 타입(2진 파일)으로 처리
		    }
	    	// Calculate etag
	    	String etag = Integer.toHexString( (currentCategory.title + currentCategory.date + currentCategory.size).hashCode() );
    		long startFrom = 0;
    		long endAt = -1;
    		// NanoHTTPD stores header names in lowercase, so "range" matches a "Range" header.
    		String range = (String)headers.get("range");
    		if (range != null) 
    		{
    			if (range.startsWith("bytes=")) 
    			{
	      		range = range.substring("bytes=".length());
	      		// For "bytes=100-199", startFrom is 100 and endAt 199; for "bytes=100-", parsing
	      		// the empty end throws after startFrom is set, leaving 100 and -1; for
	      		// "bytes=-500", minus is 0, so both defaults stay.
	      		int minus = range.indexOf('-');
      			try 
      			{
	        		if (minus > 0) 
	        		{
	        			// Browser request a range from x to y. Let's send it if
								// we can ,or send error to browser
		          	startFrom = Long.parseLong(range.substring(0, minus));
		          	endAt = Long.parseLong(range.substring(minus + 1));
	        		}
						}
	      		catch (NumberFormatException nfe)
	      		{
	        		Log.e("CastHTTPD", "serveFile error: " + nfe.getMessage());
	      		}
      		}
    		}
      	try 
				{
	    		// Let's calculate requested length according to request
	    		// headers and file length
	    		long fileLength = Long.valueOf(currentCategory.size);
	    		// Any Range header, even one without "bytes=", leads to a partial response.
	    		if ((range != null) && (startFrom >= 0)) 
	    		{
	      		// With fileLength 1000, a start of 1000 or more gives 416 with "bytes 0-0/1000".
	      		if (startFrom >= fileLength) 
	      		{
							// Requested starting point is out of file length
							vfs.close();
							res = newTextResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
							res.addHeader("Content-Range","bytes 0-0/" + fileLength);
							res.addHeader("ETag", etag);
		    		} 
		    		else 
		    		{
		      		if (endAt < 0 || endAt >= fileLength) 
		      		{
								// not set ending point, or one past the end - using full file
								endAt = fileLength - 1;
		      		}
		      		
							// The stream is moved forward to the first requested byte before it is
							// handed to the response.
							vfs.skip(startFrom);
		      		
		      		// exactly the bytes from startFrom to endAt
		      		res = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeTypeStr, vfs, endAt - startFrom + 1);
		      		res.addHeader("Accept-Ranges", "bytes");
							res.addHeader("Content-Range", "bytes " + (startFrom)  + "-" + endAt + "/" + fileLength);
							res.addHeader("ETag", etag);
						}
	    		}
	    		else 
	    		{
            // Without a range, a matching If-None-Match header gets 304 and the file is not sent.
            if (etag.equals(headers.get("if-none-match"))) 
            {
              vfs.close();
              res = newTextResponse(Response.Status.NOT_MODIFIED, mimeTypeStr, "");
            } 
            else 
            {
              res = newStreamResponse(status, mimeTypeStr, vfs);
              res.addHeader("ETag", etag);
            }
	    		}
	    		
	    		// Echoes the caller's Origin so browser pages on other origins can read the media.
	    		String origin = (String)headers.get("origin");
	    		if (origin != null) 
	    		{ 
	    			res.addHeader("Access-Control-Allow-Origin", origin);
	    		}
				} 
				catch (IOException ioe) 
				{
	    		vfs.close();
	    		res = newTextResponse(status403, "text/plain", "FORBIDDEN: Reading file failed.");
				}
			}
    }
		return res;
	}	

  public final Response serveThumbnail( Bitmap bitmap, java.util.Map headers ) throws IOException 
  {
    ByteArrayOutputStream baData;
    // ThumbnailUtils scales and centre-crops the bitmap to exactly 160x230.
    Bitmap thumbnail_bmp = ThumbnailUtils.extractThumbnail(bitmap, 160, 230);
    ByteArrayInputStream baInputData;

    baData = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument 0 has no effect.
    thumbnail_bmp.compress(Bitmap.CompressFormat.PNG, 0, baData);
    byte[] data = baData.toByteArray();
    baData.close();
    baInputData = new ByteArrayInputStream(data);
    
    Response res = newStreamResponse(Response.Status.OK, (String) MIME_TYPES.get("png"), baInputData);
    String origin = (String)headers.get("origin");
    if (origin != null) 
    {	
       res.addHeader("Access-Control-Allow-Origin", origin);
    }
    
    return res;
  }
}
