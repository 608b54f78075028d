package edu.zenvaro.nlp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Utility2Test {
	@Test
	public void tellsChineseFromVietnameseText() {
		assertTrue(Utility2.isContainedChiWord(" 赤露着胸口。"));
		assertFalse(Utility2.isContainedVietWord(" 赤露着胸口。"));
		assertTrue(Utility2.isContainedVietWord("Đà Nẵng"));
		assertFalse(Utility2.isContainedChiWord("Đà Nẵng"));
		assertFalse(Utility2.isContainedVietWord("Tam Ky"));
	}

	@Test
	public void decodesVietnameseHtmlEntities() {
		assertEquals("Sáng nay, Ban Tổ chức đã chính thức công bố & Kết quả <tuần> tới",
				Utility2.convertVietHTMLCode(
						"S&aacute;ng nay,&nbsp;Ban Tổ chức đ&atilde; ch&iacute;nh thức c&ocirc;ng bố &amp; Kết quả &lt;tuần&gt; tới"));
	}
}
