package ui

/**
 * A fragment shown by SettingsActivity that is no preference screen supplies its title through
 * this interface.
 */
interface HasTitle {
    val title: CharSequence?
}
