/*
 * Checks MRCCalibration.readCalibrationData against temporary files. A well-formed file gives ten
 * floats: width, height, a view angle, three translation values and four rotation values. Any
 * unreadable input gives ten zeros.
 */
package com.brilerel.aosoperation;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MRCCalibrationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text to a new file in the rule's folder, which is deleted after each test, and
     * returns the file's path.
     */
    private String write(String content) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), content);
        return file.getPath();
    }

    @Test
    public void calibrationFileGivesSizeAngleTranslationAndRotation() throws Exception {
        String path = write("<?xml version=\"1.0\"?>\n<opencv_storage>\n"
                + "<image_width>1920</image_width>\n<image_height>1080</image_height>\n"
                + "<camera_matrix type_id=\"opencv-matrix\"><rows>3</rows><cols>3</cols><dt>d</dt>\n"
                + "  <data>\n    1000. 0. 960. 0. 1000.\n    540. 0. 0. 1.</data></camera_matrix>\n"
                + "<translation type_id=\"opencv-matrix\"><rows>3</rows><cols>1</cols><dt>d</dt>\n"
                + "  <data>\n    0.1 -0.02 0.05</data></translation>\n"
                + "<rotation type_id=\"opencv-matrix\"><rows>4</rows><cols>1</cols><dt>d</dt>\n"
                + "  <data>\n    0.0\t0.7071 0.0\n 0.7071</data></rotation>\n</opencv_storage>\n");
        // The expected angle is 2·atan(540/1000) in degrees, about 56.7. The data blocks mix
        // newlines, tabs and trailing dots such as 1000., and the reader must still parse them.
        float angle = (float) Math.toDegrees(2 * Math.atan(540.0 / 1000.0));
        assertArrayEquals(new float[] {1920, 1080, angle, 0.1f, -0.02f, 0.05f, 0f, 0.7071f, 0f, 0.7071f},
                new MRCCalibration().readCalibrationData(path), 1e-4f);
    }

    @Test
    public void unreadableInputGivesTenZeros() throws Exception {
        MRCCalibration calibration = new MRCCalibration();
        float[] zeros = new float[10];
        // Null, blank text, a directory, a missing file and non-XML text each fall back to the
        // same ten zeros.
        assertArrayEquals(zeros, calibration.readCalibrationData(null), 0f);
        assertArrayEquals(zeros, calibration.readCalibrationData("  "), 0f);
        assertArrayEquals(zeros, calibration.readCalibrationData(folder.getRoot().getPath()), 0f);
        assertArrayEquals(zeros, calibration.readCalibrationData(folder.getRoot() + "/missing.xml"), 0f);
        assertArrayEquals(zeros, calibration.readCalibrationData(write("width: 1920, not xml")), 0f);
    }
}
