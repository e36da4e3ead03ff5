/*
 * Reads an InputStream to its end and returns the bytes decoded with the platform default charset.
 * A null stream or an IOException yields null, and a non-null input stream is always closed.
 */
package com.fast.dachengzixiaolizi.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOSimpleUtil
{

	public static String toString(InputStream is)
	{
		String result = null;
		if (is != null)
		{
			ByteArrayOutputStream out = null;
			try
			{
				out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				// read returns -1 at end of stream, and each pass copies only the len bytes
				// actually read into the 1024-byte buffer.
				while ((len = is.read(buffer)) != -1)
				{
					out.write(buffer, 0, len);
				}
				out.flush();
				result = out.toString();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			finally
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					if (null != out)
					{
						out.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}
		return result;
	}
}
