/*
 * Feeds PvrXmlUtils.parseHiddenPackageConfigFile small XML files written to a JUnit temporary
 * folder. It checks the map that is built, keyed by country code with each Country's hidden
 * package names in file order, and the null given for files that cannot be used.
 */
package com.prilevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PvrXmlUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates a new, uniquely named file under the rule's folder, which JUnit deletes after the
     * test, and returns its path.
     */
    private String write(String content) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), content);
        return file.getPath();
    }

    @Test
    public void countriesCarryTheirHiddenPackages() throws Exception {
        Map<String, Country> countries = PvrXmlUtils.parseHiddenPackageConfigFile(write(
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<hidden-packages>\n"
                + "  <country countryCode=\"CN\">\n    <item packagename=\"com.example.maps\"/>\n"
                + "    <item packagename=\"com.example.store\"/>\n  </country>\n"
                + "  <country countryCode=\"US\">\n    <item packagename=\"com.example.wallet\"/>\n  </country>\n"
                + "</hidden-packages>\n"));
        // Two country elements give two entries, each holding its own code.
        assertEquals(2, countries.size());
        assertEquals("CN", countries.get("CN").getCountryCode());
        assertEquals(List.of("com.example.maps", "com.example.store"), countries.get("CN").getHiddenAppList());
        assertEquals(List.of("com.example.wallet"), countries.get("US").getHiddenAppList());
    }

    @Test
    public void laterCountryReplacesAnEarlierOne() throws Exception {
        Map<String, Country> countries = PvrXmlUtils.parseHiddenPackageConfigFile(write("<hidden-packages>"
                + "<country countryCode=\"CN\"><item packagename=\"com.a\"/></country>"
                + "<country countryCode=\"CN\"><item packagename=\"com.b\"/></country></hidden-packages>"));
        assertEquals(1, countries.size());
        // The second CN element replaces the first whole instead of merging with it: only com.b
        // remains.
        assertEquals(List.of("com.b"), countries.get("CN").getHiddenAppList());
    }

    @Test
    public void unusableFilesGiveNull() throws Exception {
        // A missing file, a root of packages instead of hidden-packages, and an empty file each
        // give null rather than an empty map.
        assertNull(PvrXmlUtils.parseHiddenPackageConfigFile(folder.getRoot() + "/missing.xml"));
        assertNull(PvrXmlUtils.parseHiddenPackageConfigFile(write("<packages><country countryCode=\"CN\"/></packages>")));
        assertNull(PvrXmlUtils.parseHiddenPackageConfigFile(write("")));
    }
}
