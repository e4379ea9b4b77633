/*
 * Builds a texture map with an entry for every PaType on each update, then draws each visible
 * particle as a circle with its type's texture, with brightness and alpha set on the batch.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.particles.PaType;
import yio.tro.psina.game.general.particles.Particle;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Draws the visible particles with one texture per type. Strokes need no extra work: their
 * circle angle already follows their flight direction.
 */
public class RenderParticles extends GameRender{

    private HashMap<PaType, TextureRegion> mapTextures;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        // A new map is built on each update, so textures from the current atlas replace earlier
        // ones.
        mapTextures = new HashMap<>();
        for (PaType paType : PaType.values()) {
            // File name is "particle_" followed by the type's string form.
            mapTextures.put(paType, loadSmoothTexture("particle_" + paType + ".png"));
        }
    }


    @Override
    public void render() {
        for (Particle particle : getObjectsLayer().particlesManager.particles) {
            if (!particle.isCurrentlyVisible()) continue;
            // Brightness can only darken here, since the batch colour cannot go above 1.
            GraphicsYio.setBatchBrightness(batchMovable, Math.min(1, particle.getBrightness()), particle.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, mapTextures.get(particle.type), particle.position);
        }
        // Brightness and alpha are reset to 1, so later renders on the shared batch are
        // unaffected.
        GraphicsYio.setBatchBrightness(batchMovable, 1, 1);
    }
}
