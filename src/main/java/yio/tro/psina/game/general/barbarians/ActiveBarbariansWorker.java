/*
 * Runs the barbarian faction while the manager's behaviour is active. On two repeats it launches
 * waves whose time has come and keeps the faction's flag aimed at human buildings. Pending waves
 * sit in waves, are sorted once in onAdvancedStuffCreated and are removed as they fire. Each spawn
 * clears enemy units and buildings around a random spawn cell, moves the flag, creates combat
 * units there and plays an explosion. Until setFaction supplies a faction, commandFlags returns
 * early and spawnWave only prints a message. The temp lists are reused scratch buffers.
 */
package yio.tro.psina.game.general.barbarians;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class ActiveBarbariansWorker {

    BarbariansManager barbariansManager;
    ObjectsLayer objectsLayer;
    /**
     * Built with 60 and calling applyWaves, while repeatCommandFlags is built with 120 and calls
     * commandFlags.
     */
    RepeatYio<ActiveBarbariansWorker> repeatApplyWaves;
    public ArrayList<BarbarianWaveData> waves;
    Faction faction;
    ArrayList<Unit> tempUnits;
    ArrayList<Building> tempBuildings;
    RepeatYio<ActiveBarbariansWorker> repeatCommandFlags;
    ArrayList<Cell> tempCellsList;


    public ActiveBarbariansWorker(BarbariansManager barbariansManager) {
        this.barbariansManager = barbariansManager;
        objectsLayer = barbariansManager.objectsLayer;
        waves = new ArrayList<>();
        faction = null;
        tempUnits = new ArrayList<>();
        tempBuildings = new ArrayList<>();
        tempCellsList = new ArrayList<>();

        initRepeats();
    }


    private void checkToRelocateFlagOnNewWave() {
        // With no flag, nothing is moved here; ensureFlag creates the flag on the next
        // commandFlags.
        if (countFlags() == 0) return;

        Flag flag = getFlag();
        relocateFlagToRandomBuilding(flag);
    }


    private void ensureFlag() {
        if (countFlags() > 0) return;

        // faction has no flag, so create one at a random active cell
        ArrayList<Cell> cells = objectsLayer.cellField.activeCells;
        // Needs at least one active cell, since nextInt rejects a bound of zero.
        Cell randomCell = cells.get(YioGdxGame.random.nextInt(cells.size()));
        objectsLayer.flagsManager.addFlag(randomCell, faction);
    }


    private void initRepeats() {
        repeatApplyWaves = new RepeatYio<ActiveBarbariansWorker>(this, 60) {
            @Override
            public void performAction() {
                parent.applyWaves();
            }
        };

        repeatCommandFlags = new RepeatYio<ActiveBarbariansWorker>(this, 120) {
            @Override
            public void performAction() {
                parent.commandFlags();
            }
        };
    }


    private void killBuildingsNearExplosion(Cell targetCell) {
        updateTempBuildings(targetCell);

        for (Building building : tempBuildings) {
            objectsLayer.buildingsManager.kill(building, null);
        }
    }


    private void killUnitsNearExplosion(Cell targetCell) {
        updateTempUnits(targetCell);

        for (Unit unit : tempUnits) {
            PointYio hint = new PointYio();
            // The hint points away from the explosion, with a length of 4% of the distance: a unit
            // 50 units away gets a hint of length 2.
            double distance = 0.04 * targetCell.position.center.distanceTo(unit.position.center);
            double angle = targetCell.position.center.angleTo(unit.position.center);
            hint.relocateRadial(distance, angle);
            objectsLayer.unitsManager.kill(unit, hint, WeaponType.bazooka);
        }
    }


    private void spawnExplosion(Cell cell) {
        objectsLayer.particlesManager.spawmBarbarianExplosion(
                cell.position.center,
                new PointYio(),
                20,
                0.3f * objectsLayer.cellField.cellSize,
                0.66f
        );
    }


    private void spawnUnits(Cell spawnCell, int quantity, WeaponType weaponType) {
        for (int i = 0; i < quantity; i++) {
            Unit unit = objectsLayer.unitsManager.spawnCombatUnit(spawnCell, faction, weaponType);
            unit.combatComponent.setIgnoreSpies(true);
        }
    }


    private void updateTempBuildings(Cell targetCell) {
        tempBuildings.clear();

        // Buildings are collected within three cells, units within four, using the distances
        // cached in the target cell's visible area.
        float radius = 3 * objectsLayer.cellField.cellSize;

        for (Map.Entry<Cell, Float> entry : targetCell.cacheVisibleArea.entrySet()) {
            float distance = entry.getValue();
            if (distance > radius) continue;

            Cell cell = entry.getKey();
            if (!cell.hasBuilding()) continue;
            Building building = cell.building;
            if (building.faction == faction) continue;
            // A building covers several cells, so without this check it would be listed, and
            // killed, once per cell in range.
            if (tempBuildings.contains(building)) continue;

            tempBuildings.add(building);
        }
    }


    private void updateTempUnits(Cell targetCell) {
        tempUnits.clear();

        float radius = 4 * objectsLayer.cellField.cellSize;

        for (Map.Entry<Cell, Float> entry : targetCell.cacheVisibleArea.entrySet()) {
            float distance = entry.getValue();
            if (distance > radius) continue;

            Cell cell = entry.getKey();
            for (Unit unit : cell.localUnits) {
                // Every other faction is hit, not only the human one.
                if (unit.faction == faction) continue;

                tempUnits.add(unit);
            }
        }
    }


    void applyWaves() {
        int time = objectsLayer.statisticsData.secondsPlayed;

        // Iterating backward lets removal happen inside the loop without skipping entries, and
        // every due wave fires in one pass. For example, at 95 seconds, waves at 60, 90 and 120
        // leave only the 120 one. A due wave is removed even if spawnWave finds no spawn cell.
        for (int i = waves.size() - 1; i >= 0; i--) {
            BarbarianWaveData wave = waves.get(i);
            if (time < wave.time) continue;

            spawnWave(wave);
            waves.remove(wave);
        }
    }


    public boolean areMoreWavesIncoming() {
        return waves.size() > 0;
    }


    protected void checkToContinueAttack(Flag flag) {
        // The flag stays put while its cell still holds a building, and is moved once that
        // building is gone.
        if (flag.currentCell.hasBuilding()) return;

        relocateFlagToRandomBuilding(flag);
    }


    void commandFlags() {
        if (faction == null) return;

        // Runs before getFlag so that a flag exists when the attack check reads it.
        ensureFlag();

        checkToContinueAttack(getFlag());
    }


    protected int countFlags() {
        int result = 0;
        for (Flag flag : objectsLayer.flagsManager.flags) {
            if (flag.faction != faction) continue;

            result++;
        }

        return result;
    }


    public void forceTimeToClosestWave() {
        if (waves.size() == 0) return;
        // Takes the first wave in list order, which is the order left by the sort in
        // onAdvancedStuffCreated.
        BarbarianWaveData wave = waves.get(0);

        int deltaTime = wave.time - objectsLayer.statisticsData.secondsPlayed;
        // The result is secondsPlayed set to wave.time: 100 with a wave at 130 gives 130, so the
        // next applyWaves fires that wave.
        objectsLayer.statisticsData.secondsPlayed += deltaTime;
    }


    Flag getFlag() {
        for (Flag flag : objectsLayer.flagsManager.flags) {
            if (flag.faction != faction) continue;

            return flag;
        }
        return null;
    }


    public BarbarianWaveData getLatestWave() {
        BarbarianWaveData result = null;

        for (BarbarianWaveData wave : waves) {
            // Because of <=, ties keep the earlier entry: among times 90, 120 and 120, the first
            // 120 wave is returned.
            if (result != null && wave.time <= result.time) continue;

            result = wave;
        }

        return result;
    }


    public int getOverallArmySize() {
        int result = 0;

        for (BarbarianWaveData barbarianWaveData : waves) {
            result += barbarianWaveData.quantity;
        }

        return result;
    }


    public Cell getRandomSpawnCell() {
        ArrayList<Cell> spawns = barbariansManager.spawnsWorker.spawns;
        if (spawns.size() == 0) return null;

        return spawns.get(YioGdxGame.random.nextInt(spawns.size()));
    }


    Cell getReachableOccupiedCell(Building building) {
        // Collects the building's occupied cells that touch an active cell without a building,
        // then picks one at random. It returns null when the building is fully enclosed.
        tempCellsList.clear();

        for (Cell cell : building.occupiedCells) {
            if (hasEmptyAdjacentCell(cell)) {
                tempCellsList.add(cell);
            }
        }

        if (tempCellsList.size() == 0) return null;

        return tempCellsList.get(YioGdxGame.random.nextInt(tempCellsList.size()));
    }


    boolean hasEmptyAdjacentCell(Cell cell) {
        for (Cell adjacentCell : cell.adjacentCells) {
            if (!adjacentCell.active) continue;
            if (adjacentCell.hasBuilding()) continue;

            return true;
        }

        return false;
    }


    void move() {
        if (barbariansManager.behavior != BarbarianBehavior.active) return;

        repeatApplyWaves.move();
        repeatCommandFlags.move();
    }


    public void onAdvancedStuffCreated() {
        Collections.sort(waves);
    }


    protected void relocateFlagToRandomBuilding(Flag flag) {
        ArrayList<Building> humanBuildings = objectsLayer.factionsWorker.getHumanBuildings();
        // Without human buildings the flag keeps its current cell.
        if (humanBuildings == null) return;
        if (humanBuildings.size() == 0) return;

        Building randomBuilding = humanBuildings.get(YioGdxGame.random.nextInt(humanBuildings.size()));
        Cell reachableOccupiedCell = getReachableOccupiedCell(randomBuilding);
        // When the chosen building is enclosed, the flag stays this round; the next commandFlags
        // tries another random building.
        if (reachableOccupiedCell == null) return;

        flag.relocate(reachableOccupiedCell);
    }


    public void setFaction(Faction faction) {
        this.faction = faction;
    }


    public void showWavesInConsole() {
        System.out.println();
        System.out.println("ActiveBarbariansWorker.showWavesInConsole");

        for (BarbarianWaveData wave : waves) {
            System.out.println("- " + wave);
        }
    }


    public void spawnWave(Cell spawnCell, int quantity, WeaponType weaponType) {
        if (faction == null) {
            System.out.println("BarbariansManager.spawnWave: faction is null");
            return;
        }

        // Enemies near the spawn cell are cleared and the flag is redirected before the new units
        // appear on that cell.
        killUnitsNearExplosion(spawnCell);
        killBuildingsNearExplosion(spawnCell);
        checkToRelocateFlagOnNewWave();

        spawnUnits(spawnCell, quantity, weaponType);
        spawnExplosion(spawnCell);
        objectsLayer.goalsManager.onWaveSpawned();
    }


    public void spawnWave(BarbarianWaveData waveData) {
        Cell spawnCell = getRandomSpawnCell();
        // With no spawn cells registered, the wave data is ignored and nothing spawns.
        if (spawnCell == null) return;

        spawnWave(spawnCell, waveData.quantity, waveData.weaponType);
    }
}
