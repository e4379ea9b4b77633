/*
 * Holds one UpgradesContainer per faction, the gear price of each upgrade level, and the research
 * rules around them. A research can launch only when the faction is idle, below the max level, and
 * has enough gear minerals in its storage buildings. Launching removes that many gears at random,
 * plays a celebration on each storage, and starts the container's research. move advances every
 * container, and a finished container calls back onResearchFinished for sound and first aid post
 * updates. encode joins the container strings with '>' and decode rebuilds the map from them.
 */
package yio.tro.psina.game.general.upgrades;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbFirstAidPost;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.particles.ParticlesManager;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;

public class UpgradesManager implements Encodeable{

    public HashMap<Faction, UpgradesContainer> containers;
    ObjectsLayer objectsLayer;
    /**
     * Levels run from 0 to 3. Each prices array holds three entries, one for each step from level
     * 0, 1 and 2.
     */
    public static final int MAX_LEVEL = 3;
    /**
     * Indexed by the current level. For example, a bunker at level 1 costs 24 gears to reach level
     * 2.
     */
    public HashMap<UpgradeType, Integer[]> prices;
    /**
     * Scratch list that is refilled on each gear removal, so it holds no state between calls.
     */
    ArrayList<Mineral> tempMinerals;


    public UpgradesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        tempMinerals = new ArrayList<>();
        initContainers();
        initPrices();
    }


    /**
     * Maps a weapon to the upgrade that boosts it through its converter type. Any converter type
     * other than rock, paper or scissors gives null.
     */
    public static UpgradeType convertWeaponType(WeaponType weaponType) {
        CreType creType = WeaponsConversionWorker.convertToCreType(weaponType);
        switch (creType) {
            default:
                return null;
            case rock:
                return UpgradeType.rock;
            case scissors:
                return UpgradeType.scissors;
            case paper:
                return UpgradeType.paper;
        }
    }


    private void initContainers() {
        containers = new HashMap<Faction, UpgradesContainer>();
        for (Faction faction : Faction.values()) {
            containers.put(faction, new UpgradesContainer(this, faction));
        }
    }


    private void initPrices() {
        prices = new HashMap<UpgradeType, Integer[]>();
        prices.put(UpgradeType.rock, new Integer[] {7, 14, 21});
        prices.put(UpgradeType.paper, new Integer[] {7, 14, 21});
        prices.put(UpgradeType.scissors, new Integer[] {7, 14, 21});
        prices.put(UpgradeType.first_aid_post, new Integer[] {9, 18, 27});
        prices.put(UpgradeType.bunker, new Integer[] {12, 24, 36});
    }


    /**
     * Picks gears at random across all storages of the faction. If fewer than amount exist, it
     * stops once the list is empty rather than failing.
     */
    private void removeGearsFromStorages(Faction faction, int amount) {
        updateTempMinerals(faction);
        for (int i = 0; i < amount; i++) {
            if (tempMinerals.size() == 0) break;
            int index = YioGdxGame.random.nextInt(tempMinerals.size());
            Mineral mineral = tempMinerals.get(index);
            objectsLayer.mineralsManager.removeMineral(mineral);
            tempMinerals.remove(mineral);
        }
    }


    private void saluteAllStorages(Faction faction) {
        ParticlesManager particlesManager = objectsLayer.particlesManager;
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.isNot(BuildingType.storage)) continue;
            particlesManager.spawnBuildingCelebration(building, 20, 1f);
        }
    }


    private void updateTempMinerals(Faction faction) {
        tempMinerals.clear();
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.isNot(BuildingType.storage)) continue;
            for (Cell oc : building.occupiedCells) {
                for (Mineral mineral : oc.localMinerals) {
                    if (mineral.type != MType.gear) continue;
                    tempMinerals.add(mineral);
                }
            }
        }
    }


    /**
     * The order of checks matters. The max-level check comes before getPrice, so getPrice is never
     * asked for the price beyond the last level here.
     */
    public boolean canResearchBeLaunched(Faction faction, UpgradeType upgradeType) {
        UpgradesContainer container = containers.get(faction);
        if (container.researching) return false;
        int currentLevel = container.levels.get(upgradeType);
        if (currentLevel == MAX_LEVEL) return false;
        int price = getPrice(faction, upgradeType);
        return countGearsInStorages(faction) >= price;
    }


    public int countGearsInStorages(Faction faction) {
        int counter = 0;
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.isNot(BuildingType.storage)) continue;
            for (Cell oc : building.occupiedCells) {
                for (Mineral mineral : oc.localMinerals) {
                    if (mineral.type != MType.gear) continue;
                    counter++;
                }
            }
        }
        return counter;
    }


    /**
     * The map is cleared first, so a faction missing from the string ends up with no container.
     * Each container's faction comes from the decoded text, not from the constructor.
     */
    public void decode(String string) {
        containers.clear();
        String[] parts = string.split(">");
        for (String part : parts) {
            // Skips the empty piece after the final '>' that encode always leaves.
            if (part.length() < 3) continue;
            UpgradesContainer container = new UpgradesContainer(this, null);
            container.decode(part);
            containers.put(container.faction, container);
        }
    }


    @Override
    public String encode() {
        StringBuilder stringBuilder = new StringBuilder();
        for (UpgradesContainer container : containers.values()) {
            stringBuilder.append(container.encode());
            stringBuilder.append(">");
        }
        return stringBuilder.toString();
    }


    /**
     * Adds 7% per level: level 0 gives 1.0 and level 3 gives 1.21.
     */
    public float getDamageMultiplier(Faction faction, WeaponType weaponType) {
        UpgradesContainer upgradesContainer = containers.get(faction);
        UpgradeType upgradeType = convertWeaponType(weaponType);
        int level = upgradesContainer.levels.get(upgradeType);
        return 1 + 0.07f * level;
    }


    /**
     * A null unit gives the neutral multiplier of 1.
     */
    public float getDamageMultiplier(Unit unit) {
        if (unit == null) return 1;
        return getDamageMultiplier(unit.faction, unit.weaponComponent.weaponType);
    }


    /**
     * Returns -1 once the level has passed the last price. At MAX_LEVEL 3, the index 3 exceeds 2,
     * so the result is -1.
     */
    public int getPrice(Faction faction, UpgradeType upgradeType) {
        UpgradesContainer container = containers.get(faction);
        int currentLevel = container.levels.get(upgradeType);
        Integer[] allPrices = prices.get(upgradeType);
        if (currentLevel > allPrices.length-1) {
            return -1;
        }
        return allPrices[currentLevel];
    }


    /**
     * The price is read before the research starts. The level only rises when the research
     * finishes, so the gears removed match the price that was checked.
     */
    public void launchResearch(Faction faction, UpgradeType upgradeType) {
        if (!canResearchBeLaunched(faction, upgradeType)) return;
        removeGearsFromStorages(faction, getPrice(faction, upgradeType));
        saluteAllStorages(faction);
        UpgradesContainer container = containers.get(faction);
        container.launchResearch(upgradeType);
    }


    public void move() {
        for (UpgradesContainer container : containers.values()) {
            container.move();
        }
    }


    /**
     * After the sound, each of the faction's first aid posts recomputes its frequencies once the
     * level has risen.
     */
    public void onResearchFinished(Faction faction) {
        objectsLayer.simulationSoundsWorker.onUpgradeFinished(faction);
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.isNot(BuildingType.first_aid_post)) continue;
            BbFirstAidPost bbFirstAidPost = (BbFirstAidPost) building.behavior;
            bbFirstAidPost.updateFrequencies();
        }
    }
}
