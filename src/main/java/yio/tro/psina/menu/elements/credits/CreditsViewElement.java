/*
 * Shows credits that drift upward on their own and can be dragged. The CredItems are built once in
 * the constructor from translated role keys. onAppear puts the hook at the element's bottom. Each
 * onMove advances the hook by a refresh-rate-scaled speed unless a finger holds the element,
 * clamps it between the minimum and maximum hooks, and repositions the items. Touch handlers only
 * change touchedCurrently and the hook.
 */
package yio.tro.psina.menu.elements.credits;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

/**
 * Scrolling credits. The hook rises slowly from the bottom of the element and every item hangs a
 * fixed step under it, so the list floats up. Dragging moves the hook by hand.
 */
public class CreditsViewElement extends InterfaceElement<CreditsViewElement> {

    public ArrayList<CredItem> items;
    float hook;
    float speed;
    boolean touchedCurrently;


    public CreditsViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        items = new ArrayList<>();
        hook = 0;
        // Step per frame, multiplied by the refresh-rate multiplier in moveHook.
        speed = 0.001f * Yio.uiFrame.height;
        touchedCurrently = false;
        initItems();
    }


    private void initItems() {
        String[] roleKeys = getRoleKeys();
        for (int i = 0; i < roleKeys.length; i++) {
            CredItem credItem = new CredItem(this);
            // Each item gets its translated role text and its index in the list.
            credItem.initialize(LanguagesManager.getInstance().getString(roleKeys[i]), i);
            items.add(credItem);
        }
    }


    String[] getRoleKeys() {
        return new String[]{
                "credits_development",
                "credits_art",
                "credits_sound",
                "credits_translation",
                "credits_testing",
        };
    }


    /**
     * The scroll stops once the last item has risen to the middle of the element.
     */
    private float getMaxHook() {
        // Example with five items: the maximum is the view bottom plus half the view height plus
        // 0.44 of the UI frame height, four steps of 0.11.
        return getViewPosition().y + getViewPosition().height / 2 + 0.11f * Yio.uiFrame.height * (items.size() - 1);
    }


    private float getMinHook() {
        return getViewPosition().y;
    }


    private void limitHook() {
        // Upper bound first, then lower, so if the maximum ever fell below the minimum the minimum
        // would win.
        hook = Math.min(hook, getMaxHook());
        hook = Math.max(hook, getMinHook());
    }


    private void moveHook() {
        if (touchedCurrently) return;
        hook += RefreshRateDetector.getInstance().multiplier * speed;
        limitHook();
    }


    private void moveItems() {
        for (CredItem credItem : items) {
            credItem.move();
        }
    }


    @Override
    public boolean checkToPerformAction() {
        // The credits trigger no action; touches only scroll them.
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCreditsViewElement;
    }


    @Override
    protected CreditsViewElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // Every appearance restarts the scroll from the bottom, and items are placed at once so
        // the first frame shows them in place.
        hook = getMinHook();
        moveItems();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        moveHook();
        moveItems();
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // Moving the finger up raises the hook by the same distance, within the limits.
        hook += currentTouch.y - lastTouch.y;
        limitHook();
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        return true;
    }
}
