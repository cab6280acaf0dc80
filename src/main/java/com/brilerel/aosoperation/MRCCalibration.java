/*
 * Reads an OpenCV-style XML calibration file into a ten-float array. Index 0 and 1 hold image
 * width and height, 2 an angle derived from the camera matrix, 3 to 5 three translation values and
 * 6 to 9 four rotation values. readCalibrationData opens the path through readXML, parses it with
 * DOM and fills the array from the first data child of each tagged element. The one array field is
 * reset and returned by every call, so a result held from an earlier call is overwritten by the
 * next read. A blank path, a directory, an unopenable file or unparsable XML each yield ten zeros.
 */
package com.brilerel.aosoperation;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MRCCalibration {
    public final String Tag = "opencv_storage";
    public final String SecondTag = "camera_matrix";
    public final String TTag = "translation";
    public final String RTag = "rotation";
    /**
     * Shared output buffer: every call zeroes and refills this one array and hands back the same
     * reference, not a copy.
     */
    float[] result = new float[10];
    public final String TAG = "MRCCalibration";

    /**
     * Returns an open stream the caller must close, or null for a directory or a path that cannot
     * be opened, since the FileNotFoundException branch returns fis while it is still null.
     */
    public InputStream readXML(String strPath) {
        File file = new File(strPath);
        if (file.isDirectory()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return fis;
        }
        return fis;
    }

    public float[] readCalibrationData(String strPath) {
        // Zeroing first means any field the file lacks reads as 0 rather than a value left over
        // from an earlier call.
        for (int i = 0; i < this.result.length; i++) {
            this.result[i] = 0.0f;
        }
        if (strPath == null || strPath.trim().equals("")) {
            return this.result;
        }
        InputStream inputStream = readXML(strPath);
        if (inputStream == null) {
            return this.result;
        }
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // Keep the parser from resolving external entities where supported
        try {
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = builderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Document doc = null;
        try {
            doc = docBuilder.parse(inputStream);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A SAX or IO failure leaves doc null, and the else branch only closes the stream, so the
        // result stays all zeros.
        if (doc != null) {
            try {
                NodeList tagList = doc.getElementsByTagName(this.Tag);
                // Each opencv_storage element is processed in turn; when there are several, later
                // ones overwrite the values of earlier ones.
                for (int s = 0; s < tagList.getLength(); s++) {
                    Element mElement = (Element) tagList.item(s);
                    // Only the first image_width and image_height elements are read; if either is
                    // absent, item(0) is null and the resulting exception reaches the Throwable
                    // branch, which closes the stream and rethrows.
                    String strW = mElement.getElementsByTagName("image_width").item(0).getFirstChild().getNodeValue();
                    String strH = mElement.getElementsByTagName("image_height").item(0).getFirstChild().getNodeValue();
                    if (!(strW == null || strW.trim().equals(""))) {
                        this.result[0] = Float.parseFloat(strW);
                    }
                    if (!(strH == null || strH.trim().equals(""))) {
                        this.result[1] = Float.parseFloat(strH);
                    }
                    NodeList TranslationDatalist = mElement.getElementsByTagName(this.TTag);
                    NodeList RotationDatalist = mElement.getElementsByTagName(this.RTag);
                    for (int j = 0; j < TranslationDatalist.getLength(); j++) {
                        String nodeValue = ((Element) TranslationDatalist.item(j)).getElementsByTagName("data").item(0).getFirstChild().getNodeValue();
                        if (!(nodeValue == null || nodeValue.trim().equals(""))) {
                            // Carriage returns and newlines are removed, tabs become spaces and
                            // the text is split on runs of whitespace, so "0.1 0.2\t0.3" gives
                            // three tokens; fewer than three tokens throws and lands in the
                            // Throwable branch.
                            String[] list = nodeValue.replace("\r", "").replace("\t", " ").replace("\n", "").trim().split("\\s+");
                            Log.i(this.TAG, nodeValue);
                            this.result[3] = Float.parseFloat(list[0]);
                            this.result[4] = Float.parseFloat(list[1]);
                            this.result[5] = Float.parseFloat(list[2]);
                        }
                    }
                    // Rotation takes the first four tokens of each rotation element's data into
                    // indexes 6 to 9, so the last such element wins.
                    for (int k = 0; k < RotationDatalist.getLength(); k++) {
                        String nodeValue2 = ((Element) RotationDatalist.item(k)).getElementsByTagName("data").item(0).getFirstChild().getNodeValue();
                        if (!(nodeValue2 == null || nodeValue2.trim().equals(""))) {
                            String[] list2 = nodeValue2.replace("\r", "").replace("\n", "").trim().split("\\s+");
                            this.result[6] = Float.parseFloat(list2[0]);
                            this.result[7] = Float.parseFloat(list2[1]);
                            this.result[8] = Float.parseFloat(list2[2]);
                            this.result[9] = Float.parseFloat(list2[3]);
                        }
                    }
                    // The 3x3 matrix starts at zero and is filled row by row from the first nine
                    // tokens of camera_matrix data.
                    float[][] mt = new float[3][3];
                    NodeList CameraMatrixDatalist = mElement.getElementsByTagName(this.SecondTag);
                    for (int i = 0; i < CameraMatrixDatalist.getLength(); i++) {
                        String nodeValue3 = ((Element) CameraMatrixDatalist.item(i)).getElementsByTagName("data").item(0).getFirstChild().getNodeValue();
                        if (!(nodeValue3 == null || nodeValue3.trim().equals(""))) {
                            String[] list3 = nodeValue3.replace("\r", "").replace("\n", "").trim().split("\\s+");
                            mt[0][0] = Float.parseFloat(list3[0]);
                            mt[0][1] = Float.parseFloat(list3[1]);
                            mt[0][2] = Float.parseFloat(list3[2]);
                            mt[1][0] = Float.parseFloat(list3[3]);
                            mt[1][1] = Float.parseFloat(list3[4]);
                            mt[1][2] = Float.parseFloat(list3[5]);
                            mt[2][0] = Float.parseFloat(list3[6]);
                            mt[2][1] = Float.parseFloat(list3[7]);
                            mt[2][2] = Float.parseFloat(list3[8]);
                        }
                    }
                    // The angle is twice atan(mt[1][2] / mt[0][0]) in degrees; for example 540
                    // over 540 gives atan(1) = 45 degrees, doubled to 90. With no camera_matrix
                    // data both entries stay zero, and float 0/0 makes the stored value NaN.
                    this.result[2] = (float) (((Math.atan(mt[1][2] / mt[0][0]) * 180.0d) / Math.PI) * 2.0d);
                }
                // This close covers the success path; each catch below closes the stream itself
                // because there is no finally block.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (DOMException e) {
                e.printStackTrace();
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A malformed number gives ten zeros, as an unreadable file does, not a part-filled
                // result.
                Arrays.fill(this.result, 0.0f);
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                throw th;
            }
        } else {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The shared field itself is returned, whether zeroed or filled.
        return this.result;
    }
}
