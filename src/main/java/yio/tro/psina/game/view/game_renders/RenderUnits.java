/*
 * Draws every visible unit each frame onto the movable batch: first the cached leg sprites faded
 * in by flFactor, then line-drawn legs faded out by the same factor, then each unit's glow and
 * body, and last the debug waypoint paths. Textures are loaded once into per-faction maps keyed by
 * weapon or disguise, plus arrays for leg sprites and mineral looks. A texture that fails to load
 * is stored as null. getBody3xTexture picks the body by checking mimic first, then spy disguise,
 * then weapon type. Batch alpha is shared state that the leg passes leave changed, so render sets
 * it back to 1 before drawing bodies.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.units.Leg;
import yio.tro.psina.game.general.units.SpiderLeg;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.Storage3xTexture;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class RenderUnits extends GameRender{

    /**
     * Per-faction body textures, one map per weapon type; mapCigarette is filled from files with
     * the "rifle" suffix.
     */
    HashMap<Faction, Storage3xTexture> mapNone;
    HashMap<Faction, Storage3xTexture> mapCigarette;
    HashMap<Faction, Storage3xTexture> mapBazooka;
    HashMap<Faction, Storage3xTexture> mapLaser;
    HashMap<Faction, Storage3xTexture> mapSpy;
    Storage3xTexture leg3xTexture;
    /**
     * Three pre-drawn leg sprites, "paws0" to "paws2", picked per unit by
     * legsComponent.getFakeIndex().
     */
    Storage3xTexture[] cachedLegsTextures;
    TextureRegion selectionTexture;
    private UnitsManager unitsManager;
    private TextureRegion redPixel;
    /**
     * Six mineral looks used by mimics, indexed by mimicComponent.viewIndex, so valid indices are
     * 0 to 5.
     */
    Storage3xTexture[] mineralTextures;
    Storage3xTexture rocket3xTexture;
    Storage3xTexture bone3xTexture;
    /**
     * Scratch objects reused by the debug waypoint drawing so no objects are allocated per frame.
     */
    CircleYio tempCircle = new CircleYio();
    ArrayList<PointYio> tempList = new ArrayList<>();
    HashMap<Faction, Storage3xTexture> mapGlow;


    @Override
    protected void loadTextures() {
        mapNone = new HashMap<>();
        loadMap(mapNone, "none");
        mapCigarette = new HashMap<>();
        loadMap(mapCigarette, "rifle");
        mapBazooka = new HashMap<>();
        loadMap(mapBazooka, "bazooka");
        mapLaser = new HashMap<>();
        loadMap(mapLaser, "laser");
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        leg3xTexture = loadLocal3xTexture("black");
        // Index i loads "paws" + i, which keeps array slots and file names aligned.
        cachedLegsTextures = new Storage3xTexture[3];
        for (int i = 0; i < cachedLegsTextures.length; i++) {
            cachedLegsTextures[i] = loadLocal3xTexture("paws" + i);
        }
        mapSpy = new HashMap<>();
        loadMap(mapSpy, "spy");
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
        mineralTextures = new Storage3xTexture[6];
        for (int i = 0; i < mineralTextures.length; i++) {
            // File numbers start at 1, so slot 0 holds "mineral1_light.png" and slot 5 holds
            // "mineral6_light.png".
            mineralTextures[i] = new Storage3xTexture(smoothAtlas, "mineral" + (i+1) + "_light.png");
        }
        // Mimic textures for bombs and bones are named after the MType constant itself.
        rocket3xTexture = new Storage3xTexture(smoothAtlas, MType.bomb + ".png");
        bone3xTexture = new Storage3xTexture(smoothAtlas, MType.bone + ".png");
        mapGlow = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapGlow.put(faction, loadLocal3xTexture("glow_" + faction));
        }
    }


    /**
     * Any exception while loading yields null instead of stopping the load; the console message is
     * skipped for names containing "_def".
     */
    private Storage3xTexture loadLocal3xTexture(String fileName) {
        Storage3xTexture storage3xTexture;
        try {
            storage3xTexture = new Storage3xTexture(smoothAtlas, fileName + ".png");
        } catch (Exception e) {
            if (!fileName.contains("_def")) {
                System.out.println("RenderUnits.loadLocal3xTexture: can't load '" + fileName + "'");
            }
            storage3xTexture = null;
        }
        return storage3xTexture;
    }


    @Override
    protected void disposeTextures() {

    }


    /**
     * Each faction gets "unit_" + faction + "_" + suffix, so the suffix "laser" gives
     * "unit_<faction>_laser.png".
     */
    private void loadMap(HashMap<Faction, Storage3xTexture> map, String suffix) {
        for (Faction faction : Faction.values()) {
            map.put(faction, loadLocal3xTexture("unit_" + faction + "_" + suffix));
        }
    }


    @Override
    public void render() {
        // Refreshed every frame, and every helper below reads this field, so it must be set before
        // any of them run.
        unitsManager = getObjectsLayer().unitsManager;
        // Fake and normal legs cross-fade through flFactor: with a factor of 0.3, fake legs draw
        // at alpha 0.3 and line legs at 0.7.
        renderFakeLegs();
        renderLegsNormally();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (Unit unit : unitsManager.units) {
            if (!unit.isCurrentlyVisible()) continue;
            // Glow is drawn before the body so that it sits underneath it.
            renderGlow(unit);
            renderBody(unit);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        renderWayPoints();
    }


    /**
     * Glow appears only for spider units while processingFactor is above zero; alpha is 0.25 times
     * the factor, so 0.8 gives 0.2.
     */
    private void renderGlow(Unit unit) {
        if (!unit.spiderComponent.enabled) return;
        FactorYio processingFactor = unit.spiderComponent.processingFactor;
        if (processingFactor.getValue() == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, 0.25 * processingFactor.getValue());
        Storage3xTexture storage3xTexture = mapGlow.get(unit.faction);
        GraphicsYio.drawByCircle(
                batchMovable,
                storage3xTexture.getTexture(getCurrentZoomQuality()),
                unit.spiderComponent.glowPosition
        );
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * For each unit this builds a polyline: its center, then the current waypoint if it is
     * non-null with a nonzero x, then the queued waypoints. A list of n points yields n-1
     * segments, so a unit with only its center draws nothing.
     */
    private void renderWayPoints() {
        if (!DebugFlags.showWayPoints) return;
        for (Unit unit : unitsManager.units) {
            tempList.clear();
            tempList.add(unit.position.center);
            PointYio currentWayPoint = unit.walkingComponent.currentWayPoint;
            if (currentWayPoint != null && currentWayPoint.x != 0) tempList.add(currentWayPoint);
            tempList.addAll(unit.walkingComponent.wayPoints);
            for (int i = 0; i < tempList.size() - 1; i++) {
                PointYio p1 = tempList.get(i);
                showSegment(p1, tempList.get(i+1));
            }
        }
    }


    /**
     * Puts a dot of radius twice the border thickness at each end and joins them with a line of
     * the same width; shared points between segments are drawn twice.
     */
    private void showSegment(PointYio p1, PointYio p2) {
        tempCircle.setRadius(2 * GraphicsYio.borderThickness);
        tempCircle.center.setBy(p1);
        GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
        tempCircle.center.setBy(p2);
        GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
        GraphicsYio.drawLine(
                batchMovable,
                getBlackPixel(),
                p1,
                p2,
                2 * GraphicsYio.borderThickness
        );
    }


    /**
     * Marks the weapon muzzle with a tiny red square when the debug flag is on.
     */
    private void renderDebugMuzzle(Unit unit) {
        if (!DebugFlags.showMuzzles) return;
        GraphicsYio.drawFromCenter(
                batchMovable,
                redPixel,
                unit.combatComponent.muzzle.x,
                unit.combatComponent.muzzle.y,
                GraphicsYio.borderThickness
        );
    }


    /**
     * A unit drawn as a spider or a mimic skips the standard legs, because those helpers draw
     * their own legs and return true.
     */
    private void renderLegsNormally() {
        if (!unitsManager.areNormalLegsVisible()) return;
        GraphicsYio.setBatchAlpha(batchMovable, 1 - unitsManager.flFactor.getValue());
        for (Unit unit : unitsManager.units) {
            if (!unit.isCurrentlyVisible()) continue;
            if (checkToRenderSpiderLegs(unit)) continue;
            if (checkToRenderMimicLegs(unit)) continue;
            for (Leg leg : unit.legsComponent.legs) {
                renderLeg(unit, leg);
            }
        }
    }


    /**
     * Draws mimic leg i from starts[i] to leg i's view position, so starts must hold at least as
     * many entries as legs. Returns true whenever mimic mode is on, even with no legs.
     */
    boolean checkToRenderMimicLegs(Unit unit) {
        if (!unit.mimicComponent.enabled) return false;
        for (int i = 0; i < unit.legsComponent.legs.length; i++) {
            Leg leg = unit.legsComponent.legs[i];
            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    unit.mimicComponent.starts[i],
                    leg.viewPosition,
                    unit.legsComponent.thickness
            );
        }
        return true;
    }


    /**
     * Spider legs all start at the unit's center and use a fixed width of 2.5 border thicknesses
     * instead of the unit's leg thickness; the selection circle follows the legs.
     */
    private boolean checkToRenderSpiderLegs(Unit unit) {
        if (!unit.spiderComponent.shouldBeRenderedAsSpider()) return false;
        for (SpiderLeg leg : unit.spiderComponent.legs) {
            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    unit.viewPosition.center,
                    leg.viewPosition,
                    2.5f * GraphicsYio.borderThickness
            );
        }
        renderSpiderSelection(unit);
        return true;
    }


    /**
     * The selection fades with the engine's alpha and is drawn at the spider's touch position;
     * alpha is reset to 1 afterwards.
     */
    private void renderSpiderSelection(Unit unit) {
        SelectionEngineYio selectionEngineYio = unit.spiderComponent.selectionEngineYio;
        if (!selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batchMovable, selectionEngineYio.getAlpha());
        GraphicsYio.drawByCircle(
                batchMovable,
                selectionTexture,
                unit.spiderComponent.touchPosition
        );
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * One low-quality cached sprite per unit replaces all of its legs; mimics are skipped because
     * their legs have their own drawing.
     */
    private void renderFakeLegs() {
        if (!unitsManager.areFakeLegsVisible()) return;
        GraphicsYio.setBatchAlpha(batchMovable, unitsManager.flFactor.getValue());
        for (Unit unit : unitsManager.units) {
            if (!unit.isCurrentlyVisible()) continue;
            if (unit.mimicComponent.enabled) continue;
            GraphicsYio.drawByCircle(
                    batchMovable,
                    cachedLegsTextures[unit.legsComponent.getFakeIndex()].getLow(),
                    unit.legsComponent.fakePosition
            );
        }
    }


    private void renderBody(Unit unit) {
        GraphicsYio.drawByCircle(
                batchMovable,
                getBody3xTexture(unit).getTexture(getCurrentZoomQuality()),
                unit.bodyPosition
        );
    }


    /**
     * Order matters: mimic looks come first. A unit without spider mode or without a fake faction
     * shows its weapon, and the default case covers any weapon type not listed. A disguised spy
     * shows the spy texture while rendered as a spider; otherwise it shows the unarmed body of its
     * fake faction.
     */
    private Storage3xTexture getBody3xTexture(Unit unit) {
        if (unit.mimicComponent.enabled) return getMimic3xTexture(unit);
        if (!unit.spiderComponent.enabled || unit.spiderComponent.fakeFaction == null) {
            switch (unit.weaponComponent.weaponType) {
                default:
                    return mapNone.get(unit.faction);
                case cigarette:
                    return mapCigarette.get(unit.faction);
                case bazooka:
                    return mapBazooka.get(unit.faction);
                case laser:
                    return mapLaser.get(unit.faction);
            }
        } else {
            if (unit.spiderComponent.shouldBeRenderedAsSpider()) {
                return mapSpy.get(unit.faction);
            } else {
                return mapNone.get(unit.spiderComponent.fakeFaction);
            }
        }
    }


    /**
     * Bombs and bones have their own textures; any other type falls back to the mineral texture at
     * viewIndex.
     */
    private Storage3xTexture getMimic3xTexture(Unit unit) {
        switch (unit.mimicComponent.type) {
            default:
                return mineralTextures[unit.mimicComponent.viewIndex];
            case bomb:
                return rocket3xTexture;
            case bone:
                return bone3xTexture;
        }
    }


    /**
     * Line from the unit's view center to the leg's view position, using the unit's leg thickness.
     */
    private void renderLeg(Unit unit, Leg leg) {
        GraphicsYio.drawLine(
                batchMovable,
                getBlackPixel(),
                unit.viewPosition.center,
                leg.viewPosition,
                unit.legsComponent.thickness
        );
    }
}
