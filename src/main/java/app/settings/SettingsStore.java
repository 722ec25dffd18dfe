package app.settings;

/**
 * The settings a zoom state carries along; the state only holds them.
 */
public class SettingsStore {
}
