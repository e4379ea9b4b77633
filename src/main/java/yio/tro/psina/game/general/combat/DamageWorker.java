/*
 * Turns a landed projectile into damage and effects. applyProjectile sends it to the unit or
 * building branch, and each branch multiplies a base damage by a matchup or building factor, an
 * upgrade factor, an adaptive factor and a cheat factor before lowering hp. Unit hits also jolt
 * the target's drawn position. Depending on the projectile type, a hit adds a blood decal, a small
 * explosion particle, or a big blast that hurts living units in nearby cells, pushes ragdolls and
 * plays particles and sound. groundZero and tempPoint are reused scratch points, so each effect
 * overwrites the previous values.
 */
package yio.tro.psina.game.general.combat;

import java.util.Map;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.AdaptivityManager;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.ragdolls.Ragdoll;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;

public class DamageWorker {

    /**
     * Shared by every instance. Projectile hits scale from it, and it is the default damage of a
     * building explosion.
     */
    public static double BASE_DAMAGE = 0.19;
    ObjectsLayer objectsLayer;
    private PointYio impulse;
    private PointYio tempPoint;
    /**
     * Multiplier used when the projectile's type beats the target's weapon type; its reciprocal is
     * used for the losing matchup.
     */
    double directTypeModifier;
    double backwardsTypeModifier;
    PointYio groundZero;


    public DamageWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        impulse = new PointYio();
        tempPoint = new PointYio();
        directTypeModifier = 1.45;
        // 1 / 1.45 ≈ 0.69, so a winning and a losing matchup cancel out: 1.45 × 0.69 ≈ 1.
        backwardsTypeModifier = 1d / directTypeModifier;
        groundZero = new PointYio();
    }


    /**
     * Pushes each ragdoll within three cell sizes of the blast straight away from it. The push
     * shrinks linearly with distance, for example 0.6 of a cell size at the centre and zero at the
     * edge.
     */
    private void affectNearbyRagdolls(PointYio groundZero) {
        PointYio shift = new PointYio();
        for (Ragdoll ragdoll : objectsLayer.ragdollsManager.ragdolls) {
            float distance = ragdoll.position.center.distanceTo(groundZero);
            float maxDistance = 3 * objectsLayer.cellField.cellSize;
            if (distance > maxDistance) continue;
            // shift is reused for every ragdoll, so it is zeroed first; relocateRadial then yields
            // an offset from the origin instead of adding to the previous ragdoll's push.
            shift.reset();
            shift.relocateRadial((maxDistance - distance) * 0.2, groundZero.angleTo(ragdoll.position.center));
            ragdoll.applyAdditionalImpulse(shift);
        }
    }


    private void applyProjectileToBuilding(Projectile projectile) {
        Building targetBuilding = projectile.targetBuilding;
        // A hit on a dead building does nothing.
        if (!targetBuilding.isAlive()) return;

        // Building damage uses the building's own receiving multiplier instead of the weapon
        // matchup.
        double damage = BASE_DAMAGE * targetBuilding.getReceivingDamageMultiplier();
        damage *= objectsLayer.upgradesManager.getDamageMultiplier(projectile.attacker);
        damage *= getAdaptiveDamageMultiplier(projectile.attacker);
        damage *= getCheatDamageMultiplier(projectile.attacker);
        targetBuilding.decreaseHp(damage, projectile);
    }


    private void applyProjectileToUnit(Projectile projectile) {
        Unit targetUnit = projectile.targetUnit;
        // Dead targets are skipped, except for the expensive rocket, whose blast still goes off at
        // its finish point.
        if (!targetUnit.alive && projectile.type != PrType.rocket_expensive) return;

        // The factors multiply. For example, a laser hitting a cigarette-armed unit, with all
        // other factors at 1, deals 0.19 × 1.45 ≈ 0.28.
        double damage = BASE_DAMAGE * calculateTypeModifier(projectile);
        damage *= objectsLayer.upgradesManager.getDamageMultiplier(projectile.attacker);
        damage *= getAdaptiveDamageMultiplier(projectile.attacker);
        damage *= getCheatDamageMultiplier(projectile.attacker);
        switch (projectile.type) {
            default:
                System.out.println("DamageWorker.applyProjectile: not specified");
                break;
            case laser_green:
            case laser_red:
            case laser_blue:
            case laser_yellow:
            case bullet:
                targetUnit.decreaseHp(damage, projectile);
                doShiftTargetBody(projectile, targetUnit);
                checkForBloodDecal(targetUnit);
                break;
            case rocket_cheap:
                targetUnit.decreaseHp(damage, projectile);
                doShiftTargetBody(projectile, targetUnit);
                doMakeSmallExplosion(targetUnit);
                break;
            // This branch ignores the damage computed above; harm comes from
            // damageUnitsNearExplosion, which uses its own distance-based amount.
            case rocket_expensive:
                doMakeBigExplosion(targetUnit, projectile);
                break;
        }
    }


    /**
     * Works as a rock-paper-scissors matchup: the projectile and the weapon are mapped to indices
     * 0–2, and getDifference picks 1.45, 1/1.45 or 1. Projectile types without an index return 1
     * at once.
     */
    private double calculateTypeModifier(Projectile projectile) {
        int weaponIndex = convertWeaponTypeToIndex(projectile.targetUnit.weaponComponent.weaponType);
        int projectileIndex = convertProjectileTypeToIndex(projectile.type);
        if (projectileIndex == -1) return 1;

        int difference = getDifference(projectileIndex, weaponIndex);
        switch (difference) {
            default:
                return 1;
            case 1:
                return directTypeModifier;
            case -1:
                return backwardsTypeModifier;
        }
    }


    private void checkForBloodDecal(Unit unit) {
        objectsLayer.decalsManager.onUnitDamaged(unit);
    }


    /**
     * These indices must line up with convertWeaponTypeToIndex so that equal indices mean
     * same-tier types; other types get -1.
     */
    private int convertProjectileTypeToIndex(PrType type) {
        switch (type) {
            default:
                return -1;
            case bullet:
                return 0;
            case laser_green:
            case laser_red:
            case laser_blue:
            case laser_yellow:
                return 1;
            case rocket_cheap:
                return 2;
        }
    }


    private int convertWeaponTypeToIndex(WeaponType weaponType) {
        switch (weaponType) {
            default:
                return -1;
            case cigarette:
                return 0;
            case laser:
                return 1;
            case bazooka:
                return 2;
        }
    }


    /**
     * Only cells listed in the blast cell's cached visible-area map (cell to distance) are hit.
     * Damage falls linearly from 1.7 at distance 0 to 0.7 at 4.5 cell sizes, for example 1.2 at
     * 2.25 cell sizes. It is not scaled by BASE_DAMAGE or the attacker multipliers.
     */
    private void damageUnitsNearExplosion(PointYio point, Projectile projectile) {
        Cell cell = objectsLayer.cellField.getCellByPoint(point);
        float maxDamageDistance = objectsLayer.cellField.cellSize * 4.5f;

        for (Map.Entry<Cell, Float> entry : cell.cacheVisibleArea.entrySet()) {
            float distance = entry.getValue();
            if (distance > maxDamageDistance) continue;
            Cell candidateCell = entry.getKey();
            if (candidateCell.localUnits.size() == 0) continue;

            float rawDamage = 1;
            float damageFactor = 1.7f - distance / maxDamageDistance;
            float damage = rawDamage * damageFactor;
            // Backward indexing keeps the loop valid if decreaseHp removes the unit at i from
            // localUnits.
            for (int i = candidateCell.localUnits.size() - 1; i >= 0; i--) { // iterate backwards
                Unit unit = candidateCell.localUnits.get(i);
                if (!unit.alive) continue;
                unit.decreaseHp(damage, projectile);
            }
        }
    }


    /**
     * Only reached for the expensive rocket, so groundZero stays at the projectile's finish point.
     * The order is damage, then ragdoll push, then particles, then a sound at the blast's cell.
     */
    private void doMakeBigExplosion(Unit unit, Projectile projectile) {
        groundZero.setBy(projectile.finishPoint);
        if (projectile.type != PrType.rocket_expensive) {
            groundZero.relocateRadial(YioGdxGame.random.nextDouble() * unit.position.radius, Yio.getRandomAngle());
        }
        damageUnitsNearExplosion(groundZero, projectile);
        affectNearbyRagdolls(groundZero);
        objectsLayer.particlesManager.spawnManualExplosion(groundZero);

        Cell targetCell = objectsLayer.cellField.getCellByPoint(groundZero);
        objectsLayer.simulationSoundsWorker.onExploded(targetCell);
    }


    /**
     * Spawns the particle at a random point within the unit's drawn radius, sized at a quarter of
     * the unit's radius.
     */
    private void doMakeSmallExplosion(Unit unit) {
        tempPoint.setBy(unit.viewPosition.center);
        tempPoint.relocateRadial(unit.viewPosition.radius * YioGdxGame.random.nextFloat(), Yio.getRandomAngle());
        objectsLayer.particlesManager.spawnSmallExplosion(tempPoint, unit.position.radius * 0.25f);
    }


    /**
     * Jolts only viewPosition, along the projectile's heading, by up to half the drawn radius;
     * position is left untouched.
     */
    private void doShiftTargetBody(Projectile projectile, Unit unit) {
        unit.viewPosition.center.relocateRadial(0.5f * YioGdxGame.random.nextDouble() * unit.viewPosition.radius, projectile.position.angle);
    }


    /**
     * Returns the adaptivity multiplier only when all of these hold: an attacker exists, the
     * setting is on, the attacker belongs to the human faction and the mode is campaign. Otherwise
     * it returns 1.
     */
    private float getAdaptiveDamageMultiplier(Unit attackingUnit) {
        if (attackingUnit == null) return 1;
        if (!SettingsManager.getInstance().adaptiveDifficulty) return 1;
        if (attackingUnit.faction != objectsLayer.factionsWorker.humanFaction) return 1;
        if (objectsLayer.gameController.gameMode != GameMode.campaign) return 1;
        return AdaptivityManager.getInstance().getDamageMultiplier();
    }


    /**
     * Gives ×100 to human-faction attackers while the debug flag is set.
     */
    private float getCheatDamageMultiplier(Unit attackingUnit) {
        if (attackingUnit == null) return 1;
        if (!DebugFlags.cheatDamage) return 1;
        if (attackingUnit.faction != objectsLayer.factionsWorker.humanFaction) return 1;
        return 100;
    }


    /**
     * Uses the cyclic order 0→1→2→0, where diff 1 or -2 means the projectile is one step ahead.
     * For example, bullet 0 vs bazooka 2 gives -2 → 1, and laser 1 vs bazooka 2 gives -1 → -1.
     */
    private int getDifference(int projectileIndex, int weaponIndex) { // 1 - stronger against the weapon, -1 - weaker
        if (weaponIndex == projectileIndex) return 0;
        int diff = projectileIndex - weaponIndex;
        if (diff == 1 || diff == -2) return 1;
        if (diff == -1 || diff == 2) return -1;
        return 0;
    }


    /**
     * Applies a flat per-building amount with no multipliers and no projectile source, pushes the
     * drawn body away from the building's centre, and notifies the decals manager.
     */
    public void applyBuildingExplosion(Building building, Unit unit) {
        if (!unit.alive) return;
        unit.decreaseHp(getExplosionDamage(building));
        unit.viewPosition.center.relocateRadial(0.5f * YioGdxGame.random.nextDouble() * unit.viewPosition.radius, building.position.center.angleTo(unit.viewPosition.center));
        checkForBloodDecal(unit);
    }


    /**
     * A projectile with a unit target never reaches the building branch, even if both targets are
     * set.
     */
    void applyProjectile(Projectile projectile) {
        if (projectile.targetUnit != null) applyProjectileToUnit(projectile);
        else if (projectile.targetBuilding != null) applyProjectileToBuilding(projectile);
    }


    /**
     * Cyber brains and first aid posts deal 1.1, about 5.8 times the 0.19 default.
     */
    double getExplosionDamage(Building building) {
        switch (building.type) {
            default:
                return BASE_DAMAGE;
            case cyber_brain:
            case first_aid_post:
                return 1.1;
        }
    }
}
