/*
 * Checks how projectiles fly and land in a quick game. startLevel opens the level, stops
 * everything but projectiles, and finds the two cyber brains. Each test spawns units on free cells
 * at a set distance from the human brain, fires one projectile through ProjectilesManager, and
 * then moves projectiles until none are left. It then compares hit points, alive flags and
 * particles. The expected hit points are derived from the base damage 0.19 and per-target factors.
 */
package yio.tro.psina.game.general.combat;

import org.junit.Before;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;

import static org.junit.Assert.*;

/**
 * Projectiles fly in a running level that is held in the tactical pause, so only the projectiles
 * move.
 */
public class ProjectileTest {

    /**
     * Set again before every test by startLevel, so each test gets a fresh level.
     */
    ObjectsLayer layer;
    Faction human, enemy;
    Building humanBrain, enemyBrain;


    @Before
    public void startLevel() {
        GameDriver driver = GameDriver.startQuickGame();
        layer = driver.objectsLayer();
        layer.setTacticalPause(true);
        human = layer.factionsWorker.humanFaction;
        humanBrain = layer.buildingsManager.findBuilding(BuildingType.cyber_brain, human);
        for (Building building : layer.buildingsManager.buildings) {
            // When there are several enemy brains, the last one in the building list is kept; when
            // there is none, enemyBrain stays null and the next line throws.
            if (building.type == BuildingType.cyber_brain && building.faction != human) enemyBrain = building;
        }
        enemy = enemyBrain.faction;
    }


    /**
     * A free active cell about the given number of cells from the human cyber brain.
     */
    private Cell freeCell(int distance) {
        float cellSize = layer.cellField.cellSize;
        for (Cell cell : layer.cellField.activeCells) {
            // Cells with a building or with units are skipped, so a spawned unit stands alone in
            // its cell.
            if (cell.hasBuilding() || cell.localUnits.size() > 0) continue;
            // The distance to the brain may miss the asked value by up to half a cell. With
            // cellSize 10 and distance 4, centers 35 to 45 away qualify. The first match in
            // activeCells order is returned.
            if (Math.abs(cell.position.center.distanceTo(humanBrain.position.center) - distance * cellSize) > cellSize / 2) continue;
            return cell;
        }
        throw new AssertionError("no free cell");
    }


    private void flyUntilDone() {
        ProjectilesManager projectilesManager = layer.projectilesManager;
        // At most 300 steps, so a projectile that never lands ends the loop and fails the assert
        // below instead of hanging the test.
        for (int i = 0; i < 300 && projectilesManager.projectiles.size() > 0; i++) {
            projectilesManager.move();
        }
        assertEquals(0, projectilesManager.projectiles.size());
    }


    @Test
    public void laserHitsOnlyItsTargetWithTheWeaponBonus() {
        // Blood is switched on before the shot, so the hit is expected to add particles, which the
        // last assert checks.
        SettingsManager.getInstance().blood = true;
        Unit attacker = layer.unitsManager.spawnCombatUnit(freeCell(4), human, WeaponType.laser);
        Cell targetCell = freeCell(7);
        Unit target = layer.unitsManager.spawnCombatUnit(targetCell, enemy, WeaponType.cigarette);
        // The bystander shares the target's cell, so any splash from the laser would lower its hit
        // points.
        Unit bystander = layer.unitsManager.spawnCombatUnit(targetCell, enemy, WeaponType.cigarette);
        int particles = layer.particlesManager.particles.size();

        layer.projectilesManager.fireAtUnit(attacker, PrType.laser_red, attacker.viewPosition.center, target, 0.5);
        flyUntilDone();

        // laser beats cigarette: 1.45 times the base damage of 0.19
        assertEquals(1 - 0.19 * 1.45, target.hp, 1e-6);
        assertEquals(1, bystander.hp, 0);
        assertEquals(1, attacker.hp, 0);
        assertTrue(layer.particlesManager.particles.size() > particles);
    }


    @Test
    public void bulletHitsTheTargetBuildingOnly() {
        Unit attacker = layer.unitsManager.spawnCombatUnit(freeCell(4), human, WeaponType.cigarette);

        layer.projectilesManager.fireAtBuilding(attacker, PrType.bullet, attacker.viewPosition.center, enemyBrain, 0.5);
        flyUntilDone();

        // a cyber brain takes a tenth of the base damage
        assertEquals(1 - 0.19 * 0.1, enemyBrain.hp, 1e-6);
        assertEquals(1, humanBrain.hp, 0);
    }


    @Test
    public void bunkerRocketBlastKillsAroundTheTargetButNotFarAway() {
        Cell targetCell = freeCell(6);
        Unit target = layer.unitsManager.spawnCombatUnit(targetCell, enemy, WeaponType.cigarette);
        Unit neighbour = layer.unitsManager.spawnCombatUnit(targetCell, enemy, WeaponType.laser);
        Unit farAway = layer.unitsManager.spawnCombatUnit(freeCell(13), enemy, WeaponType.cigarette);
        // Guards the setup: the far unit must really stand more than five cells away, or its
        // survival would prove nothing about the blast's reach.
        assertTrue(farAway.position.center.distanceTo(target.position.center) > 5 * layer.cellField.cellSize);

        // The shooter is null, so the rocket has no unit as its source and starts from the human
        // brain's center.
        layer.projectilesManager.fireAtUnit(null, PrType.rocket_expensive, humanBrain.position.center, target, 0.5);
        flyUntilDone();

        assertFalse(target.alive);
        assertFalse(neighbour.alive);
        assertTrue(farAway.alive);
        assertEquals(1, farAway.hp, 0);
    }
}
