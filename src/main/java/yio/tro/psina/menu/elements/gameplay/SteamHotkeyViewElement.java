/*
 * Non-interactive label drawn beside an anchor interface element, showing a hotkey and a
 * translated hint, for example "[B] " followed by the `build_hotkey_hint` text. `setAnchor` must
 * be called before the element moves or appears, because positioning and the consumption check
 * read the anchor's key and view position. Each `onMove` places the title on the anchor side
 * facing the screen centre and grows `incBounds` around it. The same call lets the repeat object
 * recheck, through `updateConsumed`, whether the hint has already been used. Once it has, the
 * element destroys itself.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;

public class SteamHotkeyViewElement extends InterfaceElement<SteamHotkeyViewElement>{

    InterfaceElement anchor;
    public RenderableTextYio title;
    /**
     * Set from the one-time info flag; once true, it is never rechecked.
     */
    public boolean consumed;
    /**
     * Title bounds plus a margin, rebuilt on each move.
     */
    public RectangleYio incBounds;
    RepeatYio<SteamHotkeyViewElement> repeatUpdateConsumed;


    public SteamHotkeyViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        anchor = null;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        incBounds = new RectangleYio();
        initRepeats();
    }


    private void initRepeats() {
        // Rechecks consumption while visible, through the repeat object built with 15.
        repeatUpdateConsumed = new RepeatYio<SteamHotkeyViewElement>(this, 15) {
            @Override
            public void performAction() {
                parent.updateConsumed();
            }
        };
    }


    @Override
    public boolean isTouchable() {
        // Every touch callback below also returns false.
        return false;
    }


    @Override
    public boolean isCaptureTouch() {
        return false;
    }


    @Override
    protected SteamHotkeyViewElement getThis() {
        return this;
    }


    @Override
    public void onMove() {
        updateTitlePosition();
        updateIncBounds();
        repeatUpdateConsumed.move();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Margin is 0.015 of the graphics height.
        incBounds.increase(GraphicsYio.height * 0.015f);
    }


    private void updateTitlePosition() {
        RectangleYio anchorViewPosition = anchor.getViewPosition();
        float inc = 0.02f * GraphicsYio.height;

        // Anchor centre left of the screen middle puts the title on the anchor's right. For
        // example, with width 1000, an anchor at x 100 and width 200 has centre 200 < 500, so
        // title x = 300 + inc; otherwise the title ends `inc` left of the anchor.
        if (anchorViewPosition.x + anchorViewPosition.width / 2 < GraphicsYio.width / 2) {
            title.position.x = anchorViewPosition.x + anchorViewPosition.width + inc;
        } else {
            title.position.x = anchorViewPosition.x - inc - title.width;
        }

        // Raises the title half its height above the anchor's vertical middle.
        title.position.y = anchorViewPosition.y + anchorViewPosition.height / 2 + title.height / 2;

        title.updateBounds();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onAppear() {
        updateConsumed();
    }


    private void updateConsumed() {
        if (consumed) return;

        // Only the `build` key maps to a flag; any other key logs and leaves the hint unconsumed.
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.updateConsumed: not specified");
                break;
            case "build":
                consumed = OneTimeInfo.getInstance().buildHotkeyHint;
                break;
        }

        if (consumed) {
            destroy();
        }
    }


    public SteamHotkeyViewElement setAnchor(InterfaceElement anchor) {
        this.anchor = anchor;
        String argument = LanguagesManager.getInstance().getString(getHintKey());
        // `build` gives "[B]"; unknown keys give "[-]" with a "-" hint key.
        String hotkey = "[" + getHotkey().toUpperCase() + "]";
        title.setString(hotkey + " " + argument);
        title.updateMetrics();

        return this;
    }


    private String getHotkey() {
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.getHotkey: not specified");
                return "-";
            case "build":
                return "b";
        }
    }


    private String getHintKey() {
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.getStringKey: not specified");
                return "-";
            case "build":
                return "build_hotkey_hint";
        }
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSteamHotkeyViewElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }
}
