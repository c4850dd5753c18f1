/*
 * Runs a loopback HTTP server and caches a video file while it is served. The accept thread gives
 * each connection its own thread, and startDownload writes the remote body to the cache file on
 * another thread. These threads share volatile fields: mUrl names the current download, mTotal,
 * mType, mFailed and mComplete describe it, and mClosed stops every loop. A request for mUrl waits
 * until the length is known, then is answered from the file if it starts close enough to the
 * downloaded end; any other request is relayed from the server. A request that arrives before
 * startDownload has set mUrl is therefore relayed, not cached.
 */
package app.general.lib.video.proxy;

import app.general.lib.video.db.FileService;
import app.general.lib.video.util.Log;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Local HTTP proxy that caches a video while it plays. startDownload fetches the url into a file
 * of the buffer directory; the player opens getLocalURL and is served from that file as it grows,
 * once the first bufferSize KB are in. Requests far ahead of the download, or for other urls,
 * are passed through to the server. The directory keeps the fileNum newest files.
 */
public class HttpGetProxy {
    private ServerSocket mServer;
    /**
     * Keeps per-url download progress; its mIsSucess flag decides whether an existing cache file
     * counts as whole.
     */
    private FileService mService;
    private String mDir;
    /**
     * Bytes, not KB: bufferSize 512 gives 524288. It sets how far past the downloaded end a
     * request may start, and how much must be on disk before the file is served.
     */
    private int mBuffer;
    /**
     * Set only by closeProxy; the accept, download, serve and relay loops each test it and stop.
     */
    private volatile boolean mClosed;
    /**
     * A download thread writes mType (and mTotal) only while its url still equals mUrl, so an
     * older download cannot overwrite the values of a newer one.
     */
    private volatile String mUrl, mType;
    /** length of mUrl: -1 while unknown, 0 when the server does not say */
    private volatile long mTotal;
    /**
     * mFailed is set when the download of mUrl ends without a full read (an exception or a close);
     * mComplete is set when the file holds the whole body.
     */
    private volatile boolean mFailed, mComplete;

    /**
     * Keeps only the fileNum most recently modified files in dir. For example, fileNum 3 with 5
     * files sorts them newest first and deletes the entries at indices 3 and 4. It then opens the
     * server, throwing IllegalStateException if it cannot, and starts the accept thread.
     */
    public HttpGetProxy(Context context, String dir, int bufferSize, int fileNum) {
        mService = new FileService(context);
        mDir = dir;
        mBuffer = bufferSize * 1024;
        File[] files = new File(dir).listFiles();
        if (files != null && files.length > fileNum) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Compares b to a, so the newest files come first.
                    return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
                }
            });
            for (int i = fileNum; i < files.length; i++) files[i].delete();
        }
        try {
            // Port 0 lets the system pick a free port; the backlog is 8 pending connections.
            mServer = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Once closeProxy closes mServer, accept throws, the exception is logged, and the loop
        // sees mClosed and exits.
        new Thread() {
            @Override
            public void run() {
                while (!mClosed) {
                    try {
                        final Socket socket = mServer.accept();
                        new Thread() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }.start();
                    } catch (IOException e) {
                        Log.d("proxy accept: " + e);
                    }
                }
            }
        }.start();
    }

    /**
     * Uri.encode escapes the slashes and colons, so the whole url becomes one path segment; serve
     * strips the leading slash and decodes it.
     */
    public String getLocalURL(String url) {
        return "http://127.0.0.1:" + mServer.getLocalPort() + "/" + Uri.encode(url);
    }

    private File getFile(String url) {
        // The same url always maps to the same file name, so a later startDownload or serve finds
        // the earlier file.
        return new File(mDir, Integer.toHexString(url.hashCode()));
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * Sets mUrl and resets mFailed and mTotal before starting the thread, so a serve call for this
     * url waits for the length. When the database marks the url as done and its file still exists,
     * it only publishes the file length and downloads nothing.
     */
    public void startDownload(final String url) {
        final File file = getFile(url);
        mUrl = url;
        mFailed = false;
        // Both checks are needed, because the constructor may have deleted the file after the
        // database recorded it as whole.
        mComplete = mService.getFileBase(url).mIsSucess && file.exists();
        mTotal = mComplete ? file.length() : -1;
        if (mComplete) return;
        new Thread() {
            @Override
            public void run() {
                boolean complete = false;
                InputStream in = null;
                OutputStream out = null;
                try {
                    URLConnection conn = new URL(url).openConnection();
                    in = conn.getInputStream();
                    if (url.equals(mUrl)) {
                        mType = conn.getContentType();
                        // getContentLengthLong returns -1 when the length is unknown. Clamping it
                        // to 0 ends the wait in serve, and the mTotal > 0 test then sends such
                        // requests to passThrough.
                        mTotal = Math.max(conn.getContentLengthLong(), 0);
                    }
                    // Rewrites the file from byte 0 on every download.
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0, saved = 0;
                    for (int n; !mClosed && (n = in.read(buffer)) != -1;) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Saves progress in KB at most once per second. For example, 1536000 bytes
                        // done is stored as 1500.
                        if (System.currentTimeMillis() - saved > 1000) {
                            saved = System.currentTimeMillis();
                            mService.updateFileSize(url, done / 1024, false);
                        }
                    }
                    out.close();
                    in.close();
                    // If the loop was stopped by mClosed, complete stays false, so a partial file
                    // is never recorded as finished.
                    complete = !mClosed;
                    mService.updateFileSize(url, done / 1024, complete);
                } catch (IOException e) {
                    Log.e("proxy download " + url + ": " + e);
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                }
                // The outcome is published only for the current url. mFailed ends the waits in
                // serveFile and serve.
                if (url.equals(mUrl)) {
                    mComplete = complete;
                    mFailed = !complete;
                }
            }
        }.start();
    }

    /**
     * Takes the second token of a request line such as "GET /<encoded url> HTTP/1.1", drops the
     * slash and decodes it. It then reads headers up to the blank line. "Range: bytes=1000-" gives
     * start 1000; for "bytes=1000-1999" the end is ignored.
     */
    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String url = Uri.decode(reader.readLine().split(" ")[1].substring(1));
            long start = 0;
            for (String line; (line = reader.readLine()) != null && line.length() > 0;) {
                if (line.toLowerCase().startsWith("range: bytes=")) {
                    start = Long.parseLong(line.substring(13, line.indexOf('-')).trim());
                }
            }
            OutputStream out = socket.getOutputStream();
            File file = getFile(url);
            while (url.equals(mUrl) && mTotal < 0 && !mFailed) Thread.sleep(50);
            // Serves from the file only for a known, non-zero length when start is inside the body
            // and not more than mBuffer past the bytes on disk. With mBuffer 524288 and 1000000
            // bytes on disk, start 1400000 is served from the file and start 2000000 is relayed.
            if (url.equals(mUrl) && !mFailed && mTotal > 0 && start < mTotal && start <= file.length() + mBuffer) {
                serveFile(file, start, out);
            } else {
                passThrough(url, start, out);
            }
        } catch (Exception e) {
            Log.d("proxy serve: " + e);
        }
        // Runs after both success and failure, and also closes the streams.
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    /** Answers from the cache file, waiting for the download where it has not got yet. */
    private void serveFile(File file, long start, OutputStream out) throws Exception {
        // The length is read once, so the headers and the copy loop agree. The next loop waits
        // until the file holds start+mBuffer bytes, or the whole body if that is smaller, unless
        // the download ends first.
        long total = mTotal;
        while (!mComplete && !mFailed && !mClosed && file.length() < Math.min(total, start + mBuffer)) Thread.sleep(50);
        // Status is 206 only when start > 0, but Content-Range always spans from start to the last
        // byte.
        out.write(("HTTP/1.1 " + (start > 0 ? "206 Partial Content" : "200 OK") + "\r\nContent-Type: "
                + (mType == null ? "application/octet-stream" : mType) + "\r\nContent-Length: " + (total - start)
                + "\r\nContent-Range: bytes " + start + "-" + (total - 1) + "/" + total
                + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n").getBytes());
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(start);
            byte[] buffer = new byte[8192];
            // A read of -1 means the file has not grown yet, so the loop sleeps and retries; it
            // stops early only on mFailed or mClosed.
            for (long pos = start; pos < total && !mClosed;) {
                int n = raf.read(buffer);
                if (n > 0) {
                    out.write(buffer, 0, n);
                    pos += n;
                } else if (mFailed) {
                    break;
                } else {
                    Thread.sleep(50);
                }
            }
        } finally {
            raf.close();
        }
    }

    /**
     * Asks the server for a Range when start > 0 and relays the status line, up to four headers
     * and the body. "Connection: close" is sent because serve closes the socket afterwards.
     */
    private void passThrough(String url, long start, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (start > 0) conn.setRequestProperty("Range", "bytes=" + start + "-");
        InputStream in = conn.getInputStream();
        try {
            StringBuilder head = new StringBuilder("HTTP/1.1 " + conn.getResponseCode() + " " + conn.getResponseMessage() + "\r\n");
            for (String name : new String[] { "Content-Type", "Content-Length", "Content-Range", "Accept-Ranges" }) {
                if (conn.getHeaderField(name) != null) head.append(name).append(": ").append(conn.getHeaderField(name)).append("\r\n");
            }
            out.write(head.append("Connection: close\r\n\r\n").toString().getBytes());
            byte[] buffer = new byte[8192];
            for (int n; !mClosed && (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
        } finally {
            closeQuietly(in);
            conn.disconnect();
        }
    }

    /**
     * Sets mClosed before closing the server, so the accept thread exits instead of looping.
     * Download and serve threads end at their next check of mClosed.
     */
    public void closeProxy() {
        mClosed = true;
        try {
            mServer.close();
        } catch (IOException e) {
        }
    }
}
