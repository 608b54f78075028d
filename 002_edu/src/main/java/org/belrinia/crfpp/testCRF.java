/*
 * Prints the JVM's data-model property, then loads a CRF model into a Tagger. It clears the
 * tagger, adds five token-tag lines and parses them, then prints y2 for each index.
 */
package org.belrinia.crfpp;

public class testCRF {
	public static void main(String[] arg)
	{
        String arch = System.getProperty("sun.arch.data.model");
        System.out.println (arch);

		Tagger m = new Tagger("-m data/model_crf2");
		m.clear();
		m.add("Tôi P"); m.add("yêu V"); m.add("Trung_Quốc Np"); m.add("xinh_đẹp A"); m.add(". .");
		m.parse();
		for (int i = 0; i < m.size(); i++)
			System.out.println(m.y2(i));
	}
}
