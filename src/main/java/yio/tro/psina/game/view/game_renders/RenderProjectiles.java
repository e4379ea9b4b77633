/*
 * Draws every visible projectile as an optional head sprite and an optional tail line, both faded
 * by the projectile's appear factor. Textures come from the rough atlas, each wrapped in a
 * Storage3xTexture so that the variant for the current zoom quality is picked on each draw. The
 * head choice covers the two rocket types. The tail choice covers the two rockets, four laser
 * colors looked up in a map, and a gradient bullet texture for every other type. Batch alpha is
 * reset to 1 after the loop.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.combat.PrType;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderProjectiles extends GameRender{

    private Storage3xTexture bulletTexture;
    private Storage3xTexture rocketHeadTexture;
    private Storage3xTexture rocketTail3xTexture;
    private Storage3xTexture cheapRocketHeadTexture;
    private Storage3xTexture cheapRocketTailTexture;
    private HashMap<PrType, Storage3xTexture> mapLaserTextures;


    /**
     * Any type other than the two rockets prints a message and then falls through to the expensive
     * rocket head, so a head is still returned.
     */
    private TextureRegion getHeadTexture(Projectile projectile) {
        switch (projectile.type) {
            default:
                System.out.println("RenderProjectiles.getHeadTexture: not specified");
            case rocket_expensive:
                return rocketHeadTexture.getTexture(getCurrentZoomQuality());
            case rocket_cheap:
                return cheapRocketHeadTexture.getTexture(getCurrentZoomQuality());
        }
    }


    /**
     * Laser types are read from mapLaserTextures, which loadTextures fills with exactly these four
     * keys. Every unlisted type shares the bullet gradient.
     */
    private TextureRegion getTailTexture(Projectile projectile) {
        switch (projectile.type) {
            case rocket_expensive:
                return rocketTail3xTexture.getTexture(getCurrentZoomQuality());
            case laser_green:
            case laser_blue:
            case laser_red:
            case laser_yellow:
                return mapLaserTextures.get(projectile.type).getTexture(getCurrentZoomQuality());
            case rocket_cheap:
                return cheapRocketTailTexture.getTexture(getCurrentZoomQuality());
            default:
                return bulletTexture.getTexture(getCurrentZoomQuality());
        }
    }


    private Storage3xTexture loadLocal3xTexture(String filename) {
        return new Storage3xTexture(roughAtlas, filename + ".png");
    }


    private void renderHead(Projectile projectile) {
        if (!projectile.headEnabled) return;
        GraphicsYio.drawByCircle(
                batchMovable,
                getHeadTexture(projectile),
                projectile.position
        );
    }


    private void renderTail(Projectile projectile) {
        // The tail is a line from the stored tail point to the projectile center, with the
        // projectile's own thickness as its width.
        if (!projectile.tailVisible) return;

        GraphicsYio.drawLine(
                batchMovable,
                getTailTexture(projectile),
                projectile.tail,
                projectile.position.center,
                projectile.thickness
        );
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        bulletTexture = loadLocal3xTexture("projectile_gradient3");

        mapLaserTextures = new HashMap<>();
        // Keys are enum constants and the file names use their names, so laser_green loads
        // projectile_laser_green.png.
        for (PrType laserType : new PrType[]{PrType.laser_green, PrType.laser_red, PrType.laser_blue, PrType.laser_yellow}) {
            mapLaserTextures.put(laserType, loadLocal3xTexture("projectile_" + laserType));
        }

        rocketHeadTexture = loadLocal3xTexture("rocket_simple");
        rocketTail3xTexture = loadLocal3xTexture("rocket_tail");

        cheapRocketHeadTexture = loadLocal3xTexture("rocket_cheap_head");
        cheapRocketTailTexture = loadLocal3xTexture("rocket_cheap_tail");
    }


    @Override
    public void render() {
        for (Projectile projectile : getObjectsLayer().projectilesManager.projectiles) {
            if (!projectile.isCurrentlyVisible()) continue;
            // Alpha is set per projectile because the head and tail share this fade.
            GraphicsYio.setBatchAlpha(batchMovable, projectile.appearFactor.getValue());
            renderHead(projectile);
            renderTail(projectile);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
