/*
 * Stands in for the beacon SDK's SettingsManager, which can't be had;
 * only used as a type here.
 */
package cloud.priravo.sdk.settings;

public class SettingsManager {
}
