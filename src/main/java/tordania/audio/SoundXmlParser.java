/*
 * Reads music/sounds.xml from the assets into a map from sound name to asset path, which
 * AudioManager uses to open sound files.
 */
package tordania.audio;

import android.content.res.AssetManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SoundXmlParser {
    private final String soundsPath = "music" + File.separator + "sounds.xml";
    private final String soundTag = "sound";
    /**
     * Used as tag names of child elements, not as XML attributes.
     */
    private final String nameAttr = "name";
    private final String pathAttr = "path";

    public Map loadSoundPaths(AssetProvider provider) {

        try {

            Map paths = new HashMap<>();
            final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            AssetManager assetManager = provider.getAssets();
            InputSource inputSource = new InputSource(assetManager.open(this.soundsPath));
            inputSource.setEncoding("UTF-8");
            System.out.println("ENCODING " + inputSource.getEncoding());
            final Document doc = builder.parse(inputSource);
            doc.getDocumentElement().normalize();
            final NodeList nl = doc.getElementsByTagName(this.soundTag);

            for (int i = 0; i < nl.getLength(); i++){

                final Node node = nl.item(i);

                if (node.getNodeType() == Node.ELEMENT_NODE) {

                    final Element element = (Element) node;
                    // Takes the first name and path descendants of each sound element. A repeated
                    // name keeps the last path, and a sound lacking either child throws, which
                    // makes the whole method return null.
                    paths.put(element.getElementsByTagName(this.nameAttr).item(0).getTextContent(), element.getElementsByTagName(this.pathAttr).item(0).getTextContent());
                }
            }

            return paths;
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }

        // Any failure, such as a missing file or malformed XML, yields null rather than a partial
        // map.
        return null;
    }
}
