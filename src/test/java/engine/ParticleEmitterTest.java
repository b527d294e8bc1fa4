/*
 * Checks a three-particle ParticleEmitter through its private freeParticles vector: emitting takes
 * from the pool, an empty pool makes emit do nothing, and each particle comes back exactly once
 * when particleLife runs out.
 */
package engine;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import unnamed.Emulator;

public class ParticleEmitterTest {
    private static int free(ParticleEmitter emitter) throws Exception {
        Field f = ParticleEmitter.class.getDeclaredField("freeParticles");
        f.setAccessible(true);
        return ((Vector) f.get(emitter)).size();
    }

    @Test
    public void poolHandsOutEachParticleOnceAndTakesItBackOnceAtTheEndOfItsLife() throws Exception {
        Emulator.launch();
        ParticleEmitter emitter = new ParticleEmitter(3);
        emitter.particleLife = 100;
        emitter.emit(0, 0, 10 << 12, 10 << 12);
        assertEquals(2, free(emitter));

        Sprite parent = new Sprite();
        emitter.emitFrom(parent);
        assertEquals(0, free(emitter));
        // The pool is empty, so this call takes nothing and must not fail.
        emitter.emit(0, 0, 0, 0);
        assertEquals(0, free(emitter));

        emitter.update(65, 60);
        assertEquals(0, free(emitter));
        // 120 ms have now passed, beyond the 100 ms life, so all three return; the next update
        // must not add them again.
        emitter.update(65, 60);
        assertEquals(3, free(emitter));
        emitter.update(65, 60);
        assertEquals(3, free(emitter));
    }
}
