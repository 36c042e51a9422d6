/*
 * JUnit tests that pin down IpAddress: conversion among dotted strings, 4-byte arrays and unsigned
 * 32-bit longs, validation of each form, classification, subnet arithmetic in string, long, byte
 * and object forms, value equality, and that main runs to its end. Each test builds its own
 * values, so they share no state and may run in any order. IP_BYTES and IP_LONG hold the same
 * address in two forms.
 */
package com.valtarex.lib.net;

import static org.junit.jupiter.api.Assertions.*;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import org.junit.jupiter.api.Test;

class IpAddressTest
{
    private static final byte[] IP_BYTES = { 10, 0, 0, 1 };
    /**
     * 0x0A000001 is (10 << 24) | 1, the big-endian value of 10.0.0.1.
     */
    private static final long   IP_LONG  = 0x0A000001L;

    @Test
    void convertsAmongStringBytesAndLong() throws Exception
    {
        IpAddress ip = new IpAddress("10.0.0.1");
        assertEquals("10.0.0.1", ip.toString());
        assertEquals("10.0.0.1", ip.getString());
        assertArrayEquals(IP_BYTES, ip.getBytes());
        assertEquals(IP_LONG, ip.getLong());
        assertEquals("10.0.0.1", new IpAddress(IP_BYTES).toString());
        assertEquals("10.0.0.1", new IpAddress(IP_LONG).toString());
        // A host name is accepted and resolved, and its string form keeps the name before a slash.
        assertEquals("localhost/127.0.0.1", new IpAddress("localhost").toString());

        assertEquals("10.0.0.1", IpAddress.getString(IP_LONG));
        assertEquals("10.0.0.1", IpAddress.getString(IP_BYTES));
        assertArrayEquals(IP_BYTES, IpAddress.getBytes(IP_LONG));
        assertArrayEquals(IP_BYTES, IpAddress.getBytes("10.0.0.1"));
        assertEquals(IP_LONG, IpAddress.getLong("10.0.0.1"));
        // Bytes are read unsigned, so four -1 bytes give 0xFFFFFFFF, not a negative number.
        assertEquals(0xFFFFFFFFL, IpAddress.getLong(new byte[] { -1, -1, -1, -1 }));
        // An IPv6 address has no 32-bit form, and getLong returns 0 instead of throwing.
        assertEquals(0, new IpAddress("::1").getLong());

        // Three bytes match neither the 4-byte nor the 16-byte length, so both construction and
        // conversion throw.
        assertThrows(ExceptionInvalidArgument.class, () -> new IpAddress(new byte[3]));
        assertThrows(ExceptionInvalidArgument.class, () -> IpAddress.getString(new byte[3]));
        assertThrows(ExceptionInvalidArgument.class, () -> new IpAddress("abc"));
        assertThrows(ExceptionInvalidArgument.class, () -> IpAddress.getLong("abc"));
    }

    @Test
    void validates()
    {
        assertTrue(IpAddress.isValid("10.0.0.1"));
        assertTrue(IpAddress.isValid("::1"));
        // Dotted forms with fewer than four parts are rejected, even though they look like
        // shortened addresses.
        assertFalse(IpAddress.isValid("10.1"));
        assertFalse(IpAddress.isValid("10.0.1"));
        assertFalse(IpAddress.isValid("abc"));

        // Byte arrays are judged here by length: 4 and 16 pass and 3 fails, whatever the contents.
        assertTrue(IpAddress.isValid(new byte[4]));
        assertTrue(IpAddress.isValid(new byte[16]));
        assertFalse(IpAddress.isValid(new byte[3]));

        // A long must lie in 0 to 0xFFFFFFFF; -1 and 0x100000000 fall just outside at each end.
        assertTrue(IpAddress.isValid(0L));
        assertTrue(IpAddress.isValid(0xFFFFFFFFL));
        assertFalse(IpAddress.isValid(-1L));
        assertFalse(IpAddress.isValid(0x100000000L));
    }

    @Test
    void classifies() throws Exception
    {
        IpAddress plain = new IpAddress("10.0.0.1");
        assertTrue(new IpAddress("127.0.0.1").isLoopbackAddress());
        assertFalse(plain.isLoopbackAddress());
        assertTrue(new IpAddress("0.0.0.0").isZeroAddress());
        assertFalse(plain.isZeroAddress());
        assertTrue(new IpAddress("255.255.255.255").isAll255Address());
        // Every octet must be 255; a 24-bit mask fails on its last octet.
        assertFalse(new IpAddress("255.255.255.0").isAll255Address());
        assertTrue(plain.isIPV4());
        assertFalse(new IpAddress("::1").isIPV4());
    }

    @Test
    void computesSubnetAddresses() throws Exception
    {
        String ip = "192.168.1.77";
        String mask = "255.255.255.0";
        assertEquals("192.168.1.0", IpAddress.getNetworkAddress(ip, mask));
        assertEquals("0.0.0.77", IpAddress.getHostAddress(ip, mask));
        assertEquals("192.168.1.1", IpAddress.getFirstAddressOnNetwork(ip, mask));
        assertEquals("192.168.1.254", IpAddress.getLastAddressOnNetwork(ip, mask));
        assertEquals("192.168.1.255", IpAddress.getBroadcastAddress(ip, mask));

        long ipLong = IpAddress.getLong(ip);
        long maskLong = IpAddress.getLong(mask);
        assertEquals(0xC0A80100L, IpAddress.getNetworkAddress(ipLong, maskLong));
        assertEquals(77L, IpAddress.getHostAddress(ipLong, maskLong));
        assertEquals(0xC0A80101L, IpAddress.getFirstAddressOnNetwork(ipLong, maskLong));
        assertEquals(0xC0A801FEL, IpAddress.getLastAddressOnNetwork(ipLong, maskLong));
        assertEquals(0xC0A801FFL, IpAddress.getBroadcastAddress(ipLong, maskLong));

        byte[] ipBytes = IpAddress.getBytes(ip);
        byte[] maskBytes = IpAddress.getBytes(mask);
        // The byte overloads are checked against the string answers converted to bytes, so all
        // three forms must agree.
        assertArrayEquals(IpAddress.getBytes("192.168.1.0"), IpAddress.getNetworkAddress(ipBytes, maskBytes));
        assertArrayEquals(IpAddress.getBytes("0.0.0.77"), IpAddress.getHostAddress(ipBytes, maskBytes));
        assertArrayEquals(IpAddress.getBytes("192.168.1.1"), IpAddress.getFirstAddressOnNetwork(ipBytes, maskBytes));
        assertArrayEquals(IpAddress.getBytes("192.168.1.254"), IpAddress.getLastAddressOnNetwork(ipBytes, maskBytes));
        assertArrayEquals(IpAddress.getBytes("192.168.1.255"), IpAddress.getBroadcastAddress(ipBytes, maskBytes));

        IpAddress address = new IpAddress(ip);
        IpAddress netmask = new IpAddress(mask);
        // The instance forms return IpAddress objects, which assertEquals compares through equals.
        assertEquals(new IpAddress("192.168.1.0"), address.getNetworkAddress(netmask));
        assertEquals(new IpAddress("192.168.1.255"), address.getBroadcastAddress(netmask));

        // The long overloads validate both arguments, so a value outside 32 bits in either
        // position throws.
        assertThrows(ExceptionInvalidArgument.class, () -> IpAddress.getNetworkAddress(-1L, maskLong));
        assertThrows(ExceptionInvalidArgument.class, () -> IpAddress.getBroadcastAddress(ipLong, 0x100000000L));
    }

    @Test
    void comparesByAddressValue() throws Exception
    {
        IpAddress ip = new IpAddress("10.0.0.1");
        IpAddress same = new IpAddress(IP_LONG);
        // One address built from a string and another from a long must be equal and hash alike.
        assertEquals(ip, same);
        assertEquals(ip.hashCode(), same.hashCode());
        assertNotEquals(ip, new IpAddress("10.0.0.2"));
        // A String with the same text is not equal to an IpAddress.
        assertNotEquals(ip, "10.0.0.1");
    }

    @Test
    void mainRunsToItsEnd()
    {
        // main is called with no arguments and must not throw.
        assertDoesNotThrow(() -> IpAddress.main(new String[0]));
    }
}
