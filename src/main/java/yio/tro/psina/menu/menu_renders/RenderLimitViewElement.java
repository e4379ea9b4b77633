/*
 * Draws the limit-view panel: a translucent dark background, then the white title, then a diagram
 * of three zones. zoneOther and zoneQueues are filled white and zoneArmy uses the human faction's
 * texture. zoneQueues is then overlaid with that texture at half alpha, so it reads as a paler
 * share of the same colour. All alphas follow the element's own alpha, and the batch alpha is
 * reset to 1 at the end.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.LimitViewElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderLimitViewElement extends RenderInterfaceElement{

    HashMap<Faction, TextureRegion> mapFactionTextures;
    LimitViewElement lvElement;
    private TextureRegion factionTexture;
    private TextureRegion whitePixel;


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 0.4 * lvElement.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, lvElement.incBounds);
    }


    private void renderDiagram() {
        // The texture is chosen from the human faction each frame, so the diagram colour follows
        // whichever faction factionsWorker reports.
        factionTexture = mapFactionTextures.get(lvElement.getObjectsLayer().factionsWorker.humanFaction);

        GraphicsYio.setBatchAlpha(batch, lvElement.getAlpha());
        GraphicsYio.drawByRectangle(batch, whitePixel, lvElement.zoneOther);
        GraphicsYio.drawByRectangle(batch, whitePixel, lvElement.zoneQueues);

        GraphicsYio.drawByRectangle(batch, factionTexture, lvElement.zoneArmy);

        // Drawn over the white zoneQueues fill at half strength, this gives a lighter tint than
        // the solid zoneArmy.
        GraphicsYio.setBatchAlpha(batch, 0.5 * lvElement.getAlpha());
        GraphicsYio.drawByRectangle(batch, factionTexture, lvElement.zoneQueues);
    }


    private void renderTitle() {
        renderWhiteText(lvElement.title, whitePixel, lvElement.getAlpha());
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);

        mapFactionTextures = new HashMap<>();
        // One diagram texture is loaded for each Faction value, using a file name built from the
        // enum's string form.
        for (Faction faction : Faction.values()) {
            mapFactionTextures.put(faction, GraphicsYio.loadTextureRegion("menu/diagram/" + faction + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        lvElement = (LimitViewElement) element;

        // The background is drawn first so the title and diagram appear on top of it.
        renderBackground();
        renderTitle();
        renderDiagram();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
