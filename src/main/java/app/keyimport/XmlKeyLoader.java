/*
 * Extracts meter keys from XML text into KeyEntry objects, using one of two layouts chosen by
 * whether cipherKey is set. With a cipher key, each Device element carries an encrypted key that
 * is decrypted with that key, and its address is converted to a decimal meter id where possible.
 * Without a cipher key, plain RandomKey mappings are read. Both fields must be assigned before
 * parseKeys is called, and every element lookup goes through the recursive search in
 * collectNamedElements.
 */
package app.keyimport;

import app.meter.HexUtil;
import app.meter.MeterAddress;
import app.meter.NorvoviaUtil;
import app.meter2.KeyFileParser;

import com.norvovia.common.exception.DecryptionFailedException;
import com.norvovia.common.exception.InvalidKeyFileException;
import com.norvovia.common.util.exception.InvalidMeterIdException;

import java.io.IOException;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.InputSource;

public final class XmlKeyLoader extends KeyFileParser {
    /**
     * Hex-encoded decryption key; null or empty means the XML holds plain keys.
     */
    public String cipherKey;
    public String xmlContent;

    /**
     * Searches depth first in document order and does not descend into a matching element, so
     * same-named elements nested inside a match are not returned.
     */
    public static ArrayList collectNamedElements(Element element, String tagName) {
        ArrayList matches = new ArrayList();
        Iterator it = element.getChildren().iterator();
        while (it.hasNext()) {
            Element elem = (Element) it.next();
            if (elem.getName().equals(tagName)) {
                matches.add(elem);
            } else {
                matches.addAll(collectNamedElements(elem, tagName));
            }
        }
        return matches;
    }

    /**
     * Returns the whitespace-normalised text of the first match, or null when nothing matches and
     * required is false.
     */
    public static String getFirstNodeText(Element element, String tagName, boolean required) throws InvalidKeyFileException {
        ArrayList matches = collectNamedElements(element, tagName);
        if (required && matches.isEmpty()) {
            throw new InvalidKeyFileException("missing " + tagName + " node");
        }
        if (!matches.isEmpty()) {
            return ((Element) matches.get(0)).getTextNormalize();
        }
        return null;
    }

    @Override
    public final ArrayList parseKeys() {
        try {
            ArrayList entries;
            KeyEntry keyEntry;
            String cipherKeyHex;
            try {
                SAXBuilder builder = new SAXBuilder();
                // These settings keep the parser from resolving external entities or loading
                // external DTDs.
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                builder.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
                Element rootElement = builder.build(new InputSource(new StringReader(this.xmlContent))).getRootElement();
                cipherKeyHex = this.cipherKey;
                if (cipherKeyHex != null && !cipherKeyHex.isEmpty()) {
                    entries = collectNamedElements(rootElement, "Device");
                } else {
                    entries = collectNamedElements(rootElement, "KeyMappingWithRadioAddress");
                    if (entries.isEmpty()) {
                        // A second tag spelling is accepted when the first yields no elements.
                        entries = collectNamedElements(rootElement, "KeyMappingWithRadioAdress");
                    }
                }
            } catch (JDOMException | IOException e) {
                throw new InvalidKeyFileException("Error occurred during parsing XML file", e);
            }
            // One entry per matched element, in document order; any element missing a required
            // node fails the whole parse.
            ArrayList result = new ArrayList();
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                Element element = (Element) it.next();
                if (cipherKeyHex != null && !cipherKeyHex.isEmpty()) {
                    String address = getFirstNodeText(element, "DinAddress", true);
                    String cryptoMethod = getFirstNodeText(element, "CustomCryptoMethod", true);
                    String cipherValue = getFirstNodeText(element, "CipherValue", true);
                    String decryptedKey;
                    try {
                        byte[] inBytes = HexUtil.hexToBytes(cipherValue);
                        byte[] keyBytes = HexUtil.hexToBytes(cipherKeyHex);
                        String algorithm = NorvoviaUtil.cryptoMethodToAlgorithm(cryptoMethod);
                        SecretKeySpec key = new SecretKeySpec(keyBytes, algorithm);
                        // The raw CustomCryptoMethod text is used as the Cipher transformation,
                        // while the key spec uses the algorithm name derived from it.
                        Cipher cipher = Cipher.getInstance(cryptoMethod);
                        // Mode 2 is Cipher.DECRYPT_MODE.
                        cipher.init(2, key);
                        decryptedKey = NorvoviaUtil.decryptToHexKey(inBytes, cipher);
                    } catch (GeneralSecurityException | NumberFormatException e) {
                        // Hex and cipher failures become DecryptionFailedException with the cause
                        // kept; other exceptions pass through unchanged.
                        throw new DecryptionFailedException("key decryption error: " + e.getClass() + " " + e.getMessage(), e);
                    }
                    String timestamp = getFirstNodeText(element, "Timestamp", false);
                    try {
                        long meterId;
                        try {
                            // Tries parseMeterId, then parseWmbusAddress; if either succeeds, the
                            // address is replaced by the decimal form of the resulting id.
                            meterId = MeterAddress.parseMeterId(address);
                        } catch (InvalidMeterIdException e) {
                            meterId = MeterAddress.parseWmbusAddress(address);
                        }
                        address = Long.toString(meterId);
                    } catch (Exception e) {
                        // the address is kept as read when it cannot be converted
                    }
                    keyEntry = new KeyEntry(address, decryptedKey, timestamp);
                } else {
                    String address;
                    try {
                        // A missing RadioAddress falls back to MeterRadioAddress; if both are
                        // missing, the exception names MeterRadioAddress.
                        address = getFirstNodeText(element, "RadioAddress", true);
                    } catch (InvalidKeyFileException e) {
                        address = getFirstNodeText(element, "MeterRadioAddress", true);
                    }
                    String randomKey = getFirstNodeText(element, "RandomKey", true);
                    String timestamp = getFirstNodeText(element, "Timestamp", false);
                    keyEntry = new KeyEntry(address, randomKey, timestamp);
                }
                result.add(keyEntry);
            }
            return result;
        } catch (Throwable undeclared) {
            // Rethrows whatever was caught with its original type; this throw is never reached
            // because sneakyThrow always throws.
            throw sneakyThrow(undeclared);
        }
    }

    // rethrows checked exceptions that parseKeys() does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
