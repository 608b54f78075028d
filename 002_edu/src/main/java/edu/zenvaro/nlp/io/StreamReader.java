/*
 * Opens a text file for reading with a charset found by sniffing the file's bytes through
 * Utility2.detectCharSet, falling back to a given charset or UTF-8 when none is found. Each
 * constructor chains FileInputStream, InputStreamReader and BufferedReader; readLine and readToEnd
 * read from that chain until close releases it.
 */
package edu.zenvaro.nlp.io;

import edu.zenvaro.nlp.util.Utility2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class StreamReader implements AutoCloseable
{

	private FileInputStream fis;
	private InputStreamReader isr;
	private BufferedReader in;
	private String encoding = "utf-8";
	private String filePath;

	public static void main(String[] args)
	{

	}

	// The charset is detected from the file; the encoding argument is used when none is detected.
	public StreamReader(String _filePath, String Encoding)
			throws FileNotFoundException, UnsupportedEncodingException
	{
		filePath = _filePath;
		// Detection opens the file separately and gives "" when nothing is detected; a missing
		// file then fails at the FileInputStream below.
		encoding = Utility2.detectCharSet(this.filePath);
		if (encoding.isEmpty())
			encoding = Encoding;
		fis = new FileInputStream(filePath);
		isr = new InputStreamReader(fis, encoding);
		in = new BufferedReader(isr);
	}

	public StreamReader(String _filePath) throws FileNotFoundException,
			UnsupportedEncodingException
	{
		filePath = _filePath;
		encoding = Utility2.detectCharSet(this.filePath);
		if (encoding.isEmpty())
			encoding = "utf-8";
		fis = new FileInputStream(filePath);
		isr = new InputStreamReader(fis, encoding);
		in = new BufferedReader(isr);
	}

	public String readLine() throws IOException
	{
		return in.readLine();
	}

	/**
	 * Reads from the current position to the end and rejoins lines with \r\n, so every line, the
	 * last included, ends with \r\n whatever the file used; an empty or fully read file gives "".
	 */
	public String readToEnd() throws IOException
	{
		String s = "";
		StringBuffer saveString = new StringBuffer();
		while ((s = in.readLine()) != null)
		{
			saveString.append(s);
			saveString.append("\r\n");
		}
		return saveString.toString();
	}

	public void close() throws IOException
	{
		if (in != null)
		{
			in.close();
			isr.close();
			fis.close();
		}
	}

	public String getEncoding()
	{
		return encoding;
	}

	/**
	 * Changes only the stored value; the reader opened in the constructor keeps its charset.
	 */
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
}
