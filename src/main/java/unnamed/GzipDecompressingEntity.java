/*
 * Wraps an HTTP entity so its content reads decompressed when the body is gzip data. getContent
 * checks the first bytes through a pushback stream and returns either a GZIPInputStream over that
 * stream or the pushback stream itself. consumeContent closes all three streams before the wrapped
 * entity consumes its own content.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * {@link HttpEntityWrapper} responsible for handling gzip compressed content.
 */
public class GzipDecompressingEntity extends HttpEntityWrapper
{

    public InputStream stream;
    public PushbackInputStream pushbackStream;
    public GZIPInputStream gzipStream;

    public GzipDecompressingEntity(final HttpEntity entity)
    {
        super(entity);
    }

    @Override
    public void consumeContent() throws java.io.IOException
    {
        AsyncHttpClient.silentCloseInputStream(stream);
        AsyncHttpClient.silentCloseInputStream(pushbackStream);
        AsyncHttpClient.silentCloseInputStream(gzipStream);
        super.consumeContent();
    }

    @Override
    public InputStream getContent() throws IOException
    {
        stream = wrappedEntity.getContent();
        // The two-byte pushback buffer leaves room to push back the two bytes the gzip check
        // reads, so the returned stream still starts at the body's first byte.
        pushbackStream = new PushbackInputStream(stream, 2);

        if (AsyncHttpClient.isInputStreamGZIPCompressed(pushbackStream))
            return gzipStream = new GZIPInputStream(pushbackStream);
        else
            return pushbackStream;
    }

    @Override
    public long getContentLength()
    {
        return -1; // length of ungzipped content is not known
    }

}
