/*
 * Checks the two bStats charts that HeadDropMetrics registers. One is a drop counter that reports
 * only the drops made since the previous report. The other is a config state that reads Modified
 * or Default from the constructor's boolean. An anonymous Metrics subclass records each added
 * chart in order, so the test can ask a chart for its request JSON directly.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.CustomChart;
import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeadDropMetricsTest {
    private final List<CustomChart> charts = new ArrayList<>();

    /** A real bStats Metrics that also keeps the charts added to it. */
    private Metrics metrics(JavaPlugin plugin) {
        return new Metrics(plugin, 24050) {
            @Override
            public void addCustomChart(CustomChart chart) {
                charts.add(chart);
                super.addCustomChart(chart);
            }
        };
    }

    private String report(int chart) {
        // bStats gives null for a chart that has nothing to send, and this helper passes that null
        // through.
        Object data = charts.get(chart).getRequestJsonObject((message, error) -> { }, false);
        return data == null ? null : data.toString();
    }

    @Test
    void chartsReportDropsSinceLastReportAndConfigState(@TempDir Path folder) throws Exception {
        JavaPlugin plugin = new Server(folder.toFile()).load(TestServer.PLUGIN);
        HeadDropMetrics headDropMetrics = new HeadDropMetrics(metrics(plugin), true);
        headDropMetrics.incrementHeadsDropped();
        headDropMetrics.incrementHeadsDropped();

        assertEquals("{\"chartId\":\"total_heads_dropped\",\"data\":{\"value\":2}}", report(0));
        // Reading the chart resets its count, so a second report with no drops in between sends
        // nothing.
        assertNull(report(0));
        headDropMetrics.incrementHeadsDropped();
        assertEquals("{\"chartId\":\"total_heads_dropped\",\"data\":{\"value\":1}}", report(0));
        // Reports do not touch the running total: 2 + 1 = 3.
        assertEquals(3, headDropMetrics.getTotalHeadsDropped());
        assertEquals("{\"chartId\":\"config_modified\",\"data\":{\"value\":\"Modified\"}}", report(1));

        new HeadDropMetrics(metrics(plugin), false);
        // The first HeadDropMetrics added charts 0 and 1 and this second one added charts 2 and 3,
        // so index 3 is its config chart.
        assertEquals("{\"chartId\":\"config_modified\",\"data\":{\"value\":\"Default\"}}", report(3));
    }
}
