package beauty.common.device;

/**
 * Facts about the device the beauty processor is tuned by.
 */
public class SystemInfo {

    /** The processor cores the VM may use (at least 1). */
    public static int getCpuCores() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }
}
