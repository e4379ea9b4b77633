/*
 * Draws a slider: the title and value text, then the track, its accent part and the knob, then a
 * selection shade on the knob. render stores the element in a field so the private helpers read
 * the same slider. The order matters because each later part is drawn over the earlier ones.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Draws the title, the value, the track with its accent part and the knob.
 */
public class RenderSliderElement extends RenderInterfaceElement {

    private SliderElement sliderElement;
    /**
     * Accent textures per colour, read from the switch images; a slider with no accent colour uses
     * the black pixel instead.
     */
    private HashMap<ColorYio, TextureRegion> mapAccents;
    private TextureRegion knobTexture;


    @Override
    public void loadTextures() {
        mapAccents = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccents.put(colorYio, GraphicsYio.loadTextureRegion("menu/switch/" + colorYio + ".png", false));
        }
        knobTexture = GraphicsYio.loadTextureRegion("menu/slider/knob.png", true);
    }


    private void renderTrack() {
        // The whole track shows as a faint black bar at 20% of the element alpha.
        GraphicsYio.setBatchAlpha(batch, 0.2 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, sliderElement.track);
        // Back to the full element alpha for the accent and the knob, which are drawn over the
        // faint bar in that order.
        GraphicsYio.setBatchAlpha(batch, alpha);
        TextureRegion accentTexture = blackPixel;
        if (sliderElement.accentColor != null) {
            accentTexture = mapAccents.get(sliderElement.accentColor);
        }
        GraphicsYio.drawByRectangle(batch, accentTexture, sliderElement.accentPosition);
        GraphicsYio.drawByCircle(batch, knobTexture, sliderElement.knob);
    }


    private void renderSelection() {
        if (!sliderElement.selectionEngineYio.isSelected()) return;
        // Darkens the knob at 30% of the element alpha, scaled by the selection fade; an
        // unselected slider returns before this.
        GraphicsYio.setBatchAlpha(batch, 0.3 * alpha * sliderElement.selectionEngineYio.getAlpha());
        GraphicsYio.drawByCircle(batch, blackPixel, sliderElement.knob);
    }


    @Override
    public void render(InterfaceElement element) {
        sliderElement = (SliderElement) element;

        GraphicsYio.renderTextOptimized(batch, blackPixel, sliderElement.title, alpha);
        GraphicsYio.renderTextOptimized(batch, blackPixel, sliderElement.valueText, alpha);
        renderTrack();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
