package app.framework.dialog.entity

/** The texts and switches of a FS dialog (flower.dialog.options.SettingsBuilder) under the name the profile pages use. */
typealias DialogEntity = flower.dialog.options.SettingsBuilder
