/*
 * Gives each import worker the shared steps for reading one named section out of a level code.
 * perform stores the code, finds this worker's section by its default name and calls the
 * subclass's apply only when the section exists. Subclasses read the payload from source and reach
 * game state through the helpers.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;

/**
 * Base of the import workers. Each worker reads one section of a level code, in the format
 * written by ExportManager: "psina_code#name:payload#name:payload#".
 */
public abstract class AbstractImportWorker {

    protected GameController gameController;
    protected String levelCode;
    protected String source;


    public AbstractImportWorker(GameController gameController) {
        this.gameController = gameController;
        levelCode = null;
        source = null;
    }


    protected abstract void apply();


    protected abstract String getDefaultSectionName();


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    /**
     * Returns the payload between "#name:" and the next "#", or null when the code has no such
     * section. The whole "#name:" token is matched, so "units" does not find "units_limit".
     */
    protected String getSection(String levelCode, String sectionName) {
        // The colon makes the token exact. Searching "#units:" cannot match "#units_limit:".
        String token = "#" + sectionName + ":";
        int index = levelCode.indexOf(token);
        if (index == -1) return null;
        int start = index + token.length();
        // The section ends at the next "#". For "psina_code#camera:1,2#units:x#" with "camera",
        // start lands on "1" and the result is "1,2".
        int end = levelCode.indexOf("#", start);
        if (end == -1) {
            // A code whose last section has no closing "#" still yields the payload up to the end
            // of the string.
            end = levelCode.length();
        }
        return levelCode.substring(start, end);
    }


    protected YioGdxGame getYioGdxGame() {
        return gameController.yioGdxGame;
    }


    /**
     * A code without this worker's section (older codes, or a code saved without a camera) is
     * left alone.
     */
    public void perform(String levelCode) {
        this.levelCode = levelCode;
        // An empty section such as "#camera:#" gives "", not null, so apply still runs with an
        // empty payload.
        source = getSection(levelCode, getDefaultSectionName());
        if (source == null) return;
        apply();
    }
}
