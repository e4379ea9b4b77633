/*
 * Draws the path held by the path-finding test mode as a chain of black segments between the
 * centres of consecutive cells. Dots cap each joint.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.touch_modes.TmTestPathFinding;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class RenderTmTestPathFinding extends GameRender {


    CircleYio tempCircle;
    TmTestPathFinding tm;


    /**
     * Places a dot with radius twice the border thickness on each end, then joins them with a line
     * of the same thickness. The dots round off the joints where segments meet.
     */
    private void showSegment(PointYio p1, PointYio p2) {
        tempCircle.setRadius(GraphicsYio.borderThickness * 2);
        tempCircle.center.setBy(p1);
        GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
        tempCircle.center.setBy(p2);
        GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
        GraphicsYio.drawLine(batchMovable, getBlackPixel(), p1, p2, GraphicsYio.borderThickness * 2);
    }


    @Override
    protected void disposeTextures() {
    }


    @Override
    protected void loadTextures() {
        // `tempCircle` is created here rather than at declaration, so `loadTextures` must run
        // before `render`.
        tempCircle = new CircleYio();
    }


    @Override
    public void render() {
        tm = TouchMode.tmTestPathFinding;
        Cell cell1, cell2;
        ArrayList<Cell> path = tm.path;
        // Starting at 1 pairs each cell with the one before it, so n cells give n − 1 segments. A
        // path of zero or one cell draws nothing.
        for (int i = 1; i < path.size(); i++) {
            cell1 = path.get(i - 1);
            cell2 = path.get(i);
            showSegment(cell1.position.center, cell2.position.center);
        }
    }
}
