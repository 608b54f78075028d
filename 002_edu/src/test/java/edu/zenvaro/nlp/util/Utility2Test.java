/*
 * Checks three Utility2 helpers: listing files by extension through subdirectories, telling
 * Chinese from Vietnamese text by its characters, and decoding HTML entities in Vietnamese text.
 */
package edu.zenvaro.nlp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Utility2Test {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void getFilesFiltersByExtensionInSubdirectoriesToo() throws Exception {
		File dir = folder.newFolder("files");
		new File(dir, "sub").mkdir();
		for (String name : new String[] { "a.txt", "b.xml", "sub/c.txt", "sub/d.xml" })
			Files.write(new File(dir, name).toPath(), new byte[0]);
		// The expected list includes sub/c.txt, so true here makes the listing recurse; the
		// result's order is not relied on, hence the sort before comparing.
		List<String> files = Utility2.getFiles(null, dir.getPath(), true, "txt");
		Collections.sort(files);
		assertEquals(Arrays.asList(new File(dir, "a.txt").getPath(), new File(dir, "sub/c.txt").getPath()), files);
	}

	@Test
	public void tellsChineseFromVietnameseText() {
		assertTrue(Utility2.isContainedChiWord(" 赤露着胸口。"));
		assertFalse(Utility2.isContainedVietWord(" 赤露着胸口。"));
		assertTrue(Utility2.isContainedVietWord("Đà Nẵng"));
		assertFalse(Utility2.isContainedChiWord("Đà Nẵng"));
		// Tam Ky has no Vietnamese diacritics, so plain Latin letters alone must not count as
		// Vietnamese.
		assertFalse(Utility2.isContainedVietWord("Tam Ky"));
	}

	@Test
	public void decodesVietnameseHtmlEntities() {
		// Covers named entities for accented letters, &nbsp; becoming a plain space, and &amp;,
		// &lt;, &gt; becoming their characters, while letters already in Unicode pass through
		// unchanged.
		assertEquals("Sáng nay, Ban Tổ chức đã chính thức công bố & Kết quả <tuần> tới",
				Utility2.convertVietHTMLCode(
						"S&aacute;ng nay,&nbsp;Ban Tổ chức đ&atilde; ch&iacute;nh thức c&ocirc;ng bố &amp; Kết quả &lt;tuần&gt; tới"));
	}
}
