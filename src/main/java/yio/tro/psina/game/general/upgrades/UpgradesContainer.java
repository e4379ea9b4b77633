/*
 * Tracks one faction's upgrade research: the level reached for each upgrade type and at most one
 * research in progress. The manager calls launchResearch to start a research and then calls move
 * every tick. Each move adds speed times the refresh-rate multiplier to the progress until it
 * passes 1. At that point the level for the researched type goes up by one and the manager is
 * told. encode and decode turn the state into text and back, with the level entries placed after
 * an '@'.
 */
package yio.tro.psina.game.general.upgrades;

import java.util.HashMap;
import java.util.Map;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.factions.Faction;

public class UpgradesContainer implements Encodeable{

    /**
     * Runs from 0 to 1 while researching and is held at 1 once finished; it is only reset when the
     * next research launches.
     */
    public double researchProgressValue;
    public boolean researching;
    public UpgradeType researchType;
    public HashMap<UpgradeType, Integer> levels;
    UpgradesManager upgradesManager;
    public Faction faction;
    /**
     * defSpeed is fixed at 0.0005 per tick. currentSpeed is set only when a research launches or
     * when one is decoded, so a speed change mid-research has no effect until the next launch.
     */
    private double defSpeed;
    private double currentSpeed;


    public UpgradesContainer(UpgradesManager upgradesManager, Faction faction) {
        this.upgradesManager = upgradesManager;
        this.faction = faction;
        researching = false;
        researchType = null;
        researchProgressValue = 0;
        defSpeed = 0.0005;
        initLevels();
    }


    private void initLevels() {
        levels = new HashMap<UpgradeType, Integer>();
        for (UpgradeType upgradeType : UpgradeType.values()) {
            levels.put(upgradeType, 0);
        }
    }


    /**
     * At multiplier 1 and the default speed, progress passes 1 after about 2000 calls, or about
     * 667 when the speed is tripled. The check is strictly greater than 1, and progress is clamped
     * before the finish handler runs.
     */
    private void moveResearch() {
        if (!researching) return;
        researchProgressValue += currentSpeed * RefreshRateDetector.getInstance().multiplier;
        if (researchProgressValue > 1) {
            researchProgressValue = 1;
            onResearchFinished();
        }
    }


    /**
     * The level is raised before the manager is notified, so code that reacts to the finish
     * already sees the new level.
     */
    private void onResearchFinished() {
        researching = false;
        int currentLevel = levels.get(researchType);
        levels.put(researchType, currentLevel + 1);
        upgradesManager.onResearchFinished(faction);
    }


    private void updateSpeed() {
        currentSpeed = defSpeed;
        if (upgradesManager.objectsLayer.goalsManager.areAllEnemiesDestroyed()) currentSpeed *= 3;
    }


    public void decode(String string) {
        String[] mainParts = string.split("@");
        String[] parts = mainParts[0].split(" ");
        int index = 0;
        faction = Faction.valueOf(parts[index++]);
        researching = Boolean.valueOf(parts[index++]);
        if (researching) {
            researchType = UpgradeType.valueOf(parts[index++]);
            researchProgressValue = Double.valueOf(parts[index++]);
            currentSpeed = Double.valueOf(parts[index]);
        }
        decodeLevels(mainParts[1]);
    }


    /**
     * Entries look like "rock 2". The trailing comma written by encodeLevels is harmless because
     * String.split drops trailing empty strings.
     */
    void decodeLevels(String string) {
        String[] levelEntries = string.split(",");
        for (String entry : levelEntries) {
            String[] parts = entry.split(" ");
            int index = 0;
            UpgradeType upgradeType = UpgradeType.valueOf(parts[index++]);
            int level = Integer.valueOf(parts[index++]);
            levels.put(upgradeType, level);
        }
    }


    @Override
    public String encode() {
        // All five header tokens are always written, so researchType prints as "null" when idle;
        // decode skips it in that case.
        return "" + faction + " " + researching + " " + researchType + " " + Yio.roundUp(researchProgressValue) + " " + currentSpeed + "@" + encodeLevels();
    }


    String encodeLevels() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<UpgradeType, Integer> entry : levels.entrySet()) {
            UpgradeType key = entry.getKey();
            int level = entry.getValue();
            stringBuilder.append(key);
            stringBuilder.append(" ");
            stringBuilder.append(level);
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    /**
     * Starting a research while one is running is refused, so the current research keeps its type
     * and progress.
     */
    public void launchResearch(UpgradeType upgradeType) {
        if (researching) {
            System.out.println("UpgradesContainer.launchResearch: op-la! already researching");
            return;
        }
        researching = true;
        researchType = upgradeType;
        researchProgressValue = 0;
        updateSpeed();
    }


    void move() {
        moveResearch();
    }
}
