/*
 * Reads the main Java sources as text, with comments stripped, and checks every literal it finds
 * against the resources. Language keys passed to text-setting calls must exist in the first
 * language of languages.xml, and png names in literals must exist as files under the resource
 * folder. codeLines walks src/main/java recursively and prefixes each line with its file name, so
 * a failure message shows where the literal came from.
 */
package yio.tro.psina;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

/**
 * Every language key and texture path that the code names as a literal must be shipped, so a renamed
 * or deleted resource fails the build.
 */
public class AssetsTest {

    static final String RES = "src/main/resources/";
    /**
     * Group 1 is the word before the call (a receiver, or empty), group 2 is the method, and group
     * 3 is a lower-case literal that is the first argument.
     */
    static final Pattern KEY = Pattern.compile("(\\w*)\\s*\\.?\\s*\\b(getString|applyText|setTitle|setName|show|"
            + "applyManyTextLines|createInfoMenu|setMessage|addMessage|setHint|TempButtonData|addButton)\\(\\s*\"([a-z][a-z0-9_]*)\"");
    /**
     * A png path with at least one folder; it is checked exactly as written.
     */
    static final Pattern PATH = Pattern.compile("\"([a-z0-9_]+(?:/[a-z0-9_]+)*/[a-z0-9_]+\\.png)\"");
    /**
     * A png name with no folder. The quote must come right before the name, so names inside paths
     * do not match.
     */
    static final Pattern NAME = Pattern.compile("\"([a-z0-9_]+\\.png)\"");
    /**
     * A texture name without its extension; it is checked as a png in the gameplay menu folder.
     */
    static final Pattern ATLAS_NAME = Pattern.compile("getTextureFromAtlas\\(\\s*\"([a-z0-9_]+)\"\\s*\\)");


    static List<String> codeLines() throws IOException {
        List<String> lines = new ArrayList<>();
        addLines(new File("src/main/java"), lines);
        return lines;
    }


    static void addLines(File file, List<String> lines) throws IOException {
        File[] children = file.listFiles();
        // A directory's listFiles gives an array, which may be empty; a plain file gives null and
        // is read below.
        if (children != null) {
            for (File child : children) addLines(child, lines);
            return;
        }
        if (!file.getName().endsWith(".java")) return;
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Block comments are removed first, across lines thanks to (?s), then line comments, so
        // calls in commented-out code are not checked.
        text = text.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
        for (String line : text.split("\n")) {
            lines.add(file.getName() + ": " + line);
        }
    }


    @Test
    public void literalLanguageKeysAreInLanguagesXml() throws Exception {
        HashSet<String> keys = new HashSet<>();
        // Only the first language element is read, so its string keys are the set every literal is
        // checked against.
        NodeList strings = ((Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(RES + "languages.xml"))
                .getElementsByTagName("language").item(0)).getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            keys.add(((Element) strings.item(i)).getAttribute("key"));
        }
        List<String> missing = new ArrayList<>();
        for (String line : codeLines()) {
            Matcher matcher = KEY.matcher(line);
            while (matcher.find()) {
                // A receiver name that contains pref or config, in any letter case, is skipped, so
                // its literal arguments are never checked as keys.
                if (matcher.group(1).matches("(?i).*(pref|config).*")) continue;
                // The whole line is recorded for each missing key, so a line with two missing keys
                // appears twice.
                if (!keys.contains(matcher.group(3))) missing.add(line.trim());
            }
        }
        assertTrue("keys missing in languages.xml: " + missing, missing.isEmpty());
    }


    @Test
    public void literalTexturePathsExist() throws Exception {
        List<String> missing = new ArrayList<>();
        for (String line : codeLines()) {
            List<String> paths = new ArrayList<>();
            Matcher matcher = PATH.matcher(line);
            while (matcher.find()) paths.add(matcher.group(1));
            matcher = ATLAS_NAME.matcher(line);
            while (matcher.find()) paths.add("menu/gameplay/" + matcher.group(1) + ".png");
            matcher = NAME.matcher(line);
            while (matcher.find()) {
                // A bare name is checked once for every atlas the line mentions. A line that
                // mentions none adds nothing, and one that mentions two atlases checks both
                // folders.
                if (line.matches(".*(smoothAtlas|loadSmoothTexture).*")) paths.add("game/atlas_smooth/" + matcher.group(1));
                if (line.matches(".*(roughAtlas|loadRoughTexture).*")) paths.add("game/atlas_rough/" + matcher.group(1));
                if (line.matches(".*(gameplayAtlas|\\.addButton\\().*")) paths.add("menu/gameplay/" + matcher.group(1));
            }
            for (String path : paths) {
                // isFile is used, so a directory with that name does not count as present.
                if (!new File(RES + path).isFile()) missing.add(path + " (" + line.trim() + ")");
            }
        }
        assertTrue("textures missing in " + RES + ": " + missing, missing.isEmpty());
    }
}
