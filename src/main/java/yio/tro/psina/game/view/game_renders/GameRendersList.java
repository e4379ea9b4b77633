/*
 * Holds one instance of every game render in a lazily created singleton, so GameView and the touch
 * modes reach each layer through a named public field. getInstance builds the whole set on first
 * use through createAllRenders. initialize drops the instance, so the next getInstance builds a
 * fresh set. updateGameRenders hands a GameView to the renders held in the gameRenders list.
 * GameView calls it after loading its own textures, both in its constructor and on resume.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.ArrayList;

import yio.tro.psina.game.view.GameView;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmBuild;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmChooseVacuumArea;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmDefault;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmEditBuildings;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmEditLandscape;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmEditLighting;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmEditOther;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmTestPathFinding;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmTestVisibilityCache;

public class GameRendersList {

    /**
     * Null until the first getInstance call, and null again after initialize.
     */
    private static GameRendersList instance;
    /**
     * One field per render. Each is assigned once per instance by createAllRenders and stays the
     * same object until initialize replaces the singleton. GameView.renderInternals reads many of
     * them directly, so renaming a field means changing the draw order list there too.
     */
    public RenderBackground renderBackground;
    public RenderFieldRaw renderFieldRaw;
    public RenderParticles renderParticles;
    public RenderTmDefault renderTmDefault;
    public RenderTmChooseVacuumArea renderTmChooseVacuumArea;
    public RenderDebugConstructionArea renderDebugConstructionArea;
    public RenderAiBlockedCells renderAiBlockedCells;
    public RenderAiBuildingIdeas renderAiBuildingIdeas;
    public RenderSimulationCache renderSimulationCache;
    public RenderAiStorageAreas renderAiStorageAreas;
    public RenderAiLandscapeAnalysis renderAiLandscapeAnalysis;
    public RenderAiBaseAreas renderAiBaseAreas;
    public RenderAiFlags renderAiFlags;
    public RenderAiStateOnCyberBrain renderAiStateOnCyberBrain;
    public RenderAiTabooCells renderAiTabooCells;
    public RenderTmTestPathFinding renderTmTestPathFinding;
    public RenderLgStamps renderLgStamps;
    public RenderTmTestVisibilityCache renderTmTestVisibilityCache;
    public RenderDangerIndication renderDangerIndication;
    public RenderBarbarianCells renderBarbarianCells;
    public RenderDebugDecorations renderDebugDecorations;
    public RenderTmEditLandscape renderTmEditLandscape;
    public RenderTmEditBuildings renderTmEditBuildings;
    public RenderTmEditLighting renderTmEditLighting;
    public RenderGlowingEyes renderGlowingEyes;
    public RenderTmEditOther renderTmEditOther;
    public RenderUnits renderUnits;
    public RenderBufferRagdolls renderBufferRagdolls;
    public RenderDecalsToCache renderDecalsToCache;
    public RenderBufferDecals renderBufferDecals;
    public RenderRagdollsToCache renderRagdollsToCache;
    public RenderHealthBars renderHealthBars;
    public RenderBuildings renderBuildings;
    public RenderCellDebugInfo renderCellDebugInfo;
    public RenderFog renderFog;
    public RenderBunkerAttackAreas renderBunkerAttackAreas;
    public RenderChatBubbles renderChatBubbles;
    public RenderFloorMinerals renderFloorMinerals;
    public RenderTopMinerals renderTopMinerals;
    public RenderConstructionPlans renderConstructionPlans;
    public RenderGravity renderGravity;
    public RenderFlags renderFlags;
    public RenderBalls renderBalls;
    public RenderWaitingLines renderWaitingLines;
    public RenderTmBuild renderTmBuild;
    public RenderFlashes renderFlashes;
    public RenderProjectiles renderProjectiles;
    /**
     * Renders visited by updateGameRenders, in list order.
     */
    ArrayList<GameRender> gameRenders = new ArrayList<GameRender>();


    /**
     * Constructs each render field. The order of construction here does not decide draw order,
     * which GameView.renderInternals fixes separately.
     */
    private void createAllRenders() {
        renderTmDefault = new RenderTmDefault();
        renderBackground = new RenderBackground();
        renderFieldRaw = new RenderFieldRaw();
        renderParticles = new RenderParticles();
        renderSimulationCache = new RenderSimulationCache();
        renderUnits = new RenderUnits();
        renderCellDebugInfo = new RenderCellDebugInfo();
        renderFog = new RenderFog();
        renderTmEditLighting = new RenderTmEditLighting();
        renderBufferRagdolls = new RenderBufferRagdolls();
        renderDecalsToCache = new RenderDecalsToCache();
        renderBufferDecals = new RenderBufferDecals();
        renderRagdollsToCache = new RenderRagdollsToCache();
        renderFloorMinerals = new RenderFloorMinerals();
        renderTopMinerals = new RenderTopMinerals();
        renderTmBuild = new RenderTmBuild();
        renderConstructionPlans = new RenderConstructionPlans();
        renderBuildings = new RenderBuildings();
        renderGravity = new RenderGravity();
        renderBalls = new RenderBalls();
        renderHealthBars = new RenderHealthBars();
        renderProjectiles = new RenderProjectiles();
        renderFlashes = new RenderFlashes();
        renderFlags = new RenderFlags();
        renderWaitingLines = new RenderWaitingLines();
        renderBunkerAttackAreas = new RenderBunkerAttackAreas();
        renderTmChooseVacuumArea = new RenderTmChooseVacuumArea();
        renderDebugConstructionArea = new RenderDebugConstructionArea();
        renderAiBlockedCells = new RenderAiBlockedCells();
        renderAiBuildingIdeas = new RenderAiBuildingIdeas();
        renderAiStorageAreas = new RenderAiStorageAreas();
        renderAiLandscapeAnalysis = new RenderAiLandscapeAnalysis();
        renderAiBaseAreas = new RenderAiBaseAreas();
        renderAiFlags = new RenderAiFlags();
        renderAiStateOnCyberBrain = new RenderAiStateOnCyberBrain();
        renderAiTabooCells = new RenderAiTabooCells();
        renderTmTestPathFinding = new RenderTmTestPathFinding();
        renderLgStamps = new RenderLgStamps();
        renderTmTestVisibilityCache = new RenderTmTestVisibilityCache();
        renderDangerIndication = new RenderDangerIndication();
        renderBarbarianCells = new RenderBarbarianCells();
        renderDebugDecorations = new RenderDebugDecorations();
        renderTmEditLandscape = new RenderTmEditLandscape();
        renderTmEditBuildings = new RenderTmEditBuildings();
        renderTmEditOther = new RenderTmEditOther();
        renderGlowingEyes = new RenderGlowingEyes();
        renderChatBubbles = new RenderChatBubbles();
    }


    /**
     * Creates the instance and all its renders on the first call only, so every later call returns
     * the same render objects until initialize is called.
     */
    public static GameRendersList getInstance() {
        if (instance == null) {
            instance = new GameRendersList();
            instance.createAllRenders();
        }
        return instance;
    }


    /**
     * Forgets the singleton without disposing anything. Code still holding the old list or one of
     * its renders keeps the previous objects, while the next getInstance creates new ones.
     */
    public static void initialize(){
        instance = null;
    }


    /**
     * Calls update with the given view on each render in gameRenders, in list order. GameView
     * calls this after loadTextures, so the view's atlases and pixel textures are already set when
     * renders read them.
     */
    public void updateGameRenders(GameView gameView) {
        for (GameRender gameRender : gameRenders) {
            gameRender.update(gameView);
        }
    }
}
