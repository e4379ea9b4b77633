/*
 * A tick box row. touchDown starts the selection highlight on a hit. On a click, touchUp plays a
 * sound, flips the state with an animated factor and marks the button ready. The next
 * checkToPerformAction clears that mark and runs the reaction, which then reads the new isChecked
 * value. The title sits at the left margin, and the box is a square at the right margin.
 */
package yio.tro.psina.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.psina.Fonts;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * A row with a name on the left and a tick box on the right; a click toggles it. Inside a parent
 * it spans the parent's whole width. The reaction runs after the state has changed.
 */
public class CheckButtonYio extends InterfaceElement<CheckButtonYio> {

    public RenderableTextYio title;
    public RectangleYio boxPosition;
    /**
     * 0 is unchecked and 1 is checked. In between, the tick is still animating.
     */
    public FactorYio checkFactor;
    public SelectionEngineYio selectionEngineYio;
    boolean checked;
    Reaction reaction;
    boolean touchedCurrently;
    /**
     * Set by a click in touchUp and cleared by checkToPerformAction, so the reaction runs once per
     * click.
     */
    boolean readyToPerform;
    float innerOffset;


    public CheckButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("-");
        title.updateMetrics();
        boxPosition = new RectangleYio();
        checkFactor = new FactorYio();
        selectionEngineYio = new SelectionEngineYio();
        checked = false;
        reaction = null;
        innerOffset = 0.04f * Yio.uiFrame.width;
        // Defaults to 90% of the UI frame width and 7% of its height.
        setSize(0.9, 0.07);
    }


    @Override
    protected CheckButtonYio getThis() {
        return this;
    }


    @Override
    public CheckButtonYio setParent(InterfaceElement parent) {
        super.setParent(parent);
        // setSize takes fractions, so the parent's pixel width and the current height are
        // converted back. A parent 0.8 of the frame wide gives setSize(0.8, old height fraction).
        // alignLeft(0) then puts the row at the parent's left edge.
        setSize(parent.getPosition().width / Yio.uiFrame.width, position.height / Yio.uiFrame.height);
        return alignLeft(0);
    }


    public CheckButtonYio setHeight(double height) {
        // Converts the fraction straight to pixels and changes only the height, unlike setSize.
        position.height = (float) (height * Yio.uiFrame.height);
        return this;
    }


    public CheckButtonYio setFont(BitmapFont font) {
        title.setFont(font);
        title.updateMetrics();
        return this;
    }


    public CheckButtonYio setName(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    public CheckButtonYio setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    public CheckButtonYio setChecked(boolean checked) {
        this.checked = checked;
        // Snaps the factor without animation and does not run the reaction, so it suits setting
        // the initial state.
        checkFactor.setValue(checked ? 1 : 0);
        return this;
    }


    public boolean isChecked() {
        return checked;
    }


    /**
     * Another check button also gives its font.
     */
    @Override
    public CheckButtonYio clone(InterfaceElement source) {
        super.clone(source);
        if (source instanceof CheckButtonYio) {
            // The base clone runs first; only the font is taken from another check button, not its
            // name, state or reaction.
            setFont(((CheckButtonYio) source).title.font);
        }
        return this;
    }


    private void toggle() {
        checked = !checked;
        if (checked) {
            // Animates the factor toward its new end at approach speed 5; the state flag itself
            // changes at once.
            checkFactor.appear(MovementType.approach, 5);
        } else {
            checkFactor.destroy(MovementType.approach, 5);
        }
    }


    private void updateTitlePosition() {
        title.centerVertical(viewPosition);
        title.position.x = viewPosition.x + innerOffset;
        title.updateBounds();
    }


    private void updateBoxPosition() {
        // A square of 40% of the row height, at the right edge.
        boxPosition.height = 0.4f * viewPosition.height;
        // Example: a row 70 px high gets a 28 px box, one margin in from the right edge and
        // centred vertically.
        boxPosition.width = boxPosition.height;
        boxPosition.x = viewPosition.x + viewPosition.width - innerOffset - boxPosition.width;
        boxPosition.y = viewPosition.y + viewPosition.height / 2 - boxPosition.height / 2;
    }


    private void moveSelection() {
        // The highlight is held while the press lasts and only moves again once it ends.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    @Override
    public boolean checkToPerformAction() {
        if (!readyToPerform) return false;
        readyToPerform = false;
        if (reaction != null) {
            reaction.perform(menuControllerYio);
        }
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCheckButtonYio;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        readyToPerform = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        checkFactor.move();
        updateTitlePosition();
        updateBoxPosition();
        moveSelection();
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        // A miss returns false so the touch can go to other elements.
        if (!touchedCurrently) return false;
        selectionEngineYio.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // A release that isClicked rejects is still consumed, but nothing toggles and no reaction
        // is queued.
        if (isClicked()) {
            SoundManager.playSound(SoundType.button);
            toggle();
            readyToPerform = true;
        }
        return true;
    }
}
