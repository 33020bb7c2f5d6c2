/*
 * Writes 20000 seeded random bytes to a cache file through EncryptedMediaCache.downloadSong and
 * checks that the stored bytes are not the plain bytes. It then reads the file back through one
 * EncryptedFileDataSource three times: from offset 5000 to the end, from the start after a close
 * and reopen, and as a 6000-byte range at offset 1000. Each read must match the original.
 */
package lantevik.tamilaudiopro.utils;

import android.app.Application;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import app.model.Station;
import lantevik.tamilaudiopro.AppTestBase;
import okio.Okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A download is stored as ciphertext; the player's data source reads the original bytes back, from a position, on reopen and for a range. */
public class EncryptionRoundTripTest extends AppTestBase {

    @Test
    public void storedCipherReadsBackFromPositionAndOnReopen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] original = new byte[20000];
        // A fixed seed gives the same bytes on every run, so a failure can be reproduced.
        new Random(7).nextBytes(original);
        File file = new File(app.getCacheDir(), "song");
        EncryptedMediaCache cache = EncryptedMediaCache.getInstance();
        cache.init(app, "mp3download");
        // The plain bytes are passed as an Okio buffered source over an in-memory stream, the form
        // downloadSong takes.
        cache.downloadSong(file.getPath(), Okio.buffer(Okio.source(new ByteArrayInputStream(original))),
                new Station("7", "", "", "", "", "", "", "Seven", "", "", "0", "0", "0", false));
        byte[] stored = Files.readAllBytes(file.toPath());
        // Only the stored bytes from offset 14 are compared with the original, so this proves just
        // that the body is not written as-is.
        assertFalse(Arrays.equals(original, Arrays.copyOfRange(stored, 14, 14 + original.length)));

        EncryptedFileDataSource source = new EncryptedFileDataSource(app, file.getPath());
        // With the length unset, open reports the bytes left after the position: 20000 − 5000 =
        // 15000.
        assertEquals(original.length - 5000, source.open(new DataSpec(Uri.fromFile(file), 5000, C.LENGTH_UNSET)));
        assertArrayEquals(Arrays.copyOfRange(original, 5000, original.length), readAll(source));
        source.close();
        // Reopening the same instance after close must start again from the beginning and give all
        // 20000 bytes.
        assertEquals(original.length, source.open(new DataSpec(Uri.fromFile(file))));
        assertArrayEquals(original, readAll(source));
        source.close();
        // A bounded range returns exactly its length: 6000 bytes, original positions 1000 to 6999.
        assertEquals(6000, source.open(new DataSpec(Uri.fromFile(file), 1000, 6000)));
        assertArrayEquals(Arrays.copyOfRange(original, 1000, 7000), readAll(source));
        source.close();
    }

    /**
     * Reads 4096-byte chunks until read returns -1, ExoPlayer's end-of-input value, and joins
     * them.
     */
    private static byte[] readAll(EncryptedFileDataSource source) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = source.read(buffer, 0, buffer.length)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
