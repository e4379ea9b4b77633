/*
 * Creates and ticks decals: blood splatters and strokes, unit trails and building debris, all
 * taken from a pool that is bound to the decals list. Spawners set the shape, type and alpha
 * range, start appearFactor, then call onSpawned to keep the decal off inactive cells. Each move
 * advances every decal's factor and ticks a repeat with period 60. The repeat collects fully
 * appeared decals into the public tempList, has the cache manager render decals, then removes
 * those decals. Render must come before removal for the same batch.
 */
package yio.tro.psina.game.general.decals;

import java.util.ArrayList;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class DecalsManager {


    ObjectsLayer objectsLayer;
    public ArrayList<DecalYio> decals;
    ObjectPoolYio<DecalYio> poolDecals;
    PointYio tempPoint;
    RepeatYio<DecalsManager> repeatRender;
    /**
     * Filled with fully appeared decals right before the cache render, then emptied of them by
     * removal.
     */
    public ArrayList<DecalYio> tempList;
    DecalType[] bloodSplashes;
    DecalType[] bloodStrokes;
    DecalType[] bloodWhite;
    DecalType[] debris;


    public DecalsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        decals = new ArrayList<>();
        tempList = new ArrayList<>();
        tempPoint = new PointYio();

        initDebris();
        initBloodTypes();
        initPools();
        initRepeats();
    }


    /**
     * Roughly one time in three, swaps the type for a random white blood type and drops the
     * faction.
     */
    private void checkToMakeWhite(DecalYio decalYio) {
        if (YioGdxGame.random.nextDouble() > 0.33) return;

        decalYio.decalType = bloodWhite[YioGdxGame.random.nextInt(bloodWhite.length)];
        decalYio.faction = null;
    }


    private void checkToRenderDecalsToCache() {
        updateTempList();
        if (tempList.size() == 0) return;

        objectsLayer.cacheManager.renderDecals();

        removeDecalsFromTempList();
    }


    /**
     * Grows with the square of the building size: size 2 gives 100 pieces.
     */
    private int getDebrisQuantity(int cellsRadius) {
        return 25 * cellsRadius * cellsRadius;
    }


    /**
     * Uniform value in [-1, 1).
     */
    private float getRandomTwoSideMultiplier() {
        return YioGdxGame.random.nextFloat() * 2 - 1;
    }


    /**
     * Squaring a value in [0, 1) before a random sign packs results near zero, so debris clusters
     * around the center. For example, 0.5 becomes ±0.25.
     */
    private float getSquaredRtsm() {
        float rtsm = YioGdxGame.random.nextFloat();
        rtsm *= rtsm;
        if (YioGdxGame.random.nextBoolean()) return rtsm;
        return -rtsm;
    }


    private void initBloodTypes() {
        bloodSplashes = new DecalType[]{
                DecalType.blood1,
                DecalType.blood2,
                DecalType.blood3,
                DecalType.blood4,
                DecalType.blood5,
                DecalType.blood6,
                DecalType.blood8,
                DecalType.blood9,
                DecalType.blood10,
                DecalType.blood11,
                DecalType.blood12,
                DecalType.blood13,
                DecalType.blood14,
                DecalType.blood15,
                DecalType.blood16,
        };

        bloodStrokes = new DecalType[]{
                DecalType.blood_stroke1,
                DecalType.blood_stroke2,
                DecalType.blood_stroke3,
        };

        bloodWhite = new DecalType[]{
                DecalType.white_blood1,
                DecalType.white_blood2,
                DecalType.white_blood3,
                DecalType.white_blood4,
        };
    }


    private void initDebris() {
        // debris8 fills 8 of the 15 entries, so it is picked with a chance of 8/15, and each other
        // piece with 1/15.
        debris = new DecalType[]{
                DecalType.debris1,
                DecalType.debris2,
                DecalType.debris3,
                DecalType.debris4,
                DecalType.debris5,
                DecalType.debris6,
                DecalType.debris7,
                DecalType.debris8,

                DecalType.debris8,
                DecalType.debris8,
                DecalType.debris8,
                DecalType.debris8,
                DecalType.debris8,
                DecalType.debris8,
                DecalType.debris8,
        };
    }


    private void initPools() {
        // decals is handed to the pool and is never appended to here, so spawned decals reach it
        // through the pool.
        poolDecals = new ObjectPoolYio<DecalYio>(decals) {
            @Override
            public DecalYio createObject() {
                return new DecalYio(DecalsManager.this);
            }
        };
    }


    private void initRepeats() {
        repeatRender = new RepeatYio<DecalsManager>(this, 60) {
            @Override
            public void performAction() {
                parent.checkToRenderDecalsToCache();
            }
        };
    }


    private void moveDecals() {
        for (DecalYio decal : decals) {
            decal.move();
        }
    }


    private void removeDecalsFromTempList() {
        for (DecalYio decalYio : tempList) {
            remove(decalYio);
        }
    }


    private void updateTempList() {
        tempList.clear();
        for (DecalYio decal : decals) {
            // Decals still fading in are skipped, so only settled ones are baked.
            if (decal.appearFactor.getValue() < 1) continue;

            tempList.add(decal);
        }
    }


    public void addBloodSplatter(PointYio position, float viewRadius, Faction faction) {
        if (!SettingsManager.getInstance().blood) return;
        if (DebugFlags.testingModeEnabled) return;

        DecalYio decalYio = poolDecals.getFreshObject();
        decalYio.position.center.setBy(position);
        decalYio.faction = faction;
        float cs = objectsLayer.cellField.cellSize;
        // Radius falls between 0.25 and 0.65 cell sizes.
        decalYio.position.radius = (0.25f + 0.4f * YioGdxGame.random.nextFloat()) * cs;
        // The center is scattered up to viewRadius away, in a random direction.
        decalYio.position.center.relocateRadial(viewRadius * YioGdxGame.random.nextDouble(), Yio.getRandomAngle());
        decalYio.position.angle = Yio.getRandomAngle();
        decalYio.decalType = bloodSplashes[YioGdxGame.random.nextInt(bloodSplashes.length)];
        checkToMakeWhite(decalYio);
        decalYio.startAlpha = 0.5f;
        decalYio.finishAlpha = 0.2f;
        decalYio.appearFactor.appear(MovementType.lighty, 0.4);
        // Runs after the position is final, so the push out of blocked cells sees the real spot.
        decalYio.onSpawned();
    }


    public void addBloodStroke(PointYio position, float viewRadius, PointYio direction, Faction faction) {
        if (!SettingsManager.getInstance().blood) return;
        if (DebugFlags.testingModeEnabled) return;

        DecalYio decalYio = poolDecals.getFreshObject();
        decalYio.position.center.setBy(position);
        decalYio.faction = faction;
        float cs = objectsLayer.cellField.cellSize;
        // Radius falls between 0.25 and 0.45 cell sizes.
        decalYio.position.radius = (0.25f + 0.2f * YioGdxGame.random.nextFloat()) * cs;
        decalYio.position.center.relocateRadial(viewRadius * YioGdxGame.random.nextDouble(), Yio.getRandomAngle());
        // Adding pi turns the stroke to face opposite the given direction vector.
        decalYio.position.angle = direction.getAngle() + Math.PI;
        decalYio.decalType = bloodStrokes[YioGdxGame.random.nextInt(bloodStrokes.length)];
        decalYio.startAlpha = 0.5f;
        decalYio.finishAlpha = 0.2f;
        decalYio.appearFactor.appear(MovementType.lighty, 0.4);
        decalYio.onSpawned();
    }


    public void addTrail(Unit unit) {
        if (DebugFlags.testingModeEnabled) return;
        // Trails depend on graphics quality, not on the blood setting.
        if (SettingsManager.getInstance().graphicsQuality == 0) return;

        DecalYio decalYio = poolDecals.getFreshObject();
        // Copies the unit's view circle, then turns it by up to ±0.2 rad, halves its size and
        // shifts it up to 0.8 cell radius.
        decalYio.position.setBy(unit.viewPosition);
        decalYio.position.angle += getRandomTwoSideMultiplier() * 0.2;
        decalYio.position.radius *= 0.5f;
        decalYio.position.center.relocateRadial(
                0.8 * YioGdxGame.random.nextDouble() * unit.cell.position.radius,
                Yio.getRandomAngle()
        );
        decalYio.decalType = DecalType.trail;
        decalYio.startAlpha = 0.1f;
        // Equal alphas keep the trail at a constant 0.1 while it appears.
        decalYio.finishAlpha = 0.1f;
        decalYio.appearFactor.appear(MovementType.approach, 5);
        decalYio.onSpawned();
    }


    public void move() {
        moveDecals();
        repeatRender.move();
    }


    public void onBuildingDestroyed(Building building) {
        onBuildingDestroyed(building.position.center, building.size);
    }


    public void onBuildingDestroyed(PointYio position, int size) {
        if (DebugFlags.testingModeEnabled) return;

        int quantity = getDebrisQuantity(size);
        float cellSize = objectsLayer.cellField.cellSize;
        // Half the footprint width: cellSize 10 and size 2 give 10.
        float maxOffset = objectsLayer.cellField.cellSize * 0.5f * size;

        for (int i = 0; i < quantity; i++) {
            DecalYio decalYio = poolDecals.getFreshObject();
            decalYio.position.angle = Yio.getRandomAngle();
            decalYio.position.radius = (0.1f + 0.25f * YioGdxGame.random.nextFloat()) * cellSize;
            decalYio.position.center.setBy(position);

            // Leaves room for the piece itself. For a radius of 2, the center stays within ±7.6
            // and its edge within ±10 of the building center.
            float offsetDimension = maxOffset - decalYio.position.radius * 1.2f;
            decalYio.position.center.x += getSquaredRtsm() * offsetDimension;
            decalYio.position.center.y += getSquaredRtsm() * offsetDimension;

            decalYio.decalType = debris[YioGdxGame.random.nextInt(debris.length)];
            decalYio.startAlpha = 0.2f + 0.4f * YioGdxGame.random.nextFloat();
            decalYio.finishAlpha = decalYio.startAlpha;
            // A very fast approach makes debris settle almost at once, so it is baked at the next
            // render pass.
            decalYio.appearFactor.appear(MovementType.approach, 999);
            decalYio.onSpawned();
        }
    }


    public void onUnitDamaged(Unit unit) {
        // Only about 4% of hits leave a splatter.
        if (YioGdxGame.random.nextDouble() > 0.04) return;

        float cellSize = objectsLayer.cellField.cellSize;
        float br = cellSize * 0.4f;
        addBloodSplatter(unit.viewPosition.center, br, unit.faction);
    }


    public void onUnitDied(Unit unit, PointYio force) {
        // Scales with how hard the unit was hit compared with its size: force length 3 and radius
        // 6 give (int) 2.5, which is 2 splatters. A zero force gives none.
        int count = (int) (force.getDistance() / unit.viewPosition.radius * 5);
        float cellSize = objectsLayer.cellField.cellSize;
        float br = cellSize * 0.8f;
        for (int i = 0; i < count; i++) {
            // Each call may still return early because of the blood setting or the testing mode.
            addBloodSplatter(unit.viewPosition.center, br, unit.faction);
        }
    }


    public void remove(DecalYio decalYio) {
        // Goes through the pool so that the object leaves decals and can be handed out again.
        poolDecals.removeFromExternalList(decalYio);
    }

}
