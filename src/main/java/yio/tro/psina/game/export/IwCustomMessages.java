/*
 * Replaces the custom messages with the '>'-separated pieces of its section, so a message cannot
 * itself contain '>'.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.CustomMessagesManager;
import yio.tro.psina.game.general.GameController;

public class IwCustomMessages extends AbstractImportWorker {

    public IwCustomMessages(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        CustomMessagesManager customMessagesManager = getObjectsLayer().customMessagesManager;
        customMessagesManager.messages.clear();
        for (String line : source.split(">")) {
            // Pieces shorter than three characters, empty ones included, are dropped rather than
            // stored.
            if (line.length() < 3) continue;
            customMessagesManager.messages.add(line);
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "custom_messages";
    }


}
