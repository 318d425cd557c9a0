package main;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bstats.charts.SingleLineChart;

import java.util.concurrent.atomic.AtomicInteger;

public class HeadDropMetrics {

    // Compteurs pour suivre le nombre total de têtes tombées et celles depuis le dernier rapport
    private final AtomicInteger totalHeadsDropped = new AtomicInteger(0);
    /**
     * The total only ever grows, while this counter is emptied on each metrics report.
     */
    private final AtomicInteger headsDroppedSinceLastReport = new AtomicInteger(0);

    // Constructeur du HeadDropMetrics
    public HeadDropMetrics(Metrics metrics, boolean isConfigModified) {
        // Ajoute un graphique linéaire personnalisé pour suivre le nombre de têtes tombées
        metrics.addCustomChart(new SingleLineChart("total_heads_dropped", () -> {
            // getAndSet reads and clears in one atomic step, so a drop counted between the read
            // and the reset is not lost. Each report therefore sends only the drops since the
            // previous one.
            return headsDroppedSinceLastReport.getAndSet(0);  // Réinitialise le compteur après chaque rapport
        }));

        // Ajoute un graphique en camembert pour savoir si le fichier de configuration a été modifié ou est par défaut
        metrics.addCustomChart(new SimplePie("config_modified", () -> isConfigModified ? "Modified" : "Default"));
    }

    public void incrementHeadsDropped() {
        totalHeadsDropped.incrementAndGet();  // Incrémente le compteur total
        headsDroppedSinceLastReport.incrementAndGet();  // Incrémente le compteur de la période
    }

    public int getTotalHeadsDropped() {
        return totalHeadsDropped.get();  // Retourne le total des têtes tombées
    }
}
