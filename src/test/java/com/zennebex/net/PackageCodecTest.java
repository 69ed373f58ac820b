/*
 * Checks that ProtoStreamReader turns bytes built by I366PickUtil.packAll into a ClientRequest
 * whose body is the message class for the package's code, and that broken frames raise the
 * reader's exceptions. Each test packs rows of three values plus a code and a further number,
 * reads one object through the helper, and checks either the body's fields or the exception
 * thrown.
 */
package com.zennebex.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsavel.starpoker.data.CommClasses;
import com.zennebex.net.annotation.CommClass;
import com.zennebex.net.reader.ProtoStreamReader;
import com.zennebex.net.reader.ReadSocketEOFException;
import com.zennebex.net.reader.ReadSocketPackageDataException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/** Packages read from a stream into the message class of their code, and the reader's error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PackageCodecTest {

    /**
     * A fresh reader over a fresh stream on each call, so no test shares reader state and each
     * reads the first package of its own array.
     */
    private static ClientRequest read(byte[] data) throws Exception {
        return new ProtoStreamReader(new ByteArrayInputStream(data)).readObj();
    }

    @Test
    public void replyIsReadIntoTheClassOfItsCode() throws Exception {
        // The code argument 1 comes back from getRequestCode and picks LoginLoginServerInfo; rows
        // 7, 2, 5 and 8 hold the values 10001, "k3y", 9002 and 12 that the assertions find in
        // userId, key, resServerPort and userType.
        byte[] data = I366PickUtil.packAll(new Object[][] {
                {1, 0, 1}, {2, "k3y", 2}, {3, "tok", 2}, {4, "", 2}, {5, 9002, 1},
                {6, 0, 0}, {7, 10001, 1}, {8, 12, 0}}, 1, 0);
        ClientRequest req = read(data);
        assertEquals(1, req.getRequestCode());
        CommClasses.LoginLoginServerInfo info = (CommClasses.LoginLoginServerInfo) req.getBody();
        assertEquals(10001, info.userId);
        assertEquals("k3y", info.key);
        assertEquals(9002, info.resServerPort);
        assertEquals(12, info.userType);
    }

    @Test
    public void arraysKeepTheirItems() throws Exception {
        // The code is read from the CommClass annotation on PlayerCardsData instead of written
        // out, so the test follows the annotation if its value changes.
        byte[] data = I366PickUtil.packAll(new Object[][] {
                {1, new byte[] {12, -1, 51}, 6}, {2, new int[] {0, 3}, 5}, {3, new byte[] {7, 8}, 6}},
                CommClasses.PlayerCardsData.class.getAnnotation(CommClass.class).value(), 0);
        CommClasses.PlayerCardsData cards = (CommClasses.PlayerCardsData) read(data).getBody();
        // The -1 item shows a negative byte survives the round trip unchanged.
        assertArrayEquals(new byte[] {12, -1, 51}, cards.firstCards);
        assertArrayEquals(new int[] {0, 3}, cards.playerSeatIds);
        assertArrayEquals(new byte[] {7, 8}, cards.secondCards);
    }

    @Test
    public void unknownCodeOrMissingRowGivesNoBody() throws Exception {
        // 4242 is not the code of any message class, so the package reads without error but the
        // body is null.
        assertNull(read(I366PickUtil.packAll(new Object[][] {{1, 5, 1}}, 4242, 0)).getBody());
        // LoginResourceServerInfo (code 2) requires both of its rows
        assertNull(read(I366PickUtil.packAll(new Object[][] {{2, 0, 1}}, 2, 0)).getBody());
        // a heartbeat has no message class
        assertNull(read(I366PickUtil.packAll(new Object[][] {}, 96, 7)).getBody());
    }

    @Test(expected = ReadSocketPackageDataException.class)
    public void badHeaderIsRejected() throws Exception {
        // Only the first byte changes and the rest stays a valid package, so the exception comes
        // from the header alone.
        byte[] data = I366PickUtil.packAll(new Object[][] {{1, 0, 1}}, 2, 0);
        data[0] = 'X';
        read(data);
    }

    @Test
    public void shortFramesAreRejected() throws Exception {
        byte[] data = I366PickUtil.packAll(new Object[][] {{1, 0, 1}, {2, 0, 1}}, 2, 0);
        try {
            // Dropping the last three bytes ends the stream inside the body; if the read returned
            // instead, the AssertionError would not be caught and the test fails.
            read(Arrays.copyOf(data, data.length - 3));
            throw new AssertionError("a cut package was read");
        } catch (ReadSocketEOFException expected) {
            // the stream ended inside the body
        }
        byte[] tooSmall = data.clone();
        // The test treats bytes 7 and 8 as the size field: setting them to 0 and 5 declares a
        // package smaller than its own header, and the message must mention the size.
        tooSmall[7] = 0;
        tooSmall[8] = 5;
        try {
            read(tooSmall);
            throw new AssertionError("a size below the header was read");
        } catch (ReadSocketPackageDataException expected) {
            assertTrue(expected.getMessage().contains("size"));
        }
    }
}
