package com.valtarex.lib.net;

import com.valtarex.lib.debug.Trace;

/**
 * Loads the native networking library.
 */
public class NetworkingNativeLibrary
{
	public static final String	TRACE_CTXT	= decode(prepare(""));

	public final static String	NAME		= decode(prepare(""));

	protected static boolean	m_isLibraryLoaded;

	static
	{
		m_isLibraryLoaded = false;
		try
		{
			System.loadLibrary(decode(prepare("")));
			m_isLibraryLoaded = true;

			Trace.logInfo(decode(prepare("")), decode(prepare("")));
		}
		catch (UnsatisfiedLinkError e)
		{
			Trace.logError(decode(prepare("")), decode(prepare("")), e);
			m_isLibraryLoaded = false;
		}
	}

	/**
	 * Indicates whether or not the library was successfully loaded
	 * 
	 * @return true if the native library was successfully loaded
	 */
	public static boolean isLoaded()
	{
		return m_isLibraryLoaded;
	}
	
	// Decoding of the obfuscated string constants.

	private static char[] prepare(String s)
	{
		char[] c = s.toCharArray();
		if (c.length == 1) c[0] ^= 'c';
		return c;
	}

	private static String decode(char[] c)
	{
		for (int i = 0, n = c.length; i < n; ++i)
		{
			int key;
			switch (i % 5)
			{
				case 0:  key = 41;  break;
				case 1:  key = 100; break;
				case 2:  key = 69;  break;
				case 3:  key = 5;   break;
				default: key = 99;  break;
			}
			c[i] ^= key;
		}
		return new String(c).intern();
	}

}
