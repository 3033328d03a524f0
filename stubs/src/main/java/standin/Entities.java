// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

/** The entity kinds the stand-in can spawn. */
public final class Entities {
    private Entities() {}

    /** A new (not yet added) entity implementing the given interface. */
    public static StandInEntity create(StandInServer s, Class<?> type, Location l) {
        if (type == Villager.class) return new VillagerImpl(s, l);
        if (type == PigZombie.class) return new PigZombieImpl(s, l);
        if (type == ExperienceOrb.class) return new OrbImpl(s, l);
        if (type == Firework.class) return new FireworkImpl(s, l);
        if (type == Item.class) return new ItemImpl(s, l, new ItemStack(Material.STONE));
        if (type == Arrow.class) return new ArrowImpl(s, l);
        if (type == Snowball.class) return new SnowballImpl(s, l);
        if (type == Egg.class) return new EggImpl(s, l);
        if (type == ThrownPotion.class) return new PotionImpl(s, l);
        // Only the nine interfaces above can be created here, and any other, such as Zombie,
        // throws; the real server can spawn many more kinds.
        throw new IllegalArgumentException("Cannot spawn an entity for " + type.getName());
    }

    public static class VillagerImpl extends StandInLivingEntity implements Villager {
        VillagerImpl(StandInServer s, Location l) { super(s, EntityType.VILLAGER, l); }
    }

    public static class PigZombieImpl extends StandInLivingEntity implements PigZombie {
        private boolean baby;
        PigZombieImpl(StandInServer s, Location l) { super(s, EntityType.PIG_ZOMBIE, l); }
        @Override public boolean isBaby() { return baby; }
        @Override public void setBaby(boolean b) { baby = b; }
    }

    public static class OrbImpl extends StandInEntity implements ExperienceOrb {
        private int xp;
        OrbImpl(StandInServer s, Location l) { super(s, EntityType.EXPERIENCE_ORB, l); }
        @Override public int getExperience() { return xp; }
        @Override public void setExperience(int v) { xp = v; }
    }

    public static class FireworkImpl extends StandInEntity implements Firework {
        private FireworkMeta meta = (FireworkMeta) new ItemStack(Material.FIREWORK).getItemMeta();
        FireworkImpl(StandInServer s, Location l) { super(s, EntityType.FIREWORK, l); }
        @Override public FireworkMeta getFireworkMeta() { return meta.clone(); }
        @Override public void setFireworkMeta(FireworkMeta m) { meta = m.clone(); }
    }

    public static class ItemImpl extends StandInEntity implements Item {
        private ItemStack stack;
        public ItemImpl(StandInServer s, Location l, ItemStack stack) { super(s, EntityType.DROPPED_ITEM, l); this.stack = stack.clone(); }
        @Override public ItemStack getItemStack() { return stack; }
        @Override public void setItemStack(ItemStack i) { stack = i.clone(); }
    }

    public abstract static class ProjectileImpl extends StandInEntity implements Projectile {
        private LivingEntity shooter;
        ProjectileImpl(StandInServer s, EntityType t, Location l) { super(s, t, l); }
        @Override public LivingEntity getShooter() { return shooter; }
        @Override public void setShooter(LivingEntity e) { shooter = e; }
    }

    public static class ArrowImpl extends ProjectileImpl implements Arrow {
        ArrowImpl(StandInServer s, Location l) { super(s, EntityType.ARROW, l); }
    }

    public static class SnowballImpl extends ProjectileImpl implements Snowball {
        SnowballImpl(StandInServer s, Location l) { super(s, EntityType.SNOWBALL, l); }
    }

    public static class EggImpl extends ProjectileImpl implements Egg {
        EggImpl(StandInServer s, Location l) { super(s, EntityType.EGG, l); }
    }

    public static class PotionImpl extends ProjectileImpl implements ThrownPotion {
        PotionImpl(StandInServer s, Location l) { super(s, EntityType.SPLASH_POTION, l); }
    }
}
