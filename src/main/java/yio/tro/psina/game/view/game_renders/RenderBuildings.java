/*
 * Draws every visible building on the movable batch in two passes over the buildings manager's
 * list. The first pass puts down each building's underlay (glow, rockets, fish, prisoners), its
 * body texture chosen by faction and type, its door and an optional debug collision box. The
 * second pass draws the behaviour overlays (progress bars, healers, bunker aim) so that no later
 * building body can cover them. loadTextures must run before render, because it fills the
 * per-faction maps and the single textures that render reads at the current zoom quality. Batch
 * alpha is shared state that nearly every helper changes, and render sets it back to 1 when it
 * finishes.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.buildings.BProgressBar;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbCyberBrain;
import yio.tro.psina.game.general.buildings.BbFirstAidPost;
import yio.tro.psina.game.general.buildings.BbHouse;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.BbPrison;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.buildings.BuildingsManager;
import yio.tro.psina.game.general.buildings.CbFish;
import yio.tro.psina.game.general.buildings.LocalHealerView;
import yio.tro.psina.game.general.buildings.LocalRocketView;
import yio.tro.psina.game.general.buildings.PrSilhouette;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderBuildings extends GameRender {

    /**
     * Refreshed at the start of every render so that renderDoor can read the global doorFactor;
     * until the first render it is null.
     */
    private BuildingsManager buildingsManager;

    Storage3xTexture bomb3xTexture;
    Storage3xTexture bunkerAim3xTexture;
    Storage3xTexture door3xTexture;
    private Storage3xTexture rocket3xTexture;
    private Storage3xTexture heal3xTexture;
    private Storage3xTexture healGlow3xTexture;
    private Storage3xTexture healSpark3xTexture;
    private Storage3xTexture healIndicator3xTexture;
    private Storage3xTexture doorLight3xTexture;
    private Storage3xTexture fish3xTexture;
    private TextureRegion whitePixel;
    /**
     * Each map goes from building type to texture for one faction colour; an entry is null when
     * its image failed to load, because loadLocal3xTexture returns null on failure.
     */
    HashMap<BuildingType, Storage3xTexture> mapGreen, mapBlue, mapRed, mapYellow;
    HashMap<Faction, Storage3xTexture> mapBodies; // not the most suitable place, but it's ok
    HashMap<Faction, Storage3xTexture> mapSpiderGlows;
    /**
     * Three prison silhouette variants; PrSilhouette.viewIndex indexes this array, so it must stay
     * in 0..2.
     */
    private Storage3xTexture[] silhouette3xTextures;



    /**
     * Picks the texture map for the building's faction colour. Any faction value outside these
     * four cases gets null, and render's .get call would then throw.
     */
    private HashMap<BuildingType, Storage3xTexture> getMap(Faction faction) {
        switch (faction) {
            case blue:
                return mapBlue;
            case red:
                return mapRed;
            case yellow:
                return mapYellow;
            case green:
                return mapGreen;
        }
        return null;
    }


    @Override
    protected void disposeTextures() {

    }


    /**
     * Builds "<name>.png" from the smooth atlas, for example "blue_house" becomes
     * "blue_house.png". Any exception is swallowed and null is returned, so callers get null
     * entries instead of a crash. Names containing "_def" fail silently, and other names print a
     * message.
     */
    private Storage3xTexture loadLocal3xTexture(String shortName) {
        try {
            return new Storage3xTexture(smoothAtlas, shortName + ".png");
        } catch (Exception e) {
            if (!shortName.contains("_def")) {
                System.out.println("RenderUnits.loadLocal3xTexture: can't load '" + shortName + "'");
            }
        }
        return null;
    }


    @Override
    protected void loadTextures() {
        mapGreen = new HashMap<>();
        mapBlue = new HashMap<>();
        mapRed = new HashMap<>();
        mapYellow = new HashMap<>();
        // One texture per colour per type, named from the enum text, for example "red_bunker".
        for (BuildingType buildingType : BuildingType.values()) {
            mapGreen.put(buildingType, loadLocal3xTexture("green_" + buildingType));
            mapBlue.put(buildingType, loadLocal3xTexture("blue_" + buildingType));
            mapRed.put(buildingType, loadLocal3xTexture("red_" + buildingType));
            mapYellow.put(buildingType, loadLocal3xTexture("yellow_" + buildingType));
        }
        door3xTexture = loadLocal3xTexture("door");
        doorLight3xTexture = loadLocal3xTexture("door_light");
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        bomb3xTexture = loadLocal3xTexture("bomb_detailed");
        bunkerAim3xTexture = loadLocal3xTexture("bunker_aim");
        rocket3xTexture = loadLocal3xTexture("rocket");
        heal3xTexture = loadLocal3xTexture("heal");
        healGlow3xTexture = loadLocal3xTexture("heal_glow");
        healSpark3xTexture = loadLocal3xTexture("heal_spark");
        healIndicator3xTexture = loadLocal3xTexture("heal_indicator");
        fish3xTexture = loadLocal3xTexture("fish");
        mapBodies = new HashMap<>();
        mapSpiderGlows = new HashMap<>();
        // Per faction, the names are "unit_<faction>_none" and "glow_<faction>".
        for (Faction faction : Faction.values()) {
            mapBodies.put(faction, loadLocal3xTexture("unit_" + faction + "_none"));
            mapSpiderGlows.put(faction, loadLocal3xTexture("glow_" + faction));
        }
        silhouette3xTextures = new Storage3xTexture[3];
        // Loads "silhouette1" to "silhouette3" into indices 0 to 2.
        for (int i = 0; i < silhouette3xTextures.length; i++) {
            silhouette3xTextures[i] = loadLocal3xTexture("silhouette" + (i + 1));
        }
    }


    @Override
    public void render() {
        // Read again every frame so that the helpers below see the current manager.
        buildingsManager = getObjectsLayer().buildingsManager;

        // First pass: underlay, body, door and debug box for each building in turn.
        for (Building building : buildingsManager.buildings) {
            if (!building.isCurrentlyVisible()) continue;

            // Alpha is set to the building's appear factor again for each building, because the
            // helpers called for the previous building leave the batch at their own alpha.
            GraphicsYio.setBatchAlpha(batchMovable, building.appearFactor.getValue());
            renderBottom(building);
            // A null here, from a faction outside the map switch or a texture that failed to load,
            // throws.
            GraphicsYio.drawByCircle(
                    batchMovable,
                    getMap(building.faction).get(building.type).getTexture(getCurrentZoomQuality()),
                    building.position
            );
            renderDoor(building);
            renderCollisionPosition(building);
        }

        // Second pass, so that overlays sit above the bodies of every building drawn in the first
        // pass.
        for (Building building : buildingsManager.buildings) {
            if (!building.isCurrentlyVisible()) continue;
            renderBehavior(building);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Debug only: a 10% black rectangle over the collision bounds, which leaves the batch at 0.1
     * alpha.
     */
    private void renderCollisionPosition(Building building) {
        if (!DebugFlags.showBuildingCollisions) return;
        GraphicsYio.setBatchAlpha(batchMovable, 0.1);
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), building.collisionBounds);
    }


    /**
     * Drawn only while the manager's global door factor is above zero and this door is enabled.
     * Alpha is the product of the two factors, for example appear 0.8 × door 0.5 gives 0.4. Lit
     * doors use the light texture.
     */
    private void renderDoor(Building building) {
        if (buildingsManager.doorFactor.getValue() == 0) return;
        if (!building.door.enabled) return;
        GraphicsYio.setBatchAlpha(batchMovable, building.appearFactor.getValue() * buildingsManager.doorFactor.getValue());
        Storage3xTexture tempTexture = door3xTexture;
        if (building.door.light) tempTexture = doorLight3xTexture;
        GraphicsYio.drawByCircle(
                batchMovable,
                tempTexture.getTexture(getCurrentZoomQuality()),
                building.door.position
        );
    }


    /**
     * Dispatches on building type, and each cast assumes the behaviour class matches that type.
     * Types with no case here, such as prison, get no overlay, and a null behaviour skips the
     * whole step.
     */
    private void renderBehavior(Building building) {
        if (building.behavior == null) return;

        switch (building.type) {
            case house:
                BbHouse bbHouse = (BbHouse) building.behavior;
                renderProgressBar(bbHouse.progressBar);
                break;
            case first_aid_post:
                BbFirstAidPost bbFirstAidPost = (BbFirstAidPost) building.behavior;
                renderHealers(bbFirstAidPost);
                renderHealingIndicator(bbFirstAidPost);
                break;
            case intelligence_service:
                BbIntelligenceService bbIntelligenceService = (BbIntelligenceService) building.behavior;
                renderProgressBar(bbIntelligenceService.progressBar);
                break;
            case bunker:
                BbBunker bbBunker = (BbBunker) building.behavior;
                renderCharge(bbBunker);
                break;
            case converter_scissors:
            case converter_paper:
            case converter_rock:
                BbConverter bbConverter = (BbConverter) building.behavior;
                renderProgressBar(bbConverter.progressBar);
                break;
            case cyber_brain:
                BbCyberBrain bbCyberBrain = (BbCyberBrain) building.behavior;
                renderProgressBar(bbCyberBrain.progressBar);
                break;
        }
    }


    /**
     * The indicator fades with the post's glow factor, is skipped entirely at zero and resets
     * alpha afterwards.
     */
    private void renderHealingIndicator(BbFirstAidPost bbFirstAidPost) {
        if (bbFirstAidPost.glowFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batchMovable, bbFirstAidPost.glowFactor.getValue());
        GraphicsYio.drawByCircle(
                batchMovable,
                healIndicator3xTexture.getTexture(getCurrentZoomQuality()),
                bbFirstAidPost.indicatorPosition
        );
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * For each healer, the spark is drawn first at 40% of its spark factor, so a spark factor of
     * 0.5 gives alpha 0.2. The healer is then drawn on top at its own alpha.
     */
    private void renderHealers(BbFirstAidPost bbFirstAidPost) {
        for (LocalHealerView healerView : bbFirstAidPost.healerViews) {
            if (healerView.sparkFactor.getValue() > 0) {
                GraphicsYio.setBatchAlpha(batchMovable, 0.4 * healerView.sparkFactor.getValue());
                GraphicsYio.drawByCircle(
                        batchMovable,
                        healSpark3xTexture.getTexture(getCurrentZoomQuality()),
                        healerView.sparkPosition
                );
            }

            GraphicsYio.setBatchAlpha(batchMovable, healerView.getAlpha());
            GraphicsYio.drawByCircle(
                    batchMovable,
                    heal3xTexture.getTexture(getCurrentZoomQuality()),
                    healerView.position
            );
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * The white background is drawn at the bar's appear alpha. The black progress rectangle is
     * drawn at appear × transition, so appear 1 and transition 0.3 give 0.3. Nothing is drawn
     * while the bar is fully hidden.
     */
    private void renderProgressBar(BProgressBar progressBar) {
        if (progressBar.appearFactor.getValue() == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, progressBar.appearFactor.getValue());
        GraphicsYio.drawByRectangle(
                batchMovable,
                whitePixel,
                progressBar.backgroundPosition
        );
        GraphicsYio.setBatchAlpha(batchMovable, progressBar.appearFactor.getValue() * progressBar.transitionFactor.getValue());
        GraphicsYio.drawByRectangle(
                batchMovable,
                getBlackPixel(),
                progressBar.progressPosition
        );
    }


    /**
     * The aim is drawn only while the bunker has a target, at whatever alpha the batch currently
     * holds.
     */
    private void renderCharge(BbBunker bbBunker) {
        if (!bbBunker.hasTarget()) return;
        GraphicsYio.drawByCircle(
                batchMovable,
                bunkerAim3xTexture.getTexture(getCurrentZoomQuality()),
                bbBunker.chargeViewPosition
        );
    }


    /**
     * Underlays are drawn before the body so the body covers them. The prison and cyber_brain
     * helpers dereference behaviour without a null check, while the first_aid_post and bunker
     * helpers check for null first.
     */
    private void renderBottom(Building building) {
        switch (building.type) {
            case first_aid_post:
                renderHealGlow((BbFirstAidPost) building.behavior);
                break;
            case bunker:
                renderRocketViews((BbBunker) building.behavior);
                break;
            case cyber_brain:
                renderFishes((BbCyberBrain) building.behavior);
                break;
            case prison:
                renderInsidePrison((BbPrison) building.behavior);
                break;
        }
    }


    /**
     * Contents appear only once the building is at least 95% appeared, so they show up suddenly
     * instead of fading in. Each silhouette picks its texture by viewIndex.
     */
    private void renderInsidePrison(BbPrison bbPrison) {
        if (bbPrison.building.appearFactor.getValue() < 0.95) return;
        for (CbFish cbFish : bbPrison.fishes) {
            GraphicsYio.drawByCircle(batchMovable, fish3xTexture.getTexture(getCurrentZoomQuality()), cbFish.position);
        }
        for (PrSilhouette prSilhouette : bbPrison.silhouettes) {
            GraphicsYio.drawByCircle(
                    batchMovable,
                    silhouette3xTextures[prSilhouette.viewIndex].getTexture(getCurrentZoomQuality()),
                    prSilhouette.position
            );
        }
    }


    /**
     * Uses the same 95% appear threshold as the prison contents.
     */
    private void renderFishes(BbCyberBrain bbCyberBrain) {
        if (bbCyberBrain.building.appearFactor.getValue() < 0.95) return;
        for (CbFish cbFish : bbCyberBrain.fishes) {
            GraphicsYio.drawByCircle(batchMovable, fish3xTexture.getTexture(getCurrentZoomQuality()), cbFish.position);
        }
    }


    /**
     * The glow is drawn at 15% of the glow factor, so a factor of 1 gives 0.15, and the helper
     * then resets alpha to 1.
     */
    private void renderHealGlow(BbFirstAidPost bbFirstAidPost) {
        if (bbFirstAidPost == null) return;
        if (bbFirstAidPost.glowFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.15 * bbFirstAidPost.glowFactor.getValue());
        GraphicsYio.drawByCircle(
                batchMovable,
                healGlow3xTexture.getTexture(getCurrentZoomQuality()),
                bbFirstAidPost.glowPosition
        );
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Rockets whose appear factor is zero are skipped. The others are drawn at the batch's current
     * alpha, not scaled by their own factor.
     */
    private void renderRocketViews(BbBunker bbBunker) {
        if (bbBunker == null) return;
        for (LocalRocketView localRocketView : bbBunker.rocketViews) {
            if (localRocketView.appearFactor.getValue() == 0) continue;

            GraphicsYio.drawByCircle(
                    batchMovable,
                    rocket3xTexture.getTexture(getCurrentZoomQuality()),
                    localRocketView.viewPosition
            );
        }
    }
}
