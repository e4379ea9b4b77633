/*
 * A round button whose circle is rebuilt from the view position on appear and on every move.
 * Hit-testing uses that circle widened by a touch margin, in place of the base rectangle.
 * touchDown starts the selection highlight on a hit. On a click, touchUp plays a sound and sets
 * ready, and the next checkToPerformAction clears ready and runs the reaction.
 */
package yio.tro.psina.menu.elements;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.SelectionEngineYio;

/**
 * Round icon button. The circle is inscribed in the view position. A click only sets ready, and
 * the reaction runs on the next checkToPerformAction.
 */
public class CircleButtonYio extends InterfaceElement<CircleButtonYio> {

    public CircleYio renderPosition;
    public TextureRegion texture;
    /**
     * Only addConvexTexture sets it; nothing in this class reads it.
     */
    public boolean convex;
    public SelectionEngineYio selectionEngineYio;
    Reaction reaction;
    /**
     * Stored in pixels, not as a fraction.
     */
    float touchOffset;
    boolean touchedCurrently;
    /**
     * Cleared by checkToPerformAction, so each click runs the reaction once.
     */
    boolean readyToPerform;


    public CircleButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        renderPosition = new CircleYio();
        texture = null;
        convex = false;
        selectionEngineYio = new SelectionEngineYio();
        reaction = null;
        touchOffset = 0;
    }


    @Override
    protected CircleButtonYio getThis() {
        return this;
    }


    public CircleButtonYio loadTexture(String path) {
        texture = GraphicsYio.loadTextureRegion(path, true);
        return this;
    }


    /**
     * Extra hit margin around the circle, as a fraction of the UI frame width.
     */
    public CircleButtonYio setTouchOffset(double touchOffset) {
        // Example: 0.02 on a frame 500 px wide gives a 10 px margin beyond the radius.
        this.touchOffset = (float) (touchOffset * Yio.uiFrame.width);
        return this;
    }


    public CircleButtonYio addConvexTexture() {
        convex = true;
        return this;
    }


    public CircleButtonYio setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    /**
     * Takes the touch offset too, but keeps its own texture, convex flag and reaction.
     */
    @Override
    public CircleButtonYio clone(InterfaceElement source) {
        super.clone(source);
        if (source instanceof CircleButtonYio) {
            touchOffset = ((CircleButtonYio) source).touchOffset;
        }
        return this;
    }


    private void updateRenderPosition() {
        renderPosition.center.x = viewPosition.x + viewPosition.width / 2;
        renderPosition.center.y = viewPosition.y + viewPosition.height / 2;
        // Half the shorter side: a 100×80 view gives radius 40, centred in the view.
        renderPosition.radius = Math.min(viewPosition.width, viewPosition.height) / 2;
    }


    private void moveSelection() {
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    @Override
    public boolean isTouchedBy(PointYio touchPoint) {
        // The test is strictly less than, so a point exactly at radius plus offset does not hit.
        return renderPosition.center.distanceTo(touchPoint) < renderPosition.radius + touchOffset;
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
        return MenuRenders.renderCircleButtonYio;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        readyToPerform = false;
        // Places the circle at once on appear, so a touch before the first onMove tests against
        // where the button is now.
        updateRenderPosition();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        updateRenderPosition();
        moveSelection();
    }


    @Override
    public boolean touchDown() {
        // Uses the circular test, so a press in a corner of the rectangle outside the circle and
        // margin misses and returns false.
        touchedCurrently = isTouchedBy(currentTouch);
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
        // A release that isClicked rejects is still consumed, but no sound plays and no reaction
        // is queued.
        if (isClicked()) {
            SoundManager.playSound(SoundType.button);
            readyToPerform = true;
        }
        return true;
    }
}
