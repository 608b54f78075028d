/*
 * Checks that FileUtil.getConfig opens a shipped config resource as a stream that Properties can
 * parse as XML, and gives null for a name that resolves to nothing.
 */
package edu.zenvaro.nlp.ik;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

public class FileUtilTest {
    @Test
    public void shippedConfigIsFoundAndIsAPropertiesFile() throws Exception {
        // The parse is the real check, since loadFromXML throws unless the stream holds a
        // properties XML document; try-with-resources closes the stream either way.
        try (InputStream is = FileUtil.getConfig("ik-config/IKAnalyzer.cfg.xml")) {
            assertNotNull(is);
            Properties props = new Properties();
            props.loadFromXML(is);
        }
    }

    @Test
    public void missingResourceGivesNull() throws Exception {
        assertNull(FileUtil.getConfig("ik-config/none.cfg.xml"));
    }
}
