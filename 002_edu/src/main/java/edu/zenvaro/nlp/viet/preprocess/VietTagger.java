/*
 * Segments and POS-tags Vietnamese text through one static VietnameseMaxentTagger shared by all
 * instances. The four-argument TagText either tags the whole text as one string or splits it into
 * sentences with VietTokenizer's sentence detector and tags each one. Both paths go through the
 * three-argument TagText. That method sets the process-wide TaggerOptions.UNDERSCORE flag and
 * returns either the tagger's word/tag string or only the words. When tagging throws, the shared
 * tagger is restarted and rebuilt for later calls, and the failing call returns null. Because the
 * tagger and the flag are global, concurrent calls with different underscore settings can affect
 * each other.
 */
package edu.zenvaro.nlp.viet.preprocess;

import edu.stanford.nlp.ling.WordTag;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import vn.hus.nlp.tagger.TaggerOptions;
import vn.hus.nlp.tagger.VietnameseMaxentTagger;
import vn.hus.nlp.tokenizer.VietTokenizer;

public class VietTagger {
	private static VietnameseMaxentTagger tagger;
	static {
		// Runs one tagging call when the class loads, before any instance method can use the
		// tagger.
		tagger = new VietnameseMaxentTagger();
		tagger.tagText("yêu đái");
	}
	/**
	 * Builds a tagger, pauses five seconds, clears MaxentTagger.isInitialized, then restarts and
	 * rebuilds. This is the same reset TagText performs on failure, with the flag cleared first.
	 */
	public static void main2(String[] args) throws InterruptedException{
		tagger = new VietnameseMaxentTagger();
		Thread.sleep(5000);
		MaxentTagger.isInitialized = false;
		VietnameseMaxentTagger.Restart();
		tagger = new VietnameseMaxentTagger();
		System.out.println("ok");
	}
	public static void main(String[] args) {
		String text = "(\u0110CSVN)- S&aacute;ng nay 4/4/2006, Ban Ch\u1ec41\ufffd7 \u0111\u1ea1o, Ban T\u1ec41\ufffd7 ch\u1ee9c Cu\u1ed9c thi \u0111&atilde; ch&iacute;nh th\u1ee9c c&ocirc;ng b\u1ec41\ufffd7 k\u1ebft qu\u1e841\ufffd7 tu\u1ea7n th\u1ec41\ufffd7 15 \u1ec41\ufffd7 hai h\u1ec41\ufffd7 th\u1ed1ng: B&aacute;o \u0111i\u1ec7n t\u1ec41\ufffd7 \u0110\u1ea3ng C\u1ed9ng s\u1ea3n Vi\u1ec7t Nam (www.dangcongsan.vn) v&agrave; tr&ecirc;n h\u1ec41\ufffd7 th\u1ed1ng c\u1ee7a \u0110&agrave;i Truy\u1ec1n h&igrave;nh Vi\u1ec7t Nam qua s\u1ec41\ufffd7 \u0111i\u1ec7n tho\u1ea1i 19001719. ";
		text += "Trong kh&ocirc;ng kh&iacute; h&acirc;n hoan c\u1ee7a to&agrave;n d&acirc;n t\u1ed9c v\u1edbi nh\u1eefng th&agrave;nh t\u1ef1u \u0111&atilde; \u0111\u1ea1t \u0111\u01b0\u1ee3c sau 20 n\u0103m \u0111\u1ea5t n\u01b0\u1edbc \u0111\u1ed5i m\u1edbi, sau 3 cu\u1ed9c thi t&igrave;m hi\u1ec3u \u201cCu\u1ed9c \u0111\u1eddi, th&acirc;n th\u1e841\ufffd7, s\u1ec41\ufffd7 nghi\u1ec7p c\u1ee7a H\u1ec41\ufffd7 Ch&iacute; Minh\u20041\ufffd7 \u20041\ufffd7 n\u0103m l\u1ecbch s\u1ec41\ufffd7 v\u1e841\ufffd7 vang c\u1ee7a \u0110\u1ea3ng C\u1ed9ng s\u1ea3n vi\u1ec7t Nam\u20041\ufffd7 \u20041\ufffd7 n\u0103m n\u01b0\u1edbc C\u1ed9ng ho&agrave; x&atilde; h\u1ed9i ch\u1ec41\ufffd7 ngh\u0129a Vi\u1ec7t Nam\u20041\ufffd7, B&aacute;o \u0111i\u1ec7n t\u1ec41\ufffd7 \u0110\u1ea3ng C\u1ed9ng s\u1ea3n Vi\u1ec7t Nam c&oacute; s&aacute;ng ki\u1ebfn t\u1ec41\ufffd7 ch\u1ee9c Cu\u1ed9c thi tr\u1eafc nghi\u1ec7m v\u1edbi m\u1ee5c \u0111&iacute;ch tuy&ecirc;n truy\u1ec1n s&acirc;u r\u1ed9ng \u0111\u01b0\u1eddng l\u1ed1i \u0111\u1ed5i m\u1edbi, nh\u1eefng th&agrave;nh t\u1ef1u, s\u1ec41\ufffd7 ki\u1ebfn n\u1ed5i b\u1eadt c\u1ee7a \u0111\u1ea5t n\u01b0\u1edbc sau 20 n\u0103m \u0111\u1ed5i m\u1edbi tr&ecirc;n m\u1ea1ng Internet v&agrave; \u0110&agrave;i Truy\u1ec1n h&igrave;nh Vi\u1ec7t Nam. Cu\u1ed9c thi tu\u1ea7n th\u1ec41\ufffd7 15 \u0111&atilde; thu h&uacute;t g\u1ea7n m\u1ed9t v\u1ea1n ng\u01b0\u1eddi tham gia d\u1ec41\ufffd7 thi, trong \u0111&oacute; c&oacute; 4701 ng\u01b0\u1eddi d\u1ec41\ufffd7 thi tr\u1e841\ufffd7 l\u1eddi \u0111&uacute;ng 2 c&acirc;u h\u1ecfi ch&iacute;nh c\u1ee7a Ban T\u1ec41\ufffd7 ch\u1ee9c. \u0110&aacute;p &aacute;n \u0111&uacute;ng c\u1ee7a Cu\u1ed9c thi tu\u1ea7n 15 nh\u01b0 sau: C&acirc;u h\u1ecfi 1: H\u1ed9i ngh\u1ec41\ufffd7 Trung \u01b0\u01a1ng l\u1ea7n th\u1ec41\ufffd7 5 (kho&aacute; IX) C&acirc;u h\u1ecfi 2: ";
		text = "Tr&ecirc;n 4 tri\u1ec7u t\u1ea5n  K\u1ebft qu\u1e841\ufffd7 Tr&ecirc;n m\u1ea1ng B&aacute;";
		text = "o \u0111i\u1ec7n t\u1ec41\ufffd7 \u0110\u1ea3ng C\u1ed9ng s\u1ea3n Vi\u1ec7t Nam: Gi\u1ea3i nh\u1ea5t: Tr\u1ea7n V\u0103n An \u1ec41\ufffd7 Th&aacute;i ";
		text = "Nguy&ecirc;n, h&ograve;m th\u01b0 winner@mail.example Gi\u1ea3i nh&igrave;: L\u00ea Th\u1ecb Hoa \u1ec41\ufffd7 Ph\u1ec41\ufffd7 L&yacute;, H&agrave; Nam (s\u1ec41\ufffd7 \u0111i\u1ec7n tho\u1ea1i: 0123 456 789). ";
		VietTagger taggerMain = new VietTagger();
		// Each assignment replaces the previous text, so only the last one is printed and tagged.
		text = "Tôi yêu Trung Quốc xinh đẹp. Tôi yêu Trung Quốc xinh đẹp.  yêu đái";
		text = "Thương mại và các sản phẩm cũng vậy .";
		text = "13200.000 đ / tấn x 100 tấn x 5 % = 1.000.000 đ";
		text = "3 Trên 300 triệu đồng đến 500 triệu đồng 46 %";
		text = "GIÁM ĐỐC SẼ BÁO CÁO DOANH THU , CHI PHÍ VÀ KẾT QUẢ KINH DOANH";
		text = "thuế , tài chính , ngân hàng.";
		text = "bỗng không hóa ra tay không";
		text = "lá xanh hoa đỏ";
		text = "Bộ đội phòng không đã bắn rơi 200 máy bay địch.";
		text = "Tôi vẫn chưa hiểu ạ.";
		text = "Tôi thấy tin đó nên báo cho mọi người biết.";
		text = "Kỳ học mới đã bắt đầu";
		text = "Hàng nghìn người đến dự cuộc mít tinh hôm nay.";
		text = "Tôi học ở trường Đại học Tổng hợp Hà Nội. ";
		text = "Tuy gặp khó khăn anh ấy vẫn không sờn lòng.";
		text = "Anh ấy cao bằng tôi.";
		text = "Sách để trên bàn";
		System.out.println(text.toLowerCase());
		// Tags with word/tag output, sentence detection and underscores on, then prints one tagged
		// sentence per line.
		String[] results = taggerMain.TagText(text, true, true, true);
		for (String result: results)
				System.out.println(result);
	}
	public String[] SegmentSentences(String text)	{
		StringReader reader = new StringReader(text);
		try
		{
			// The detector reads from the in-memory reader and returns one string per detected
			// sentence.
			return VietTokenizer.getSentenceDetector().detectSentences(reader);
		} catch (IOException ex)
		{
		    ex.printStackTrace();
		}
		// Returned only after an IOException. The four-argument TagText then fails on
		// results.length, catches the exception and returns null.
		return null;
	}
	public String[] TagText(String text, boolean withTag, boolean sentDetection, boolean underscore) {
		try {
			// The single-string result is wrapped in a one-element array, so callers always get an
			// array.
			if (!sentDetection) {
				String result = TagText(text, withTag, underscore);
				String[] results = new String[1];
				results[0] = result;
				return results;
			} else {
				String[] results = SegmentSentences(text);
				for (int i = 0; i < results.length; i++) {
					String result = results[i];
					// Each sentence is replaced in place by its tagged form. An entry becomes null
					// if tagging that sentence failed, while the other entries are kept.
					results[i] = TagText(result, withTag, underscore);
				}
				return results;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	public String TagText(String text, boolean withTag, boolean underScore) {
		try {
			// The flag is static and is set before every call, so this value also stays in effect
			// for later callers.
			TaggerOptions.UNDERSCORE = underScore;
			if (withTag) {
				return tagger.tagText(text);
			} else {
				StringBuffer result = new StringBuffer();
				// tagText2 yields WordTag pairs. Only the word part is kept, dropping the tags.
				List<WordTag> list = tagger.tagText2(text);
				for (WordTag wordTag: list) {
					result.append(wordTag.word());
					result.append(" ");
				}
				// trim removes the trailing separator: words [A, B] build "A B " and return "A B".
				// An empty list returns "".
				return result.toString().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The reset replaces the shared tagger for later calls, but this call still returns
			// null.
			VietnameseMaxentTagger.Restart();
			tagger = new VietnameseMaxentTagger();
			return null;
		}
	}
}
