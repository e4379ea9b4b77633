/*
 * Draws the game world each frame and animates the switch between the menu and the game. Both
 * transitions work from a snapshot: onAppear and onDestroy render the live scene once into an
 * offscreen frame buffer. While appearFactor is between 0 and 1, render shows that snapshot,
 * scaled and faded, instead of the live scene. World layers are drawn through batchMovable, which
 * follows orthoCam, while the void backdrop and the transition frame use the shared batchSolid in
 * screen coordinates. The layer renders come from the GameRendersList singleton, which is updated
 * with this view on creation and on resume.
 */
package yio.tro.psina.game.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.FrameBufferYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class GameView {

    /**
     * Offscreen target the size of the whole screen; its color texture backs
     * transitionFrameTexture, so whatever is rendered here becomes the transition snapshot.
     */
    FrameBuffer frameBuffer;
    TextureRegion transitionFrameTexture;
    public OrthographicCamera orthoCam;
    public GameController gameController;
    YioGdxGame yioGdxGame;
    public int w, h;
    public AtlasLoader roughAtlas;
    public AtlasLoader smoothAtlas;
    public SpriteBatch batchMovable;
    public SpriteBatch batchSolid;
    public RectangleYio transitionFramePosition;
    public TextureRegion voidTexture, darkPixel, blackPixel;
    /**
     * Progress of the appear/disappear animation; render, coversAllScreen, destroy and
     * renderTransitionFrame all branch on it.
     */
    public FactorYio appearFactor;
    /**
     * Held at 1 while the snapshot is captured, and otherwise copied from the camera controller by
     * updateZoomQuality.
     */
    public int currentZoomQuality;
    private PointYio animationPoint;


    public GameView(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        gameController = yioGdxGame.gameController;
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        appearFactor = new FactorYio();
        frameBuffer = FrameBufferYio.getInstance(Pixmap.Format.RGB565, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        Texture colorBufferTexture = frameBuffer.getColorBufferTexture();
        transitionFrameTexture = new TextureRegion(colorBufferTexture);
        // Frame buffer textures come out upside down because OpenGL puts their origin at the
        // bottom, so the region is flipped vertically to draw the snapshot upright.
        transitionFrameTexture.flip(false, true);
        batchMovable = new SpriteBatch();
        batchSolid = yioGdxGame.batch;
        // batchMovable has to exist before this call, because updateCam sets its projection
        // matrix.
        createOrthoCam();
        loadTextures();
        GameRendersList.getInstance().updateGameRenders(this);
        transitionFramePosition = new RectangleYio();
        animationPoint = new PointYio();
    }


    /**
     * Captures the current scene as the snapshot for the fade-in, then clears menu elements off
     * the screen.
     */
    private void onAppear(){
        updateAnimationPoint();
        updateAnimationTexture();
        prepareScenes();
    }


    private void onDestroy(){
        updateAnimationPoint();
        updateAnimationTexture();
    }


    /**
     * Destroys each visible menu element unless it is flagged as resistant to auto-destroy, so
     * leftover menu elements do not stay over the game.
     */
    private void prepareScenes() {
        for (InterfaceElement element : yioGdxGame.menuControllerYio.getInterfaceElements()) {
            if (!element.isVisible()) continue;
            if (element.isResistantToAutoDestroy()) continue;
            element.destroy();
        }
    }


    private void renderCurrentTouchMode() {
        TouchMode touchMode = gameController.touchMode;
        GameRender gameRender = touchMode.getRender();
        if (gameRender == null) return;
        gameRender.render();
    }


    private void renderDebugStuff(GameRendersList gameRendersList) {
        if (!DebugFlags.renderDebugStuff) return;

        gameRendersList.renderDebugDecorations.render();
        gameRendersList.renderCellDebugInfo.render();
        gameRendersList.renderGravity.render();
        gameRendersList.renderBalls.render();
        gameRendersList.renderWaitingLines.render();
        gameRendersList.renderBunkerAttackAreas.render();
        gameRendersList.renderDebugConstructionArea.render();
        gameRendersList.renderAiBlockedCells.render();
        gameRendersList.renderAiBuildingIdeas.render();
        gameRendersList.renderAiStorageAreas.render();
        gameRendersList.renderAiLandscapeAnalysis.render();
        gameRendersList.renderAiBaseAreas.render();
        gameRendersList.renderAiFlags.render();
        gameRendersList.renderAiStateOnCyberBrain.render();
        gameRendersList.renderAiTabooCells.render();
        gameRendersList.renderLgStamps.render();
        gameRendersList.renderBarbarianCells.render();
    }


    private void renderDyingTouchModes() {
        for (TouchMode touchMode : gameController.dyingTms) {
            GameRender gameRender = touchMode.getRender();
            if (gameRender == null) return;
            gameRender.render();
        }
    }


    /**
     * Fills the whole screen with the void texture in screen coordinates, beneath the world
     * layers; skipped when the controller hides the void.
     */
    private void renderVoid() {
        if (!gameController.voidVisible) return;
        batchSolid.begin();
        batchSolid.draw(voidTexture, 0, 0, w, h);
        batchSolid.end();
    }


    private void updateAnimationPoint(){
        animationPoint.setBy(yioGdxGame.menuControllerYio.currentTouchPoint);
    }


    /**
     * Sizes the snapshot rectangle from appearFactor and centers it on screen. On steam it grows
     * from 60% to 100% of the screen, elsewhere from nothing to full size. For example, on a
     * 1000-wide screen with r = 0.5 the default case gives width 500 and x = 500 - 250 = 250,
     * while steam gives width 800 and x = 100.
     */
    private void updateTransitionFramePosition(){
        float r = appearFactor.getValue();
        switch (YioGdxGame.platformType){
            case steam:
                transitionFramePosition.width = GraphicsYio.width*(0.6f + 0.4f*r);
                transitionFramePosition.height = GraphicsYio.height*(0.6f + 0.4f*r);
                break;
            default:
                transitionFramePosition.width = GraphicsYio.width*r;
                transitionFramePosition.height = GraphicsYio.height*r;
                break;
        }
        transitionFramePosition.set(
                GraphicsYio.width/2 - transitionFramePosition.width/2,
                GraphicsYio.height/2 - transitionFramePosition.height/2,
                transitionFramePosition.width,
                transitionFramePosition.height
        );
    }


    /**
     * Restarts appearFactor and sets it approaching full appearance, then snapshots the scene for
     * the fade-in.
     */
    public void appear(){
        appearFactor.setValues(0.02, 0);
        appearFactor.appear(MovementType.approach, 2.3);
        onAppear();
    }


    /**
     * True only once the appear animation has fully finished; before that the snapshot, not the
     * live scene, is on screen.
     */
    public boolean coversAllScreen() {
        return appearFactor.getProgress() == 1;
    }


    /**
     * Centering the camera on half its viewport maps world (0, 0) to the bottom-left corner of the
     * screen.
     */
    public void createOrthoCam() {
        orthoCam = new OrthographicCamera(yioGdxGame.w, yioGdxGame.h);
        orthoCam.position.set(orthoCam.viewportWidth / 2, orthoCam.viewportHeight / 2, 0);
        updateCam();
    }


    public void defaultValues() {
        currentZoomQuality = 0;
    }


    /**
     * If the view is already fully hidden, this returns without taking a snapshot. Otherwise it
     * starts the fade-out and captures the latest scene for it.
     */
    public void destroy(){
        if (appearFactor.getProgress() == 0) return;
        appearFactor.destroy(MovementType.lighty, 6);
        onDestroy();
    }


    /**
     * Jumps straight to the fully shown state, skipping the transition.
     */
    public void forceAppearance() {
        appearFactor.setValue(1);
    }


    /**
     * Also called by onResume to reload what was released while the app was paused.
     */
    void loadTextures(){
        roughAtlas = new AtlasLoader("game/atlas_rough/", false);
        smoothAtlas = new AtlasLoader("game/atlas_smooth/", true);
        voidTexture = GraphicsYio.loadTextureRegion("game/atlas_rough/fog_darkness.png", false);
        darkPixel = GraphicsYio.loadTextureRegion("pixels/dark.png", false);
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
    }


    public void move(){
        appearFactor.move();
    }


    /**
     * Resets zoom quality, then starts the fade-in.
     */
    public void onBasicStuffCreated() {
        defaultValues();
        appear();
    }


    /**
     * Releases the textures of the game renders while paused; onResume has to reload them before
     * anything is drawn again.
     */
    public void onPause() {
        GameRender.disposeAllTextures();
    }


    /**
     * Reloads this view's textures first, then lets each render in the list update against this
     * view.
     */
    public void onResume() {
        loadTextures();
        GameRendersList.getInstance().updateGameRenders(this);
    }


    /**
     * Below 0.01 progress nothing is drawn, below 1 only the transition snapshot is drawn, and
     * only at full progress are the void and the live layers drawn.
     */
    public void render() {
        if (appearFactor.getProgress() < 0.01) return;
        if (appearFactor.getProgress() < 1) {
            renderTransitionFrame();
            return;
        }
        renderVoid();
        renderInternals();
    }


    /**
     * Draws the world layers in this order inside a single batchMovable begin/end pair. Later
     * layers are painted over earlier ones, so moving a call changes what covers what. Debug
     * overlays and touch-mode renders come last, so they sit above the fog.
     */
    public void renderInternals() {
        batchMovable.begin();
        GameRendersList grl = GameRendersList.getInstance();

        grl.renderSimulationCache.render();
        grl.renderBufferDecals.render();
        grl.renderGlowingEyes.render();
        grl.renderFloorMinerals.render();
        grl.renderConstructionPlans.render();
        grl.renderBufferRagdolls.render();

        grl.renderUnits.render();

        grl.renderTopMinerals.render();
        grl.renderBuildings.render();
        grl.renderProjectiles.render();
        grl.renderFlashes.render();
        grl.renderHealthBars.render();
        grl.renderParticles.render();

        grl.renderFog.render();
        grl.renderFlags.render();
        grl.renderChatBubbles.render();
        grl.renderDangerIndication.render();

        renderDebugStuff(grl);
        renderDyingTouchModes();
        renderCurrentTouchMode();

        batchMovable.end();
    }


    /**
     * While appearing, a dark overlay fades in at half the factor (alpha 0.25 at r = 0.5), and the
     * snapshot fades in at 1.2 times the factor, reaching full opacity from about r = 0.84. While
     * disappearing, the snapshot alpha is 1 - (1 - r) * 1.25, which is 0.5 at r = 0.6 and reaches
     * 0 at r = 0.2.
     */
    void renderTransitionFrame() {
        updateTransitionFramePosition();
        batchSolid.begin();
        if (appearFactor.isInAppearState()){
            GraphicsYio.setBatchAlpha(batchSolid, Math.min(appearFactor.getValue()*0.5, 1));
            GraphicsYio.drawByRectangle(batchSolid, darkPixel, GraphicsYio.screenPosition);
            GraphicsYio.setBatchAlpha(batchSolid, Math.min(appearFactor.getValue()*1.2, 1));
            GraphicsYio.drawByRectangle(batchSolid, transitionFrameTexture, transitionFramePosition);
        }else {
            GraphicsYio.setBatchAlpha(batchSolid, Math.max(0, 1 - (1 - appearFactor.getValue()) * 1.25f));
            GraphicsYio.drawByRectangle(batchSolid, transitionFrameTexture, transitionFramePosition);
        }
        // Restores alpha so later draws through the shared batch are not faded.
        GraphicsYio.setBatchAlpha(batchSolid, 1);
        batchSolid.end();
    }


    /**
     * Renders the void backdrop and the full layer stack into the frame buffer instead of the
     * screen. Zoom quality is held at 1 for this capture and then taken back from the camera
     * controller.
     */
    public void updateAnimationTexture(){
        frameBuffer.begin();
        batchSolid.begin();
        batchSolid.draw(voidTexture, 0, 0, w, h);
        batchSolid.end();
        currentZoomQuality = 1;
        renderInternals();
        frameBuffer.end();
        updateZoomQuality();
    }


    /**
     * Needs to run after any camera change so that batchMovable draws with the new projection.
     */
    public void updateCam() {
        orthoCam.update();
        batchMovable.setProjectionMatrix(orthoCam.combined);
    }


    public void updateZoomQuality() {
        currentZoomQuality = gameController.cameraController.getCurrentZoomQuality();
    }
}
