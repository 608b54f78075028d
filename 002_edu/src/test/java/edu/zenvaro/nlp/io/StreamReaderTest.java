/*
 * Checks that StreamReader detects the charset of a file written by StreamWriter and reads it back
 * whole, and that it still reads lines from a plain ASCII file.
 */
package edu.zenvaro.nlp.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class StreamReaderTest {
	@Test
	public void readsBackWhatStreamWriterWroteInTheDetectedCharset() throws Exception {
		File file = File.createTempFile("stream", ".txt");
		file.deleteOnExit();
		StreamWriter sw = new StreamWriter(file.getPath(), false, "utf-8");
		sw.Write("Tôi yêu ");
		sw.WriteLine("Trung Quốc xinh đẹp.");
		sw.WriteLine("我爱美丽的中国。");
		sw.close();

		StreamReader sr = new StreamReader(file.getPath());
		assertEquals("UTF-8", sr.getEncoding());
		// Write adds no line end and each WriteLine adds \r\n, so the first two calls make one
		// line and both lines end in \r\n.
		assertEquals("Tôi yêu Trung Quốc xinh đẹp.\r\n我爱美丽的中国。\r\n", sr.readToEnd());
		sr.close();
	}

	@Test
	public void readsAPlainAsciiFileForWhichNoCharsetIsDetected() throws Exception {
		File file = File.createTempFile("ascii", ".txt");
		file.deleteOnExit();
		// Pure ASCII bytes give a detector nothing to tell charsets apart by; readLine need only
		// return the line without its \n.
		Files.write(file.toPath(), "Sach de tren ban\n".getBytes(StandardCharsets.US_ASCII));
		StreamReader sr = new StreamReader(file.getPath());
		assertEquals("Sach de tren ban", sr.readLine());
		sr.close();
	}
}
