/*
 * Draws every decoration held by the objects layer's decorations manager, but only while the
 * raw-decorations debug flag is on. loadTextures builds a two-level map keyed by color, then by
 * decor type, and render looks up each decoration's texture there and draws it with the
 * decoration's own alpha.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.decorations.DecorType;
import yio.tro.psina.game.general.decorations.Decoration;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderDebugDecorations extends GameRender{

    HashMap<ColorYio, HashMap<DecorType, TextureRegion>> map;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        map = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            HashMap<DecorType, TextureRegion> hm = new HashMap<>();
            map.put(colorYio, hm);
            for (DecorType decorType : DecorType.values()) {
                // A type printing as T with color C gives game/field/T_C.png; only existing files
                // get an entry, so an inner map may hold fewer types than DecorType has.
                String path = "game/field/" + decorType + "_" + colorYio + ".png";
                if (Gdx.files.internal(path).exists()) {
                    TextureRegion textureRegion = GraphicsYio.loadTextureRegion(path, false);
                    hm.put(decorType, textureRegion);
                }
            }
        }
    }


    @Override
    public void render() {
        if (!DebugFlags.showRawDecorations) return;

        for (Decoration decoration : getObjectsLayer().decorationsManager.decorations) {
            GraphicsYio.setBatchAlpha(batchMovable, decoration.alpha);
            GraphicsYio.drawByCircle(batchMovable, map.get(decoration.color).get(decoration.type), decoration.viewPosition);
        }

        // Restores full opacity so later draws on the shared batch are not faded by the last
        // decoration's alpha.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
