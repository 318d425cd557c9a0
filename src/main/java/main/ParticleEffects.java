/*
 * Shows a particle trail above a dropped head for a configured time. startEffect schedules a
 * repeating task that spawns 4 particles just above the item every 5 ticks. Unless the duration is
 * -1, it also schedules a one-off task that cancels that trail afterwards. stopEffect cancels the
 * most recently started trail.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Item;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class ParticleEffects {

    private final JavaPlugin plugin;
    private final boolean particlesEnabled;
    private final int particlesDuration;
    private final String particleType;
    /**
     * Holds only the last started timer; an earlier trail can still end through its own duration
     * task.
     */
    private BukkitTask particlesTask;

    public ParticleEffects(JavaPlugin plugin, boolean particlesEnabled, int particlesDuration, String particleType) {
        this.plugin = plugin;
        this.particlesEnabled = particlesEnabled;
        this.particlesDuration = particlesDuration;
        this.particleType = particleType;
    }

    public void startEffect(Item droppedHead) {
        if (!particlesEnabled)
            return;

        final int PARTICLES_PER_RUN = 4;
        final long PARTICLES_INTERVAL = 5L;
        final double PARTICLES_UPWARD_SPEED = 0.05;
        final double PARTICLES_SPREAD_RADIUS = 0.1;

        final Particle particle = getParticleType();

        particlesTask = Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
            @Override
            public void run() {
                // location.add changes this clone in place, so the random offsets add up across
                // the four particles of one run.
                Location location = droppedHead.getLocation().clone().add(0, 0.5, 0);
                for (int i = 0; i < PARTICLES_PER_RUN; i++) {
                    double offsetX = (Math.random() - 0.5) * PARTICLES_SPREAD_RADIUS;
                    double offsetZ = (Math.random() - 0.5) * PARTICLES_SPREAD_RADIUS;
                    // With a count of 0, the offset arguments act as motion, which gives a slow
                    // upward drift.
                    location.getWorld().spawnParticle(particle, location.add(offsetX, 0, offsetZ), 0, 0, PARTICLES_UPWARD_SPEED, 0);
                }
            }
        }, 0L, PARTICLES_INTERVAL);
        // Captured so that the timed cancel stops this trail even after another startEffect has
        // replaced the field; a duration of 10 seconds gives 200 ticks.
        BukkitTask task = particlesTask;

        // a duration of -1 keeps the particles until stopEffect is called
        if (particlesDuration != -1) {
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (task != null) {
                    task.cancel();
                }
            }, particlesDuration * 20L);
        }
    }

    public void stopEffect() {
        if (particlesTask != null) {
            particlesTask.cancel();
        }
    }

    private Particle getParticleType() {
        try {
            // Uppercased so that particle_type flame maps to FLAME; an unknown name falls back to
            // FLAME.
            return Particle.valueOf(particleType.toUpperCase());
        } catch (IllegalArgumentException e) {
            return Particle.FLAME;
        }
    }
}
