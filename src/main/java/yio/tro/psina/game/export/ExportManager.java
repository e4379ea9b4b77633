/*
 * Turns the current level into one text code. apply writes a "psina_code" title, then a fixed
 * sequence of sections, and ends with "#". Each section is opened by startSection as "#name:" and
 * filled by the matching manager's encode or by a plain value. Only the camera section can be left
 * out. State lives in the parameters and builder fields, so each apply overwrites the previous
 * call's data and one instance serves one export at a time.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;

public class ExportManager {

    /**
     * Set at the start of apply; every save method reads the level through it.
     */
    private ExportParameters parameters;
    private StringBuilder builder;


    public ExportManager() {
        builder = new StringBuilder();
        parameters = null;
    }


    private void addTitle() {
        builder.append("psina_code");
    }


    private ObjectsLayer getObjectsLayer() {
        return parameters.objectsLayer;
    }


    private void saveAiLimit() {
        startSection("ai_limit");
        builder.append(getObjectsLayer().aiManager.encodeLimits());
    }


    private void saveAncientEyes() {
        startSection("ancient_eyes");
        builder.append(getObjectsLayer().ancientEyesManager.encode());
    }


    private void saveBarbarians() {
        startSection("barbarians");
        builder.append(getObjectsLayer().barbariansManager.encode());
    }


    private void saveBuildings() {
        startSection("buildings");
        builder.append(getObjectsLayer().buildingsManager.encode());
    }


    private void saveCameraPosition() {
        // A null controller drops the whole section, marker included, so the code has no
        // "#camera:" part at all.
        if (parameters.cameraController == null) return;
        startSection("camera");
        builder.append(parameters.cameraController.encode());
    }


    private void saveConstructionPlans() {
        startSection("construction_plans");
        builder.append(getObjectsLayer().constructionPlansManager.encode());
    }


    private void saveCustomMessages() {
        startSection("custom_messages");
        builder.append(getObjectsLayer().customMessagesManager.encode());
    }


    private void saveDebris() {
        startSection("debris");
        builder.append(getObjectsLayer().debrisWorker.encode());
    }


    private void saveEditorData() {
        startSection("editor");
        builder.append(getObjectsLayer().gameController.editorManager.encode());
    }


    private void saveFlags() {
        startSection("flags");
        builder.append(getObjectsLayer().flagsManager.encode());
    }


    private void saveFog() {
        startSection("fog");
        // Appends the boolean itself, so the section text is "true" or "false".
        builder.append(getObjectsLayer().fogManager.enabled);
    }


    private void saveGameMode() {
        startSection("game_mode");
        builder.append(getObjectsLayer().gameController.gameMode);
    }


    private void saveGoals() {
        startSection("goals");
        builder.append(getObjectsLayer().goalsManager.encode());
    }


    private void saveHumanFaction() {
        startSection("human_faction");
        builder.append(getObjectsLayer().factionsWorker.humanFaction);
    }


    private void saveLandscape() {
        startSection("landscape");
        builder.append(getObjectsLayer().cellField.encode());
    }


    private void saveLaunchData() {
        startSection("launch_data");

        LevelSize levelSize = getObjectsLayer().gameController.sizeManager.initialLevelSize;
        GameMode gameMode = getObjectsLayer().gameController.gameMode;
        // Difficulty comes from the AI manager while size and mode come from the game controller;
        // the size written is the initial level size.
        Difficulty difficulty = getObjectsLayer().aiManager.difficulty;

        // Written as size, difficulty and mode joined by single spaces, each through its toString.
        builder
                .append(levelSize)
                .append(" ")
                .append(difficulty)
                .append(" ")
                .append(gameMode);
    }


    private void saveLighting() {
        startSection("lighting");
        builder.append(getObjectsLayer().lightingManager.encode());
    }


    private void saveMinerals() {
        startSection("minerals");
        builder.append(getObjectsLayer().mineralsManager.encode());
    }


    private void savePmName() {
        startSection("pm_name");
        // StringBuilder writes a null name as the text "null".
        builder.append(getObjectsLayer().gameController.pmName);
    }


    private void saveProgressData() {
        startSection("progress_data");
        builder.append(getObjectsLayer().progressDataStorage.encode());
    }


    private void saveStatistics() {
        startSection("statistics");
        builder.append(getObjectsLayer().statisticsData.encode());
    }


    private void saveUnits() {
        startSection("units");
        builder.append(getObjectsLayer().unitsManager.encode());
    }


    private void saveUnitsLimit() {
        startSection("units_limit");
        builder.append(getObjectsLayer().unitsManager.limit);
    }


    private void saveUpgrades() {
        startSection("upgrades");
        builder.append(getObjectsLayer().upgradesManager.encode());
    }


    private void startSection(String name) {
        // Writes only the marker. The content that follows has no length or terminator, so the
        // next "#" is what ends it: either the next section's marker or the one apply appends
        // last.
        builder.append("#").append(name).append(":");
    }


    public String apply(ExportParameters parameters) {
        this.parameters = parameters;
        // Clears the output of the previous call, since the builder is reused.
        builder.setLength(0);
        addTitle();
        saveLaunchData();
        saveFog();
        saveHumanFaction();
        saveCameraPosition();
        saveLandscape();
        saveMinerals();
        saveUnits();
        saveBuildings();
        saveGoals();
        saveBarbarians();
        saveCustomMessages();
        saveLighting();
        saveGameMode();
        saveUnitsLimit();
        saveAncientEyes();
        saveUpgrades();
        saveConstructionPlans();
        saveFlags();
        saveProgressData();
        saveStatistics();
        saveDebris();
        saveEditorData();
        saveAiLimit();
        savePmName();
        // Closes the last section so that every section, the last one included, is followed by a
        // "#".
        builder.append("#");
        return builder.toString();
    }
}
