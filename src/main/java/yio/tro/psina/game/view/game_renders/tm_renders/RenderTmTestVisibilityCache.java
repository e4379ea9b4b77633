/*
 * Draws the visibility-cache test touch mode at half opacity on the movable batch: every cell that
 * mode holds becomes a red circle, and its clicked cell, when set, a black one.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.touch_modes.TmTestVisibilityCache;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmTestVisibilityCache extends GameRender {

    private TextureRegion redPixel;
    TmTestVisibilityCache tm;
	
	
	@Override
	protected void disposeTextures() {
		redPixel.getTexture().dispose();
	}
	
	
	@Override
	protected void loadTextures() {
		redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
	}
	
	
	@Override
	public void render() {
		// The mode is read again on each frame, so this render always shows whatever cells it
		// holds at that moment.
		tm = TouchMode.tmTestVisibilityCache;
		
		GraphicsYio.setBatchAlpha(batchMovable, 0.5);
		
		for (Cell cell : tm.cells) {
			GraphicsYio.drawByCircle(batchMovable, redPixel, cell.position);
		}
		
		if (tm.clickCell != null) {
			GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tm.clickCell.position);
		}
		
		// Puts opacity back to full so later renders on the shared movable batch are not drawn
		// faded.
		GraphicsYio.setBatchAlpha(batchMovable, 1);
	}

}
