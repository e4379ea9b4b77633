/*
 * Models one game unit as a set of per-unit components (walking, path finding, legs, brain,
 * weapon, combat, health bar, trampling, spider, mimic, teleport), each built with a reference
 * back to this unit. UnitsManager creates it and calls spawn to place it in a cell and faction,
 * then calls move once per tick. move runs the brain and walking first, re-registers the unit in
 * its cell, then eases the drawn viewPosition toward the logical position and lets the other
 * components react. Damage goes through decreaseHp; at zero hp it hands the unit to
 * UnitsManager.kill, which calls onDeath and removes it.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.buildings.Door;
import yio.tro.psina.game.general.combat.PrType;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class Unit implements Encodeable {

    /**
     * position is the logical location used for cell lookup; viewPosition is the drawn location,
     * which trails position and can also be pulled toward doors or clamped inside building bounds.
     */
    public CircleYio position, viewPosition;
    public WalkingComponent walkingComponent;
    PathFindComponent pathFindComponent;
    public LegsComponent legsComponent;
    /**
     * Current cell, kept in sync by updateCell; the unit is also registered in that cell's own
     * unit list.
     */
    public Cell cell;
    public BrainComponent brainComponent;
    public ArrayList<Cell> tempList;
    TramplingComponent tramplingComponent;
    public PointYio previousPosition;
    public Mineral mineral;
    public boolean alive;
    public int id;
    public Faction faction;
    public WeaponComponent weaponComponent;
    /**
     * Copies viewPosition's centre and angle each tick; spawn sets its radius to 1.5 times the
     * unit radius.
     */
    public CircleYio bodyPosition;
    public double hp; // from 0 to 1
    public HealthBarComponent healthBarComponent;
    public CombatComponent combatComponent;
    public Flag flag;
    public SpiderComponent spiderComponent;
    public UnitsManager unitsManager;
    public int algoCounter;
    public MimicComponent mimicComponent;
    public TeleportComponent teleportComponent;
    public long ignoreDangerTime;
    public boolean inQueue;

    private CellField getCellField() {
        return unitsManager.objectsLayer.cellField;
    }


    public Unit(UnitsManager unitsManager) {
        this.unitsManager = unitsManager;
        position = new CircleYio();
        viewPosition = new CircleYio();
        walkingComponent = new WalkingComponent(this);
        pathFindComponent = new PathFindComponent(this);
        legsComponent = new LegsComponent(this);
        cell = null;
        brainComponent = new BrainComponent(this);
        tempList = new ArrayList<>();
        tramplingComponent = new TramplingComponent(this);
        previousPosition = new PointYio(); // it is used to calculate unit view angle
        mineral = null;
        alive = true;
        // nextInt(89999) yields 0..89998, so ids fall in 10000..99998 and always have five digits;
        // nothing here keeps them unique.
        id = YioGdxGame.random.nextInt(89999) + 10000;
        faction = null;
        weaponComponent = new WeaponComponent(this);
        bodyPosition = new CircleYio();
        hp = 1;
        healthBarComponent = new HealthBarComponent(this);
        combatComponent = new CombatComponent(this);
        flag = null;
        spiderComponent = new SpiderComponent(this);
        mimicComponent = new MimicComponent(this);
        teleportComponent = new TeleportComponent(this);
        ignoreDangerTime = 0;
        inQueue = false;
    }


    /**
     * Turns viewPosition.angle a third of the way toward the heading from previousPosition to the
     * view centre. The loops first shift the stored angle by whole turns until it is within pi of
     * the target, so the turn takes the short way: an angle of 3.0 with a target of -3.0 becomes
     * about -3.28, then moves to about -3.19 instead of sweeping almost a full circle.
     */
    private void updateViewAngle() {
        double angle = previousPosition.angleTo(viewPosition.center);
        while (viewPosition.angle < angle - Math.PI) {
            viewPosition.angle += 2 * Math.PI;
        }
        while (viewPosition.angle > angle + Math.PI) {
            viewPosition.angle -= 2 * Math.PI;
        }
        viewPosition.angle += (angle - viewPosition.angle) * 0.33;
    }


    /**
     * Skips when the view centre is already within 1 of the logical centre. It records the old
     * centre first so updateViewAngle can derive the heading, then closes a fraction of the gap
     * equal to 0.1 times the refresh-rate multiplier; with a gap of 20 and a multiplier of 1, the
     * view moves 2.
     */
    private void updateViewPosition() {
        if (viewPosition.center.fastDistanceTo(position.center) < 1) return;
        previousPosition.setBy(viewPosition.center);
        float fViewMoveSpeed = RefreshRateDetector.getInstance().multiplier * 0.1f;
        viewPosition.center.x += (position.center.x - viewPosition.center.x) * fViewMoveSpeed;
        viewPosition.center.y += (position.center.y - viewPosition.center.y) * fViewMoveSpeed;
    }


    /**
     * Order matters: brain and walking update the logical position before updateCell, so the cell
     * matches this tick. The view position is updated before the body copy and the angle update,
     * and the door magnet runs after legsComponent.move so its pull on leg view positions is not
     * overwritten in the same tick.
     */
    void move() {
        brainComponent.move();
        walkingComponent.move();
        updateCell(false);

        updateViewPosition();
        combatComponent.move();
        updateBodyPosition();
        updateViewAngle();
        legsComponent.move();
        tramplingComponent.move();
        applyMagnetToNearbyDoor();
        weaponComponent.move();
        healthBarComponent.move();
        spiderComponent.move();
        mimicComponent.move();
        teleportComponent.move();
    }


    /**
     * Called from UnitsManager.kill after alive is set to false; it detaches the unit from its
     * flag and counts the death, but removing the unit from the lists is left to kill.
     */
    public void onDeath() {
        legsComponent.onDeath();

        spiderComponent.onDeath();

        if (flag != null) flag.removeUnit(this);

        brainComponent.onDeath();

        unitsManager.objectsLayer.statisticsData.unitsDied++;
    }


    public void teleportTo(Cell target) {
        teleportComponent.teleport(target);
    }


    /**
     * Pulls the drawn position and legs toward the door of an own-faction building on this cell or
     * an adjacent one. The pull is 1 minus distance divided by the magnet radius: at distance 3
     * with radius 12 the factor is 0.25 and becomes 0.75, so the view moves three quarters of the
     * way to the door. Outside the radius, or inside a bunker, it only clamps the view to the
     * building bounds.
     */
    private void applyMagnetToNearbyDoor() {
        Building nearbyBuilding = getNearbyBuilding();
        if (nearbyBuilding == null) return;
        if (!nearbyBuilding.hasDoor()) return;
        // Needed because getNearbyBuilding returns the building on the unit's own cell without
        // checking its faction.
        if (nearbyBuilding.faction != faction) return;
        if (nearbyBuilding.type == BuildingType.bunker) { // special case for bunker
            if (nearbyBuilding.collisionBounds.isPointInside(position.center)) {
                checkToLimitByBuilding();
                return;
            }
        }

        Door door = nearbyBuilding.door;
        double distance = door.position.center.distanceTo(position.center);
        float attractFactor = (float) distance / door.getMagnetRadius();
        if (attractFactor > 1) {
            checkToLimitByBuilding();
            return;
        }

        double directionAngle = DirectionWorker.getAngle(nearbyBuilding.direction);
        // No pull while the motion angle differs from the building's facing by more than 0.1
        // radians.
        if (Yio.distanceBetweenAngles(walkingComponent.currentMotionAngle, directionAngle) > 0.1) {
            if (getTargetBuilding() != nearbyBuilding) { // we allow if our traveling to this building
                return;
            }
        }

        attractFactor = 1 - attractFactor;
        viewPosition.center.x += (door.position.center.x - viewPosition.center.x) * attractFactor;
        viewPosition.center.y += (door.position.center.y - viewPosition.center.y) * attractFactor;
        // Legs follow the new view centre with 0.6 of the door pull, so they lag slightly behind
        // the body.
        for (Leg leg : legsComponent.legs) {
            leg.viewPosition.x += (viewPosition.center.x - leg.viewPosition.x) * attractFactor * 0.6f;
            leg.viewPosition.y += (viewPosition.center.y - leg.viewPosition.y) * attractFactor * 0.6f;
        }
    }


    /**
     * Acts only when the building on the unit's own cell has fully appeared and contains the
     * logical position. For a bunker it snaps the view to the building centre. Otherwise it clamps
     * each axis so the view circle stays inside: with bounds x 100, width 40 and radius 5, the x
     * coordinate is kept within 105..135.
     */
    private void checkToLimitByBuilding() {
        if (!cell.hasBuilding()) return;
        Building building = cell.building;
        if (building.appearFactor.getProgress() < 1) return;
        RectangleYio bounds = building.collisionBounds;
        if (!bounds.isPointInside(position.center)) return;
        if (building.type == BuildingType.bunker) {
            viewPosition.center.setBy(building.position.center);
            return;
        }

        if (viewPosition.center.x > bounds.x + bounds.width - viewPosition.radius) {
            viewPosition.center.x = bounds.x + bounds.width - viewPosition.radius;
        }
        if (viewPosition.center.x < bounds.x + viewPosition.radius) {
            viewPosition.center.x = bounds.x + viewPosition.radius;
        }

        if (viewPosition.center.y > bounds.y + bounds.height - viewPosition.radius) {
            viewPosition.center.y = bounds.y + bounds.height - viewPosition.radius;
        }
        if (viewPosition.center.y < bounds.y + viewPosition.radius) {
            viewPosition.center.y = bounds.y + viewPosition.radius;
        }
    }


    /**
     * The building on the unit's own cell is returned whatever its faction. Otherwise it returns
     * the first own-faction building found in adjacentCells order, skipping null entries.
     */
    private Building getNearbyBuilding() {
        if (cell.building != null) return cell.building;
        for (Cell neighbor : cell.adjacentCells) {
            if (neighbor == null) continue;
            if (neighbor.building == null) continue;
            if (neighbor.building.faction != faction) continue; // skip other factions

            return neighbor.building;
        }

        return null;
    }


    /**
     * Building on the walking target cell, or null when there is no target or the cell has no
     * building.
     */
    private Building getTargetBuilding() {
        Cell targetCell = walkingComponent.extractTargetCell();
        if (targetCell == null) return null;
        return targetCell.building;
    }


    /**
     * Debug text with id, "*" when carrying a mineral, cell, weapon type and current task; dead
     * units show only their id.
     */
    @Override
    public String toString() {
        if (!alive) return "[" + id + " Unit: dead]";
        return "[" + id + " Unit" + getMineralString() + ": " + cell + " " + weaponComponent.weaponType + " " + getCurrentTaskString() + "]";
    }


    private String getMineralString() {
        if (hasMineral()) return "*";
        return "";
    }


    private String getCurrentTaskString() {
        if (brainComponent.currentTask == null) return "without task";
        return brainComponent.currentTask.toString();
    }


    public boolean hasMineral() {
        return mineral != null;
    }


    /**
     * Expects a carried mineral; it hands the mineral to the cell and clears the unit's reference.
     */
    public void dropTo(Cell cell) {
        if (!hasMineral()) {
            System.out.println("Unit.dropTo: problem");
        }

        mineral.onDroppedTo(cell);
        mineral = null;
    }


    public void dropTo(Building building) {
        if (!hasMineral()) {
            System.out.println("Unit.dropTo: problem");
        }

        mineral.onDroppedTo(building);
        mineral = null;
    }


    /**
     * Requires both fog visibility of the cell and the view circle being in the camera frame,
     * using twice the radius as the size passed to the check.
     */
    public boolean isCurrentlyVisible() {
        if (cell.visibility != VisibilityState.visible) return false;
        return unitsManager.objectsLayer
                .gameController.cameraController.isPointInViewFrame(viewPosition.center, viewPosition.radius * 2);
    }


    /**
     * Called for each unit by UnitsManager.onEndCreation, so max speed is recomputed once creation
     * is done.
     */
    public void onEndCreation() {
        walkingComponent.updateMaxSpeed();
    }


    /**
     * previous is null the first time, so only the new cell registration happens.
     */
    private void onCellChanged(Cell previous) {
        if (previous != null) {
            previous.removeUnit(this);
        }
        cell.addUnit(this);
    }


    private void updateBodyPosition() {
        bodyPosition.center.setBy(viewPosition.center);
        bodyPosition.angle = viewPosition.angle;
    }


    /**
     * Skipped while the unit is not in motion unless forced; the lookup uses the logical position,
     * not the drawn one.
     */
    public void updateCell(boolean forced) {
        if (!walkingComponent.inMotion && !forced) return;

        Cell newCell = getCellField().getCellByPoint(position.center);
        if (newCell == cell) return; // if unit didn't go beyond cell bounds we do nothing
        Cell oldCell = cell;
        cell = newCell;
        onCellChanged(oldCell);
    }


    /**
     * Does not clamp; decreaseHp and increaseHp keep the value within 0..1 before calling it.
     */
    public void setHp(double hp) {
        this.hp = hp;
        healthBarComponent.onHpChanged();
    }


    public void decreaseHp(double value) {
        decreaseHp(value, null);
    }


    /**
     * The hp == 0 guard stops an already dead unit from being killed twice. The blood count is
     * value times 20, truncated: 0.3 damage gives 6 particles. On the killing hit, the explosion
     * point is placed 0.25 of the radius along a random angle when there is no projectile. For
     * rocket_expensive it uses the projectile-to-unit direction, and for other projectiles it uses
     * the projectile's own angle.
     */
    public void decreaseHp(double value, Projectile projectile) {
        if (hp == 0) return;
        setHp(Math.max(0, hp - value));
        unitsManager.objectsLayer.particlesManager.spawnBloodParticles(this, (int) (value * 20));
        unitsManager.objectsLayer.dangerIndicationManager.onUnitReceivedDamage(this);
        if (hp > 0) return;

        // if we are here, that means that we died this turn
        PointYio explosionPoint = new PointYio();
        if (projectile == null) {
            explosionPoint.relocateRadial(0.25 * position.radius, Yio.getRandomAngle());
            unitsManager.kill(this, explosionPoint, null);
        } else {
            if (projectile.type == PrType.rocket_expensive) {
                explosionPoint.relocateRadial(0.25 * position.radius, projectile.position.center.angleTo(position.center));
            } else {
                explosionPoint.relocateRadial(0.25 * position.radius, projectile.position.angle);
            }
            unitsManager.kill(this, explosionPoint, projectile.weaponType);
        }
    }


    /**
     * Returns at full health and caps the result at 1, so healing 0.5 at hp 0.8 gives 1.
     */
    public void increaseHp(double value) {
        if (hp == 1) return;
        setHp(Math.min(1, hp + value));
    }


    /**
     * The mineral field is set before onPickedUp runs.
     */
    public void pickUp(Mineral mineral) {
        if (hasMineral()) {
            System.out.println("Unit.pickUp: problem");
        }

        this.mineral = mineral;
        mineral.onPickedUp(this);
    }


    /**
     * Only unarmed, non-spider units whose current task is a TaskBuild count as builders.
     */
    public boolean isBuilder() {
        if (spiderComponent.enabled) return false;
        if (weaponComponent.weaponType != WeaponType.none) return false;
        return brainComponent.currentTask instanceof TaskBuild;
    }


    /**
     * Called by UnitsManager.spawnUnit before any task is set. The logical radius is half the
     * cell's radius and the body radius is 1.5 times that, so it is 0.75 of the cell radius.
     * previousPosition starts at the view centre so the first angle update has a baseline.
     */
    void spawn(Cell cell, Faction faction) {
        this.cell = cell;
        this.faction = faction;

        cell.addUnit(this);
        position.setBy(cell.position);
        position.radius *= 0.5f;
        viewPosition.setBy(position);
        bodyPosition.setBy(position);
        bodyPosition.radius *= 1.5f;
        walkingComponent.updateMaxSpeed();
        legsComponent.onSpawned();
        previousPosition.setBy(viewPosition.center);
        healthBarComponent.onSpawned();
        weaponComponent.onSpawned();
        spiderComponent.onSpawned();
    }


    /**
     * Walking is stopped before path finding, so the old route does not continue while the new one
     * is applied.
     */
    public void goTo(Cell targetCell) {
        walkingComponent.stop();
        pathFindComponent.apply(targetCell);
    }


    public boolean hasWeapon() {
        return weaponComponent.weaponType != WeaponType.none;
    }


    /**
     * A free worker is alive, not a spider or mimic, unarmed, not standing on a building cell, and
     * idle.
     */
    public boolean isFreeWorker() {
        if (!alive) return false;
        if (spiderComponent.enabled) return false;
        if (mimicComponent.enabled) return false;
        if (weaponComponent.weaponType != WeaponType.none) return false;
        if (cell.hasBuilding()) return false;
        return brainComponent.currentTask instanceof TaskIdle;
    }


    /**
     * Returns the spider's fake faction only while it is disguised, otherwise null.
     */
    public Faction getFakeFaction() {
        if (!spiderComponent.disguised) return null;
        return spiderComponent.fakeFaction;
    }


    /**
     * Space-separated fields: cell x, cell y, faction, weapon type, spider enabled, spider fake
     * faction, and hp passed through Yio.roundUp.
     */
    @Override
    public String encode() {
        return cell.x + " " + cell.y + " " +
                faction + " " + weaponComponent.weaponType + " " +
                spiderComponent.enabled + " " + spiderComponent.fakeFaction + " " +
                Yio.roundUp(hp);
    }
}
