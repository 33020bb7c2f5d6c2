/*
 * ExoPlayer DataSource that plays a file written encrypted by EncryptedMediaCache, decrypting as
 * it reads. The constructor makes sure the shared cache is initialised with the same entity name
 * used for writing, then opens a stream. open() reopens a fresh decrypting stream, skips to the
 * requested position and works out how many bytes remain. read() hands out at most that many bytes
 * and then reports end of input.
 */
package lantevik.tamilaudiopro.utils;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import org.apache.commons.io.IOUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class EncryptedFileDataSource implements DataSource {
    private final String dataPath;
    private InputStream inputStream;
    private long bytesRemaining;
    private Uri uri;

    public EncryptedFileDataSource(Context context, String filePath) {
        dataPath = filePath;
        EncryptedMediaCache encryptedMediaCache = EncryptedMediaCache.getInstance();
        // init must run before openEncrypted, because crypto and the entity start out null.
        if (encryptedMediaCache.crypto == null) {
            encryptedMediaCache.init(context, "mp3download");
        }
        try {
            inputStream = encryptedMediaCache.openEncrypted(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSource.FileDataSourceException {
        try {
            uri = dataSpec.uri;
            // Closing here drops the stream from the constructor or from an earlier open, so each
            // open decrypts from the file's beginning.
            close();
            inputStream = EncryptedMediaCache.getInstance().openEncrypted(dataPath);
            // The decrypted stream always starts at byte 0, so the position is reached by reading
            // and discarding that many bytes.
            IOUtils.skipFully(inputStream, dataSpec.position);
            RandomAccessFile file = new RandomAccessFile(dataPath, "r");
            long fileLength = file.length();
            file.close();
            long remaining = dataSpec.length;
            // An unbounded request (-1) takes the on-disk size, less a fixed 30 bytes, less the
            // position. For example, a 1,030-byte file opened at 100 gives 900.
            if (remaining == -1) {
                remaining = fileLength - 30 - dataSpec.position;
            }
            bytesRemaining = remaining;
            // A position past that end makes the count negative, which is reported as an
            // EOFException wrapped in FileDataSourceException.
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
            return bytesRemaining;
        } catch (Exception e) {
            throw new FileDataSource.FileDataSourceException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSource.FileDataSourceException {
        if (bytesRemaining == 0) {
            return -1;
        } else {
            try {
                // Each read is capped at bytesRemaining. Only positive counts are subtracted, so a
                // -1 from the stream passes through unchanged.
                int bytesRead = inputStream.read(buffer, offset, (int) Math.min(bytesRemaining, (long) readLength));
                if (bytesRead > 0) {
                    bytesRemaining -= bytesRead;
                }
                return bytesRead;
            } catch (IOException e) {
                throw new FileDataSource.FileDataSourceException(e);
            }
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (inputStream != null) {
            inputStream.close();
        }
    }
}
