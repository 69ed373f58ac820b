/*
 * Checks that DataPacket round trips for versions 1 to 3: same version, status, named value and
 * byte value, with the written size equal to getLength. It also checks that version 0 is refused
 * on write. A second test sends EEDownloadCA over a connection in each version and expects the
 * same CA certificate each time.
 */
package com.obrenor.serviceframe;

import static org.junit.Assert.*;

import com.obrenor.PkiFixture;
import com.obrenor.raapi.RaConnection;
import com.obrenor.raapi.RaFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import org.junit.Test;

/** The wire format: each version round trips, and a request in each version reads the same reply. */
public class DataPacketTest {

    @Test
    public void versionsRoundTrip() throws Exception {
        // 70000 is above 65535, the 16-bit maximum; versions 2 and 3 carry it, version 1 only 300
        // bytes. The 7 in the last byte makes a cut or zero-filled copy fail the array compare.
        byte[] big = new byte[70000];
        big[69999] = 7;
        for (int version = 1; version <= 3; version++) {
            DataPacket p = new DataPacket(version);
            p.setStatus((short) 0xA119);
            p.getNVRepository().add(new NameValuePair("CERT_SERIALNUMBER", "0ABC"));
            p.getNVRepository().add(new NameValuePair("SIGNRETDATA", version == 1 ? new byte[300] : big));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            p.serialize(out);
            assertEquals(p.getLength(), out.size());
            DataPacket back = DataPacket.getInstance(new ByteArrayInputStream(out.toByteArray()), version == 2);
            assertEquals(version, back.getVersion());
            assertEquals(-24295, back.getStatus());
            assertEquals("0ABC", DataPacket.getValue("CERT_SERIALNUMBER", back));
            assertArrayEquals(p.getNVRepository().elementAt(1).getValue(), back.getNVRepository().elementAt(1).getValue());
        }
        try {
            // A version-0 packet must fail with IOException when serialised.
            new DataPacket(0).serialize(new ByteArrayOutputStream());
            fail("version 0 written");
        } catch (java.io.IOException e) {
            // expected
        }
    }

    @Test
    public void serverAnswersEachVersion() throws Exception {
        PkiFixture.start();
        String ca = PkiFixture.ra().downloadCA().getCACertBuf();
        assertNotNull(ca);
        for (String version : new String[] { "1", "2", "3" }) {
            // The version travels as a suffix on the connection URL. Each reply's CA_CERT_BUF must
            // match the one from downloadCA, and each connection is closed before the next.
            RaConnection c = RaFactory.getConnection(PkiFixture.URL + "/version=" + version);
            Properties in = new Properties(), out = new Properties();
            in.setProperty("OPERATION", "EEDownloadCA");
            assertEquals(0L, c.request(in, out));
            assertEquals(ca, out.getProperty("CA_CERT_BUF"));
            c.close();
        }
    }
}
