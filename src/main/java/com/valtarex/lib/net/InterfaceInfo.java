/*
 * Holds a snapshot of one network interface as the native library reports it: its address,
 * broadcast address and netmask as raw bytes, plus state and capability flags. getAll asks the
 * native library for all interfaces. When the library did not load or the call throws, getAll logs
 * the problem and returns null. get scans that result for an exact address match. Instances come
 * only from the private constructor and have no setters.
 */
package com.valtarex.lib.net;

import com.valtarex.lib.debug.Trace;

import java.util.Arrays;

public class InterfaceInfo 
{
	/**
	 * Log texts used by getAll: entries 3 and 0 when the library is missing, entries 2 and 1 when
	 * the native call throws.
	 */
	private static final String[] LOG_TEXT = { decode(prepare("")), //$NON-NLS-1$
			decode(prepare("")), //$NON-NLS-1$
			decode(prepare("")), //$NON-NLS-1$
			decode(prepare("")) }; //$NON-NLS-1$
	
	/**
	 * Read once during class initialization, which also triggers the library load in
	 * NetworkingNativeLibrary.
	 */
	private static final boolean    nativeLoaded   = NetworkingNativeLibrary.isLoaded();
    
	private byte[]  ip;
	private byte[]  broadcastIp;
	private byte[]  netmask;
	private boolean up;
	private boolean loopbackRunning;
	private boolean pointToPoint;
	private boolean multicastSupported;
	private boolean broadcastSupported;
	

	private InterfaceInfo(byte[] ip, byte[] broadcastIp, byte[] netmask,
			boolean up, boolean broadcastSupported, 
			boolean loopbackRunning, boolean pointToPoint, boolean multicastSupported)
	{
		this.ip                  = ip;
		this.broadcastIp         = broadcastIp;
		this.netmask             = netmask;
		this.up                  = up;
		this.broadcastSupported  = broadcastSupported;
		this.loopbackRunning     = loopbackRunning;
		this.pointToPoint        = pointToPoint;
		this.multicastSupported  = multicastSupported;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller alter this object.
	 */
	public byte[] getIp()
	{
		return ip;
	}
    
	public byte[] getBroadcastIp()
	{
		return broadcastIp;
	}

	public byte[] getNetmask()
	{
		return netmask;
	}

/**
 * Checks whether the given address is in the network of this interface.
 * 
 * @param target  the IP for which the caller wants to check
 *                reachability
 */
	public boolean isInNetwork(byte[] target)
	{
		// Addresses of different lengths, such as an IPv4 target against an IPv6 interface, never
		// count as the same network.
		if (ip == null || netmask == null
				|| target == null || ip.length != netmask.length
				|| ip.length != target.length)
			return false;
		
		for (int i = 0; i < target.length; ++i)
		{
			if ((target[i] & netmask[i]) != (ip[i] & netmask[i]))
				return false;
		}
		
		return true;
	}
 
	public boolean isUp()
	{
		return up;
	}
	
	public boolean isLoopbackRunning()
	{
		return loopbackRunning;
	}
	
	public boolean isPointToPoint()
	{
		return pointToPoint;
	}
	
	public boolean isMulticastSupported()
	{
		return multicastSupported;
	}

	public boolean isBroadcastSupported()
	{
		return broadcastSupported;
	}
	
	private native static InterfaceInfo[] nativeGetAll();
	
	/**
     * Gets information about all the network interfaces attached to this PC.  
     * @return array of {@link InterfaceInfo}s, or null if the native library
     * is not loaded or the native call fails.
     */
	public static InterfaceInfo[] getAll()
	{
		if (!nativeLoaded)
		{
			Trace.logError(LOG_TEXT[3], LOG_TEXT[0]);
			return null;
		}
		try
		{
			// Catching Throwable also covers link errors raised when the native method cannot be
			// bound.
			return nativeGetAll();
		}
		catch (Throwable t)
		{
			Trace.logError(LOG_TEXT[2], LOG_TEXT[1], t);
			return null;
		}
	}
	
	/**
	 * Returns the first interface whose address equals ip byte for byte, or null when ip is null,
	 * nothing matches, or getAll failed. Each call queries the native library again.
	 */
	public static InterfaceInfo get(byte[] ip)
	{
		InterfaceInfo[] interfaceInfo = getAll();
		if (interfaceInfo == null) {
			return null;
		}
		for (int i = 0; i < interfaceInfo.length; i++) {
			InterfaceInfo info = interfaceInfo[i];
			byte[] ip1 = info.getIp();
			if (ip1 != null  &&  ip != null  &&  Arrays.equals(ip, ip1))
			{
				return info;
			}
			
		}
		return null;
	}
	    
    // Decoding of the obfuscated string constants.
    
    private static char[] prepare(String s)
    {
        char[] c= s.toCharArray();
        if (c.length == 1) c[0] ^= 'V';
        return c;
    }

    private static String decode(char[] c)
    {
        for (int i=0,n=c.length; i < n; ++i)
        {
            int key;
            switch (i % 5)
            {
                case 0:  key = 122; break;
                case 1:  key = 113; break;
                case 2:  key = 6;   break;
                case 3:  key = 88;  break;
                default: key = 86;  break;
            }
            c[i] ^= key;
        }
        return new String(c).intern();
    }
}
