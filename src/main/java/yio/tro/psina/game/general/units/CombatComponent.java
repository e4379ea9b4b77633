/*
 * Drives a unit's aiming and shooting at a single target, which is either a unit or a building.
 * move advances three repeats: one updates the angle toward the target, one drops targets that
 * died or went unshot, and one fires when range, faction and visibility allow. focusFactor eases
 * the view angle toward the target angle while a target is held.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.combat.PrType;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class CombatComponent {

    Unit unit;
    public Unit targetUnit;
    /**
     * Switched to appear while a target is held and to destroy once it is cleared.
     * applyFocusFactor uses its value as the blend weight for the view angle.
     */
    public FactorYio focusFactor;
    private double targetAngle;
    RepeatYio<CombatComponent> repeatLook;
    RepeatYio<CombatComponent> repeatDrop;
    public PointYio muzzle;
    public Building targetBuilding;
    RepeatYio<CombatComponent> repeatAttack;
    /**
     * Set to 10 on each new target and after each shot, and decremented by checkToDropTarget.
     */
    int dropCountDown;
    public boolean ignoreSpies;


    public CombatComponent(Unit unit) {
        this.unit = unit;
        targetUnit = null;
        focusFactor = new FactorYio();
        muzzle = new PointYio();
        targetBuilding = null;
        dropCountDown = 0;
        ignoreSpies = false;
        initRepeats();
    }


    /**
     * At 0 the angle is left alone, and at 1 it snaps to the target. In between it moves that
     * fraction of the remaining gap on each call: with value 0.5, angle 0 and target 1, it goes to
     * 0.5, then 0.75.
     */
    private void applyFocusFactor() {
        if (focusFactor.getValue() == 0) return;
        if (focusFactor.getValue() == 1) {
            unit.viewPosition.angle = targetAngle;
            return;
        }

        unit.viewPosition.angle += focusFactor.getValue() * (targetAngle - unit.viewPosition.angle);
    }


    private void checkForFlash(PrType prType) {
        if (prType != PrType.bullet) return;

        getObjectsLayer().muzzleFlashesManager.onBulletFired(unit);
    }


    /**
     * Each branch checks the current state first, so repeated calls with an unchanged target do
     * not restart the animation.
     */
    private void checkToChangeFocusFactorState() {
        if (hasTarget() && !focusFactor.isInAppearState()) {
            focusFactor.appear(MovementType.inertia, 3);
        }

        if (!hasTarget() && !focusFactor.isInDestroyState()) {
            focusFactor.destroy(MovementType.inertia, 3);
        }
    }


    /**
     * Range is five cells, for example 100 for a cell size of 20.
     */
    private float getAttackRadius() {
        return 5 * getObjectsLayer().cellField.cellSize;
    }


    /**
     * Zero without a target. For a building target, the building's radius is subtracted from the
     * center distance, so range is measured to its edge.
     */
    private float getDistanceToTarget() {
        if (!hasTarget()) return 0;

        float distance = unit.viewPosition.center.distanceTo(getTargetPosition());
        float radius;

        if (targetUnit != null) {
            radius = unit.position.radius;
        } else {
            if (targetBuilding == null) return 0;

            radius = targetBuilding.position.radius;
        }

        return distance - radius;
    }


    /**
     * Red is the default, so the red faction and any faction not listed get a red laser.
     */
    private PrType getLaserProjectileType() {
        switch (unit.faction) {
            default:
                return PrType.laser_red;
            case green:
                return PrType.laser_green;
            case yellow:
                return PrType.laser_yellow;
            case blue:
                return PrType.laser_blue;
        }
    }


    private ObjectsLayer getObjectsLayer() {
        return unit.unitsManager.objectsLayer;
    }


    /**
     * Weapon types not listed fire bullets. none logs and returns null, which checkToAttack never
     * reaches because canFireAtTarget rejects unarmed units.
     */
    private PrType getProjectileType() {
        switch (unit.weaponComponent.weaponType) {
            case none:
                System.out.println("CombatComponent.getProjectileType: shouldn't fire without weapon");
                return null;
            default:
                return PrType.bullet;
            case laser:
                return getLaserProjectileType();
            case bazooka:
                return PrType.rocket_cheap;
        }
    }


    private PointYio getTargetPosition() {
        if (targetUnit != null) return targetUnit.viewPosition.center;
        if (targetBuilding != null) return targetBuilding.position.center;

        return null;
    }


    private void initRepeats() {
        repeatLook = new RepeatYio<CombatComponent>(this, 10) {
            @Override
            public void performAction() {
                parent.lookAtTarget();
            }
        };

        repeatDrop = new RepeatYio<CombatComponent>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToDropTarget();
            }
        };

        repeatAttack = new RepeatYio<CombatComponent>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToAttack();
            }
        };
    }


    private void lookAtTarget() {
        if (!hasTarget()) return;

        targetAngle = unit.viewPosition.center.angleTo(getTargetPosition());
    }


    private void resetCountDownForDrop() {
        dropCountDown = 10;
    }


    /**
     * Recoil after a shot. The view center moves away from the target by a random distance below a
     * quarter of the view radius, since the angle runs from the target toward the unit.
     */
    private void shiftBody() {
        unit.viewPosition.center.relocateRadial(
                YioGdxGame.random.nextDouble() * 0.25 * unit.viewPosition.radius,
                getTargetPosition().angleTo(unit.viewPosition.center)
        );
    }


    /**
     * Places the muzzle ahead of the body at a fixed angle offset from the facing direction.
     * Weapons not listed leave the muzzle where it was.
     */
    private void updateMuzzle() {
        switch (unit.weaponComponent.weaponType) {
            case laser:
                muzzle.setBy(unit.viewPosition.center);
                muzzle.relocateRadial(unit.viewPosition.radius * 1.3, unit.viewPosition.angle - 0.4712389167638204);
                break;
            case cigarette:
                muzzle.setBy(unit.viewPosition.center);
                muzzle.relocateRadial(unit.viewPosition.radius * 1.3, unit.viewPosition.angle - 0.4712389167638204);
                break;
            case bazooka:
                muzzle.setBy(unit.viewPosition.center);
                muzzle.relocateRadial(unit.viewPosition.radius * 1.2, unit.viewPosition.angle - 0.5340707567278703);
                break;
        }
    }


    /**
     * A unit target must belong to another faction, and its cell must be in the visible area
     * cached on this unit's cell. A building target must be enemy and alive, with every occupied
     * cell visible, so a partly hidden building cannot be shot.
     */
    public boolean canFireAtTarget() {
        if (!hasTarget()) return false;

        if (unit.weaponComponent.weaponType == WeaponType.none) return false;
        if (getDistanceToTarget() > getAttackRadius()) return false;

        if (targetUnit != null) {
            if (targetUnit.faction == unit.faction) return false;
            if (!unit.cell.cacheVisibleArea.containsKey(targetUnit.cell)) return false;
        }

        if (targetBuilding != null) {
            if (targetBuilding.faction == unit.faction) return false;
            if (!targetBuilding.isAlive()) return false;

            for (Cell cell : targetBuilding.occupiedCells) {
                if (!unit.cell.cacheVisibleArea.containsKey(cell)) return false;
            }
        }

        return true;
    }


    /**
     * A target that can no longer be fired at is dropped instead. The muzzle passed here was set
     * during the previous move, because updateMuzzle runs after the attack repeat. Each shot
     * renews the drop countdown, so the target is kept while fire continues.
     */
    void checkToAttack() {
        if (!hasTarget()) return;
        if (!canFireAtTarget()) {
            resetTarget();
            return;
        }

        PrType prType = getProjectileType();

        if (targetUnit != null) {
            getObjectsLayer().projectilesManager.fireAtUnit(unit, prType, muzzle, targetUnit, 2.5);
            getObjectsLayer().simulationSoundsWorker.onShotFired(unit.cell, unit.weaponComponent.weaponType);
        }

        if (targetBuilding != null) {
            getObjectsLayer().projectilesManager.fireAtBuilding(unit, prType, muzzle, targetBuilding, 2.5);
            getObjectsLayer().simulationSoundsWorker.onShotFired(unit.cell, unit.weaponComponent.weaponType);
        }

        shiftBody();
        checkForFlash(prType);
        resetCountDownForDrop();
        getObjectsLayer().statisticsData.shotsFired++;
    }


    /**
     * A dead target is dropped at once. Otherwise, with the countdown at 10, the target is dropped
     * on the eleventh consecutive check without a shot.
     */
    void checkToDropTarget() {
        if (!hasTarget()) return;

        if (targetUnit != null && !targetUnit.alive) {
            resetTarget();
            return;
        }

        if (targetBuilding != null && !targetBuilding.isAlive()) {
            resetTarget();
            return;
        }

        if (dropCountDown > 0) {
            dropCountDown--;
        } else {
            resetTarget();
        }
    }


    public boolean hasTarget() {
        return targetUnit != null || targetBuilding != null;
    }


    /**
     * Only range is checked, measured to the building's edge. Faction and visibility are left to
     * canFireAtTarget.
     */
    public boolean isValidAsTarget(Building building) {
        if (!unit.hasWeapon()) return false;

        // check distance
        float distance = unit.viewPosition.center.distanceTo(building.position.center) - building.position.radius;
        if (distance < getAttackRadius()) return true;

        return false;
    }


    /**
     * Compares against the target's fake faction, not its faction. The per-axis test rejects far
     * units cheaply: an attack radius of 100 plus a target radius of 10 gives 110, so a gap of 120
     * on x fails before distanceTo runs.
     */
    public boolean isValidAsTarget(Unit targetUnit) {
        if (!unit.hasWeapon()) return false;

        if (targetUnit.getFakeFaction() == unit.faction) return false;
        if (ignoreSpies && targetUnit.spiderComponent.enabled) return false;

        PointYio p1 = unit.viewPosition.center;
        PointYio p2 = targetUnit.viewPosition.center;

        // check coarse distance
        float semiDistance = getAttackRadius() + targetUnit.position.radius;
        if (Math.abs(p1.x - p2.x) > semiDistance) return false;
        if (Math.abs(p1.y - p2.y) > semiDistance) return false;

        // check precise distance
        float distance = p1.distanceTo(p2);
        if (distance < semiDistance) return true;

        return false;
    }


    /**
     * Unarmed units skip everything, including the focus animation. Look and drop checks run
     * before the angle blend and the attack.
     */
    void move() {
        if (unit.weaponComponent.weaponType == WeaponType.none) return;

        focusFactor.move();
        repeatLook.move();
        repeatDrop.move();
        applyFocusFactor();
        repeatAttack.move();
        updateMuzzle();
    }


    public void resetTarget() {
        targetUnit = null;
        targetBuilding = null;
        checkToChangeFocusFactorState();
    }


    public void setIgnoreSpies(boolean ignoreSpies) {
        this.ignoreSpies = ignoreSpies;
    }


    /**
     * Clearing the other kind of target keeps at most one target held, and the countdown restart
     * gives a new target a full ten checks.
     */
    public void setTarget(Building building) {
        targetUnit = null;
        targetBuilding = building;
        checkToChangeFocusFactorState();
        resetCountDownForDrop();
    }


    public void setTarget(Unit unit) {
        targetBuilding = null;
        targetUnit = unit;
        checkToChangeFocusFactorState();
        resetCountDownForDrop();
    }

}
