/*
 * Owns the interface elements and routes input to them. visibleElements is the stacking order,
 * with the last element on top; touch, wheel and key input all walk that list from the end. move
 * runs every frame in a fixed order. Scroll areas see every touch before the other elements, and
 * the answer for a touch down is kept in touchTaken and reused for its drags and touch up.
 * Elements enter the visible list through onElementAppeared and leave it once they report not
 * visible.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.Input;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.ScrollableAreaYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;

/**
 * Holds every interface element. Each frame it moves the visible ones and lets them perform their
 * deferred actions. Touches and keys go to the visible elements from the top one down.
 */
public class MenuControllerYio {

    public YioGdxGame yioGdxGame;
    public PointYio currentTouchPoint;
    public PointYio hoverPosition;
    public ArrayList<InterfaceElement> visibleElements;
    ArrayList<InterfaceElement> interfaceElements;
    /**
     * Reused buffer for moveElements, cleared each frame.
     */
    ArrayList<InterfaceElement> movingElements;
    /**
     * Scene whose elements get keys before all others; null when there is none.
     */
    SceneYio focusScene;
    /**
     * Answer of the last touch down, returned for its drags and touch up.
     */
    boolean touchTaken;


    /**
     * Scenes built after this read the controller through SceneYio.onMenuControllerCreated.
     * YioGdxGame builds the scenes and opens the first one afterwards.
     */
    public MenuControllerYio(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        currentTouchPoint = new PointYio();
        hoverPosition = new PointYio();
        visibleElements = new ArrayList<>();
        interfaceElements = new ArrayList<>();
        movingElements = new ArrayList<>();
        focusScene = null;
        touchTaken = false;
        MenuSwitcher.getInstance().onMenuControllerCreated(this);
        SceneYio.onMenuControllerCreated(this);
    }


    public void addElement(InterfaceElement element) {
        // Adding does not show the element; it enters visibleElements only through
        // onElementAppeared.
        interfaceElements.add(element);
    }


    /**
     * Takes the element out at once, without a destroy animation.
     */
    public void removeElement(InterfaceElement element) {
        interfaceElements.remove(element);
        visibleElements.remove(element);
    }


    public ArrayList<InterfaceElement> getInterfaceElements() {
        return interfaceElements;
    }


    /**
     * An appearing element goes to the end of the visible list, above everything shown before.
     */
    public void onElementAppeared(InterfaceElement element) {
        // Removing first keeps an element in the list only once, so a re-appearing element moves
        // to the top instead of being listed twice.
        visibleElements.remove(element);
        visibleElements.add(element);
    }


    public void forceElementToTop(InterfaceElement element) {
        // Unlike onElementAppeared, an element that is not in the visible list is left out.
        if (!visibleElements.contains(element)) return;
        visibleElements.remove(element);
        visibleElements.add(element);
    }


    public void setFocusScene(SceneYio sceneYio) {
        focusScene = sceneYio;
    }


    public void onSceneDestroyed(SceneYio sceneYio) {
        // Destroying any other scene leaves the focus in place.
        if (focusScene != sceneYio) return;
        focusScene = null;
    }


    /**
     * Builds in advance the scenes that open during play, so showing them causes no hitch. They
     * are also rebuilt here after the settings tagged them as not initialized.
     */
    public void createBufferScenes() {
        Scenes.loading.prepare();
        Scenes.notification.prepare();
        Scenes.toast.prepare();
        Scenes.messageDialog.prepare();
        Scenes.simulationOverlay.prepare();
        Scenes.mechanicsOverlay.prepare();
        Scenes.constructionMenu.prepare();
    }


    public void move() {
        // Order matters: elements move before actions are checked, and invisible ones are pruned
        // last, after everything has had its turn this frame.
        moveScenes();
        moveElements();
        checkToPerformActions();
        removeInvisibleElements();
    }


    private void moveScenes() {
        for (SceneYio sceneYio : SceneYio.sceneList) {
            if (!sceneYio.isCurrentlyVisible()) continue;
            sceneYio.move();
        }
    }


    private void moveElements() {
        // A copy, because an element may open or close scenes while it moves.
        movingElements.clear();
        movingElements.addAll(visibleElements);
        for (InterfaceElement element : movingElements) {
            element.moveElement();
        }
    }


    /**
     * Only one action per frame, because an action can rebuild the visible list.
     */
    private void checkToPerformActions() {
        // The walk goes from the top down, so the topmost element with a pending action performs
        // it and the rest wait for the next frame.
        for (int i = visibleElements.size() - 1; i >= 0; i--) {
            InterfaceElement element = visibleElements.get(i);
            if (element.checkToPerformAction()) return;
        }
    }


    private void removeInvisibleElements() {
        // Backwards, so a removal does not shift indices still to be checked.
        for (int i = visibleElements.size() - 1; i >= 0; i--) {
            if (visibleElements.get(i).isVisible()) continue;
            visibleElements.remove(i);
        }
    }


    private boolean isReadyToTakeInput(InterfaceElement element) {
        // An element gets input only when its factor is in the appear state and it is both
        // touchable and active.
        if (!element.getFactor().isInAppearState()) return false;
        if (!element.isTouchable()) return false;
        return element.isActive();
    }


    private void updateTouchPoint(int screenX, int screenY) {
        // hoverPosition also follows touches, so it holds the last touch point until the mouse
        // moves.
        currentTouchPoint.set(screenX, screenY);
        hoverPosition.set(screenX, screenY);
    }


    /**
     * Scrollable areas see every touch first and never take it, so they can scroll the elements
     * that lie on them.
     */
    private void passTouchToScrollableAreas(int type) {
        for (int i = visibleElements.size() - 1; i >= 0; i--) {
            InterfaceElement element = visibleElements.get(i);
            if (!(element instanceof ScrollableAreaYio)) continue;
            if (!isReadyToTakeInput(element)) continue;
            // The return value is ignored, so a scroll area never stops the touch.
            passTouch(element, type);
        }
    }


    private boolean passTouch(InterfaceElement element, int type) {
        switch (type) {
            // Any type other than 1 or 2 is treated as a touch down.
            default:
                return element.processTouchDown(currentTouchPoint);
            case 1:
                return element.processTouchDrag(currentTouchPoint);
            case 2:
                return element.processTouchUp(currentTouchPoint);
        }
    }


    /**
     * type: 0 down, 1 drag, 2 up. Returns true when the menu took the touch.
     */
    private boolean dispatchTouch(int type) {
        passTouchToScrollableAreas(type);
        boolean taken = false;
        for (int i = visibleElements.size() - 1; i >= 0; i--) {
            // An earlier element may have shrunk the list, for example by closing a scene, so
            // indices past the end are skipped.
            if (i >= visibleElements.size()) continue;
            InterfaceElement element = visibleElements.get(i);
            // Scroll areas were already served above.
            if (element instanceof ScrollableAreaYio) continue;
            if (!isReadyToTakeInput(element)) continue;
            if (!passTouch(element, type)) continue;
            taken = true;
            // Only a capturing element stops the walk; otherwise several elements can take the
            // same touch and all of them respond.
            if (element.isCaptureTouch()) break;
        }
        return taken;
    }


    /**
     * Coordinates are in pixels with y measured from the bottom of the screen. Whether the menu
     * took the touch down decides the answer for the drags and the touch up that follow, so the
     * game always gets whole touches.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        updateTouchPoint(screenX, screenY);
        touchTaken = dispatchTouch(0);
        return touchTaken;
    }


    public boolean touchDrag(int screenX, int screenY, int pointer) {
        updateTouchPoint(screenX, screenY);
        // If the menu took the touch down, the drag reports true even when no element handled the
        // drag.
        dispatchTouch(1);
        return touchTaken;
    }


    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        updateTouchPoint(screenX, screenY);
        dispatchTouch(2);
        return touchTaken;
    }


    public void onMouseMoved(int screenX, int screenY) {
        hoverPosition.set(screenX, screenY);
    }


    public boolean onMouseWheelScrolled(int amount) {
        // The topmost ready element that handles the wheel consumes it.
        for (int i = visibleElements.size() - 1; i >= 0; i--) {
            InterfaceElement element = visibleElements.get(i);
            if (!isReadyToTakeInput(element)) continue;
            if (element.onMouseWheelScrolled(amount)) return true;
        }
        return false;
    }


    /**
     * ESCAPE acts as BACK. The focus scene gets the key first, then every visible element from
     * the top one down.
     */
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.ESCAPE) {
            keycode = Input.Keys.BACK;
        }
        if (focusScene != null && focusScene.isCurrentlyVisible()) {
            // If no focus-scene element accepts the key, the search runs again over all visible
            // elements.
            if (pressKey(keycode, true)) return true;
        }
        return pressKey(keycode, false);
    }


    private boolean pressKey(int keycode, boolean onlyFocusScene) {
        for (int i = visibleElements.size() - 1; i >= 0; i--) {
            InterfaceElement element = visibleElements.get(i);
            if (!isReadyToTakeInput(element)) continue;
            // focusScene is non-null here, because keyDown passes true only after checking it.
            if (onlyFocusScene && !focusScene.contains(element)) continue;
            if (!element.acceptsKeycode(keycode)) continue;
            // Only the topmost accepting element is pressed.
            element.pressArtificially(keycode);
            return true;
        }
        return false;
    }


    /**
     * The resume pause lasts while the game view is appearing after the menu. Only elements
     * marked to ignore it take touches then.
     */
    public boolean isInResumePause() {
        GameView gameView = yioGdxGame.gameView;
        if (!gameView.appearFactor.isInAppearState()) return false;
        // Once progress reaches 1 the pause ends, even while the factor is still appearing.
        return gameView.appearFactor.getProgress() < 1;
    }


    public void showVisibleElementsInConsole() {
        System.out.println();
        System.out.println("Visible elements: " + visibleElements.size());
        for (int i = 0; i < visibleElements.size(); i++) {
            InterfaceElement element = visibleElements.get(i);
            // Index 0 is the bottom element and the last one is the top.
            System.out.println(i + ". " + element.getClass().getSimpleName() + " " + element.getViewPosition());
        }
    }
}
