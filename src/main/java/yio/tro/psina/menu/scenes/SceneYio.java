/*
 * Base of all menu scenes. Each instance registers itself in sceneList and, when constructed,
 * takes the menu controller, the game, the game controller, the languages manager and a UiFactory
 * bound to itself. initialize runs lazily from prepare. Every element uiFactory builds is reported
 * back through onElementCreated, which records ownership and keeps previousElement one step behind
 * the newest element. create() builds the scene if needed, clears the screen for non-modal scenes,
 * runs onAppear, shows the elements, takes focus, applies the background and ends with
 * onEndCreation. destroy() acts only while the scene is visible.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.UiFactory;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * One screen's set of elements, built once through uiFactory on the first create(). A scene that
 * is not modal replaces whatever is shown: creating it destroys every other visible element.
 */
public abstract class SceneYio {

    /**
     * Every constructed scene, in construction order; nothing here removes entries.
     */
    public static ArrayList<SceneYio> sceneList = new ArrayList<>();
    /**
     * Static hand-off from onMenuControllerCreated to the constructors. It is null before that
     * call, so constructing a scene earlier throws a NullPointerException when reading yioGdxGame.
     */
    private static MenuControllerYio sourceMenuControllerYio = null;
    /**
     * Loaded once on first request and shared by all scenes.
     */
    private static TextureRegion selectionTexture = null;

    protected UiFactory uiFactory;
    /**
     * The element created just before the newest one. Right after a uiFactory getter returns, it
     * is the element made before the one being set up, which the clone and alignUnder chains rely
     * on.
     */
    protected InterfaceElement previousElement;
    protected YioGdxGame yioGdxGame;
    protected GameController gameController;
    protected MenuControllerYio menuControllerYio;
    protected LanguagesManager languagesManager;
    protected CircleButtonYio backButton;
    /**
     * Every element this scene has built, in creation order. It decides what create, destroy,
     * destroyOtherElements and contains treat as this scene's own.
     */
    private ArrayList<InterfaceElement> ownElements;
    private InterfaceElement lastCreatedElement;
    /**
     * False until prepare runs initialize, and false again after tagAsNotInitialized.
     */
    private boolean initialized;


    /**
     * Scenes are built by Scenes.createAllScenes, after the menu controller has announced itself
     * through onMenuControllerCreated.
     */
    public SceneYio() {
        sceneList.add(this);
        menuControllerYio = sourceMenuControllerYio;
        yioGdxGame = menuControllerYio.yioGdxGame;
        gameController = yioGdxGame.gameController;
        languagesManager = LanguagesManager.getInstance();
        uiFactory = new UiFactory(this, menuControllerYio);
        ownElements = new ArrayList<>();
        previousElement = null;
        lastCreatedElement = null;
        backButton = null;
        initialized = false;
    }


    public static void onMenuControllerCreated(MenuControllerYio menuControllerYio) {
        sourceMenuControllerYio = menuControllerYio;
    }


    protected abstract void initialize();


    /**
     * Called by uiFactory for every element it builds.
     */
    public void onElementCreated(InterfaceElement element) {
        // Trace: after a back button B and then a button X are created, lastCreatedElement is X
        // and previousElement is B; creating Y shifts them to Y and X.
        previousElement = lastCreatedElement;
        lastCreatedElement = element;
        ownElements.add(element);
    }


    public boolean contains(InterfaceElement element) {
        return ownElements.contains(element);
    }


    /**
     * Builds the elements if that has not happened yet, without showing them. After
     * tagAsNotInitialized the old elements are dropped and built again.
     */
    public void prepare() {
        if (initialized) return;
        // On a rebuild this removes the old elements from the menu controller and from
        // ownElements; without it they would stay beside the new ones. On the first prepare the
        // list is empty.
        dropElements();
        initialized = true;
        // Resetting both links keeps the first element of a rebuild from chaining to an element of
        // the old build.
        previousElement = null;
        lastCreatedElement = null;
        initialize();
    }


    private void dropElements() {
        for (InterfaceElement element : ownElements) {
            menuControllerYio.removeElement(element);
        }
        ownElements.clear();
    }


    public void create() {
        prepare();
        // Only non-modal scenes clear the screen, so a modal opens on top of what is already
        // shown.
        if (!(this instanceof ModalSceneYio)) {
            destroyOtherElements();
        }
        // Scenes hand their elements what those read when they appear (e.g. a parent building).
        onAppear();
        appearElements();
        // A modal leaves focus with the scene below when shouldNotTouchFocusScene returns true.
        if (isTakingFocus()) {
            menuControllerYio.setFocusScene(this);
        }
        applyBackground();
        onEndCreation();
    }


    private boolean isTakingFocus() {
        if (!(this instanceof ModalSceneYio)) return true;
        return !((ModalSceneYio) this).shouldNotTouchFocusScene();
    }


    private void destroyOtherElements() {
        // A copy is iterated so that destroy calls can change the controller's list without
        // disturbing the loop.
        ArrayList<InterfaceElement> visibleElements = new ArrayList<>(menuControllerYio.visibleElements);
        for (InterfaceElement element : visibleElements) {
            if (ownElements.contains(element)) continue;
            element.destroy();
        }
    }


    /**
     * An element whose condition fails now is destroyed, in case it was still shown.
     */
    private void appearElements() {
        for (InterfaceElement element : ownElements) {
            // The element's own condition decides, on each showing, whether it appears this time.
            if (element.isAllowedToAppear()) {
                element.appear();
            } else {
                element.destroy();
            }
        }
    }


    private void applyBackground() {
        BackgroundYio backgroundValue = getBackgroundValue();
        if (backgroundValue == null) return;
        yioGdxGame.uiBackgroundManager.applyBackground(backgroundValue);
    }


    /**
     * Does nothing unless the scene is shown.
     */
    public void destroy() {
        // A second destroy, or one on a scene not shown, neither destroys the elements again nor
        // reports to the menu controller again.
        if (!isCurrentlyVisible()) return;
        for (InterfaceElement element : ownElements) {
            element.destroy();
        }
        menuControllerYio.onSceneDestroyed(this);
        onDestroy();
    }


    public boolean isCurrentlyVisible() {
        for (InterfaceElement element : ownElements) {
            // One element in its appear state is enough; a scene with no elements is never
            // visible, so destroy on it does nothing.
            if (element.getFactor().isInAppearState()) return true;
        }
        return false;
    }


    protected void onAppear() {
        // Hook: runs right before the elements appear.
    }


    protected void onDestroy() {
        // Hook: runs after the elements got the destroy command.
    }


    protected void onEndCreation() {
        // Hook: the very last step of create().
    }


    /**
     * Called every frame while the scene is shown.
     */
    public void move() {
        // Hook for scenes that animate something of their own.
    }


    /**
     * Null means that the scene keeps the current menu background.
     */
    public BackgroundYio getBackgroundValue() {
        return null;
    }


    public BackgroundYio getButtonBackground() {
        return BackgroundYio.gray;
    }


    public void tagAsNotInitialized() {
        // The next prepare, and so the next create, rebuilds the scene after dropping the old
        // elements.
        initialized = false;
    }


    protected Reaction getOpenSceneReaction(final SceneYio sceneYio) {
        return new Reaction() {
            @Override
            protected void apply() {
                // Opening goes through create(), so the target is built on first use and follows
                // the modal rules of create.
                sceneYio.create();
            }
        };
    }


    /**
     * A round back button in the top-left corner; the BACK key presses it too.
     */
    protected CircleButtonYio spawnBackButton(Reaction reaction) {
        backButton = uiFactory.getCircleButton()
                .setSize(GraphicsYio.convertToWidth(0.09))
                .alignLeft(0.04)
                .alignTop(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.up)
                .loadTexture("menu/icons/back.png")
                .setHotkeyKeycode(Input.Keys.BACK)
                .setReaction(reaction);
        return backButton;
    }


    /**
     * Splits at '#', which marks line breaks in texts.
     */
    protected ArrayList<String> convertStringToArray(String string) {
        ArrayList<String> result = new ArrayList<>();
        // For example, "a#b" gives two lines; String.split drops trailing empty pieces, so "a##"
        // gives only one.
        for (String line : string.split("#")) {
            result.add(line);
        }
        return result;
    }


    protected void forceElementToTop(InterfaceElement element) {
        menuControllerYio.forceElementToTop(element);
    }


    protected void forceElementsToTop() {
        for (InterfaceElement element : ownElements) {
            menuControllerYio.forceElementToTop(element);
        }
    }


    /**
     * Extra room near the bottom edge when the device has thin bezels.
     */
    protected double getBottomBezelOffset() {
        if (SettingsManager.getInstance().thinBezels) return 0.04;
        return 0.01;
    }


    public static TextureRegion getSelectionTexture() {
        // Loaded on the first request only; later calls return the same region.
        if (selectionTexture == null) {
            selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
        }
        return selectionTexture;
    }


    protected TextureRegion getTextureFromAtlas(String name) {
        // The ".png" suffix is appended here, so callers pass the bare name.
        return yioGdxGame.menuViewYio.gameplayAtlas.getTexture(name + ".png");
    }


    protected GameController getGameController() {
        return yioGdxGame.gameController;
    }


    protected ObjectsLayer getObjectsLayer() {
        // Read through the game controller on each call.
        return getGameController().objectsLayer;
    }
}
