package com.valtarex.lib.net;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class InterfaceInfoTest
{
    private static final byte[] LOOPBACK = { 127, 0, 0, 1 };

    @Test
    void enumeratesTheLoopbackInterface()
    {
        InterfaceInfo[] all = InterfaceInfo.getAll();
        assertTrue(NetworkingNativeLibrary.isLoaded());
        assertNotNull(all);
        InterfaceInfo loopback = null;
        for (InterfaceInfo info : all)
        {
            if (Arrays.equals(LOOPBACK, info.getIp()))
                loopback = info;
        }
        assertNotNull(loopback);
        assertArrayEquals(new byte[] { -1, 0, 0, 0 }, loopback.getNetmask());
        assertTrue(loopback.isUp());
        assertTrue(loopback.isLoopbackRunning());
    }

    @Test
    void looksUpAnInterfaceByAddress()
    {
        InterfaceInfo loopback = InterfaceInfo.get(LOOPBACK);
        assertNotNull(loopback);
        assertArrayEquals(LOOPBACK, loopback.getIp());
        assertNull(InterfaceInfo.get(new byte[4]));
    }

    @Test
    void checksReachability()
    {
        InterfaceInfo loopback = InterfaceInfo.get(LOOPBACK);
        assertTrue(loopback.isInNetwork(new byte[] { 127, 1, 2, 3 }));
        assertFalse(loopback.isInNetwork(new byte[] { 10, 0, 0, 1 }));
        // Null and 16-byte targets must both return false rather than throw.
        assertFalse(loopback.isInNetwork(null));
        assertFalse(loopback.isInNetwork(new byte[16]));
    }
}
