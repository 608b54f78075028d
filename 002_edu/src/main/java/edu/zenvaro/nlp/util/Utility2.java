/*
 * Static helpers for files, word joining and script detection. detectCharSet feeds file bytes to
 * juniversalchardet for StreamReader; getFileName, getFileExt and getFiles work on
 * backslash-separated paths; getPhrase and list2String join words with single spaces, which is how
 * LanguageModelWrapper builds its n-gram keys. The rest test text for Chinese or Vietnamese
 * characters and turn HTML entities back into characters.
 */
package edu.zenvaro.nlp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.universalchardet.UniversalDetector;

public class Utility2 {

	static String regEx = "[\u4e00-\u9fa5]";
	static Pattern patChi = Pattern.compile(regEx);

	static String regExAll = "";
	static Pattern patWord = Pattern.compile(regExAll);

	/**
	 * Vietnamese accented letters in both cases; a single one in the text makes
	 * isContainedVietWord true.
	 */
	static Pattern patViet = Pattern.compile("[àáạảãâầấậẩẫăằắặẳẵèéẹẻẽêềếệểễìíịỉĩòóọỏõôồốộổỗơờớợởỡùúụủũưừứựửữỳýỵỷỹđÀÁẠẢÃÂẦẤẬẨẪĂẰẮẶẲẴÈÉẸẺẼÊỀẾỆỂỄÌÍỊỈĨÒÓỌỎÕÔỒỐỘỔỖƠỜỚỢỞỠÙÚỤỦŨƯỪỨỰỬỮỲÝỴỶỸĐ]");

	/**
	 * Feeds 4096-byte chunks until the detector is sure or the file ends, then asks for its
	 * verdict. If the file cannot be opened or read, the error is printed and the bytes fed so far
	 * decide the result.
	 */
	public static String detectCharSet(String fileName) {
		byte[] buf = new byte[4096];
		FileInputStream fis = null;
		UniversalDetector detector = new UniversalDetector(null);
		try {
			fis = new FileInputStream(fileName);
			int nread;
			while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
				detector.handleData(buf, 0, nread);
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		detector.dataEnd();
		String encoding = detector.getDetectedCharset();
		detector.reset();

		// The detector gives null when it has no verdict; callers get "" instead and test it with
		// isEmpty.
		if (encoding == null)
			encoding = "";

		return encoding;
	}

	/**
	 * Only a backslash counts as a separator, e.g. "C:\\data\\a.txt" gives "a.txt"; index > 0
	 * returns a path whose only backslash is its first character unchanged.
	 */
	public static String getFileName(String fileName) {
		int index = fileName.lastIndexOf('\\');
		if (index > 0)
			return fileName.substring(index + 1);
		else
			return fileName;
	}

	/**
	 * Takes the text after the last dot of the name part; a name with no dot or only a leading
	 * dot, like ".cfg", gives "".
	 */
	public static String getFileExt(String fileName) {
		fileName = getFileName(fileName);

		int index = fileName.lastIndexOf('.');
		if (index > 0)
			return fileName.substring(index + 1);
		else
			return "";
	}

	/**
	 * Deletes only a regular file; a directory, a missing path or a failed delete prints the name
	 * and returns false.
	 */
	public static boolean deleteFile(String fileName) {
		try {
			File file = new File(fileName);
			if (file.isFile() && file.exists()) {
				if (file.delete()) {
					return true;
				} else {
					System.out.println("" + fileName + "");
					return false;
				}
			} else {
				System.out.println("" + fileName + "");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("" + fileName + "");
			return false;
		}
	}

	/**
	 * Adds matching absolute paths to l, creating it when null, and returns it so recursive calls
	 * fill one list. A null or blank ext accepts every file; otherwise extensions compare ignoring
	 * case.
	 */
	public static List<String> getFiles(List<String> l, String directory,
			boolean bIncludeSubDir, String ext) {
		if (l == null) {
			l = new ArrayList<String>();
		}

		File file = new File(directory);
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				// With subdirectories on, every child goes to a recursive call, and plain files
				// are then filtered by the final else branch at that depth.
				if (bIncludeSubDir) {
					getFiles(l, new File(file, children[i]).getAbsolutePath(),
							bIncludeSubDir, ext);
				} else {
					File childFile;
					if ((childFile = new File(file, children[i])).isFile()) {
						if (ext == null || ext.trim().isEmpty()) {
							l.add(childFile.getAbsolutePath());
						} else {
							if (getFileExt(childFile.getAbsolutePath())
									.equalsIgnoreCase(ext)) {
								l.add(childFile.getAbsolutePath());
							}
						}
					}
				}
			}
		} else {
			if (file.isFile() && (ext == null || ext.trim().isEmpty()
					|| getFileExt(directory).equalsIgnoreCase(ext)))
				l.add(directory);
		}

		return l;
	}

	/**
	 * Joins words[begin] through words[end] inclusive; begin greater than end gives "".
	 */
	public static String getPhrase(String[] words, int begin, int end) {
		String phrase = "";

		for (int i = begin; i <= end; i++) {
			phrase = phrase + words[i] + " ";
		}

		return phrase.trim();
	}

	/**
	 * Null gives null and an empty list gives ""; e.g. [w0, w1] gives "w0 w1".
	 */
	public static String list2String(List<String> words) {
		if (words == null)
			return null;
		String result = "";
		for (int i = 0; i < words.size(); i++) {
			result = result + words.get(i) + " ";
		}
		return result.trim();
	}

	public static boolean isContainedChiWord(String text) {
		Matcher matcher = patChi.matcher(text);
		return matcher.find();
	}

	public static boolean isContainedVietWord(String text) {
		Matcher matcher = patViet.matcher(text);
		return matcher.find();
	}

	/**
	 * Reads s as pairs of hex digits, one byte per pair, and decodes the bytes as UTF-8; e.g.
	 * "4142" gives "AB". A trailing odd digit is ignored, and a non-hex pair throws
	 * NumberFormatException, since parseInt is outside the try.
	 */
	public static String toStringHex(String s) {
		char[] chars = s.toCharArray();
		byte[] bytes = new byte[chars.length];

		for (int i = 0; i < chars.length; i++)
			bytes[i] = (byte) (chars[i]);
		String s1 = "";
		try {
			s1 = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		byte[] baKeyword = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++) {
			baKeyword[i] = (byte) (0xff & Integer.parseInt(
					s.substring(i * 2, i * 2 + 2), 16));
		}
		try {
			s = new String(baKeyword, "utf-8");// 使用指定的编码集decode字节数组
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return s;
	}

	/**
	 * Patterns are regular expressions, but these entities hold no special regex characters.
	 * Because &amp; is replaced before &gt; and &lt;, "&amp;lt;" ends as "<". &middot; and &times;
	 * are removed.
	 */
	public static String convertHTMLCode(String str) {
		String strA = str;
		strA = strA.replaceAll("&quot;", "\"");
		strA = strA.replaceAll("&nbsp;", " ");
		strA = strA.replaceAll("&middot;", "");
		strA = strA.replaceAll("&amp;", "&");
		strA = strA.replaceAll("", "");
		strA = strA.replaceAll("", "");
		strA = strA.replaceAll("&gt;", ">");
		strA = strA.replaceAll("&lt;", "<");
		strA = strA.replaceAll("", "");
		strA = strA.replaceAll("&times;", "");
		return strA;
	}

	public static String convertVietHTMLCode(String text) {
		String str = text;

		// html特殊字符
		str = Utility2.convertHTMLCode(str);
		// Each pattern ignores case, so "&Aacute;" also becomes lowercase "á".
		Pattern symbols = Pattern.compile("&aacute;", Pattern.CASE_INSENSITIVE);
		Matcher matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("á");

		symbols = Pattern.compile("&eacute;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("é");

		symbols = Pattern.compile("&oacute;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("ó");

		symbols = Pattern.compile("&uacute;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("ú");

		symbols = Pattern.compile("&iacute;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("í");

		symbols = Pattern.compile("&yacute;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("ý");

		symbols = Pattern.compile("&agrave;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("à");

		symbols = Pattern.compile("&ograve;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("ò");

		symbols = Pattern.compile("&egrave;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("è");

		symbols = Pattern.compile("&igrave;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("ì");

		symbols = Pattern.compile("&ugrave;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("ù");

		symbols = Pattern.compile("&acirc;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("â");

		symbols = Pattern.compile("&ocirc;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("ô");

		symbols = Pattern.compile("&ecirc;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("ê");

		symbols = Pattern.compile("&atilde;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("ã");

		symbols = Pattern.compile("&otilde;", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("õ");

		symbols = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		matcherSym = symbols.matcher(str);
		str = matcherSym.replaceAll("");

		return str;
	}

	/**
	 * Prints both script checks for a sample Chinese string.
	 */
	public static void main(String[] args) throws IOException {
		String text = " 赤露着胸口。";

		System.out.println(isContainedVietWord(text));
		System.out.println(isContainedChiWord(text));
	}
}
