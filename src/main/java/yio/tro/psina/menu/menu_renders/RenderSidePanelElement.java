/*
 * Draws the side panel's building buttons. loadTextures gathers a white circle, the shared
 * selection texture and one gameplay-atlas icon per BuildingType. render then draws each button in
 * list order as circle, icon and, while it is selected, the selection ring. Each button fades by
 * its own alpha, while the ring combines the element alpha with the selection fade.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.side_panel.SidePanelElement;
import yio.tro.psina.menu.elements.gameplay.side_panel.SpeButton;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Each side panel button is a white circle with the building icon, faded by the button's own
 * alpha, and a selection ring around it.
 */
public class RenderSidePanelElement extends RenderInterfaceElement {

    private HashMap<BuildingType, TextureRegion> mapIcons;
    private TextureRegion circleTexture;
    private TextureRegion selectionTexture;


    @Override
    public void loadTextures() {
        circleTexture = GraphicsYio.loadTextureRegion("menu/round_shape/white.png", true);
        selectionTexture = SceneYio.getSelectionTexture();
        mapIcons = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            // Atlas names are "bi_" followed by the building type, so every BuildingType needs an
            // entry in the gameplay atlas.
            mapIcons.put(buildingType, menuViewYio.gameplayAtlas.getTexture("bi_" + buildingType + ".png"));
        }
    }


    private void renderButton(SpeButton button) {
        // The circle and icon use only the button's alpha, not the element alpha.
        GraphicsYio.setBatchAlpha(batch, button.getAlpha());
        GraphicsYio.drawByCircle(batch, circleTexture, button.viewPosition);
        GraphicsYio.drawByCircle(batch, mapIcons.get(button.buildingType), button.iconPosition);
        if (button.selectionEngineYio.isSelected()) {
            // An element alpha of 0.8 and a selection alpha of 0.5 give a ring at 0.4.
            GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batch, selectionTexture, button.selectionPosition);
        }
    }


    @Override
    public void render(InterfaceElement element) {
        SidePanelElement spElement = (SidePanelElement) element;
        for (SpeButton button : spElement.buttons) {
            renderButton(button);
        }
        // Reset once after all buttons, since each button leaves its own alpha set.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
