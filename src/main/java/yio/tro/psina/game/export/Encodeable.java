/*
 * Produces one section's payload text for a level code.
 */
package yio.tro.psina.game.export;

/**
 * Writes the payload of one level code section. The result must not contain "#".
 */
public interface Encodeable {

    String encode();
}
