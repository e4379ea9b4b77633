/*
 * Holds custom message strings and encodes them by appending each one followed by ">", so
 * ["a","b"] becomes "a>b>".
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;

import yio.tro.psina.game.export.Encodeable;

public class CustomMessagesManager implements Encodeable {

    ObjectsLayer objectsLayer;
    public ArrayList<String> messages;


    public CustomMessagesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        messages = new ArrayList<>();
    }


    /**
     * With an empty list, "-" is returned in place of an empty string.
     */
    @Override
    public String encode() {
        if (messages.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();

        for (String message : messages) {
            builder.append(message);
            builder.append(">");
        }

        return builder.toString();
    }
}
