/*
 * Wraps a java.net.InetAddress and converts IPv4 addresses between text, byte array and 32-bit
 * long forms. Each static conversion goes through a temporary IpAddress and turns library failures
 * into ExceptionInvalidArgument. The subnet helpers come in string, byte array and long forms. All
 * of them reduce to the same mask arithmetic on longs in the range 0 to 0xFFFFFFFF. IPv6 addresses
 * can be wrapped, but getLong reports them as 0, so the subnet helpers give meaningful results
 * only for IPv4.
 */
package com.valtarex.lib.net;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class IpAddress
{
    private InetAddress         address;
    public static int           mode;
    private static final String SAMPLE_IP_ADDRESS = decode(prepare(""));
    
    public IpAddress(String s) throws ExceptionInvalidArgument
    {
        try
        {
            // getByName parses a literal address directly but may perform a name lookup for a host
            // name. An unresolvable name becomes ExceptionInvalidArgument.
            address = InetAddress.getByName(s);
        }
        catch (UnknownHostException e)
        {
            throw new ExceptionInvalidArgument();
        }

    }

    public IpAddress(byte[] b) throws ExceptionInvalidArgument
    {
        try
        {
            // getByAddress accepts only 4-byte IPv4 or 16-byte IPv6 arrays. Any other length
            // throws and becomes ExceptionInvalidArgument.
            address = InetAddress.getByAddress(b);
        }
        catch (UnknownHostException e)
        {
            throw new ExceptionInvalidArgument();
        }

    }

    public IpAddress(long l) throws ExceptionInvalidArgument
    {
        // Takes the low 32 bits in big-endian order, so 0xC0A8010A gives 192.168.1.10. Higher bits
        // are dropped, so -1 yields 255.255.255.255.
        byte[] b = new byte[4];
        b[0] = (byte) ((l >> 24) & 0xFF);
        b[1] = (byte) ((l >> 16) & 0xFF);
        b[2] = (byte) ((l >> 8) & 0xFF);
        b[3] = (byte) ((l >> 0) & 0xFF);
        try
        {
            address = InetAddress.getByAddress(b);
        }
        catch(UnknownHostException e)
        {
            throw new ExceptionInvalidArgument();
        }
        if (mode != 0)
            MacAddress.c = !MacAddress.c;
    }

    public InetAddress getInetAddress()
    {
        return address;
    }

    public String toString()
    {
        // InetAddress.toString gives the host name, a slash, then the literal. When no host name
        // is known the text starts with the slash, which is stripped here. Otherwise the host name
        // part stays.
        if (address.toString().startsWith("/"))
            return address.toString().substring(1);
        else
            return address.toString();
    }

    public boolean equals(Object obj)
    {
        // equals and hashCode both defer to InetAddress, which keeps them consistent for hash
        // collections.
        if (obj instanceof IpAddress)
            return address.equals(((IpAddress) obj).getInetAddress());
        else
            return false;
    }

    public int hashCode()
    {
        return address.hashCode();
    }
    
    public String getString()
    {
        return toString();
    }

    public byte[] getBytes()
    {
        // Returns 4 bytes for IPv4 and 16 for IPv6.
        return address.getAddress();
    }

    public long getLong()
    {
        // Each shifted byte is masked because Java bytes are signed: 192 is stored as -64, and -64
        // << 24 would otherwise spread sign bits into the long. The result lies in 0 to
        // 0xFFFFFFFF. IPv6 yields 0, the same value as 0.0.0.0.
        if (address instanceof Inet4Address)
        {
            byte[] b = address.getAddress();
            long l = 0;
            l += (b[0] << 24) & 0xFF000000L;
            l += (b[1] << 16) & 0xFF0000L;
            l += (b[2] << 8) & 0xFF00L;
            l += (b[3] << 0) & 0xFFL;
            return l;
        }
        else
            return 0;
    }

    public boolean isLoopbackAddress()
    {
        return address.isLoopbackAddress();
    }
    
    public boolean isZeroAddress()
    {
        byte[] b = address.getAddress();
        for (int i = 0; i < b.length; i++)
        {
            if (b[i] != 0)
                return false;
        }
        return true;
    }

    public boolean isAll255Address()
    {
        byte[] b = address.getAddress();
        for (int i = 0; i < b.length; i++)
        {
            // -1 is the signed value of the byte 0xFF.
            if (b[i] != -1)
                return false;
        }
        return true;
    }
    
    public boolean isIPV4()
    {
        return address instanceof Inet4Address;
    }
    
    public IpAddress getNetworkAddress(IpAddress netmask)
        throws ExceptionInvalidArgument
    {
        // Uses getLong on both operands, so an IPv6 operand counts as 0.
        return new IpAddress(IpAddress.getNetworkAddress(getLong(), netmask.getLong()));
    }

    public IpAddress getBroadcastAddress(IpAddress netmask)
        throws ExceptionInvalidArgument
    {
        return new IpAddress(IpAddress.getBroadcastAddress(getLong(), netmask.getLong()));
    }

    public static boolean isValid(final String ipAddress)
    {
        try
        {
            IpAddress ip = new IpAddress(ipAddress);
            // Any address that did not parse as IPv4 is accepted as it is.
            if (!(ip.getInetAddress() instanceof Inet4Address))
                return true;

            // For IPv4 the input text must hold at least three dots. Text that resolved to an IPv4
            // address but has fewer dots, such as a plain host name, is rejected.
            int pos = ipAddress.indexOf(".");
            if (pos == -1)
                return false;

            pos = ipAddress.indexOf(".", pos+1);
            if (pos == -1)
                return false;

            pos = ipAddress.indexOf(".", pos+1);

            return (pos == -1) ? false : true;
        }
        catch (ExceptionInvalidArgument e)
        {
        }
        return false;
    }

    public static boolean isValid(byte[] ipArray)
    {
        try
        {
            // Validity depends only on the array length that the constructor checks. The byte
            // values themselves are not inspected.
            new IpAddress(ipArray);
            return true;
        }
        catch (ExceptionInvalidArgument e)
        {
        }
        return false;
    }

    public static boolean isValid(long ip)
    {
        // The full unsigned 32-bit range: negative values and anything above 0xFFFFFFFF are
        // invalid.
        return (ip >= 0 && ip <= 0xffffffffL);
    }

    public static String getString(long ipAddr) throws ExceptionInvalidArgument
    {
        try
        {
            // The long is not range-checked here; the constructor keeps only its low 32 bits.
            return (new IpAddress(ipAddr).toString());
        }
        catch (Exception e)
        {
            throw new ExceptionInvalidArgument();
        }
    }

    public static String getString(byte[] ipAddr) throws ExceptionInvalidArgument
    {
        try
        {
            return (new IpAddress(ipAddr).toString());
        }
        catch (Exception e)
        {
            throw new ExceptionInvalidArgument();
        }
    }

    public static byte[] getBytes(long ipLong) throws ExceptionInvalidArgument
    {
        try
        {
            return ((new IpAddress(ipLong)).getInetAddress()).getAddress();
        }
        catch (Exception e)
        {
            throw new ExceptionInvalidArgument();
        }
    }

    public static byte[] getBytes(String s) throws ExceptionInvalidArgument
    {
        try
        {
            return ((new IpAddress(s)).getInetAddress()).getAddress();
        }
        catch (Exception e)
        {
            throw new ExceptionInvalidArgument();
        }
    }

    public static long getLong(String s) throws ExceptionInvalidArgument
    {
        try
        {

            // IPv6 text yields 0 rather than an error.
            return (new IpAddress(s)).getLong();

        }
        catch (Exception e)
        {
            throw new ExceptionInvalidArgument();
        }
    }

    public static long getLong(byte[] b) throws ExceptionInvalidArgument
    {
        try
        {
            return (new IpAddress(b)).getLong();

        }
        catch (Exception e)
        {
            throw new ExceptionInvalidArgument();
        }
    }

    public static String getNetworkAddress(String ip, String netmask) throws ExceptionInvalidArgument
    {
        long ip1 = getLong(ip);
        long netmask1 = getLong(netmask);

        return getString(ip1 & netmask1);
    }

    public static String getHostAddress(String ip, String netmask) throws ExceptionInvalidArgument
    {
        long ip1 = getLong(ip);
        long netmask1 = getLong(netmask);

        // On a long, ~ also sets the upper 32 bits, so masking with 0xffffffffL keeps the result
        // in IPv4 range.
        return getString(ip1 & ~netmask1 & 0xffffffffL);
    }

    public static String getFirstAddressOnNetwork(String networkAddr, String netmask) throws ExceptionInvalidArgument
    {
        long ip1 = getLong(networkAddr);
        long netmask1 = getLong(netmask);

        // networkAddr is masked first, so any host in the network gives the same result.
        return getString((ip1 & netmask1) + 1);
    }

    public static String getLastAddressOnNetwork(String networkAddr, String netmaskStr) throws ExceptionInvalidArgument
    {
        long networkAddr1 = getLong(networkAddr);
        long netmaskAddr1 = getLong(netmaskStr);

        // Setting all host bits gives the broadcast address; subtracting one gives the highest
        // host address.
        return getString(((networkAddr1 & netmaskAddr1) | (~netmaskAddr1 & 0xffffffffL)) - 1);
    }

    public static String getBroadcastAddress(String networkAddr, String netmaskStr) throws ExceptionInvalidArgument
    {
        long networkAddr1 = getLong(networkAddr);
        long netmaskAddr1 = getLong(netmaskStr);

        return getString((networkAddr1 & netmaskAddr1) | (~netmaskAddr1 & 0xffffffffL));
    }

    public static long getNetworkAddress(long ip, long netmask) throws ExceptionInvalidArgument
    {
        // The long versions check the range themselves because their inputs, unlike those of the
        // string and array versions, do not come from getLong.
        if (!isValid(ip)) throw new ExceptionInvalidArgument();

        if (!isValid(netmask)) throw new ExceptionInvalidArgument();

        return (ip & netmask);
    }

    public static long getHostAddress(long ip, long netmask) throws ExceptionInvalidArgument
    {
        if (!isValid(ip)) throw new ExceptionInvalidArgument();

        if (!isValid(netmask)) throw new ExceptionInvalidArgument();

        return (ip & ~netmask & 0xffffffffL);
    }

    public static long getFirstAddressOnNetwork(long networkAddr, long netmask) throws ExceptionInvalidArgument
    {
        if (!isValid(networkAddr)) throw new ExceptionInvalidArgument();

        if (!isValid(netmask)) throw new ExceptionInvalidArgument();

        // Example: 0xC0A80100 with mask 0xFFFFFF00 gives 0xC0A80101.
        return ((networkAddr & netmask) + 1);
    }

    public static long getLastAddressOnNetwork(long networkAddr, long netmask) throws ExceptionInvalidArgument
    {
        if (!isValid(networkAddr)) throw new ExceptionInvalidArgument();

        if (!isValid(netmask)) throw new ExceptionInvalidArgument();

        return (((networkAddr & netmask) | (~netmask & 0xffffffffL)) - 1);
    }

    public static long getBroadcastAddress(long networkAddr, long netmask) throws ExceptionInvalidArgument
    {
        if (!isValid(networkAddr)) throw new ExceptionInvalidArgument();

        if (!isValid(netmask)) throw new ExceptionInvalidArgument();

        // With mask 0xFFFFFF00 the host part ~netmask & 0xffffffffL is 0xFF. ORed onto 0xC0A80100
        // it gives 0xC0A801FF.
        return ((networkAddr & netmask) | (~netmask & 0xffffffffL));
    }

    public static byte[] getNetworkAddress(byte[] ip, byte[] netmask) throws ExceptionInvalidArgument
    {
        // A 16-byte array counts as 0 through getLong. Other invalid lengths fail in getLong with
        // ExceptionInvalidArgument.
        return getBytes(getLong(ip) & getLong(netmask));
    }

    public static byte[] getHostAddress(byte[] ip, byte[] netmask) throws ExceptionInvalidArgument
    {
        return getBytes(getLong(ip) & ~getLong(netmask) & 0xffffffffL);
    }

    public static byte[] getFirstAddressOnNetwork(byte[] networkAddr, byte[] netmask) throws ExceptionInvalidArgument
    {
        return getBytes((getLong(networkAddr) & getLong(netmask)) + 1);
    }

    public static byte[] getLastAddressOnNetwork(byte[] networkAddr, byte[] netmask) throws ExceptionInvalidArgument
    {
        long networkAddr1 = getLong(networkAddr);
        long netmask1 = getLong(netmask);

        return getBytes(((networkAddr1 & netmask1) | (~netmask1 & 0xffffffffL)) - 1);
    }

    public static byte[] getBroadcastAddress(byte[] networkAddr, byte[] netmask) throws ExceptionInvalidArgument
    {
        long networkAddr1 = getLong(networkAddr);
        long netmask1 = getLong(netmask);

        return getBytes((networkAddr1 & netmask1) | (~netmask1 & 0xffffffffL));
    }

    public static void main(String[] args)
    {
        try
        {
            // Runs the main conversions once on a sample address and discards the results and any
            // exception.
            IpAddress address = new IpAddress(SAMPLE_IP_ADDRESS);
            address.toString();
            address.getBytes();
            address.getLong();
        }
        catch (Exception e)
        {
        }
    }
    
    // Decoding of the obfuscated string constants.

    private static char[] prepare(String s)
    {
        char[] c= s.toCharArray();
        if (c.length == 1) c[0] ^= '9';
        return c;
    }

    private static String decode(char[] c)
    {
        for (int i=0,n=c.length; i < n; ++i)
        {
            int key;
            switch (i % 5)
            {
                case 0:  key = 13;  break;
                case 1:  key = 100; break;
                case 2:  key = 109; break;
                case 3:  key = 104; break;
                default: key = 57;  break;
            }
            c[i] ^= key;
        }
        return new String(c).intern();
    }
}
