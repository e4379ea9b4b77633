/*
 * Keeps every building in a list, adds them from construction plans or explicit parameters,
 * animates them each tick together with one shared door-visibility factor, and encodes them for
 * saving. Adding and removing a building notify faction, AI, balls, goals and build-mode
 * bookkeeping. kill runs a fixed destruction sequence: the behavior's death hook, effects, debris,
 * explosion damage to units in cells reached by ray casting, a radial push on nearby ragdolls,
 * prison release, removal, cyber-brain capture of the dead faction, and gear drops. The ray caster
 * writes into the shared nearbyCells list, so that list is cleared before each cast.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.combat.DamageWorker;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.ragdolls.Ragdoll;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class BuildingsManager implements Encodeable {

    public ArrayList<Building> buildings;
    public ObjectsLayer objectsLayer;
    RayCaster rayCaster;
    public FactorYio doorFactor;
    /**
     * Scratch list that rayCaster's onCellReached fills during affectNearbyObjectsByExplosion; it
     * holds only the cells of the latest explosion.
     */
    ArrayList<Cell> nearbyCells;
    DamageWorker damageWorker;
    /**
     * Reused for every ragdoll push and reset before each one, so no pushes are allocated per
     * explosion.
     */
    private PointYio impulse;


    public BuildingsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        buildings = new ArrayList<>();
        doorFactor = new FactorYio();
        nearbyCells = new ArrayList<>();
        damageWorker = new DamageWorker(objectsLayer);
        impulse = new PointYio();
        initRayCaster();
    }


    private void affectNearbyObjectsByExplosion(Building building) {
        nearbyCells.clear();
        double radius = getExplosionReachRadius(building);
        rayCaster.apply(building.position.center, radius);

        for (Cell cell : nearbyCells) {
            // Walks backwards so the loop stays correct if explosion damage removes a unit from
            // this cell's list.
            for (int i = cell.localUnits.size() - 1; i >= 0; i--) { // units
                Unit unit = cell.localUnits.get(i);
                damageWorker.applyBuildingExplosion(building, unit);
            }
        }

        PointYio center = building.position.center;
        for (Ragdoll ragdoll : objectsLayer.ragdollsManager.ragdolls) {
            PointYio position = ragdoll.position.center;
            // Cheap per-axis box test that rejects far ragdolls before the exact distance is
            // computed.
            if (Math.abs(position.x - center.x) > radius) continue;
            if (Math.abs(position.y - center.y) > radius) continue;
            double distance = position.distanceTo(center);
            if (distance > radius) continue;
            impulse.reset();
            // The push shrinks linearly toward the edge and points away from the blast. With
            // radius 100 and distance 40 the strength is (100 - 40) * 0.2 = 12; a ragdoll at the
            // edge gets almost nothing.
            impulse.relocateRadial((radius - distance) * 0.2, center.angleTo(position));
            ragdoll.applyAdditionalImpulse(impulse);
        }
    }


    /**
     * Only a prison hit by a projectile that has an attacker frees prisoners. Each silhouette
     * becomes a combat unit of the attacker's faction in the cell under it, with a random weapon,
     * and the goals manager is told once per freed unit.
     */
    private void checkForPrisonDestruction(Building building, Projectile projectile) {
        if (building.isNot(BuildingType.prison)) return;
        if (projectile == null) return;
        if (projectile.attacker == null) return;
        BbPrison bbPrison = (BbPrison) building.behavior;
        for (PrSilhouette prSilhouette : bbPrison.silhouettes) {
            Cell cell = objectsLayer.cellField.getCellByPoint(prSilhouette.position.center);
            objectsLayer.unitsManager.spawnCombatUnit(
                    cell,
                    projectile.attacker.faction,
                    getRandomWeaponType()
            );
            objectsLayer.goalsManager.onUnitSavedFromPrison(projectile);
        }
    }


    private void checkToDisableFog(Building building) {
        if (building.faction != objectsLayer.factionsWorker.humanFaction) return;
        objectsLayer.fogManager.disableFogManually();
    }


    /**
     * The factor is switched only when its state differs, so calling this every tick does not
     * restart the door animation.
     */
    private void checkToHideOrShowDoors() {
        if (shouldDoorsBeVisible()) {
            if (!doorFactor.isInAppearState()) {
                doorFactor.appear(MovementType.approach, 1d);
            }
        } else {
            if (!doorFactor.isInDestroyState()) {
                doorFactor.destroy(MovementType.approach, 1d);
            }
        }
    }


    /**
     * A ray stops before the first inactive cell.
     */
    private void initRayCaster() {
        rayCaster = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell currentCell, Cell nextCell) {
                return currentCell.active;
            }


            @Override
            public void onCellReached(Cell next) {
                // Rays cast from one center cross the same cells, so duplicates are skipped and
                // each unit is damaged only once per explosion.
                if (nearbyCells.contains(next)) return;
                nearbyCells.add(next);
            }
        };
    }


    private void moveBuildings() {
        for (Building building : buildings) {
            building.move();
        }
    }


    private void onBuildingAdded(Building building) {
        objectsLayer.factionsWorker.onBuildingAdded(building);
        objectsLayer.aiManager.onBuildingAdded(building);
        objectsLayer.ballsManager.onBuildingAdded(building);
        objectsLayer.goalsManager.onBuildingAdded(building);
        TouchMode.tmBuild.onBuildingsChanged();
    }


    /**
     * The dead faction's construction plans are cleared and the AI is told before the faction is
     * handed over to the faction of the unit that fired the killing shot.
     */
    private void onCyberBrainDestroyed(Building building, Unit unit) {
        Faction attackDealer = unit.faction;
        Faction deadFaction = building.faction;

        objectsLayer.constructionPlansManager.clear(deadFaction);
        objectsLayer.aiManager.onCyberBrainDestroyed(deadFaction);
        objectsLayer.factionsWorker.transfer(deadFaction, attackDealer);
        checkToDisableFog(building);
    }


    /**
     * Doors always show in build mode; otherwise they hide once the camera zoom level reaches 1.3
     * or more.
     */
    private boolean shouldDoorsBeVisible() {
        if (objectsLayer.gameController.touchMode == TouchMode.tmBuild) return true;
        if (objectsLayer.gameController.cameraController.viewZoomLevel >= 1.3f) return false;
        return true;
    }


    private void tagDebris(Building building) {
        for (Cell cell : building.occupiedCells) {
            cell.debris = true;
        }
    }


    public void addBuilding(ConstructionPlan plan) {
        addBuilding(
                plan.position.center,
                plan.size,
                plan.buildingType,
                DirectionWorker.getNearestDirection(plan.targetAngle),
                plan.faction
        );
    }


    /**
     * The building is added to the list before spawn, so getLastAddedBuilding returns it, and
     * listeners hear about it only after it has spawned.
     */
    public void addBuilding(PointYio position, int size, BuildingType type, Direction direction, Faction faction) {
        Building building = new Building(this);
        buildings.add(building);
        building.spawn(position, size, type, direction, faction);
        onBuildingAdded(building);
    }


    /**
     * A kill without a projectile, or by a projectile with no attacker, does not transfer the
     * faction.
     */
    void checkForCyberBrainDeath(Building building, Projectile projectile) {
        if (building.isNot(BuildingType.cyber_brain)) return;
        if (projectile == null) return;

        Unit attacker = projectile.attacker;
        if (attacker == null) return;

        onCyberBrainDestroyed(building, attacker);
    }


    /**
     * Removes the first building until none remain, so each removal still sends its notifications.
     */
    public void clear() {
        while (buildings.size() > 0) {
            removeBuilding(buildings.get(0));
        }
    }


    /**
     * Counts over the faction's own building list from factionsWorker, not over the global list.
     */
    public int countBuildings(BuildingType type, Faction faction) {
        int ret = 0;
        ArrayList<Building> factionBuildings = objectsLayer.factionsWorker.getBuildings(faction);
        for (Building building : factionBuildings) {
            if (building.type != type) continue;
            ret++;
        }
        return ret;
    }


    @Override
    public String encode() {
        // An empty manager encodes as "-". Otherwise each building's code is followed by a comma,
        // including the last one.
        if (buildings.size() == 0) return "-";

        StringBuilder stringBuilder = new StringBuilder();
        for (Building building : buildings) {
            stringBuilder.append(building.encode());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    public Building findBuilding(BuildingType type) {
        for (Building building : buildings) {
            if (building.type != type) continue;
            return building;
        }
        return null;
    }


    public Building findBuilding(BuildingType type, Faction faction) {
        ArrayList<Building> list = objectsLayer.factionsWorker.getBuildings(faction);
        if (list == null) return null;

        for (Building building : list) {
            if (building.type != type) continue;
            return building;
        }

        return null;
    }


    /**
     * Linear scan over all buildings, checking each one's contains(cell).
     */
    public Building getBuildingSlowly(Cell cell) {
        for (Building building : buildings) {
            if (!building.contains(cell)) continue;
            return building;
        }
        return null;
    }


    /**
     * The radius is the building radius plus 1.5 cells, scaled up by type. With radius 40 and
     * cellSize 20 the result is 70; a first aid post gets 105 and a cyber brain 175.
     */
    double getExplosionReachRadius(Building building) {
        double radius = 0;
        radius += building.position.radius;
        radius += objectsLayer.cellField.cellSize * 1.5;
        switch (building.type) {
            case first_aid_post:
                radius *= 1.5;
                break;
            case cyber_brain:
                radius *= 2.5;
                break;
        }
        return radius;
    }


    public Building getLastAddedBuilding() {
        if (buildings.size() == 0) return null;
        return buildings.get(buildings.size() - 1);
    }


    /**
     * Each of the three weapons has an equal chance. default shares case 0, so the switch returns
     * on every path.
     */
    WeaponType getRandomWeaponType() {
        switch (YioGdxGame.random.nextInt(3)) {
            default:
            case 0:
                return WeaponType.laser;

            case 1:
                return WeaponType.cigarette;

            case 2:
                return WeaponType.bazooka;
        }
    }


    /**
     * Entry is refused between two building cells and between cells that are not adjacent.
     * Otherwise the building on one of the cells decides, and its own cell is passed as the first
     * argument.
     */
    public boolean isEntryAllowed(Cell cell1, Cell cell2) {
        if (cell1.hasBuilding() && cell2.hasBuilding()) return false;
        if (!cell1.isAdjacentTo(cell2)) return false;
        if (cell1.hasBuilding()) {
            return cell1.building.isEntryAllowed(cell1, cell2);
        } else {
            return cell2.building.isEntryAllowed(cell2, cell1);
        }
    }


    /**
     * The explosion, debris tagging and prison release run while the building is still listed.
     * removeBuilding runs before checkForCyberBrainDeath, so the brain has already been detached
     * from its faction when the faction is transferred.
     */
    public void kill(Building building, Projectile projectile) {
        building.behavior.onDeath();
        objectsLayer.particlesManager.onBuildingKilled(building);
        objectsLayer.decalsManager.onBuildingDestroyed(building);
        objectsLayer.debrisWorker.addItem(building);
        affectNearbyObjectsByExplosion(building);
        tagDebris(building);
        checkForPrisonDestruction(building, projectile);
        objectsLayer.particlesManager.spawnBuildingExplosion(building);
        objectsLayer.aiManager.onBuildingDestroyed(building);
        removeBuilding(building);
        checkForCyberBrainDeath(building, projectile);
        spawnGears(building);
        objectsLayer.statisticsData.buildingsDestroyed++;

        objectsLayer.simulationSoundsWorker.onBuildingDestroyed(building);
    }


    /**
     * Buildings move first, then the shared door factor advances, and only then is the target door
     * visibility checked.
     */
    public void move() {
        moveBuildings();
        doorFactor.move();
        checkToHideOrShowDoors();
    }


    public void removeBuilding(Building building) {
        buildings.remove(building);
        building.onRemoved();
        objectsLayer.factionsWorker.onBuildingRemoved(building);
        TouchMode.tmBuild.onBuildingsChanged();
    }


    /**
     * Gear drop counts: 25 for a cyber brain, 5 for each converter, 3 for any other type.
     */
    void spawnGears(Building building) {
        switch (building.type) {
            default:
                spawnGears(building, 3);
                break;

            case cyber_brain:
                spawnGears(building, 25);
                break;

            case converter_rock:
            case converter_paper:
            case converter_scissors:
                spawnGears(building, 5);
                break;
        }
    }


    void spawnGears(Building building, int n) {
        Cell[] occupiedCells = building.occupiedCells;
        for (int i = 0; i < n; i++) {
            // Cells are drawn with replacement, so several gears can land in one cell.
            // occupiedCells must not be empty, because nextInt(0) throws.
            Cell cell = occupiedCells[YioGdxGame.random.nextInt(occupiedCells.length)];
            objectsLayer.mineralsManager.spawn(cell);
        }
    }
}
