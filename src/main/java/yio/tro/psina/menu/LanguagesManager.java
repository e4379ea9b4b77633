/*
 * Translates string keys through languages.xml for a single shared instance. The constructor tries
 * the system locale and falls back to "en_UK". Loading a language scans every language element,
 * picks the first one isTargetNode accepts, and fills mapStrings from its string children.
 * getString reads that map, and getChooseListItems lists every entry for a language picker. Each
 * lookup parses the XML file again from the internal assets.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;

public class LanguagesManager {

    private HashMap<String, String> mapStrings;
    private static LanguagesManager instance;
    private String currentLanguageName;


    private LanguagesManager() {
        currentLanguageName = null;
        mapStrings = new HashMap<>();
        // Locale.toString gives forms such as "en_US", which are compared with the entries' name
        // attributes.
        String defaultLocale = Locale.getDefault().toString();
        boolean answer = load(defaultLocale);

        if (answer) return;

        load("en_UK"); // in case default locale is not supported
    }


    /**
     * Returns the part after the first underscore, for example "pt_BR" gives "BR". Null or a name
     * with no underscore gives "-".
     */
    private String extractCountryCode(String name) {
        if (name == null) return "-";
        String s[] = name.split("_");
        if (s.length < 2) return "-";

        return s[1];
    }


    /**
     * Built lazily, so the first call loads a language. After initialize clears it, the next call
     * builds a fresh instance from the default locale again.
     */
    public static LanguagesManager getInstance() {
        if (instance == null) {
            instance = new LanguagesManager();
        }
        return instance;
    }


    private NodeList getLanguagesNodeList() throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        FileHandle xmlFileHandle = Gdx.files.internal("languages.xml");
        Document document = dbf.newDocumentBuilder().parse(xmlFileHandle.read());
        Element documentElement = document.getDocumentElement();
        NodeList nodeList = documentElement.getElementsByTagName("language");
        return nodeList;
    }


    /**
     * Returns "-" when the entry has no second_name attribute, so only a real alias can match.
     */
    private String getSecondName(Node node) {
        Node item = node.getAttributes().getNamedItem("second_name");
        if (item == null) return "-";

        return item.getTextContent();
    }


    public static void initialize() {
        instance = null;
    }


    /**
     * Accepts an exact name match, then on iOS a match on the country part alone, so "fr_CA"
     * accepts an entry named "en_CA", and last a match on the second_name alias. Every entry needs
     * a name attribute.
     */
    private boolean isTargetNode(String name, Node node) {
        NamedNodeMap attributes = node.getAttributes();
        String paramName = attributes.getNamedItem("name").getTextContent();
        if (name.equals(paramName)) return true;

        if (YioGdxGame.platformType == PlatformType.ios) {
            if (extractCountryCode(name).equals(extractCountryCode(paramName))) return true;
        }

        if (name.equals( getSecondName(node) )) return true;

        return false;
    }


    /**
     * Clearing first stops strings from the previous language from lingering. If a key repeats,
     * the later value wins.
     */
    private void load(Element languageNode) {
        mapStrings.clear();
        NodeList nodeList = languageNode.getElementsByTagName("string");
        int length = nodeList.getLength();

        for (int i = 0; i < length; i++) {
            Node item = nodeList.item(i);
            NamedNodeMap attributes = item.getAttributes();
            String key = attributes.getNamedItem("key").getTextContent();
            String value = attributes.getNamedItem("value").getTextContent();

            // The parser has already decoded entities, so a "<br />" in the decoded attribute text
            // becomes a real line break.
            value = value.replace("<br />", "\n");
            mapStrings.put(key, value);
        }
    }


    /**
     * Any parse error or missing attribute is printed. The list then holds only the entries read
     * before the failure, or none at all.
     */
    public ArrayList<LanguageChooseItem> getChooseListItems() {
        ArrayList<LanguageChooseItem> result = new ArrayList<>();
        try {
            NodeList nodeList = getLanguagesNodeList();
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                Node item = nodeList.item(i);
                LanguageChooseItem languageChooseItem = new LanguageChooseItem();
                languageChooseItem.name = item.getAttributes().getNamedItem("name").getTextContent();
                languageChooseItem.title = item.getAttributes().getNamedItem("title").getTextContent();
                languageChooseItem.author = item.getAttributes().getNamedItem("author").getTextContent();
                result.add(languageChooseItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public String getLanguage() {
        return currentLanguageName;
    }


    /**
     * Falls back to the key itself, so an untranslated key shows up as its raw text rather than as
     * null.
     */
    public String getString(String key) {
        if (mapStrings == null) return key;

        String string = mapStrings.get(key);
        if (string == null) return key;

        return string;
    }


    public boolean load(String languageName) {
        // The name is stored before the lookup, so getLanguage reports the requested name even
        // when no entry matched and false is returned.
        this.currentLanguageName = languageName;

        try {
            NodeList languages = getLanguagesNodeList();
            int length = languages.getLength();
            for (int i = 0; i < length; i++) {
                Node language = languages.item(i);

                if (isTargetNode(languageName, language)) {
                    Element element = (Element) language;
                    load(element);
                    return true;
                }
            }
        } catch (Exception e) {
            System.out.println("Problem: can't load languages");
            e.printStackTrace();
        }

        return false;
    }


    public void setLanguage(String languageName) {
        load(languageName);
    }
}
