package net.cyravel.goldrush;

/**
 * The particles of the 1.8 servers: the same effects as on 1.7.
 */
public class ParticleEffects1_8 extends ParticleEffects1_7 {

	private ParticleEffects1_8() {
		super(null);
	}
}
