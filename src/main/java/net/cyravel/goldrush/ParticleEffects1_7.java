package net.cyravel.goldrush;

import org.bukkit.Effect;
import org.bukkit.Location;

/**
 * The particles of the 1.7 servers, shown through the server's effect API.
 */
public class ParticleEffects1_7 {

	public static final ParticleEffects1_7 CLOUD = new ParticleEffects1_7(Effect.CLOUD);
	public static final ParticleEffects1_7 LARGE_SMOKE = new ParticleEffects1_7(Effect.LARGE_SMOKE);
	public static final ParticleEffects1_7 FIREWORK_SPARK = new ParticleEffects1_7(Effect.FIREWORKS_SPARK);

	private Effect effect;

	ParticleEffects1_7(Effect effect) {
		this.effect = effect;
	}

	/**
	 * Shows count particles at the location to the players within 64 blocks of it, spread by the
	 * offsets and moving at speed.
	 */
	public static void sendToLocation(ParticleEffects1_7 particle, Location location, float offsetX, float offsetY, float offsetZ, float speed, int count) {
		location.getWorld().spigot().playEffect(location, particle.effect, 0, 0, offsetX, offsetY, offsetZ, speed, count, 64);
	}
}
