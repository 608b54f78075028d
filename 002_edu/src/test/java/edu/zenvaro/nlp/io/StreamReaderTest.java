package edu.zenvaro.nlp.io;

import static org.junit.Assert.assertEquals;

import java.io.File;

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
		assertEquals("Tôi yêu Trung Quốc xinh đẹp.\r\n我爱美丽的中国。\r\n", sr.readToEnd());
		sr.close();
	}
}
