/*
 * Draws health bars for visible units and then for visible buildings. All of them use the hp
 * manager's shared visibility factor as the batch alpha, and the whole pass is skipped when that
 * factor is zero. For each bar, only its foreground rectangle is drawn with the hp_current
 * texture, at a position the bar component has already computed. Alpha is reset to 1 at the end.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.buildings.BuiHealthBar;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.HealthBarComponent;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderHealthBars extends GameRender{

    TextureRegion hpBackgroundTexture;
    TextureRegion hpSlashTexture;
    TextureRegion hpForegroundTexture;


    /**
     * Builds paths under game/miscellaneous/, so "hp_current" becomes
     * game/miscellaneous/hp_current.png.
     */
    private TextureRegion loadLocalTexture(String name) {
        return GraphicsYio.loadTextureRegion("game/miscellaneous/" + name + ".png", false);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        hpSlashTexture = loadLocalTexture("hp_background");
        hpForegroundTexture = loadLocalTexture("hp_current");
        hpBackgroundTexture = loadLocalTexture("hp_decrease");
    }


    @Override
    public void render() {
        float alpha = getObjectsLayer().hpManager.visibilityFactor.getValue();
        // A zero factor means the bars are fully hidden, so both loops are skipped, and the early
        // return leaves batch alpha untouched.
        if (alpha == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, alpha);
        for (Unit unit : getObjectsLayer().unitsManager.units) {
            if (!unit.isCurrentlyVisible()) continue;
            HealthBarComponent hb = unit.healthBarComponent;
            // A unit that is on screen can still have its bar hidden; the bar component decides.
            if (!hb.isVisible()) continue;

            GraphicsYio.drawByRectangle(batchMovable, hpForegroundTexture, hb.foregroundPosition);
        }
        // Buildings use their own bar type but are drawn the same way. Because they come after
        // units, building bars lie on top wherever the two overlap.
        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (!building.isCurrentlyVisible()) continue;
            BuiHealthBar buiHealthBar = building.healthBar;
            if (!buiHealthBar.isVisible()) continue;

            GraphicsYio.drawByRectangle(batchMovable, hpForegroundTexture, buiHealthBar.foregroundPosition);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
