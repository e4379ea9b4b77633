/*
 * repeatCheck runs the finish check at intervals; the first result found starts an ending phase
 * that stops further checks. After 120 frames finish() builds the results, records campaign or
 * calendar progress and opens the results scene. finished then makes move() do nothing, so results
 * are produced only once. ObjectsLayer calls move() only from its simulation step, so the check
 * and the countdown both wait during the tactical pause.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalsManager;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.DateYio;
import yio.tro.psina.stuff.RepeatYio;

/**
 * Decides when a match is over. Once the result is known the match keeps running for a short
 * ending phase, then the results scene opens.
 */
public class FinishManager {

    ObjectsLayer objectsLayer;
    RepeatYio<FinishManager> repeatCheck;
    /**
     * Only ever set to true, so the first decided result is final.
     */
    boolean endingPhase;
    boolean finished;
    boolean victory;
    /**
     * Frames left in the ending phase.
     */
    int endingDelay;
    /**
     * Latched at the first check that sees a human cyber brain and never reset.
     */
    boolean humanHadCyberBrain;


    public FinishManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        endingPhase = false;
        finished = false;
        victory = false;
        endingDelay = 0;
        humanHadCyberBrain = false;
        initRepeats();
    }


    private void initRepeats() {
        repeatCheck = new RepeatYio<FinishManager>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToFinish();
            }
        };
    }


    /**
     * Nothing ends in the editor or while a script runs. Without a human faction the match is an
     * AI battle, which ends when at most one cyber brain is left. Defeat is checked before victory.
     */
    void checkToFinish() {
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        if (objectsLayer.scriptsManager.isActive()) return;

        if (getHumanFaction() == null) {
            // One survivor or none ends an AI battle, and it is always recorded as no victory.
            if (countCyberBrains() < 2) {
                launchEndingPhase(false);
            }
            return;
        }

        // Defeat is tested first, so a check where both hold counts as a loss.
        if (isDefeat()) {
            launchEndingPhase(false);
            return;
        }
        if (isVictory()) {
            launchEndingPhase(true);
        }
    }


    private int countCyberBrains() {
        int counter = 0;
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.isNot(BuildingType.cyber_brain)) continue;
            counter++;
        }
        return counter;
    }


    private Faction getHumanFaction() {
        return objectsLayer.factionsWorker.humanFaction;
    }


    /**
     * A level with goals is won by completing them. Without goals, every enemy has to be destroyed.
     */
    private boolean isVictory() {
        GoalsManager goalsManager = objectsLayer.goalsManager;
        if (goalsManager.goals.size() > 0) return goalsManager.areAllGoalsCompleted();
        return goalsManager.areAllEnemiesDestroyed();
    }


    private boolean isDefeat() {
        if (objectsLayer.goalsManager.isSomethingFailed()) return true;
        return isHumanFactionEliminated();
    }


    /**
     * The human faction is out when nothing of it is left, or when it had a cyber brain and lost
     * it (a brain killed by barbarians hands nothing over, so units may still remain).
     */
    private boolean isHumanFactionEliminated() {
        Faction humanFaction = getHumanFaction();
        // A faction with nothing present is out at once, whether or not it ever had a brain.
        if (!objectsLayer.factionsWorker.isPresent(humanFaction)) return true;

        int brains = objectsLayer.buildingsManager.countBuildings(BuildingType.cyber_brain, humanFaction);
        if (brains > 0) {
            humanHadCyberBrain = true;
            return false;
        }
        // With no brain now, the faction is out only if it had one before, so a level that starts
        // without a brain does not end at once.
        return humanHadCyberBrain;
    }


    private void launchEndingPhase(boolean victory) {
        endingPhase = true;
        this.victory = victory;
        // About two seconds of the decided match before the results appear.
        endingDelay = 120;
    }


    private String getLevelName() {
        ProgressDataStorage progressDataStorage = objectsLayer.progressDataStorage;
        // Campaign gives the level index (e.g. "5") and calendar the date; other modes and
        // negative stored values give an empty name.
        switch (objectsLayer.gameController.gameMode) {
            default:
                return "";
            case campaign:
                if (progressDataStorage.levelIndex < 0) return "";
                return "" + progressDataStorage.levelIndex;
            case calendar:
                if (progressDataStorage.year < 0) return "";
                return getDate().toString();
        }
    }


    private DateYio getDate() {
        ProgressDataStorage progressDataStorage = objectsLayer.progressDataStorage;
        // A new object on every call, filled from the stored year, month and day.
        DateYio date = new DateYio();
        date.year = progressDataStorage.year;
        date.month = progressDataStorage.month;
        date.day = progressDataStorage.day;
        return date;
    }


    private SimulationResults createResults() {
        SimulationResults simulationResults = new SimulationResults();
        simulationResults.victory = victory;
        simulationResults.aiBattle = getHumanFaction() == null;
        simulationResults.gameMode = objectsLayer.gameController.gameMode;
        simulationResults.levelName = getLevelName();
        simulationResults.statisticsData = objectsLayer.statisticsData;
        return simulationResults;
    }


    /**
     * Campaign and calendar progress is stored before the results scene opens, so the next level
     * is already unlocked when the player presses "next".
     */
    private void finish() {
        finished = true;
        SimulationResults simulationResults = createResults();

        // AI battles never change progress, even in campaign mode.
        if (simulationResults.gameMode == GameMode.campaign && !simulationResults.aiBattle) {
            if (victory) {
                CampaignManager.getInstance().onLevelCompleted(objectsLayer.progressDataStorage.levelIndex);
            } else {
                AdaptivityManager.getInstance().onCampaignLevelFailed();
            }
        }

        if (simulationResults.gameMode == GameMode.calendar && !simulationResults.aiBattle && victory) {
            CalendarManager.onDayCompleted(getDate());
        }

        objectsLayer.gameController.yioGdxGame.applyFullTransitionToUI();
        Scenes.simulationResults.setSimulationResults(simulationResults);
        Scenes.simulationResults.create();
    }


    public void doForceWinManually() {
        // Ignored once a result is decided, so it cannot turn a defeat into a victory.
        if (endingPhase) return;
        launchEndingPhase(true);
    }


    public boolean isInEndingPhase() {
        return endingPhase;
    }


    public void move() {
        if (finished) return;

        if (endingPhase) {
            // finish runs on the frame the delay reaches zero; no checks run during this phase.
            endingDelay--;
            if (endingDelay <= 0) {
                finish();
            }
            return;
        }

        repeatCheck.move();
    }
}
