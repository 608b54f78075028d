/*
 * Writes text to a file through an OutputStreamWriter over a FileOutputStream, in UTF-8 unless
 * another charset is given, truncating or appending as the append flag says. Text stays buffered
 * in the writer until Flush or close, and close shuts the writer before the underlying stream.
 */
package edu.zenvaro.nlp.io;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class StreamWriter
{

	private FileOutputStream fos;

	private OutputStreamWriter osw;

	private String encoding = "utf-8";
	private String filePath;

	public static void main(String[] args)
	{
		 
	}

	public StreamWriter(String _filePath, boolean append, String _encoding)
			throws FileNotFoundException, UnsupportedEncodingException
	{
		filePath = _filePath;
		encoding = _encoding;
		fos = new FileOutputStream(_filePath, append);
		osw = new OutputStreamWriter(fos, encoding);
	}

	public StreamWriter(String _filePath, boolean append)
			throws FileNotFoundException, UnsupportedEncodingException
	{
		filePath = _filePath;
		encoding = "utf-8";
		fos = new FileOutputStream(_filePath, append);
		osw = new OutputStreamWriter(fos, encoding);
	}

	public StreamWriter(String _filePath) throws FileNotFoundException,
			UnsupportedEncodingException
	{
		filePath = _filePath;
		encoding = "utf-8";
		fos = new FileOutputStream(_filePath, false);
		osw = new OutputStreamWriter(fos, encoding);

	}

	/**
	 * Ends each line with \r\n, the same ending StreamReader.readToEnd puts on lines.
	 */
	public void WriteLine(String strLine) throws IOException
	{
		osw.write(strLine + "\r\n");
	}

	public void Write(String content) throws IOException
	{
		osw.write(content);
	}

	public void Flush() throws IOException
	{
		osw.flush();
	}

	 public void close() throws IOException{
  	   if(osw!=null)
  	   {
  		 osw.close();
  	   	fos.close();
  	   }
     }

}
