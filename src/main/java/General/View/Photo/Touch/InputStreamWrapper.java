package General.View.Photo.Touch;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered stream that reports how many bytes have been read from the source so far.
 */
public class InputStreamWrapper extends BufferedInputStream {
    
    private InputStreamProgressListener mListener;
    private long mLoaded;
    private long mTotal;
    
    public InputStreamWrapper(InputStream in, int size, long total) {
        super(in, size);
        mTotal = total;
        // counts what the buffer pulls from the source, so mark/reset do not count twice
        this.in = new FilterInputStream(in) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                if (n > 0) {
                    mLoaded += n;
                    if (mListener != null) mListener.onProgress((float) mLoaded / mTotal, mLoaded, mTotal);
                }
                return n;
            }
        };
    }
    
    public void setProgressListener(InputStreamProgressListener listener) {
        mListener = listener;
    }
    
    public interface InputStreamProgressListener {
        public void onProgress(float progressValue, long bytesLoaded, long bytesTotal);
    }
}
