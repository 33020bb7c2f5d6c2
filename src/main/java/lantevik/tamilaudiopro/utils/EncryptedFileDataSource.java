package lantevik.tamilaudiopro.utils;

import android.content.Context;
import android.net.Uri;

import c.b.b.a.o0.p;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class EncryptedFileDataSource implements c.b.b.a.o0.g_2 {
    private final String dataPath;
    private InputStream inputStream;
    private long bytesRemaining;

    public EncryptedFileDataSource(Context context, String filePath) {
        dataPath = filePath;
        EncryptedMediaCache encryptedMediaCache = EncryptedMediaCache.getInstance();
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
    public long l0(c.b.b.a.o0.i_2 dataSpec) throws p.a_2 {
        try {
            RandomAccessFile file = new RandomAccessFile(dataPath, "r");
            long fileLength = file.length();
            file.close();
            long remaining = dataSpec.e;
            if (remaining == -1) {
                remaining = fileLength - dataSpec.d;
            }
            bytesRemaining = remaining;
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
            return bytesRemaining;
        } catch (IOException e) {
            throw new p.a_2(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws p.a_2 {
        if (bytesRemaining == 0) {
            return -1;
        } else {
            try {
                int bytesRead = inputStream.read(buffer, offset, (int) Math.min(bytesRemaining, (long) readLength));
                return bytesRead;
            } catch (IOException e) {
                throw new p.a_2(e);
            }
        }
    }

    @Override
    public Uri k0() {
        return null;
    }

    @Override
    public void close() {

    }
}
